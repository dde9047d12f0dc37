/*
 * Collects a context and an optional listener in a Builder, whose create passes itself to the
 * private constructor. The constructor adds the hour wheel and then the minute wheel to the shared
 * bottom-sheet frame and preloads both with the current time. On confirm, the two wheel values go
 * to the listener.
 */
package com.telrenex.library.weight.date;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Hour / minute wheel picker, starting at the current time.
 */
public class TimePickerDialog extends PickerDialog {

    private final NumberPicker hour;
    private final NumberPicker minute;
    private final OnTimeSelectedListener listener;

    private TimePickerDialog(Builder builder) {
        // A null cancel text keeps the frame's default cancel label.
        super(builder.context, null);
        listener = builder.listener;
        hour = addWheel();
        minute = addWheel();
        // An empty suffix makes setRange zero-pad single digits, so 7 shows as "07".
        setRange(hour, 0, 23, "");
        setRange(minute, 0, 59, "");
        Calendar now = Calendar.getInstance();
        hour.setValue(now.get(Calendar.HOUR_OF_DAY));
        minute.setValue(now.get(Calendar.MINUTE));
    }

    @Override
    protected void onConfirm() {
        // With no listener set, confirming only closes the sheet.
        if (listener != null) listener.onTimeSelected(new int[]{hour.getValue(), minute.getValue()});
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePickerDialog create() {
            return new TimePickerDialog(this);
        }
    }

    public interface OnTimeSelectedListener {
        /**
         * times is {hour (0-23), minute}.
         */
        void onTimeSelected(int[] times);
    }
}

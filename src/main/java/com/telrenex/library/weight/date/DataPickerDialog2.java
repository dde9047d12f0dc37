/*
 * Same wheel setup as DataPickerDialog, with its own listener type. The constructor sets the
 * wheel's values to 0 through size - 1 and labels them with the list, so the confirmed wheel value
 * doubles as the list index. The Builder only stores its inputs until create().
 */
package com.telrenex.library.weight.date;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One-wheel picker over a list of strings (the variant used by the address and binding forms).
 * On "确定" the listener gets the chosen text and its
 * index in the list.
 */
public class DataPickerDialog2 extends PickerDialog {

    private final List<String> data;
    private final NumberPicker wheel;
    private final OnDataSelectedListener listener;

    private DataPickerDialog2(Builder builder) {
        super(builder.context, builder.title);
        data = builder.data;
        listener = builder.listener;
        wheel = addWheel();
        // Labels are cleared first, so no label array of another length is in place while the
        // range is changed.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // With an empty list the wheel still has one unlabelled value, 0.
        wheel.setMaxValue(Math.max(0, data.size() - 1));
        wheel.setDisplayedValues(data.isEmpty() ? null : data.toArray(new String[0]));
        // Keeps the first shown index inside the list: 3 items with a selection of 7 show index 2,
        // and a negative selection shows 0.
        wheel.setValue(Math.max(0, Math.min(builder.selection, data.size() - 1)));
    }

    @Override
    protected void onConfirm() {
        // An empty list has no element at value 0, so nothing is reported.
        if (listener != null && !data.isEmpty()) {
            listener.onDataSelected(data.get(wheel.getValue()), wheel.getValue());
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) listener.onCancel();
    }

    public static class Builder {
        private final Context context;
        private List<String> data = new ArrayList<>();
        private int selection;
        private String title;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            // Stored as given. A null list makes the constructor fail when it reads the size.
            this.data = data;
            return this;
        }

        /**
         * Index shown first.
         */
        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        /**
         * Text of the cancel button on the left of the bar.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog2 create() {
            return new DataPickerDialog2(this);
        }
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }
}

/*
 * Month picker whose state lives in a DateWheels object. The Builder's setters only write that
 * object's fields, and the constructor hands it to attach together with this dialog, so every
 * range and selection must be set before create(). On confirm the listener gets whatever
 * wheels.selected() returns.
 */
package com.telrenex.library.weight.date;

import android.content.Context;

/**
 * Year / month wheel picker between a start and an end date. The day it reports is the allowed
 * day of the chosen month at index setSelectDay (counted from the first allowed day).
 */
public class DateMonthPickerDialog extends PickerDialog {

    private final DateWheels wheels;
    private final OnDateSelectedListener listener;

    private DateMonthPickerDialog(Builder builder) {
        super(builder.context, null);
        // This is the Builder's own instance, not a copy, so two create() calls on one builder
        // share the same wheels.
        this.wheels = builder.wheels;
        this.listener = builder.listener;
        // Passes false where DatePickerDialog passes true; that flag is the only difference in how
        // the two dialogs set up their wheels.
        wheels.attach(this, false);
    }

    @Override
    protected void onConfirm() {
        // Without a listener the confirmed date is dropped.
        if (listener != null) listener.onDateSelected(wheels.selected());
    }

    @Override
    protected void onCanceled() {
        if (listener != null) listener.onCancel();
    }

    public static class Builder {
        private final Context context;
        private final DateWheels wheels = new DateWheels();
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Index of the first year shown among the years offered.
         */
        public Builder setSelectYear(int index) {
            // Writes straight into the shared DateWheels. Values set after create() land in the
            // object the dialog already uses, with no new call to attach.
            wheels.selectYear = index;
            return this;
        }

        public Builder setSelectMonth(int index) {
            wheels.selectMonth = index;
            return this;
        }

        public Builder setSelectDay(int index) {
            wheels.selectDay = index;
            return this;
        }

        public Builder setStartYear(int year) {
            wheels.startYear = year;
            return this;
        }

        public Builder setEndYear(int year) {
            wheels.endYear = year;
            return this;
        }

        public Builder setStartMonth(int month) {
            wheels.startMonth = month;
            return this;
        }

        public Builder setEndMonth(int month) {
            wheels.endMonth = month;
            return this;
        }

        public Builder setStartDay(int day) {
            wheels.startDay = day;
            return this;
        }

        public Builder setEndDay(int day) {
            wheels.endDay = day;
            return this;
        }

        public DateMonthPickerDialog create() {
            return new DateMonthPickerDialog(this);
        }
    }

    public interface OnDateSelectedListener {
        /**
         * dates is {year, month (1-12), day}.
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }
}

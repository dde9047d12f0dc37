package com.telrenex.library.weight.date;

import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels limited to the dates from start to end. The months offered depend on
 * the chosen year and the days on the chosen month: 2017-05-17 to 2019-06-19 offers May to
 * December in 2017 and the 17th onwards in May 2017.
 */
class DateWheels {

    int startYear = 1970, startMonth = 1, startDay = 1;
    int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * Indices into the offered values, picked first.
     */
    int selectYear, selectMonth, selectDay;

    private NumberPicker year, month, day;
    private boolean withDay;

    void attach(PickerDialog dialog, boolean withDay) {
        this.withDay = withDay;
        year = dialog.addWheel();
        month = dialog.addWheel();
        day = withDay ? dialog.addWheel() : new NumberPicker(dialog.getContext());
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        year.setOnValueChangedListener(refresh);
        month.setOnValueChangedListener(refresh);
        PickerDialog.setRange(year, startYear, endYear, "年");
        year.setValue(startYear + selectYear);
        updateRanges();
        month.setValue(month.getMinValue() + selectMonth);
        updateRanges();
        day.setValue(day.getMinValue() + selectDay);
    }

    private void updateRanges() {
        int y = year.getValue();
        int monthMin = y == startYear ? startMonth : 1;
        int monthMax = y == endYear ? endMonth : 12;
        PickerDialog.setRange(month, monthMin, monthMax, "月");
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayMin = y == startYear && m == startMonth ? startDay : 1;
        int dayMax = y == endYear && m == endMonth ? Math.min(endDay, daysInMonth) : daysInMonth;
        PickerDialog.setRange(day, Math.min(dayMin, daysInMonth), dayMax, "日");
        if (!withDay) {
            day.setValue(Math.min(day.getMinValue() + selectDay, day.getMaxValue()));
        }
    }

    /**
     * {year, month (1-12), day}.
     */
    int[] selected() {
        return new int[]{year.getValue(), month.getValue(), day.getValue()};
    }
}

// Stand-in for the calendar list view library (com.andexert.calendarlistview), which no registry
// serves: what the day list asks of its screen.
package com.andexert.calendarlistview.library;

public interface DatePickerController {
    int getMaxYear();

    /** month runs from 1 to 12. */
    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}

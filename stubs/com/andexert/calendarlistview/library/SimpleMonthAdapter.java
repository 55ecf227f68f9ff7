// Stand-in for the calendar list view library (com.andexert.calendarlistview), which no registry
// serves: a day, and a range of two days.
package com.andexert.calendarlistview.library;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimpleMonthAdapter {
    public static class CalendarDay {
        final Calendar calendar;

        CalendarDay(Calendar calendar) {
            this.calendar = calendar;
        }

        public Date getDate() {
            return calendar.getTime();
        }

        @Override
        public String toString() {
            return new SimpleDateFormat("yyyy-MM-dd").format(getDate());
        }
    }

    public static class SelectedDays<K> {
        private final K first;
        private final K last;

        SelectedDays(K first, K last) {
            this.first = first;
            this.last = last;
        }

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }
    }
}

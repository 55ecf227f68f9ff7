/*
 * Contract for opening the calendar screen and routing its activity result to a listener that
 * receives a date or range ends.
 */
package com.veldavan.ees.extend.module.calendar;

import android.content.Intent;
import android.support.annotation.Nullable;

public interface IWXMonthCalendar {
    interface OnCalendarChooseListener {
        void onCalendar(@Nullable String date, @Nullable String first, @Nullable String last);
    }

    void openCalendar(int type,OnCalendarChooseListener callback);

    void notifyActivityResult(int requestCode, int resultCode, Intent data);
}

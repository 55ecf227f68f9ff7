// Stand-in for the calendar list view library (com.andexert.calendarlistview), which no registry
// serves: a list of the days from today to the end of the controller's last year. A tap reports
// that day, its month zero-based as Calendar counts; the next tap also reports the range of the
// two, the earlier day first.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayPickerView extends ListView implements AdapterView.OnItemClickListener {
    private DatePickerController mController;
    private SimpleMonthAdapter.CalendarDay mFirst;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setController(DatePickerController controller) {
        mController = controller;
        // One row per day up to the end of getMaxYear's year; the library shows month grids
        // instead.
        List<SimpleMonthAdapter.CalendarDay> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.get(Calendar.YEAR) <= controller.getMaxYear()) {
            days.add(new SimpleMonthAdapter.CalendarDay((Calendar) day.clone()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, days));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleMonthAdapter.CalendarDay tapped = (SimpleMonthAdapter.CalendarDay) parent.getItemAtPosition(position);
        Calendar c = tapped.calendar;
        mController.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (mFirst == null) {
            mFirst = tapped;
            return;
        }
        SimpleMonthAdapter.CalendarDay first = mFirst.calendar.after(c) ? tapped : mFirst;
        SimpleMonthAdapter.CalendarDay last = first == tapped ? mFirst : tapped;
        mFirst = null;
        mController.onDateRangeSelected(new SimpleMonthAdapter.SelectedDays<>(first, last));
    }
}

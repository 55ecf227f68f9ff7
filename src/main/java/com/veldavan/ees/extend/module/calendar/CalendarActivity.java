/*
 * Shows a scrollable month calendar and returns the user's choice to the activity that started it.
 * The "type" extra picks the mode: with 0 a tapped day is returned as "data" in yyyy-MM-dd form,
 * and with 1 a selected range is returned as "first" and "last". Either way the screen sets result
 * code 500 and finishes at once, so one matching selection ends it; selections of the other mode
 * are ignored.
 */
package com.veldavan.ees.extend.module.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.weex.appframework.R;
import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarActivity extends AppCompatActivity implements DatePickerController{

    private DayPickerView dayPickerView;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        dayPickerView = findViewById(R.id.pickerView);
        dayPickerView.setController(this);
        // A missing extra defaults to 0, single-day mode. Any value other than 0 or 1 makes both
        // selection callbacks do nothing, so the screen then closes only by back.
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    public int getMaxYear() {
        // The picker runs to five years past the current year.
        return Calendar.getInstance().get(Calendar.YEAR)+5;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        if(type==0){
            String sMonth = "",sDay = "";
            // The picker's month is zero-based. Month and day are padded to two digits, so year
            // 2024, month 2, day 7 gives "2024-03-07".
            month++;
            if (month<10){
                sMonth = "0"+month;
            }else {
                sMonth = String.valueOf(month);
            }
            if(day<10){
                sDay = "0"+day;
            }else {
                sDay = String.valueOf(day);
            }
            String result = year+"-"+sMonth+"-"+sDay;
            Intent i = new Intent();
            i.putExtra("data",result);
            setResult(500,i);
            finish();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        if(type==1){
            Intent i = new Intent();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            i.putExtra("first",format.format(selectedDays.getFirst().getDate()));
            i.putExtra("last",format.format(selectedDays.getLast().getDate()));
            setResult(500,i);
            finish();
        }
    }
}

/*
 * Shows a scrolling month picker and returns the user's choice to the activity that opened it. In
 * single mode (extra "type" 0, the default) it returns one day under "data". In range mode (type
 * 1) it returns the first and last days under "first" and "last". All dates are formatted as
 * yyyy-MM-dd, and either mode finishes with result code 500.
 */
package com.veldavan.ruyin.extend.module.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.weex.appframework.R;
import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Description 日历选择器，目前支持单选日期或多选日期
 */
public class CalendarActivity extends AppCompatActivity implements DatePickerController {
    private DayPickerView dayPickerView;
    private int type;//类型，0为单选，1为多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        dayPickerView = findViewById(R.id.pickerView);
        dayPickerView.setController(this);
        // With any value other than 0 or 1, both selection handlers ignore the user's picks and
        // the screen never returns a result.
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    public int getMaxYear() {
        // The picker offers years up to five past the current year.
        return Calendar.getInstance().get(Calendar.YEAR) + 5;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        if (type==0){
            // The picker's month is zero-based. Month and day are zero-padded to two digits, so
            // (2024, 2, 7) becomes "2024-03-07".
            month++;
            String day_m = month < 10 ?"0"+month:String.valueOf(month);
            String day_d = day < 10 ?"0"+day:String.valueOf(day);
            String result = year+"-"+day_m+"-"+day_d;
            Intent intent = new Intent();
            intent.putExtra("data",result);
            // This uses the custom code 500 rather than RESULT_OK, so the caller must check for
            // 500.
            setResult(500,intent);
            finish();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        if (type==1){
            Intent intent = new Intent();
            // Uses the same yyyy-MM-dd pattern as the single-day string, formatted in the default
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            intent.putExtra("first",sdf.format(selectedDays.getFirst().getDate()));
            intent.putExtra("last",sdf.format(selectedDays.getLast().getDate()));
            setResult(500,intent);
            finish();
        }
    }
}

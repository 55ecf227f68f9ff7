/*
 * Launches the calendar screen for a Weex page and hands its answer to a listener. openCalendar
 * stores the listener and starts the screen with request code 500. The host must then pass the
 * activity result to notifyActivityResult, which unpacks the three string extras. The listener
 * field is the only state between the two calls, so a second openCalendar replaces the first
 * listener.
 */
package com.veldavan.ees.extend.module.calendar;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXMonthCalendar implements IWXMonthCalendar {
    private static int ON_PICKER_DAY = 500;
    private OnCalendarChooseListener onCalendarChooseListener;
    private WXSDKInstance mInstance;
    public WXMonthCalendar(WXSDKInstance instance) {
        mInstance = instance;
    }
    @Override
    public void openCalendar(int type,OnCalendarChooseListener listener) {
        this.onCalendarChooseListener = listener;
        Intent i = new Intent();
        i.putExtra("type",type);
        // The instance context must be an Activity, because the next call casts it to start the
        // screen for a result.
        i.setClass(mInstance.getContext(),CalendarActivity.class);
        // 调用startActivityForResult方法跳转//
        ((Activity)mInstance.getContext()).startActivityForResult(i,ON_PICKER_DAY);
    }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. A back press returns null data, which reaches the listener as
        // three nulls.
        if (onCalendarChooseListener != null && requestCode == ON_PICKER_DAY) {
            if (data!=null){
                String d = data.getStringExtra("data");
                String f = data.getStringExtra("first");
                String l = data.getStringExtra("last");
                onCalendarChooseListener.onCalendar(d,f,l);
            }else {
                onCalendarChooseListener.onCalendar(null,null,null);
            }

        }
    }
}

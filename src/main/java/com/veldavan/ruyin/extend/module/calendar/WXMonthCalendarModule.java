/*
 * Lets Weex script open a month calendar and receive the chosen dates. pickerDay stores the
 * calling instance id in a static field, creates a WXMonthCalendar for this instance and opens it
 * in the requested mode. Its listener sends "data", "first" and "last" together in one map to the
 * script callback. onActivityResult passes activity results on to the calendar created by the
 * latest pickerDay call, if there is one.
 */
package com.veldavan.ruyin.extend.module.calendar;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.veldavan.ees.extend.module.calendar.IWXMonthCalendar;
import com.veldavan.ees.extend.module.calendar.WXMonthCalendar;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXMonthCalendarModule extends WXModule{
    public static String MODULE_ID;
    private IWXMonthCalendar onPickerDay;

    @JSMethod
    public void pickerDay(int type,final JSCallback callback){
        // MODULE_ID is static, so it holds the id of whichever instance called pickerDay last.
        MODULE_ID = mWXSDKInstance.getInstanceId();
        onPickerDay = new WXMonthCalendar(mWXSDKInstance);
        final Map<String,Object> ret = new HashMap<>();
        onPickerDay.openCalendar(type, new IWXMonthCalendar.OnCalendarChooseListener() {
            @Override
            public void onCalendar(@Nullable String data,@Nullable String first,@Nullable String last) {
                ret.put("data",data);
                ret.put("first",first);
                ret.put("last",last);
                // The listener marks all three values as nullable; whichever ones it passes as
                // null are sent to the script as null.
                callback.invoke(ret);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any pickerDay call are dropped.
        if (onPickerDay!=null){
            onPickerDay.notifyActivityResult(requestCode,resultCode,data);
        }
    }
}

/*
 * Weex module exposing pickerDay to JavaScript: it opens the calendar screen and answers the JS
 * callback with a map holding data, first and last. onActivityResult forwards results to the
 * chooser made by the latest pickerDay call.
 */
package com.veldavan.ees.extend.module.calendar;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXMonthCalendarModule extends WXModule {
    /**
     * Android Weex 模块开发
     */

    public static String MODULE_ID;

    private IWXMonthCalendar onPickerDay;

    @JSMethod
    public void pickerDay(int type, final JSCallback callback) {
        MODULE_ID = mWXSDKInstance.getInstanceId();
        // A new chooser replaces the old one on every call, so only the latest request receives
        // results.
        onPickerDay = new WXMonthCalendar(mWXSDKInstance);
        final Map<String, Object> ret = new HashMap<>();
        onPickerDay.openCalendar(type, new IWXMonthCalendar.OnCalendarChooseListener() {
            @Override
            public void onCalendar(@Nullable String date, @Nullable String first, @Nullable String last) {
                // In single-day mode first and last are null, and in range mode data is null.
                ret.put("data",date);
                ret.put("first", first);
                ret.put("last", last);
                callback.invoke(ret);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onPickerDay != null) {
            onPickerDay.notifyActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Registers each native module with the Weex engine under the name that page code calls it by.
 * Registration runs once, when the process starts, so any Weex instance made later, such as
 * MainActivity's, reaches these modules through callModuleMethod(name, method, args); the tests
 * call them by these exact strings.
 */
package com.veldavan.ees;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.veldavan.ees.extend.module.calendar.WXMonthCalendarModule;
import com.veldavan.ees.extend.module.filechooser.WXFileChooserModule;
import com.veldavan.ees.module.ActivityModule;
import com.veldavan.ees.module.jpush.TagAliasModule;
import com.veldavan.ruyin.extend.module.qrcode.QrCodeModule;

/**
 * Registers the native modules under the names the page's script uses.
 */
public class EesApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WXSDKEngine.registerModule("activity", ActivityModule.class);
        WXSDKEngine.registerModule("tagAlias", TagAliasModule.class);
        WXSDKEngine.registerModule("calendar", WXMonthCalendarModule.class);
        WXSDKEngine.registerModule("fileChooser", WXFileChooserModule.class);
        WXSDKEngine.registerModule("qrcode", QrCodeModule.class);
    }
}

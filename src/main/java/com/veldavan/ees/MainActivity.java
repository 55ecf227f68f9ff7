/*
 * Creates one Weex instance per activity and forwards every activity result to it, which is how
 * modules that started the picker, camera or scan screens get their answers back.
 */
package com.veldavan.ees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taobao.weex.WXSDKInstance;

/**
 * Holds the page's Weex instance and hands it the results of the screens its modules start.
 */
public class MainActivity extends AppCompatActivity {
    private WXSDKInstance mWXSDKInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs, so getWXSDKInstance must not be called before then.
        mWXSDKInstance = new WXSDKInstance(this);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * The scanner is started with a listener, and the activity result it is later fed comes back
 * through onScan.
 */
package com.veldavan.ruyin.extend.module.qrcode;

import android.content.Intent;
import android.support.annotation.Nullable;

public interface IScanListener {
    void scan(ScanListener listener);
    void notifyActivityResult(int requestCode, int resultCode, Intent data);
    interface ScanListener {
        void onScan(int code, @Nullable Intent data);
    }
}

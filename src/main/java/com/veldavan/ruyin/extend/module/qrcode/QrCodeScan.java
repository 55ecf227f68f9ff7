package com.veldavan.ruyin.extend.module.qrcode;

import android.app.Activity;
import android.content.Intent;

import com.veldavan.ruyin.commons.BarcodeActivity;
import com.taobao.weex.WXSDKInstance;

public class QrCodeScan implements IScanListener {
    /**
     * Request code for the scan activity.
     */
    private static final int SCAN_RESULT = 100;
    private WXSDKInstance mInstance;
    private ScanListener mCallback;

    public QrCodeScan(WXSDKInstance instance) {
        this.mInstance = instance;
    }

    @Override
    public void scan(ScanListener listener) {
        this.mCallback = listener;

        Intent i = new Intent();
        i.setClass(mInstance.getContext(), BarcodeActivity.class);
        ((Activity)mInstance.getContext()).startActivityForResult(i, SCAN_RESULT);

    }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        if(mCallback != null) {
            if(requestCode == SCAN_RESULT) {
                // Result codes 100 and 101 carry a code; any other result, a cancel included,
                // is passed on as well, so the script callback is always called.
                if (resultCode == BarcodeActivity.RESULT_SCAN) {
                    mCallback.onScan(resultCode, data);
                } else if (resultCode == BarcodeActivity.RESULT_MANUAL) {
                    mCallback.onScan(resultCode, data);
                } else {
                    mCallback.onScan(resultCode, data);
                }
            }
        }

    }
}

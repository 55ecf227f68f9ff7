/*
 * scan starts a scanner through QrCodeScan and turns its result code and intent into a map for the
 * page's callback. onActivityResult must forward results to the scanner kept in the field, because
 * only that scanner holds the listener.
 */
package com.veldavan.ruyin.extend.module.qrcode;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.veldavan.ruyin.commons.BarcodeActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class QrCodeModule extends WXModule {

    public static String MODULE_ID;
    private IScanListener scanListener;

    @JSMethod
    public void scan(JSCallback callback) {
        scanListener = new QrCodeScan(mWXSDKInstance);

        MODULE_ID = mWXSDKInstance.getInstanceId();
        final Map<String, Object> ret = new HashMap<>();
        scanListener.scan(new IScanListener.ScanListener() {
            @Override
            public void onScan(int code, @Nullable Intent data) {
                // A null intent means failure. Otherwise the "result" extra becomes data, and
                // "from" is added only for the scan and manual codes, so any other code with an
                // intent gives success with no "from".
                if (data != null) {
                    String r = data.getStringExtra("result");
                    ret.put("result","success");
                    ret.put("data", r);
                    if(code == BarcodeActivity.RESULT_SCAN) {
                        ret.put("from", "qrcode");
                    } else if (code == BarcodeActivity.RESULT_MANUAL) {
                        ret.put("from","manual");
                    }
                } else {
                    ret.put("result","failed");
                }
                // The callback is invoked once for every result the scanner passes on.
                callback.invoke(ret);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The guard covers results that arrive before scan has created a scanner.
        if(scanListener != null) {
            scanListener.notifyActivityResult(requestCode, resultCode, data);
        }
    }
}

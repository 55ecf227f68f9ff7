/*
 * Sets this device's JPush alias, or its alias plus tags, from Weex script. Neither script method
 * calls JPush directly; each posts a message to mHandler, and the handler makes the
 * setAliasAndTags call on the Looper of the thread that built the module. The outcome arrives in
 * one of two callbacks. On code 6002, logged as a timeout, the callback posts the same request
 * again 60 seconds later if the network is up, so retries continue for as long as timeouts recur.
 * Other codes are only logged.
 */
package com.veldavan.ees.module.jpush;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldavan.ees.Logger;
import com.veldavan.ees.Utils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description 极光推送模块
 */
public class TagAliasModule extends WXModule {
    private static final String TAG = "TagAliasModule";
    final TagAliasCallback mAliasCallback;
    final TagAliasCallback mTagsCallback;
    private final Handler mHandler;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS_ALIAS = 1002;

    public TagAliasModule(){
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one.
        mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        switch (msg.what) {
			        case MSG_SET_ALIAS:
				        Logger.d(TAG, "Set alias in handler.");
				        JPushInterface.setAliasAndTags(mWXSDKInstance.getContext(), (String) msg.obj, null, mAliasCallback);
				        break;
			        case MSG_SET_TAGS_ALIAS:
				        Logger.d(TAG, "Set tags in handler.");
                        Bundle data = msg.getData();
                        String alias = data.getString("alias");
                        // The tags travel in the Bundle as an ArrayList because Bundle has no Set
                        // type. Turning them back into a HashSet removes duplicate tags, and a
                        // missing "tag" entry throws here.
                        Set<String> tagSet = new HashSet<String>(data.getStringArrayList("tag"));
				        JPushInterface.setAliasAndTags(mWXSDKInstance.getContext(), alias, tagSet, mTagsCallback);
				        break;
			        default:
			        	break;
		        }
	        }
        };

        // Handles results of alias-only requests. A retry resends the alias reported back in the
        // result, with null tags again.
        mAliasCallback = new TagAliasCallback() {
	        @Override
	        public void gotResult(int code, String alias, Set<String> tags) {
		        switch (code) {
			        case 0:
				        Logger.i(TAG, "Set tag and alias success");
				        break;
			        case 6002:
				        Logger.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
				        if (Utils.isConnected(mWXSDKInstance.getContext())) {
					        // The delay is 1000 * 60 = 60000 ms.
					        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				        } else {
				        	Logger.i(TAG, "No network");
				        }
				        break;
			        default:
				        Logger.e(TAG, "Failed with errorCode = " + code);
		        }
	        }
        };

        //设置tag 的结果返回
        mTagsCallback = new TagAliasCallback() {
	        @Override
	        public void gotResult(int code, String alias, Set<String> tags) {
		        switch (code) {
			        case 0:
				        Logger.i(TAG, "Set tag and alias success");
				        break;
			        case 6002:
				        Logger.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
				        if (Utils.isConnected(mWXSDKInstance.getContext())) {
					        // Builds the same Bundle shape that setTagAndAlias sends, so the
					        // handler's MSG_SET_TAGS_ALIAS case can read it. The tags are copied
					        // into an ArrayList because putStringArrayList needs one.
					        Message msg = new Message();
					        msg.what = MSG_SET_TAGS_ALIAS;
					        Bundle mBundle = new Bundle();
					        mBundle.putStringArrayList("tag",new ArrayList<String>(tags));
					        mBundle.putString("alias",alias);
					        msg.setData(mBundle);
					        mHandler.sendMessageDelayed(msg, 1000 * 60);
				        } else {
					        Logger.i(TAG, "No network");
				        }
				        break;
			        default:
				        Logger.e(TAG, "Failed with errorCode = " + code);
		        }
	        }
        };

    }

    @JSMethod
    public void setTagAndAlias(ArrayList<String> tag,String alias,JSCallback jsCallback){
        for(final String atag : tag){
            Logger.d(TAG, "tag size: "+ atag);
        }
        Logger.d(TAG, "alias: "+alias);
        // The list goes to the handler as it is and is copied into a set only when the message is
        // handled.
        Message msg = new Message();
        msg.what = MSG_SET_TAGS_ALIAS;
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("tag",tag);
        mBundle.putString("alias",alias);
        msg.setData(mBundle);
        mHandler.sendMessage(msg);
    }

    @JSMethod
    public void setAlias(String alias,JSCallback jsCallback){
        Logger.d(TAG, " the alias: "+alias);
        // obtainMessage stores the alias as msg.obj, which the MSG_SET_ALIAS case casts back to
        // String.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}

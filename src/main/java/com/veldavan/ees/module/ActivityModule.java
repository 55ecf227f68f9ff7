/*
 * Exposes four script-callable Weex methods that start Android screens: open a URL through
 * Utils.launch, show the DiDi web page with an empty parameter map, open the phone dialer with a
 * number filled in, and start NaviActivity with destination coordinates and a name. All four take
 * their Context from the owning Weex instance.
 */
package com.veldavan.ees.module;

import android.content.Intent;
import android.net.Uri;

import com.veldavan.ees.NaviActivity;
import com.veldavan.ees.Utils;
import com.sdu.didi.openapi.DiDiWebActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 * @Description activity module
 */
public class ActivityModule extends WXModule{
    @JSMethod
    public void open(String url,JSCallback jsCallback){
        Utils.launch(mWXSDKInstance.getContext(),url);
    }

    @JSMethod
    public void showdidi(){
        HashMap<String,String> jsonMap = new HashMap<>();
        DiDiWebActivity.showDDPage(mWXSDKInstance.getContext(),jsonMap);
    }

    @JSMethod
    public void call(String num,JSCallback jsCallback) {

		Intent intent = new Intent(Intent.ACTION_DIAL);  
		// NEW_TASK lets startActivity succeed even when the instance context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// ACTION_DIAL only fills in the dialer, so the user still confirms the call.
		intent.setData(Uri.parse("tel:"+num));
		mWXSDKInstance.getContext().startActivity(intent);
    }

	@JSMethod
	public void navi(double lat,double lon,String name) {

		Intent intent = new Intent();  
		intent.putExtra("elat",lat);
		intent.putExtra("elon",lon);
		intent.putExtra("name",name);
		intent.setClass(mWXSDKInstance.getContext(),NaviActivity.class);
		mWXSDKInstance.getContext().startActivity(intent);
    }
}

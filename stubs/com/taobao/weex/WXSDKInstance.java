// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: one page instance, and the
// bridge through which the page's script calls the registered modules.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private final Context mContext;
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private final Map<String, WXModule> mModules = new HashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * What the page's script does with module.method(args): the registered module is made once for
     * this instance, and its script-visible method of that name is invoked.
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) throws Exception {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.sModules.get(moduleName);
            if (moduleClass == null) {
                throw new IllegalArgumentException("No module registered as " + moduleName);
            }
            module = moduleClass.newInstance();
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        for (Method method : module.getClass().getMethods()) {
            WXModuleAnno anno = method.getAnnotation(WXModuleAnno.class);
            boolean visible = method.isAnnotationPresent(JSMethod.class) || (anno != null && anno.moduleMethod());
            if (visible && method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                // Arguments go in as given, methods are matched by name and count alone, and the
                // call runs on the calling thread; Weex converts script arguments to the parameter
                // types and runs uiThread methods on the main thread.
                return method.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : mModules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}

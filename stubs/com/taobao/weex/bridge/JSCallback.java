// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: a callback into the page's
// script.
package com.taobao.weex.bridge;

/**
 * Lacks Weex's invokeAndKeepAlive.
 */
public interface JSCallback {
    void invoke(Object data);
}

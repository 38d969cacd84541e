package com.taobao.weex.bridge;

/**
 * Stand-in for the uni-app (weex) host's callback into JS.
 */
public interface JSCallback {
    /** Answers JS once; the callback is then spent. */
    void invoke(Object data);

    /** Answers JS and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}

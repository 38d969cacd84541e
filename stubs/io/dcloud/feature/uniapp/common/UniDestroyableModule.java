package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the uni-app host's module base class; the host sets the page instance.
 */
public abstract class UniDestroyableModule {
    public UniSDKInstance mWXSDKInstance;

    /** Called by the host when the page that loaded the module goes away. */
    public abstract void destroy();
}

package io.dcloud.feature.uniapp;

import android.content.Context;

/**
 * Stand-in for the uni-app host's page instance: the page a module is loaded on.
 */
public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context pageActivity) {
        mContext = pageActivity;
    }

    /** The page's Activity. */
    public Context getContext() {
        return mContext;
    }
}

/*
 * Static shortcuts to the DCloud application singleton and its context, so code without its own
 * Context can reach them.
 */
package com.plugin.sphonesdk;

import android.content.Context;

import io.dcloud.application.DCLoudApplicationImpl;

public class InjectionUtil {
    public static Context getContext() {
        return getApplication().getContext();
    }

    public static DCLoudApplicationImpl getApplication() {
        return DCLoudApplicationImpl.self();
    }
}

package io.dcloud.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the uni-app host's Application: tells listeners when the app comes to the front
 * (its first activity starts) and goes to the back (its last activity stops).
 */
public class DCLoudApplicationImpl extends Application implements Application.ActivityLifecycleCallbacks {
    public interface ActivityStatusListener {
        void onFront();

        void onBack();
    }

    private static DCLoudApplicationImpl sSelf;
    private final List<ActivityStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private int mStarted;

    public static DCLoudApplicationImpl self() {
        return sSelf;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sSelf = this;
        registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void addActivityStatusListener(ActivityStatusListener listener) {
        mListeners.add(listener);
    }

    public void removeActivityStatusListener(ActivityStatusListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            for (ActivityStatusListener l : mListeners) l.onFront();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            for (ActivityStatusListener l : mListeners) l.onBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

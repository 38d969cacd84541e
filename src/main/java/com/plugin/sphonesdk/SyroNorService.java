/*
 * A SIP service that shows a notification and opens CallIncomingActivity for an incoming call only
 * while the app is in the foreground. A DCloud activity-status listener, registered in onCreate
 * and removed in onDestroy, keeps the foreground flag current. When the app returns to the front
 * and the first call is still IncomingReceived, the incoming page opens at that point.
 */
package com.plugin.sphonesdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixnera.sphonedemo.CallIncomingActivity;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCorePreferences;
import com.syronor.sdk.SipService;

import io.dcloud.application.DCLoudApplicationImpl;

import org.linphone.core.LinphoneCall;

public class SyroNorService extends SipService {
    private final static String LOG_TAG = "电话服务";
    /**
     * Starts true, so calls that arrive before the first onBack open the page.
     */
    private boolean appForeground = true;
    private final DCLoudApplicationImpl.ActivityStatusListener appFrontState = new DCLoudApplicationImpl.ActivityStatusListener() {
        @Override
        public void onFront() {
            appForeground = true;
            Log.i(LOG_TAG, "App 进入前台");
            // 如果有电话呼入，进入接电话页面
            if(SipCoreManager.isInstanciated() && SipCoreManager.getLc().getCallsNb() > 0
                    && SipCoreManager.getLc().getCalls()[0].getState() == LinphoneCall.State.IncomingReceived) {
                startInComingPage();
            }
        }
        @Override
        public void onBack() {
            appForeground = false;
            Log.i(LOG_TAG, "App 进入后台");
        }
    };
    /**
     * Called by SphoneSdk.startService; readiness is checked separately through isReady.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, SyroNorService.class);
        context.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "服务开启");
        // Registers the activity that the base class's incoming-call handling opens.
        setActivityToLaunchOnIncomingReceived(CallIncomingActivity.class);
        SipCorePreferences.instance().setServiceNotificationVisibility(true);
        showServiceNotification();
        InjectionUtil.getApplication().addActivityStatusListener(appFrontState);
    }
    @Override
    protected void onIncomingReceived() {
        Log.i(LOG_TAG, "电话呼入");
        // In the background nothing is launched here; onFront opens the page later if the first
        // call is still IncomingReceived.
        if(appForeground) {
            startInComingPage();
        }
    }

    private void startInComingPage() {
        // Calls the base handling directly, skipping the foreground check in the override.
        super.onIncomingReceived();
    }
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        InjectionUtil.getApplication().removeActivityStatusListener(appFrontState);
        Log.i(LOG_TAG, "服务关闭");
    }
}

package com.plugin.sphonesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the uni-app host: a page Activity with the module loaded on it, JS callbacks that keep
 * (and may print) each payload, and the service that the module asks Android for.
 */
public class UniAppHost implements JSCallback {
    /**
     * setup() brings the page to resumed, as a visible uni-app page would be.
     */
    public final ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
    public final SphoneSdk module = new SphoneSdk();
    /** Every JS event, copied as it was sent. */
    public final List<JSONObject> events = new ArrayList<>();
    public ServiceController<SyroNorService> service;
    private final boolean print;
    private JSONObject launched;

    public UniAppHost(boolean print) {
        this.print = print;
        // The module reaches Android through this instance, whose context is the page.
        module.mWXSDKInstance = new UniSDKInstance(page.get());
    }

    /** onListen, then startService; builds the service Android was asked for and waits for the answer. */
    public JSONObject start() throws InterruptedException {
        module.onListen(this);
        module.startService(new JSCallback() {
            @Override
            public void invoke(Object data) {
                launched = (JSONObject) data;
                if (print) System.out.println("startService answered " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        // startService only asks Android to start it; Robolectric does not create it, so it is
        // built here from the recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(SyroNorService.class, intent).create();
        // Polls at most 500 times, that is 5 s of real sleep and 50 s of looper time, and returns
        // null if there is still no answer.
        for (int i = 0; i < 500 && launched == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return launched;
    }

    public List<String> types() {
        List<String> types = new ArrayList<>();
        for (JSONObject event : events) types.add(event.getString("type"));
        return types;
    }

    /** The next screen that Android was asked to open, or null. */
    public Intent nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (print && intent != null) System.out.println("screen opened: " + intent.getComponent().getClassName());
        return intent;
    }

    @Override
    public void invoke(Object data) {
        // One-shot and keep-alive callbacks are recorded the same way.
        invokeAndKeepAlive(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        // A copy is stored, so a later change to the sent object leaves the recorded event as it
        // was.
        events.add((JSONObject) ((JSONObject) data).clone());
        if (print) System.out.println("JS event: " + data);
    }
}

/*
 * Robolectric test that inflates the preference's view and reads which drawable resource its led
 * image was created from. It expects the disconnected drawable by default and the drawable passed
 * to setLed afterwards.
 */
package com.ixnera.sphonedemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.plugin.sphonesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LedPreferenceTest {
    private final LedPreference preference = new LedPreference(RuntimeEnvironment.getApplication());

    private int boundLed() {
        // A fresh view is built on each call, so the second check sees the state after setLed
        // rather than an earlier view.
        ImageView led = preference.getView(null, new FrameLayout(preference.getContext())).findViewById(R.id.led);
        return shadowOf(led.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheDisconnectedLedUntilSetLedChangesIt() {
        assertEquals(R.drawable.led_disconnected, boundLed());
        preference.setLed(R.drawable.linphone_notification_icon);
        assertEquals(R.drawable.linphone_notification_icon, boundLed());
    }
}

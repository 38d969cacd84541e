/*
 * Shows a preference row with an LED image in its widget area. setLed stores a drawable resource,
 * and notifyChanged makes the next bind apply it.
 */
package com.ixnera.sphonedemo.ui;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import com.plugin.sphonesdk.R;

public class LedPreference extends Preference {

    /**
     * Initial image, applied on every bind until setLed replaces it.
     */
    private int ledDrawable = R.drawable.led_disconnected;

    public LedPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_led);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ImageView led = view.findViewById(R.id.led);
        if (led != null) {
            led.setImageResource(ledDrawable);
        }
    }

    public void setLed(int drawable) {
        ledDrawable = drawable;
        notifyChanged();
    }
}

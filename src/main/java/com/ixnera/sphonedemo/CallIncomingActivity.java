/*
 * Incoming call screen built on the shared call-screen base, which fills in the caller and closes
 * when the call ends. Answer opens the in-call screen with video off, but only if a ringing call
 * was accepted. Decline ends all calls.
 */
package com.ixnera.sphonedemo;

import android.os.Bundle;

import com.plugin.sphonesdk.R;
import com.plugin.sphonesdk.SphoneSdk;
import com.syronor.sdk.SipCoreManager;

/**
 * Incoming call screen: shows the caller; Answer accepts and opens the in-call screen, Decline ends
 * the call.
 */
public class CallIncomingActivity extends CallScreenActivity {
    public CallIncomingActivity() {
        super(R.layout.call_incoming);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        findViewById(R.id.answer).setOnClickListener(v -> {
            // False when no call is ringing, so the tap does nothing and the screen stays open.
            if (SipCoreManager.getInstance().acceptCallIfIncomingPending()) {
                SphoneSdk.startVideoCallActivity(this, false);
                finish();
            }
        });
        findViewById(R.id.decline).setOnClickListener(v -> SipCoreManager.getInstance().terminateCall());
    }
}

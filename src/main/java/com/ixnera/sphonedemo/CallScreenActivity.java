/*
 * Base for the call screens. Each subclass passes its layout, and onCreate either finishes at once
 * when there is no call, or sets that layout, shows the first call's remote user name and
 * registers a listener on the core. The listener forwards every call state to onCallState, which
 * subclasses may override; the default closes on CallEnd or Error. onDestroy removes the listener
 * only while the manager still exists.
 */
package com.ixnera.sphonedemo;

import android.os.Bundle;
import android.widget.TextView;

import com.plugin.sphonesdk.R;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipGenericActivity;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Base of the call screens: shows the call's remote party in the layout's view "remote" and closes
 * when the call ends.
 */
abstract class CallScreenActivity extends SipGenericActivity {
    private final int mLayout;
    private final LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            onCallState(state);
        }
    };

    CallScreenActivity(int layout) {
        mLayout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no call the layout is never set, so subclasses must check isFinishing before
        // touching views.
        if (isFinishing() || SipCoreManager.getLc().getCallsNb() == 0) {
            finish();
            return;
        }
        setContentView(mLayout);
        LinphoneCore lc = SipCoreManager.getLc();
        ((TextView) findViewById(R.id.remote)).setText(lc.getCalls()[0].getRemoteAddress().getUserName());
        lc.addListener(mListener);
    }

    protected void onCallState(LinphoneCall.State state) {
        if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) finish();
    }

    @Override
    protected void onDestroy() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) lc.removeListener(mListener);
        super.onDestroy();
    }
}

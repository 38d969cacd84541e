package com.ixnera.sphonedemo;

import android.os.Bundle;
import android.widget.TextView;

import com.plugin.sphonesdk.R;
import com.plugin.sphonesdk.SphoneSdk;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipGenericActivity;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Incoming call screen: shows the caller; Answer accepts and opens the in-call screen, Decline ends
 * the call. Closes when the call ends.
 */
public class CallIncomingActivity extends SipGenericActivity {
    private final LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing() || SipCoreManager.getLc().getCallsNb() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.call_incoming);
        LinphoneCore lc = SipCoreManager.getLc();
        ((TextView) findViewById(R.id.caller)).setText(lc.getCalls()[0].getRemoteAddress().getUserName());
        findViewById(R.id.answer).setOnClickListener(v -> {
            if (SipCoreManager.getInstance().acceptCallIfIncomingPending()) {
                SphoneSdk.startVideoCallActivity(this, false);
                finish();
            }
        });
        findViewById(R.id.decline).setOnClickListener(v -> SipCoreManager.getInstance().terminateCall());
        lc.addListener(mListener);
    }

    @Override
    protected void onDestroy() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) lc.removeListener(mListener);
        super.onDestroy();
    }
}

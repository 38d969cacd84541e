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
 * Outgoing call screen: shows the callee; Hang up ends the call. Opens the in-call screen once the
 * callee answers, and closes when the call ends.
 */
public class CallOutgoingActivity extends SipGenericActivity {
    private final LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            if (state == LinphoneCall.State.Connected) {
                SphoneSdk.startVideoCallActivity(CallOutgoingActivity.this, false);
                finish();
            } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing() || SipCoreManager.getLc().getCallsNb() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.call_outgoing);
        LinphoneCore lc = SipCoreManager.getLc();
        ((TextView) findViewById(R.id.callee)).setText(lc.getCalls()[0].getRemoteAddress().getUserName());
        findViewById(R.id.hang_up).setOnClickListener(v -> SipCoreManager.getInstance().terminateCall());
        lc.addListener(mListener);
    }

    @Override
    protected void onDestroy() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) lc.removeListener(mListener);
        super.onDestroy();
    }
}

package com.ixnera.sphonedemo;

import android.os.Bundle;

import com.plugin.sphonesdk.R;
import com.plugin.sphonesdk.SphoneSdk;
import com.syronor.sdk.SipCoreManager;

import org.linphone.core.LinphoneCall;

/**
 * Outgoing call screen: shows the callee; Hang up ends the call. Opens the in-call screen once the
 * callee answers.
 */
public class CallOutgoingActivity extends CallScreenActivity {
    public CallOutgoingActivity() {
        super(R.layout.call_outgoing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        findViewById(R.id.hang_up).setOnClickListener(v -> SipCoreManager.getInstance().terminateCall());
    }

    @Override
    protected void onCallState(LinphoneCall.State state) {
        // Connected means the callee answered, so hand over to the in-call screen as voice. Every
        // other state goes to the base class, which closes on CallEnd or Error.
        if (state == LinphoneCall.State.Connected) {
            SphoneSdk.startVideoCallActivity(this, false);
            finish();
        } else {
            super.onCallState(state);
        }
    }
}

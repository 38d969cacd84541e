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
 * In-call screen: shows the remote party and whether the call is video or voice (extra
 * "VideoEnabled"); Hang up ends the call. Closes when the call ends.
 */
public class CallActivity extends SipGenericActivity {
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
        setContentView(R.layout.call);
        LinphoneCore lc = SipCoreManager.getLc();
        ((TextView) findViewById(R.id.remote)).setText(lc.getCalls()[0].getRemoteAddress().getUserName());
        boolean video = getIntent().getBooleanExtra("VideoEnabled", false);
        ((TextView) findViewById(R.id.mode)).setText(video ? R.string.video_call : R.string.voice_call);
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

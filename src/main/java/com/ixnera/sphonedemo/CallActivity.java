package com.ixnera.sphonedemo;

import android.os.Bundle;
import android.widget.TextView;

import com.plugin.sphonesdk.R;
import com.syronor.sdk.SipCoreManager;

/**
 * In-call screen: shows the remote party and whether the call is video or voice (extra
 * "VideoEnabled"); Hang up ends the call.
 */
public class CallActivity extends CallScreenActivity {
    public CallActivity() {
        super(R.layout.call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class has already called finish() when no call is left, so stop here before
        // touching views that were never inflated.
        if (isFinishing()) return;
        // Defaults to a voice call when the extra is absent; the incoming and outgoing screens
        // open this one with video off.
        boolean video = getIntent().getBooleanExtra("VideoEnabled", false);
        ((TextView) findViewById(R.id.mode)).setText(video ? R.string.video_call : R.string.voice_call);
        findViewById(R.id.hang_up).setOnClickListener(v -> SipCoreManager.getInstance().terminateCall());
    }
}

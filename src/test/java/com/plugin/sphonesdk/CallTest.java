/*
 * Robolectric tests of the call flow through the module and the call screens. Each test starts a
 * host with an account logged in on example.org, clears the login events and keeps the core.
 * Afterwards the service is destroyed, which clears the manager so the next test can create it
 * again. Remote parties are simulated on the core with remoteIncomingCall, remoteAccept and
 * remoteEnd, and host.nextScreen pops the activities Android was asked to start.
 */
package com.plugin.sphonesdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.ixnera.sphonedemo.CallActivity;
import com.ixnera.sphonedemo.CallIncomingActivity;
import com.ixnera.sphonedemo.CallOutgoingActivity;
import com.syronor.sdk.SipCoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.Reason;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final UniAppHost host = new UniAppHost(false);
    private LinphoneCore lc;

    @Before
    public void logIn() throws Exception {
        host.start();
        host.module.logIn(SphoneSdkTest.account("pw", "5060"));
        // Drops the registration events so each test's checks on types() see only call events.
        host.events.clear();
        lc = SipCoreManager.getLc();
    }

    @After
    public void stopService() {
        // Without this, the next test's service creation would throw because the manager still
        // exists.
        host.service.destroy();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void callPhoneDialsOnTheAccountsDomainAndOpensTheOutgoingScreenOnce() throws Exception {
        host.module.callPhone("1002");
        // The bare number picks up the default account's domain from the login.
        assertEquals("sip:1002@example.org", lc.getCalls()[0].getRemoteAddress().asStringUriOnly());
        Intent screen = host.nextScreen();
        assertScreen(CallOutgoingActivity.class, screen);
        ActivityInfo info = host.page.get().getPackageManager().getActivityInfo(screen.getComponent(), 0);
        // singleTop stops a repeated start from stacking a second outgoing screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
    }

    @Test
    public void callPhoneWithABadNumberLeavesNoCall() {
        host.module.callPhone("");
        assertEquals(0, lc.getCallsNb());
        assertNull(host.nextScreen());
    }

    @Test
    public void callPhoneAnswersARingingCall() throws Exception {
        // With a call already ringing, callPhone answers it instead of dialing, so the count stays
        // at 1.
        LinphoneCall call = lc.remoteIncomingCall("sip:1003@example.org");
        host.module.callPhone("1002");
        assertEquals(1, lc.getCallsNb());
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
    }

    @Test
    public void incomingCallReachesJsAndOpensTheScreenInANewTask() throws Exception {
        lc.remoteIncomingCall("sip:1003@example.org");
        assertEquals(asList("IncomingReceived"), host.types());
        Intent screen = host.nextScreen();
        assertScreen(CallIncomingActivity.class, screen);
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void incomingCallInTheBackgroundOpensTheScreenWhenTheAppIsBackInFront() throws Exception {
        // Stops the page to put the app in the background; the screen start is held back until
        // restart.
        host.page.pause().stop();
        lc.remoteIncomingCall("sip:1003@example.org");
        assertNull(host.nextScreen());
        host.page.restart();
        assertScreen(CallIncomingActivity.class, host.nextScreen());
    }

    @Test
    public void callEndsReachJsButALocalHangUpSendsNothing() throws Exception {
        for (Reason reason : new Reason[]{Reason.Declined, Reason.NotFound, Reason.Media, Reason.IOError}) {
            host.module.callPhone("1002");
            // Each remote end reason becomes an event type; IOError is reported as Error, as the
            // expected list shows.
            lc.remoteEnd(lc.getCalls()[0], reason, reason.name());
        }
        host.module.callPhone("1002");
        // A local hang-up ends the last call without adding a fifth event.
        SipCoreManager.getInstance().terminateCall();
        assertEquals(asList("Declined", "NotFound", "Media", "Error"), host.types());
    }

    @Test
    public void incomingScreenAnswersIntoTheCallScreenOrDeclines() throws Exception {
        lc.remoteIncomingCall("sip:1003@example.org");
        // setup drives onCreate, so the screen reads the ringing caller's user name.
        Activity answered = Robolectric.buildActivity(CallIncomingActivity.class, host.nextScreen()).setup().get();
        assertEquals("1003", ((TextView) answered.findViewById(R.id.remote)).getText().toString());
        answered.findViewById(R.id.answer).performClick();
        assertEquals(LinphoneCall.State.StreamsRunning, lc.getCalls()[0].getState());
        Intent inCall = host.nextScreen();
        assertScreen(CallActivity.class, inCall);
        // Answering opens the in-call screen with video off.
        assertFalse(inCall.getBooleanExtra("VideoEnabled", true));
        assertTrue(answered.isFinishing());

        // Clears the answered call so the second incoming call is the only one and the screen
        // passes its no-call check.
        SipCoreManager.getInstance().terminateCall();
        lc.remoteIncomingCall("sip:1004@example.org");
        Activity declined = Robolectric.buildActivity(CallIncomingActivity.class, host.nextScreen()).setup().get();
        declined.findViewById(R.id.decline).performClick();
        assertEquals(0, lc.getCallsNb());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void outgoingScreenOpensTheCallScreenOnceAnsweredAndHangsUp() throws Exception {
        host.module.callPhone("1002");
        Intent intent = host.nextScreen();
        Activity waiting = Robolectric.buildActivity(CallOutgoingActivity.class, intent).setup().get();
        assertEquals("1002", ((TextView) waiting.findViewById(R.id.remote)).getText().toString());
        // A second screen on the same intent supplies a hang-up button to press after the answer.
        Activity hangingUp = Robolectric.buildActivity(CallOutgoingActivity.class, intent).setup().get();
        // Empties the queue of started activities so the next screen seen is the one the answer
        // triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        lc.remoteAccept(lc.getCalls()[0]);
        assertScreen(CallActivity.class, host.nextScreen());
        assertTrue(waiting.isFinishing());

        hangingUp.findViewById(R.id.hang_up).performClick();
        assertEquals(0, lc.getCallsNb());
    }

    @Test
    public void callScreenShowsVideoFromStartVideoCallActivityAndHangsUp() throws Exception {
        // Sets up an answered call first, because the call screen finishes at once when there is
        // none.
        lc.acceptCall(lc.remoteIncomingCall("sip:1003@example.org"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SphoneSdk.startVideoCallActivity(host.page.get(), true);
        Activity screen = Robolectric.buildActivity(CallActivity.class, host.nextScreen()).setup().get();
        assertEquals("1003", ((TextView) screen.findViewById(R.id.remote)).getText().toString());
        // The extra set by startVideoCallActivity with true selects the video label.
        assertEquals("Video call", ((TextView) screen.findViewById(R.id.mode)).getText().toString());
        screen.findViewById(R.id.hang_up).performClick();
        assertEquals(0, lc.getCallsNb());
        assertTrue(screen.isFinishing());
    }
}

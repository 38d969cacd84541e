/*
 * Runnable example that drives a full session through the host with printing on. It starts the
 * service, logs in and dials, lets the callee decline, takes an incoming call, then logs out and
 * destroys the service. Each account field, the number and the caller can be overridden by a
 * system property of the same name.
 */
package com.plugin.sphonesdk;

import com.alibaba.fastjson.JSONObject;
import com.syronor.sdk.SipCoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.linphone.core.Reason;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the uni-app host around the module and prints what JS hears and which screens
 * Android is asked to open. Run with mvn -q test -Dtest=UniAppHostExample [-Dusername=... ...].
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {
    private static final String[][] DEFAULTS = {{"username", "1001"}, {"password", "pw"}, {"domain", "example.org"},
            {"displayName", "Ann"}, {"sipServer", "localhost"}, {"sipServerPort", "5060"}};

    @Test
    public void run() throws Exception {
        UniAppHost host = new UniAppHost(true);
        host.start();

        JSONObject account = new JSONObject();
        // Each value is the system property if set, else the default, e.g. -Dusername=1005
        // replaces 1001.
        for (String[] property : DEFAULTS) account.put(property[0], System.getProperty(property[0], property[1]));
        System.out.println("> logIn " + account);
        host.module.logIn(account);

        String number = System.getProperty("number", "1002");
        System.out.println("> callPhone " + number);
        host.module.callPhone(number);
        while (host.nextScreen() != null) ;
        LinphoneCore lc = SipCoreManager.getLc();
        // A failed dial leaves no call, so the decline step is skipped.
        if (lc.getCallsNb() > 0) {
            System.out.println("> the callee declines");
            lc.remoteEnd(lc.getCalls()[0], Reason.Declined, "Declined");
        }

        String caller = System.getProperty("caller", "sip:1003@example.org");
        System.out.println("> incoming call from " + caller);
        lc.remoteIncomingCall(caller);
        while (host.nextScreen() != null) ;

        System.out.println("> logOut");
        host.module.logOut();
        // Destroying the service also clears the manager.
        host.service.destroy();
    }
}

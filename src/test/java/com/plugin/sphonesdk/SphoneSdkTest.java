/*
 * Robolectric tests of the module's service start, notification, channel settings, and account
 * login and logout. Each test starts a host, whose start waits for the startService answer.
 * Afterwards it destroys the service so the next test can create the manager again. The account
 * helper builds a login request for user 1001 on example.org with a chosen password and port.
 * Login events are read as the list of types the JS callback received.
 */
package com.plugin.sphonesdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCorePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SphoneSdkTest {
    private final UniAppHost host = new UniAppHost(false);
    private final Activity page = host.page.get();
    private JSONObject launched;

    /**
     * The port is given as a string so a test can pass a non-numeric one.
     */
    static JSONObject account(String password, String port) {
        JSONObject account = new JSONObject();
        account.put("username", "1001");
        account.put("password", password);
        account.put("domain", "example.org");
        account.put("displayName", "Ann");
        account.put("sipServer", "localhost");
        account.put("sipServerPort", port);
        return account;
    }

    @Before
    public void startService() throws Exception {
        launched = host.start();
    }

    @After
    public void stopService() {
        // Destroying the service clears the manager, which createAndStart in the next test
        // requires.
        host.service.destroy();
    }

    @Test
    public void startServiceAnswersCodeOneOnceTheServiceIsUp() {
        // Code 1 is the answer JS gets once the service is up.
        assertEquals(1, launched.getIntValue("code"));
        assertTrue(SyroNorService.isReady());
    }

    @Test
    public void injectionUtilGivesTheHostApplication() {
        assertEquals(page.getApplication(), InjectionUtil.getApplication());
        assertEquals(page.getApplication(), InjectionUtil.getContext());
    }

    @Test
    public void serviceNotificationUsesTheSdkResources() {
        // Reads the first posted notification, so the notification preference must already be on
        // when the service starts.
        Notification notification = shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("sc_notification_id", notification.getChannelId());
        assertEquals(com.syronor.sdk.R.drawable.linphone_notification_icon, notification.getSmallIcon().getResId());
        assertEquals("Phone service started", shadowOf(notification).getContentText());
    }

    @Test
    public void startChannelSettingOpensTheServiceNotificationChannel() {
        SphoneSdk.startChannelSetting(page);
        Intent intent = host.nextScreen();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(page.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        String channel = intent.getStringExtra(Settings.EXTRA_CHANNEL_ID);
        // The channel id in the intent must name a channel that already exists.
        assertNotNull(page.getSystemService(NotificationManager.class).getNotificationChannel(channel));
    }

    @Test
    public void logInSavesOneAccountThatRegisters() {
        host.module.logIn(account("pw", "5060"));
        assertEquals(asList("RegistrationProgress", "RegistrationOk"), host.types());
        // The registration message shows the proxy built from sipServer and sipServerPort, with
        // TCP transport.
        assertEquals("Registration on sip:localhost:5060;transport=tcp successful", host.events.get(1).getString("msg"));
        assertEquals("sip:1001@example.org", SipCoreManager.getLc().getDefaultProxyConfig().getIdentity());
        SipCorePreferences prefs = SipCorePreferences.instance();
        assertEquals(1, prefs.getAccountCount());
        assertEquals("1001", prefs.getAccountUsername(0));
        assertEquals("example.org", prefs.getAccountDomain(0));
    }

    @Test
    public void logInWithTheSameIdentityAgainLeavesOneAccount() {
        host.module.logIn(account("pw", "5060"));
        // Logging in again with the same identity replaces the account rather than adding one.
        host.module.logIn(account("pw", "5060"));
        assertEquals(1, SipCorePreferences.instance().getAccountCount());
        assertEquals("RegistrationOk", host.types().get(host.events.size() - 1));
    }

    @Test
    public void logInWithAnEmptyPasswordHearsBadCredentials() {
        host.module.logIn(account("", "5060"));
        // The empty password still starts registration, which then fails with BadCredentials.
        assertEquals(asList("RegistrationProgress", "BadCredentials"), host.types());
    }

    @Test
    public void logInWithABadPortOrAMissingFieldSavesNothing() {
        host.module.logIn(account("pw", "abc"));
        // A non-numeric port is rejected with a toast before any account is saved.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("参数异常"));
        JSONObject noDomain = account("pw", "5060");
        noDomain.remove("domain");
        host.module.logIn(noDomain);
        // Neither bad request registers or saves, so no events arrive.
        assertEquals(0, SipCorePreferences.instance().getAccountCount());
        assertEquals(asList(), host.types());
    }

    @Test
    public void logOutUnregistersAndDropsTheCredentials() {
        host.module.logIn(account("pw", "5060"));
        host.events.clear();
        host.module.logOut();
        assertEquals(asList("UnRegistration"), host.types());
        // Logging out removes the saved credentials for the user and domain.
        assertNull(SipCoreManager.getLc().findAuthInfo("1001", null, "example.org"));
    }

    @Test
    public void aDestroyedModuleSendsNoMoreEvents() {
        // After destroy, a login sends nothing to JS.
        host.module.destroy();
        host.module.logIn(account("pw", "5060"));
        assertEquals(asList(), host.types());
    }
}

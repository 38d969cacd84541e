/*
 * Drives the door and SIP-account web clients against a local HTTP server that is started from a
 * JSON data file before each test and stopped after it. Each test sends a request, then waits in
 * awaitPost until a post callback arrives, so the assertions only see finished requests. The
 * listener callbacks fill the shared fields: heard keeps the order of pre, finish and post events,
 * and keyInfos and response keep the latest results. A test that sends a second request clears
 * heard first, because awaitPost would otherwise return on the earlier post.
 */
package com.syronor.sdk.access;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest implements WebKeyCaseApi.onKeyCaseListener, WebSipAccount.onSipAccountListener {
	private final Context context = RuntimeEnvironment.getApplication();
	private final WebKeyCaseApi keyCaseApi = new WebKeyCaseApi(context);
	/**
	 * JUnit builds a new instance for every test, so this list and the result fields start empty
	 * in each one.
	 */
	private final List<String> heard = new ArrayList<String>();
	private HttpServer server;
	private List<KeyInfo> keyInfos;
	private WebReponse response;

	@Before
	public void startServer() throws Exception {
		server = WebApiServer.start("src/test/resources/webapi.json");
		keyCaseApi.setOnKeyCaseListener(this);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Polls up to 1000 times at 10 ms each, so about ten seconds plus idling time, and fails the
	 * test if no post callback has arrived by then.
	 */
	private void awaitPost() throws InterruptedException {
		for (int i = 0; i < 1000 && !heard.contains("post"); i++) {
			// Runs whatever the clients have posted to the main looper, on the test thread, before
			// sleeping again.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(heard.contains("post"));
	}

	@Test
	public void getKeyCaseListsTheUsersDoors() throws Exception {
		keyCaseApi.getKeyCase("t1", "dev1", "ann");
		awaitPost();
		assertEquals(asList("pre", "finish", "post"), heard);
		assertEquals(200, response.getStatusCode());
		KeyInfo door = keyInfos.get(0);
		assertEquals(asList(1, 7, "Elm Court", "0101", "Gate"), asList(keyInfos.size(), door.getVillageID(),
				door.getVillageName(), door.getLocalDirectory(), door.getDeviceName()));
	}

	@Test
	public void getKeyCaseForAUserWithNoDoorsGivesAnEmptyList() throws Exception {
		keyCaseApi.getKeyCase("t1", "dev1", "bob");
		awaitPost();
		assertEquals(0, keyInfos.size());
	}

	@Test
	public void openDoorUnlocksOnlyTheUsersDoors() throws Exception {
		keyCaseApi.openDoor("t1", "dev1", "ann", "0101");
		awaitPost();
		assertEquals(asList(200, "unlock successfully"), asList(response.getStatusCode(), response.getMessage()));
		heard.clear();
		keyCaseApi.openDoor("t1", "dev1", "ann", "0202");
		awaitPost();
		// The server answers 200 only when the directory matches one of the user's doors in the
		// data file, so 0202 gives 404.
		assertEquals(404, response.getStatusCode());
	}

	@Test
	public void requestsWithTheServerDownPostAnErrorStatus() throws Exception {
		server.stop(0);
		keyCaseApi.openDoor("t1", "dev1", "ann", "0101");
		awaitPost();
		// With nothing listening on the port, the client must still post, with status -1, rather
		// than never calling back.
		assertEquals(-1, response.getStatusCode());
		heard.clear();
		keyCaseApi.getKeyCase("t1", "dev1", "ann");
		awaitPost();
		assertEquals(-1, response.getStatusCode());
	}

	@Test
	public void getAccountByKeyIsDPlusTheDirectory() {
		assertEquals("D0101", keyCaseApi.getAccountByKey("t1", "dev1", "hash", "0101"));
	}

	@Test
	public void userSipAccountSavesTheAccountsToPreferences() throws Exception {
		WebSipAccount sipAccount = new WebSipAccount(context);
		sipAccount.setOnSipAccountListener(this);
		sipAccount.userSipAccount("dev1", "ann");
		awaitPost();
		heard.clear();
		// The second fetch of the same reply must still leave one saved account, so accounts are
		// replaced, not appended.
		sipAccount.userSipAccount("dev1", "ann");
		awaitPost();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals(1, prefs.getInt("pref_account_count_key", 0));
		assertEquals(asList("1001", "pw", "Ann", "example.org", "localhost"), asList(prefs.getString("pref_account_username0", null),
				prefs.getString("pref_account_passowrd0", null), prefs.getString("pref_account_displayname0", null),
				prefs.getString("pref_account_domain0", null), prefs.getString("pref_account_sip_server_ip0", null)));
		assertEquals(5060, prefs.getInt("pref_account_sip_server_port0", 0));
		assertEquals(42L, prefs.getLong("pref_account_open_switch_code0", 0));
		// Fails if any log message contains the password in quotes, as a logged raw JSON reply
		// would.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("\"pw\""));
		// a reply whose second account lacks fields saves nothing
		heard.clear();
		sipAccount.userSipAccount("dev1", "cat");
		awaitPost();
		// Expects status -1 with ann's earlier account still saved, so a bad reply must not
		// overwrite the preferences.
		assertEquals(asList(-1, 1, "1001"), asList(response.getStatusCode(), prefs.getInt("pref_account_count_key", 0),
				prefs.getString("pref_account_username0", null)));
	}

	@Override
	public void onPreKeyCase() {
		heard.add("pre");
	}

	@Override
	public void onKeyCaseFinish(List<KeyInfo> keyInfos) {
		// Records a different entry off the main thread, so the order assertion also catches a
		// callback on the wrong thread.
		heard.add(Looper.myLooper() == Looper.getMainLooper() ? "finish" : "finish off the main thread");
		this.keyInfos = keyInfos;
	}

	@Override
	public void onPostKeyCase(WebReponse response) {
		onPostUnlock(response);
	}

	@Override
	public void onPreUnlock() {
		heard.add("pre");
	}

	/**
	 * Every post callback ends here; the response is stored before post is added, so awaitPost
	 * never returns while response is still unset.
	 */
	@Override
	public void onPostUnlock(WebReponse response) {
		this.response = response;
		heard.add("post");
	}

	@Override
	public void onPreSipAccount() {
		heard.add("pre");
	}

	@Override
	public void onPostSipAccount(WebReponse response) {
		onPostUnlock(response);
	}
}

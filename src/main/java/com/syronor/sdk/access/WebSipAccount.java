/*
 * Fetches a user's SIP accounts through an authenticated GET and parses each JSON item into a
 * SipAccountInfo. It then writes the list into the default SharedPreferences under numbered keys,
 * on the main thread, before notifying the listener. userSipAccount starts an AsyncTask whose
 * worker fills mSipAccountInfos. onPostExecute saves that list only when it is non-empty, so a
 * failed or empty fetch leaves previously saved accounts untouched. The bearer token is read once,
 * in the constructor.
 */
package com.syronor.sdk.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WebSipAccount {
	private static final String DEBUG_TAG = "WebSipAccount";

	private String mAccessToken;

	// 网络访问层
	private Context mContext;
	SharedPreferences mPreferences;

	WebSipAccount(Context context) {
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		mAccessToken = mPreferences.getString("pref_access_token_key", "");
	}

	interface onSipAccountListener {
		public void onPreSipAccount();

		public void onPostSipAccount(WebReponse response);
	}

	void setOnSipAccountListener(onSipAccountListener listener) {
		mListener = listener;
	}

	private onSipAccountListener mListener;

	void userSipAccount(String tenantCode, String userName) {
		AsynSipAccountTask asynUserSipAccount = new AsynSipAccountTask();
		String param[] = { tenantCode, userName };
		asynUserSipAccount.execute(param);
	}

	private class AsynSipAccountTask extends
			AsyncTask<String, Integer, WebReponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mListener != null) {
				mListener.onPreSipAccount();
			}
		}

		protected WebReponse doInBackground(String... param) {
			return doSipAccount(param[0], param[1]);
		}

		@Override
		protected void onPostExecute(WebReponse response) {
			super.onPostExecute(response);
			// Runs on the main thread after doInBackground has finished filling the list; an empty
			// list skips saving, so the old preferences stay as they were.
			if (mSipAccountInfos.size() > 0) {
				saveAccounts();
			}

			if (mListener != null) {
				mListener.onPostSipAccount(response);
			}

		}
	}

	/**
	 * Shared between the worker and onPostExecute. It is cleared at the start of parsing a 200
	 * reply and on any exception.
	 */
	List<SipAccountInfo> mSipAccountInfos = new ArrayList<SipAccountInfo>();

	private WebReponse doSipAccount(String tenantCode, String username) {

		WebReponse response = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		int statusCode = -1;
		try {

			// The tenantCode argument is sent as the developerCode query parameter; no tenantCode
			// parameter is added.
			String sipAccountUrl = WebApiConstants.getHttpServer()
					+ ":21664/api/usersipaccounts?developerCode="
					+ URLEncoder.encode(tenantCode, "UTF-8") + "&userName="
					+ URLEncoder.encode(username, "UTF-8");

			URL url = new URL(sipAccountUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Authorization", "Bearer " + mAccessToken);
			conn.connect();
			statusCode = conn.getResponseCode();
			Log.e("doSipAccount", "statusCode = " + statusCode);
			if (statusCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				String jsonString = readResult(inputStream);
				mSipAccountInfos.clear();
				JSONArray jsonArray = new JSONArray(jsonString);
				Log.e("doSipAccount",
						"jsonArray.length = " + jsonArray.length());

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					SipAccountInfo value = new SipAccountInfo();
					value.setDisplayName(jsonItem.getString("DisplayName"));
					value.setAccount(jsonItem.getString("Account"));
					value.setPassword(jsonItem.getString("Password"));

					// Server details sit in a nested SipServer object. OpenSwitchCode is read as a
					// long and stored as the server code.
					JSONObject jSipServer = jsonItem.getJSONObject("SipServer");

					value.setDomain(jSipServer.getString("Domain"));
					value.setSipServerIP(jSipServer.getString("SipServerIP"));
					value.setSipServerPort(jSipServer.getInt("SipServerPort"));
					value.setServerCode(jSipServer.getLong("OpenSwitchCode"));
					mSipAccountInfos.add(value);
				}
				response = new WebReponse(statusCode, "");
			} else { // 失败
				// A non-200 reply gets the fixed message "failed" instead of the HTTP reason
				// phrase, and the list keeps its previous contents.
				response = new WebReponse(statusCode,"failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 部分解析的帐户不保存
			mSipAccountInfos.clear();
			response = new WebReponse(-1, e.toString());
		}
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	private String readResult(InputStream inputStream) throws IOException {
		StringBuilder result = new StringBuilder();

		InputStreamReader isr = new InputStreamReader(inputStream);
		BufferedReader reader = new BufferedReader(isr);

		String line;
		while ((line = reader.readLine()) != null) {
			result.append(line).append('\n');
		}

		reader.close();
		isr.close();
		return result.toString();
	}

	/**
	 * Writes a count, then one group of keys per account with the index as a suffix. With two
	 * accounts that gives pref_account_count_key=2, pref_account_username0, pref_account_username1
	 * and so on. Keys for higher indexes left over from an earlier, longer list are not removed,
	 * so only the count tells how many groups are current.
	 */
	private void saveAccounts() {
		SharedPreferences.Editor editor = mPreferences.edit();

		editor.putInt("pref_account_count_key", mSipAccountInfos.size());

		for (int i = 0; i < mSipAccountInfos.size(); i++) {

			editor.putString("pref_account_username" + i, mSipAccountInfos.get(i)
					.getAccount());
			editor.putString("pref_account_passowrd" + i, mSipAccountInfos.get(i)
					.getPassword());
			editor.putString("pref_account_displayname" + i, mSipAccountInfos
					.get(i).getDisplayName());

			editor.putString("pref_account_domain" + i, mSipAccountInfos.get(i)
					.getDomain());
			editor.putString("pref_account_sip_server_ip" + i, mSipAccountInfos
					.get(i).getSipServerIP());
			editor.putInt("pref_account_sip_server_port" + i, mSipAccountInfos
					.get(i).getSipServerPort());

			// Proxy and try-time values are written from whatever SipAccountInfo holds, since
			// doSipAccount never sets them.
			editor.putString("pref_account_proxy_server_ip" + i, mSipAccountInfos
					.get(i).getProxyServerIP());
			editor.putInt("pref_account_proxy_server_port" + i,mSipAccountInfos
					.get(i).getProxyServerPort());
			editor.putInt("pref_account_try_time" + i,
					mSipAccountInfos.get(i).getTryTime());
			editor.putLong("pref_account_open_switch_code" + i, mSipAccountInfos
					.get(i).getServerCode());

		}
		// commit writes synchronously, here on the main thread, and returns only once the write
		// has finished.
		editor.commit();

	}
}

/*
 * Wraps two authenticated HTTP GET calls on port 21664 of the configured server. The first fetches
 * the doors a user may open and parses them into KeyInfo objects. The second asks for one door to
 * be opened. Each public call starts an AsyncTask, and the listener's pre-hook runs before the
 * background request. The parsed list comes back through a main-thread Handler, and the status is
 * wrapped in a WebReponse that goes to the post-hook. The bearer token and tenant code are read
 * from the default SharedPreferences once, in the constructor.
 */
package com.syronor.sdk.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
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

public class WebKeyCaseApi {
	private static final String TAG = "WebKeyCaseApi";

	private String mAccessToken;

	// 网络访问层
	private Context mContext;
	SharedPreferences mPreferences;

	public WebKeyCaseApi(Context context) {
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mTenantCode = mPreferences.getString("pref_tenant_code_key", "");
		// Read only here, so a token saved after this object is built is not picked up until a new
		// instance is created.
		mAccessToken = mPreferences.getString("pref_access_token_key", "");
	}

	private String mTenantCode;

	/**
	 * For a key-case request, onKeyCaseFinish is posted from the worker thread before the worker
	 * returns the result that reaches onPostKeyCase. An unlock request uses only onPreUnlock and
	 * onPostUnlock.
	 */
	public interface onKeyCaseListener {
		public void onPreKeyCase();

		public void onPostKeyCase(WebReponse response);

		public void onKeyCaseFinish(List<KeyInfo> keyInfos);

		public void onPreUnlock();

		public void onPostUnlock(WebReponse response);
	}

	public void setOnKeyCaseListener(onKeyCaseListener listener) {
		mCaseListener = listener;
	}

	private onKeyCaseListener mCaseListener;

	// onKeyCaseFinish 回到主线程, 监听者可更新界面
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Moves to the main looper so the listener can update views. The list handed over is the
	 * shared mKeyInfos, which the next successful request clears and refills, or null when the
	 * status was not 200.
	 */
	private void postKeyCaseFinish(final List<KeyInfo> keyInfos) {
		mMainHandler.post(new Runnable() {
			public void run() {
				mCaseListener.onKeyCaseFinish(keyInfos);
			}
		});
	}

	/**
	 * AsyncTask.execute must be called on the main thread, and a task instance can run only once,
	 * so each call builds a new task.
	 */
	public void getKeyCase(String tenantCode, String developerCode,
			String userName) {
		AsynKeyCaseTask asynKeyCase = new AsynKeyCaseTask();
		String param[] = { tenantCode, developerCode, userName };
		asynKeyCase.execute(param);
	}

	public void openDoor(String tenantCode, String developerCode, String userName,
			String deviceDirectory) {
		AsynOpenDoorTask asynOpenDoor = new AsynOpenDoorTask();
		String param[] = { tenantCode, developerCode, userName,
				deviceDirectory };
		asynOpenDoor.execute(param);
	}

	// 账号直接由 "D" + 设备目录 组成, 其他参数未使用
	public String getAccountByKey(String tenantCode, String developerCode, String fingerprintHashcode, String deviceDirectory)
	{
		return "D"+deviceDirectory;
	}
	
	private class AsynKeyCaseTask extends AsyncTask<String, Integer, WebReponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mCaseListener != null) {
				mCaseListener.onPreKeyCase();
			}
		}

		protected WebReponse doInBackground(String... param) {
			// The array order, tenant code, developer code and user name, must match the one built
			// in getKeyCase.
			return doKeyCase(param[0], param[1], param[2]);
		}

		@Override
		protected void onPostExecute(WebReponse response) {
			super.onPostExecute(response);

			if (mCaseListener != null) {
				mCaseListener.onPostKeyCase(response);
			}

		}
	}

	/**
	 * Reused across requests and cleared only when a 200 reply is being parsed, so a non-200 reply
	 * or a network failure leaves the earlier entries in place.
	 */
	List<KeyInfo> mKeyInfos = new ArrayList<KeyInfo>();

	private WebReponse doKeyCase(String tenantCode, String developerCode,
			String userName) {

		WebReponse response = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		int statusCode = -1;
		try {

			// Each query value is URL-encoded as UTF-8; a user name "a b", for example, is sent as
			// "a+b". A null argument makes encode throw, which ends in a WebReponse with code -1.
			String keyCaseUrl = WebApiConstants.getHttpServer()
					+ ":21664/api/userdoors?tenantCode="
					+ URLEncoder.encode(tenantCode, "UTF-8") + "&developerCode="
					+ URLEncoder.encode(developerCode, "UTF-8") + "&userName="
					+ URLEncoder.encode(userName, "UTF-8");

			URL url = new URL(keyCaseUrl);
			conn = (HttpURLConnection) url.openConnection();
			// The read timeout is 10 s and the connect timeout 15 s. Going past either one throws,
			// and the exception is turned into code -1 below.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Authorization", "Bearer " + mAccessToken);

			conn.connect();
			statusCode = conn.getResponseCode();
			Log.e("doKeyCase", "statusCode = " + statusCode);
			// Only an exact 200 counts as success; any other status, including other 2xx codes,
			// takes the failure branch.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				String jsonString = readResult(inputStream);

				mKeyInfos.clear();

				// The body must be a JSON array of objects. A missing field such as VillageID
				// makes getInt throw, the call reports -1, and onKeyCaseFinish is not posted.
				JSONArray jsonArray = new JSONArray(jsonString);
				Log.e(TAG,
						" jsonArray.length = " + jsonArray.length());

				// 将json字符串转化为KeyInfo类型的实例
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					int villageID = jsonItem.getInt("VillageID");
					String villageName = jsonItem.getString("VillageName");
					String localDirectory = jsonItem
							.getString("LocalDirectory");
					String deviceName = jsonItem.getString("DeviceName");
					KeyInfo keyInfo = new KeyInfo(villageID, villageName,
							localDirectory, deviceName);
					mKeyInfos.add(keyInfo);
				}
				if (mCaseListener != null) {
					postKeyCaseFinish(mKeyInfos);
				}

				// The message is left blank on success, because the data reaches the caller
				// through onKeyCaseFinish rather than through the response.
				response = new WebReponse(statusCode, "");
			} else { // 失败
				if (mCaseListener != null) {
					postKeyCaseFinish(null);
				}

				response = new WebReponse(statusCode,
						conn.getResponseMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Code -1 marks a local failure, such as a bad URL, an I/O error or a JSON error, as
			// opposed to an HTTP status. The exception text becomes the message.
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

	/**
	 * Reads line by line and appends a newline after each line, so a non-empty body always comes
	 * back ending in a newline. Because no charset is given, the reader decodes with the platform
	 * default charset.
	 */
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

	private class AsynOpenDoorTask extends
			AsyncTask<String, Integer, WebReponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mCaseListener != null) {
				mCaseListener.onPreUnlock();
			}
		}

		protected WebReponse doInBackground(String... param) {
			return doUnlock(param[0], param[1], param[2], param[3]);
		}

		@Override
		protected void onPostExecute(WebReponse response) {
			super.onPostExecute(response);

			if (mCaseListener != null) {
				mCaseListener.onPostUnlock(response);
			}

		}
	}

	/**
	 * Sends the same headers as doKeyCase but never reads the body. Only the status decides the
	 * outcome: "unlock successfully" for 200, otherwise the HTTP reason phrase.
	 */
	private WebReponse doUnlock(String tenantCode, String developerCode,
			String userName, String deviceDirectory) {

		WebReponse response = null;
		HttpURLConnection conn = null;
		int statusCode = -1;
		try {

			String unlockUrl = WebApiConstants.getHttpServer()
					+ ":21664/api/OpenDoor?tenantCode="
					+ URLEncoder.encode(tenantCode, "UTF-8") + "&developerCode="
					+ URLEncoder.encode(developerCode, "UTF-8") + "&userName="
					+ URLEncoder.encode(userName, "UTF-8") + "&deviceDirectory="
					+ URLEncoder.encode(deviceDirectory, "UTF-8");

			Log.e(TAG, "doUnlock called, unlockUrl = "
					+ unlockUrl);
			URL url = new URL(unlockUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Authorization", "Bearer " + mAccessToken);
			conn.connect();
			statusCode = conn.getResponseCode();

			Log.e("doUnlock", "statusCode = " + statusCode);
			if (statusCode == HttpURLConnection.HTTP_OK) {
				response = new WebReponse(statusCode, "unlock successfully");
			} else { // 失败
				response = new WebReponse(statusCode,
						conn.getResponseMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = new WebReponse(-1, e.toString());
		}
		// conn is still null if the URL could not be built or opened, which is why the null check
		// is needed here.
		if (conn != null) {
			conn.disconnect();
		}

		return response;
	}
}

/*
 * Holds one process-wide LinphoneCore behind a static instance that createAndStart sets and
 * destroy clears; the static accessors synchronize on the class. getInstance and getLc throw until
 * createAndStart has run. getLcIfManagerNotDestroyedOrNull returns null instead, for callers that
 * may run after teardown. The instance methods act on the core's current calls: they answer the
 * first ringing one, dial, or end them all.
 */
package com.syronor.sdk;

import android.content.Context;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Sip核心管理: 持有唯一的LinphoneCore, 由SipService创建和销毁
 */
public class SipCoreManager {
	private static SipCoreManager instance;

	private final Context mContext;
	private final LinphoneCore mLc = new LinphoneCore();

	private SipCoreManager(Context context) {
		mContext = context;
	}

	/**
	 * A second call without destroy in between throws.
	 */
	public static synchronized SipCoreManager createAndStart(Context context) {
		if (instance != null)
			throw new RuntimeException("SipCoreManager is already initialized");
		instance = new SipCoreManager(context);
		return instance;
	}

	public static synchronized void destroy() {
		instance = null;
	}

	public static synchronized boolean isInstanciated() {
		return instance != null;
	}

	public static synchronized SipCoreManager getInstance() {
		if (instance == null)
			throw new RuntimeException("SipCoreManager should be created before accessed");
		return instance;
	}

	public static synchronized LinphoneCore getLc() {
		return getInstance().mLc;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.mLc;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 接听正在振铃的来电
	 * 
	 * @return 有来电并已接听时为true
	 */
	public boolean acceptCallIfIncomingPending() {
		for (LinphoneCall call : mLc.getCalls()) {
			if (call.getState() == LinphoneCall.State.IncomingReceived) {
				mLc.acceptCall(call);
				return true;
			}
		}
		return false;
	}

	/**
	 * 拨号: 只有号码时使用默认帐户的域
	 * 
	 * @param displayName
	 *            : 主叫显示名[没有使用]
	 */
	public void newOutgoingCall(String to, String displayName) throws LinphoneCoreException {
		LinphoneProxyConfig cfg = mLc.getDefaultProxyConfig();
		if (to != null && !to.contains("@") && cfg != null)
			to = "sip:" + to + "@" + cfg.getDomain();
		LinphoneAddress address = mLc.interpretUrl(to);
		mLc.invite(address);
	}

	public void terminateCall() {
		for (LinphoneCall call : mLc.getCalls())
			mLc.terminateCall(call);
	}
}

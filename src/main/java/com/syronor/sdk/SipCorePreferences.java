/*
 * Reads accounts as the core's proxy configurations and keeps the notification flag in the app's
 * default SharedPreferences; instance() is a lazily created singleton. The account getters index
 * the current proxy list, which is empty when no manager exists, so any index is then out of
 * range. AccountBuilder collects fields through chained setters. saveNewAccount then builds the
 * identity and proxy URI, stores the credentials and adds the config as the default.
 */
package com.syronor.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Sip设置: 帐户从核心的代理配置读取, 其他设置保存在SharedPreferences
 */
public class SipCorePreferences {
	private static final String PREF_SERVICE_NOTIFICATION = "pref_service_notification_key";
	private static SipCorePreferences instance;

	public static synchronized SipCorePreferences instance() {
		if (instance == null)
			instance = new SipCorePreferences();
		return instance;
	}

	private LinphoneProxyConfig[] getProxyConfigs() {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		return lc == null ? new LinphoneProxyConfig[0] : lc.getProxyConfigList();
	}

	public int getAccountCount() {
		return getProxyConfigs().length;
	}

	public String getAccountUsername(int n) {
		try {
			return SipCoreManager.getLc().interpretUrl(getProxyConfigs()[n].getIdentity()).getUserName();
		} catch (LinphoneCoreException e) {
			return null;
		}
	}

	public String getAccountDomain(int n) {
		return getProxyConfigs()[n].getDomain();
	}

	private SharedPreferences getPreferences() {
		// Needs a live manager for its context; getInstance throws otherwise.
		return PreferenceManager.getDefaultSharedPreferences(SipCoreManager.getInstance().getContext());
	}

	public void setServiceNotificationVisibility(boolean show) {
		getPreferences().edit().putBoolean(PREF_SERVICE_NOTIFICATION, show).apply();
	}

	public boolean getServiceNotificationVisibility() {
		// Defaults to false, so the service shows no notification until this is set.
		return getPreferences().getBoolean(PREF_SERVICE_NOTIFICATION, false);
	}

	/**
	 * 新帐户: 身份为 sip:用户名@域
	 */
	public static class AccountBuilder {
		private final LinphoneCore lc;
		private String tempUsername;
		private String tempDomain;
		private String tempPassword;
		private String tempProxy;
		private boolean tempOutboundProxy;
		private LinphoneAddress.TransportType tempTransport;

		public AccountBuilder(LinphoneCore lc) {
			this.lc = lc;
		}

		public AccountBuilder setUsername(String username) {
			tempUsername = username;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			tempDomain = domain;
			return this;
		}

		/**
		 * 显示名[没有使用]
		 */
		public AccountBuilder setDisplayName(String displayName) {
			return this;
		}

		public AccountBuilder setPassword(String password) {
			tempPassword = password;
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			tempProxy = proxy;
			return this;
		}

		public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
			tempOutboundProxy = enabled;
			return this;
		}

		public AccountBuilder setTransport(LinphoneAddress.TransportType transport) {
			tempTransport = transport;
			return this;
		}

		/**
		 * 保存帐户: 先保存认证信息, 再添加代理配置(添加即注册)
		 */
		public void saveNewAccount() throws LinphoneCoreException {
			String identity = "sip:" + tempUsername + "@" + tempDomain;
			// The proxy string is parsed so a transport can be applied before it is turned back
			// into a URI; without a transport the parsed form is used as is.
			LinphoneAddress proxyAddr = lc.interpretUrl(tempProxy);
			if (tempTransport != null)
				proxyAddr.setTransport(tempTransport);
			String proxy = proxyAddr.asStringUriOnly();
			// The route argument is the proxy URI only when outbound proxy is enabled, otherwise
			// null.
			LinphoneProxyConfig cfg = lc.createProxyConfig(identity, proxy, tempOutboundProxy ? proxy : null, true);
			lc.addAuthInfo(new LinphoneAuthInfo(tempUsername, tempPassword, null, tempDomain));
			lc.addProxyConfig(cfg);
			lc.setDefaultProxyConfig(cfg);
		}
	}
}

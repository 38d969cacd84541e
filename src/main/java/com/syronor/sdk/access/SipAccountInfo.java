/*
 * Mutable record of a SIP account: display name, credentials, domain, server and proxy endpoints,
 * a try count and a server code. Each field starts at its Java default, null or zero, until a
 * setter assigns it, and the getters return the stored value unchanged.
 */
package com.syronor.sdk.access;

public class SipAccountInfo {
	private String mDisplayName;
	private String mAccount;
	private String mPassword;
	private String mDomain;
	private String mSipServerIP;
	/**
	 * Ports are plain ints with no range check; an unset port reads as 0.
	 */
	private int mSipServerPort;
	private String mProxyServerIP;
	private int mProxyServerPort;
	private int mTryTime;
	private long mServerCode;

	public void setDisplayName(String value) {
		this.mDisplayName = value;
	}

	public String getDisplayName() {
		return this.mDisplayName;
	}

	public void setAccount(String value) {
		this.mAccount = value;
	}

	public String getAccount() {
		return this.mAccount;
	}

	public void setPassword(String value) {
		this.mPassword = value;
	}

	public String getPassword() {
		return this.mPassword;
	}

	public void setDomain(String value) {
		this.mDomain = value;
	}

	public String getDomain() {
		return this.mDomain;
	}

	public void setSipServerIP(String value) {
		this.mSipServerIP = value;
	}

	public String getSipServerIP() {
		return this.mSipServerIP;
	}

	public void setSipServerPort(int value) {
		this.mSipServerPort = value;
	}

	public int getSipServerPort() {
		return this.mSipServerPort;
	}

	public String getProxyServerIP() {
		return this.mProxyServerIP;
	}

	public int getProxyServerPort() {
		return this.mProxyServerPort;
	}

	public int getTryTime() {
		return this.mTryTime;
	}

	public void setServerCode(long value) {
		this.mServerCode = value;
	}

	public long getServerCode() {
		return this.mServerCode;
	}
}

package org.linphone.core;

/**
 * Stand-in for Linphone's credentials of one user.
 */
public class LinphoneAuthInfo {
    final String mUsername;
    final String mPassword;
    final String mRealm;
    final String mDomain;

    public LinphoneAuthInfo(String username, String password, String realm, String domain) {
        mUsername = username;
        mPassword = password;
        mRealm = realm;
        mDomain = domain;
    }
}

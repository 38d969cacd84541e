package org.linphone.core;

/**
 * Stand-in for Linphone's proxy config: an identity and the server it registers on.
 */
public class LinphoneProxyConfig {
    private final LinphoneAddress mIdentity;
    final String mProxy;
    final String mRoute;
    final boolean mRegister;
    LinphoneCore.RegistrationState mState = LinphoneCore.RegistrationState.RegistrationNone;
    Reason mError = Reason.None;

    LinphoneProxyConfig(LinphoneAddress identity, String proxy, String route, boolean register) {
        mIdentity = identity;
        mProxy = proxy;
        mRoute = route;
        mRegister = register;
    }

    public String getIdentity() {
        return mIdentity.asStringUriOnly();
    }

    public String getDomain() {
        return mIdentity.getDomain();
    }

    /** No server challenges this core, so no realm is ever learnt. */
    public String getRealm() {
        return null;
    }

    public Reason getError() {
        return mError;
    }
}

package org.linphone.core;

/**
 * Stand-in for Linphone's listener base: every event is ignored unless overridden.
 */
public class LinphoneCoreListenerBase {
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
    }

    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }
}

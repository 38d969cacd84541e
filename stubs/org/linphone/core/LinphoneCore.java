package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Linphone SIP engine: an in-memory core with no network. Registration succeeds
 * when the identity's auth info holds a password; the remote* methods play the network's side.
 */
public class LinphoneCore {
    public enum RegistrationState {
        RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
    }

    private final List<LinphoneCoreListenerBase> mListeners = new CopyOnWriteArrayList<>();
    private final List<LinphoneProxyConfig> mProxyConfigs = new ArrayList<>();
    private final List<LinphoneAuthInfo> mAuthInfos = new ArrayList<>();
    private final List<LinphoneCall> mCalls = new ArrayList<>();
    private LinphoneProxyConfig mDefaultProxyConfig;

    public void addListener(LinphoneCoreListenerBase listener) {
        mListeners.add(listener);
    }

    public void removeListener(LinphoneCoreListenerBase listener) {
        mListeners.remove(listener);
    }

    /**
     * A bare user name such as 1001 throws here, since the pattern needs sip: and a host; real
     * Linphone completes it with the default proxy's domain.
     */
    public LinphoneAddress interpretUrl(String url) throws LinphoneCoreException {
        return new LinphoneAddress(url);
    }

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister) throws LinphoneCoreException {
        return new LinphoneProxyConfig(interpretUrl(identity), proxy, route, enableRegister);
    }

    /**
     * Reports Progress and then Ok or Failed to the listeners before returning, with no server
     * contacted; the real core reports these states later, as the registrar answers.
     */
    public void addProxyConfig(LinphoneProxyConfig cfg) {
        mProxyConfigs.add(cfg);
        if (!cfg.mRegister) return;
        setRegistrationState(cfg, RegistrationState.RegistrationProgress, "Registration in progress");
        LinphoneAuthInfo auth = findAuthInfo(cfg.getIdentity(), null, cfg.getDomain());
        if (auth != null && auth.mPassword != null && !auth.mPassword.isEmpty()) {
            String server = cfg.mRoute != null ? cfg.mRoute : cfg.mProxy;
            setRegistrationState(cfg, RegistrationState.RegistrationOk, "Registration on " + server + " successful");
        } else {
            cfg.mError = Reason.BadCredentials;
            setRegistrationState(cfg, RegistrationState.RegistrationFailed, "Bad credentials");
        }
    }

    public void clearProxyConfigs() {
        for (LinphoneProxyConfig cfg : getProxyConfigList()) {
            if (cfg.mState == RegistrationState.RegistrationOk)
                setRegistrationState(cfg, RegistrationState.RegistrationCleared, "Unregistration done");
        }
        mProxyConfigs.clear();
        mDefaultProxyConfig = null;
    }

    public LinphoneProxyConfig[] getProxyConfigList() {
        return mProxyConfigs.toArray(new LinphoneProxyConfig[0]);
    }

    public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        mDefaultProxyConfig = cfg;
    }

    public LinphoneProxyConfig getDefaultProxyConfig() {
        return mDefaultProxyConfig;
    }

    public void addAuthInfo(LinphoneAuthInfo info) {
        mAuthInfos.add(info);
    }

    public void removeAuthInfo(LinphoneAuthInfo info) {
        mAuthInfos.remove(info);
    }

    public void clearAuthInfos() {
        mAuthInfos.clear();
    }

    /** The user may be given as a bare name or as an identity; a null realm or domain matches any. */
    public LinphoneAuthInfo findAuthInfo(String username, String realm, String domain) {
        String user = username.replaceFirst("^sip:", "").replaceFirst("@.*", "");
        for (LinphoneAuthInfo info : mAuthInfos) {
            if (info.mUsername.equals(user) && matches(realm, info.mRealm) && matches(domain, info.mDomain))
                return info;
        }
        return null;
    }

    private static boolean matches(String wanted, String held) {
        return wanted == null || held == null || wanted.equals(held);
    }

    public LinphoneCall[] getCalls() {
        return mCalls.toArray(new LinphoneCall[0]);
    }

    public int getCallsNb() {
        return mCalls.size();
    }

    public LinphoneCall invite(LinphoneAddress to) {
        LinphoneCall call = new LinphoneCall(to);
        mCalls.add(call);
        setCallState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        setCallState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
        return call;
    }

    public void acceptCall(LinphoneCall call) {
        setCallState(call, LinphoneCall.State.Connected, "Connected");
        setCallState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    /** A local hang-up: the call ends with no reason and no message. */
    public void terminateCall(LinphoneCall call) {
        endCall(call, Reason.None, null);
    }

    /** The network: a call arrives from the given address. */
    public LinphoneCall remoteIncomingCall(String from) throws LinphoneCoreException {
        LinphoneCall call = new LinphoneCall(interpretUrl(from));
        mCalls.add(call);
        setCallState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
        return call;
    }

    /** The network: the callee answers an outgoing call. */
    public void remoteAccept(LinphoneCall call) {
        acceptCall(call);
    }

    /** The network: the other side ends the call, in Error unless the reason is None. */
    public void remoteEnd(LinphoneCall call, Reason reason, String message) {
        endCall(call, reason, message);
    }

    private void endCall(LinphoneCall call, Reason reason, String message) {
        if (!mCalls.contains(call)) return;
        call.mReason = reason;
        setCallState(call, reason == Reason.None ? LinphoneCall.State.CallEnd : LinphoneCall.State.Error, message);
        mCalls.remove(call);
        setCallState(call, LinphoneCall.State.CallReleased, null);
    }

    private void setRegistrationState(LinphoneProxyConfig cfg, RegistrationState state, String message) {
        cfg.mState = state;
        for (LinphoneCoreListenerBase l : mListeners) l.registrationState(this, cfg, state, message);
    }

    private void setCallState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.mState = state;
        for (LinphoneCoreListenerBase l : mListeners) l.callState(this, call, state, message);
    }
}

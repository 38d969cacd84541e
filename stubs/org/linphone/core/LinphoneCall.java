package org.linphone.core;

/**
 * Stand-in for Linphone's call: its remote party, state and end reason.
 */
public class LinphoneCall {
    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, Connected, StreamsRunning, Error, CallEnd, CallReleased
    }

    private final LinphoneAddress mRemoteAddress;
    State mState = State.Idle;
    Reason mReason = Reason.None;

    LinphoneCall(LinphoneAddress remoteAddress) {
        mRemoteAddress = remoteAddress;
    }

    public LinphoneAddress getRemoteAddress() {
        return mRemoteAddress;
    }

    public State getState() {
        return mState;
    }

    public Reason getReason() {
        return mReason;
    }

    public ErrorInfo getErrorInfo() {
        return () -> mReason;
    }
}

package org.linphone.core;

/**
 * Stand-in for Linphone's error details of a call.
 */
public interface ErrorInfo {
    Reason getReason();
}

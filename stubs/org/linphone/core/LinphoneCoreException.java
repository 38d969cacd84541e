package org.linphone.core;

/**
 * Stand-in for Linphone's error for a request the core cannot carry out.
 */
public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}

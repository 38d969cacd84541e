package org.linphone.core;

/**
 * Stand-in for Linphone's reasons for a failed registration or an ended call.
 */
public enum Reason {
    None, BadCredentials, Unauthorized, IOError, Declined, NotFound, Media
}

package org.linphone.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Linphone's SIP address: sip:[user@]host[:port], with a transport.
 */
public class LinphoneAddress {
    public enum TransportType {
        LinphoneTransportUdp, LinphoneTransportTcp
    }

    /**
     * Only a bare sip: URI matches, so a display name, angle brackets, sips: or URI parameters
     * throw here, though real Linphone parses them.
     */
    private static final Pattern SIP_URI = Pattern.compile("sip:(?:([^@:;]+)@)?([^@:;]+)(?::(\\d+))?");
    private final String mUserName;
    private final String mDomain;
    private final String mPort;
    private TransportType mTransport = TransportType.LinphoneTransportUdp;

    LinphoneAddress(String uri) throws LinphoneCoreException {
        Matcher m = SIP_URI.matcher(uri == null ? "" : uri);
        if (!m.matches()) throw new LinphoneCoreException("Cannot interpret address " + uri);
        mUserName = m.group(1);
        mDomain = m.group(2);
        mPort = m.group(3);
    }

    public String getUserName() {
        return mUserName;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setTransport(TransportType transport) {
        mTransport = transport;
    }

    public String asStringUriOnly() {
        return "sip:" + (mUserName != null ? mUserName + "@" : "") + mDomain + (mPort != null ? ":" + mPort : "")
                + (mTransport == TransportType.LinphoneTransportUdp ? "" : ";transport=" + mTransport.name().substring(17).toLowerCase());
    }
}

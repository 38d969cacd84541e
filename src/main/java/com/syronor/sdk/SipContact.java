/*
 * A serializable contact type whose ordering ranks every pair of instances as equal.
 */
package com.syronor.sdk;

import java.io.Serializable;

public class SipContact implements Serializable, Comparable<SipContact> {

	@Override
	public int compareTo(SipContact another) {
		return 0;
	}
}

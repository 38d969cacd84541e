/*
 * Holds one key's village id and name, local directory and device name. The constructor sets them
 * once and the getters only read them afterwards.
 */
package com.syronor.sdk.access;

public class KeyInfo {
	private int mVillageID;
	private String mVillageName;
	private String mLocalDirectory;
	private String mDeviceName;

	public KeyInfo(int villageID, String villageName, String localDirectory, String deviceName) {
		this.mVillageID = villageID;
		this.mVillageName = villageName;
		this.mLocalDirectory = localDirectory;
		this.mDeviceName = deviceName;
	}

	public int getVillageID() {
		return this.mVillageID;
	}

	public String getVillageName() {
		return this.mVillageName;
	}

	public String getLocalDirectory() {
		return this.mLocalDirectory;
	}

	public String getDeviceName() {
		return this.mDeviceName;
	}
}

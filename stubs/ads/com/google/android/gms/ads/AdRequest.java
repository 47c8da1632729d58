/*
 * Stand-in for the ad service's AdRequest (the ad service is not rebuilt): the builder takes the
 * test device and builds an empty request. No ad is ever requested.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

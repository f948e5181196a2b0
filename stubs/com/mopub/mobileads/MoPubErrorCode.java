// Stand-in for MoPub's interstitial SDK (an ad service, not rebuilt): why an ad failed to load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL,
	NETWORK_FAILURE
}

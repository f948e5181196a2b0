// Stand-in for MoPub's interstitial SDK (an ad service, not rebuilt): no ad is fetched or drawn. A
// load reports "loaded" on the main looper and makes the ad ready; show reports it shown, then
// dismissed. A load fails only when a test's own call has asked for it.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	private static MoPubErrorCode sNextLoadError;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener mListener;
	private boolean mReady;
	private boolean mDestroyed;
	private int mLoadCount;
	private int mShowCount;

	public MoPubInterstitial(final Activity pActivity, final String pAdUnitId) {
	}

	/** For tests only: the next load fails with this code. */
	public static void failNextLoad(final MoPubErrorCode pErrorCode) {
		sNextLoadError = pErrorCode;
	}

	public void setInterstitialAdListener(final InterstitialAdListener pListener) {
		this.mListener = pListener;
	}

	public void load() {
		this.mLoadCount++;
		final MoPubErrorCode error = sNextLoadError;
		sNextLoadError = null;
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(MoPubInterstitial.this.mDestroyed) {
					return;
				}
				if(error != null) {
					MoPubInterstitial.this.mListener.onInterstitialFailed(MoPubInterstitial.this, error);
				} else {
					MoPubInterstitial.this.mReady = true;
					MoPubInterstitial.this.mListener.onInterstitialLoaded(MoPubInterstitial.this);
				}
			}
		});
	}

	public boolean isReady() {
		return this.mReady;
	}

	public boolean show() {
		if(!this.mReady || this.mDestroyed) {
			return false;
		}
		this.mReady = false;
		this.mShowCount++;
		this.mListener.onInterstitialShown(this);
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(!MoPubInterstitial.this.mDestroyed) {
					MoPubInterstitial.this.mListener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}
		});
		return true;
	}

	public void destroy() {
		this.mDestroyed = true;
		this.mReady = false;
	}

	public boolean isDestroyed() {
		return this.mDestroyed;
	}

	public int getLoadCount() {
		return this.mLoadCount;
	}

	public int getShowCount() {
		return this.mShowCount;
	}

	public interface InterstitialAdListener {
		public void onInterstitialLoaded(MoPubInterstitial pInterstitial);

		public void onInterstitialFailed(MoPubInterstitial pInterstitial, MoPubErrorCode pErrorCode);

		public void onInterstitialShown(MoPubInterstitial pInterstitial);

		public void onInterstitialClicked(MoPubInterstitial pInterstitial);

		public void onInterstitialDismissed(MoPubInterstitial pInterstitial);
	}
}

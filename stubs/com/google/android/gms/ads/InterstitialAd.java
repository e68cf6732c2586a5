// Stand-in for AdMob's interstitial (ad service): a load with an ad unit id succeeds at once; a show only closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "loadAd " + adUnitId);
		if (adUnitId == null) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Nothing is displayed: unlike AdMob, a loaded ad fires onAdClosed at once.
	 */
	public void show() {
		if (loaded) {
			Log.i("InterstitialAd", "show");
			loaded = false;
			listener.onAdClosed();
		}
	}
}

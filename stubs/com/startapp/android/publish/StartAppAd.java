// Stand-in for StartApp's ad (ad service): a load is ready at once; a show only reports it displayed.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd extends Ad {
	private boolean ready;

	public StartAppAd(Context context) {}

	public void loadAd(AdEventListener listener) {
		Log.i("StartAppAd", "loadAd");
		ready = true;
		listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Nothing is displayed and adDisplayed fires at once, unlike StartApp, which shows an ad.
	 */
	public void showAd(AdDisplayListener listener) {
		Log.i("StartAppAd", "showAd");
		ready = false;
		listener.adDisplayed(this);
	}

	public void onPause() {
		Log.i("StartAppAd", "onPause");
	}

	public void onResume() {
		Log.i("StartAppAd", "onResume");
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		Log.i("StartAppAd", "showSplash");
	}
}

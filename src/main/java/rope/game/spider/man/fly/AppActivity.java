/*
 * Starts the game: the native library loads when the class loads, before any activity exists.
 * onCreate then sets up the ads and uses the layout that addBannerAds returns as the content view.
 */
package rope.game.spider.man.fly;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.utils.ads.AdUtils;

/**
 * The launcher activity: loads the game's native library and shows the game view with the banner.
 */
public class AppActivity extends AdUtils {
	// Placeholders: AdMob's published test ad units and a sample StartApp app id.
	static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
	static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
	static final String STARTAPP_ID = "200000000";

	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addBannerAds depends on this call: with an empty banner id it returns null, as the
		// empty-ids test shows. The two rules put the banner at bottom centre.
		initAds(BANNER_ID, INTERSTITIAL_ID, getPackageName(), STARTAPP_ID, savedInstanceState);
		setContentView(addBannerAds(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL));
	}
}

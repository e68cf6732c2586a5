/*
 * Drives AdUtils through AppActivity under Robolectric by sending codes to the static showOwnAds
 * and checking the views, dialogs, started intents and log lines that follow. The ad classes log
 * each of their calls under their own tag, and the ad code logs listener callbacks under the dash
 * tag, so the order of messages shows which network ran. start runs before every test and leaves a
 * created, resumed, visible activity. send clears the log first, so each check sees only what one
 * call produced.
 */
package com.utils.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import rope.game.spider.man.fly.AppActivity;

/** Runs each job that the game's native code reaches through showAd and showOwnAds on the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
	/**
	 * Must be the app's package so the launcher intent resolves to AppActivity, which the first
	 * test checks; it is also the id the own-app store links must carry.
	 */
	private static final String PKG = "rope.game.spider.man.fly";
	/**
	 * Tag of the lines holding callback names such as onAdLoaded and adDisplayed; the ad classes
	 * never log under it, so these lines come from the code under test.
	 */
	private static final String AD = "------------------------------";
	private Intent launch;
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		// Using the package's launcher intent means the manifest's launcher entry is what gets
		// tested, not a class named by hand.
		launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG);
		// setup runs create, start, postCreate, resume and visible, so onCreate's ad calls have
		// run and the view is attached before any test.
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
	}

	/**
	 * Keeps only the message text for one tag, in logging order, so tests compare plain lists.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void send(int code, String text) {
		// Clearing first drops lines from start and from any earlier send in the same test.
		ShadowLog.clear();
		AdUtils.showOwnAds(code, text);
		// Runs whatever the call posted to the main thread, so its effects are in place before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The lines left in the log come from both showing the dialog and pressing the button, because
	 * send cleared the log before the dialog opened.
	 */
	private static AlertDialog click(int code, int button) {
		send(code, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private ViewGroup root() {
		// The first child of the content frame is the layout passed to setContentView: the game
		// view first, then the banner.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private String opened() {
		// getNextStartedActivity removes the intent it returns, so each call sees a newer start,
		// and null means nothing was started since the last call.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void startShowsGameViewWithBannerAtBottomCentreAndStartsAds() {
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		ViewGroup root = root();
		assertTrue(root.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		View banner = root.getChildAt(1);
		assertTrue(banner instanceof AdView);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// The banner's bottom matches the layout's height only after a layout pass, which the
		// visible step of setup gives.
		assertEquals(root.getHeight(), banner.getBottom());
		assertEquals(Arrays.asList("init"), logs("MobClickCppHelper"));
		assertEquals(Arrays.asList("init 200000000"), logs("StartAppSDK"));
		assertTrue(logs("StartAppAd").contains("loadAd"));
		assertTrue(logs("AdView").contains("loadAd"));
		// Start-up order: StartApp's load, then the interstitial's load, then onAdQuest.
		assertEquals(Arrays.asList("onReceiveAd", "onAdLoaded", "onAdQuest"), logs(AD));
	}

	@Test
	public void bannerHidesAndShows() {
		View banner = root().getChildAt(1);
		// Code -1 hides the banner with GONE, so it gives up its space too; code 0 shows it again.
		send(-1, null);
		assertEquals(View.GONE, banner.getVisibility());
		send(0, null);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsAndLoadsNextOrStartsLoadWhenNoneIsLoaded() {
		// The ad loaded at start is shown here. This interstitial closes at once, so onAdClosed
		// comes first and starts the next load.
		send(1, null);
		assertEquals(Arrays.asList("onAdClosed", "onAdLoaded", "onAdQuest", "onAdShow"), logs(AD));
		// A null interstitial id leaves no ad loaded, so the second code 1 starts a load, which
		// fails with error 1 and is logged as INVALID_REQUEST.
		activity.initAds("", null, PKG, "", null);
		send(1, null);
		assertEquals(Arrays.asList("INVALID_REQUEST", "onAdQuest"), logs(AD));
	}

	@Test
	public void quitDialogExitsRatesOrCancelsAndAlternatesAds() {
		// Yes logs quit under the engine's tag and shows the interstitial.
		AlertDialog dialog = click(2, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Quit Game?", shadowOf(dialog).getTitle());
		assertEquals(Arrays.asList("quit"), logs("cocos2dcpp"));
		assertEquals(Arrays.asList("onAdClosed", "onAdLoaded", "onAdQuest", "onAdShow"), logs(AD));
		// Neutral opens this app's store page and logs rate true. StartApp's ad shows this time,
		// so the three dialogs alternate between AdMob, StartApp and AdMob.
		click(2, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://details?id=" + PKG, opened());
		assertEquals(Arrays.asList("rate true"), logs("cocos2dcpp"));
		assertEquals(Arrays.asList("adDisplayed", "onReceiveAd"), logs(AD));
		// No starts nothing and sends nothing to the engine's tag.
		click(2, AlertDialog.BUTTON_NEGATIVE);
		assertNull(opened());
		assertTrue(logs("cocos2dcpp").isEmpty());
		assertEquals(Arrays.asList("onAdClosed", "onAdLoaded", "onAdQuest", "onAdShow"), logs(AD));
	}

	@Test
	public void rateDialogClosesLaterOrRates() {
		// On the rate dialog the positive button only closes; the negative one rates.
		assertEquals("Rate Game?", shadowOf(click(3, AlertDialog.BUTTON_POSITIVE)).getTitle());
		assertNull(opened());
		click(3, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=" + PKG, opened());
		assertEquals(Arrays.asList("rate true"), logs("cocos2dcpp"));
	}

	@Test
	public void storeLinksOpenTheStoreApp() {
		// Code 4 opens the given package, code 5 opens this app and logs the rating, and code 6
		// runs a publisher search; the text goes into the URI as sent, spaces included.
		send(4, "com.other.game");
		assertEquals("market://details?id=com.other.game", opened());
		send(5, null);
		assertEquals("market://details?id=" + PKG, opened());
		assertEquals(Arrays.asList("rate true"), logs("cocos2dcpp"));
		send(6, "Some Studio");
		assertEquals("market://search?q=pub:Some Studio", opened());
	}

	@Test
	public void storeLinksOpenTheWebWithoutStoreApp() throws Exception {
		// checkActivities makes startActivity throw when no activity resolves the intent. With
		// only an http VIEW filter registered, market links fail and the same codes open web URLs
		// instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		packages.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, filter);
		send(4, "com.other.game");
		assertEquals("http://play.google.com/store/apps/details?id=com.other.game", opened());
		send(5, null);
		assertEquals("http://play.google.com/store/apps/details?id=" + PKG, opened());
		// When the market link fails, code 5 logs no rate true.
		assertTrue(logs("cocos2dcpp").isEmpty());
		send(6, "Some Studio");
		assertEquals("http://play.google.com/store/apps/developer?id=Some Studio", opened());
	}

	@Test
	public void startAppShowsReadyAdAndLoadsNext() {
		// The ad made ready at start is shown first, then the next one loads.
		send(7, null);
		assertEquals(Arrays.asList("showAd", "loadAd"), logs("StartAppAd"));
		assertEquals(Arrays.asList("adDisplayed", "onReceiveAd"), logs(AD));
	}

	@Test
	public void splashIsShown() {
		send(8, null);
		assertEquals(Arrays.asList("showSplash"), logs("StartAppAd"));
	}

	@Test
	public void lifecycleReachesBannerAndStartApp() {
		ShadowLog.clear();
		// StartApp gets no destroy line, because its class has no destroy method to log one.
		controller.pause().resume().destroy();
		assertEquals(Arrays.asList("pause", "resume", "destroy"), logs("AdView"));
		assertEquals(Arrays.asList("onPause", "onResume"), logs("StartAppAd"));
	}

	@Test
	public void emptyIdsSkipTheirNetworks() {
		// A plain AdUtils activity, without AppActivity's set-up, so initAds runs with all ids
		// empty.
		AdUtils bare = Robolectric.buildActivity(AdUtils.class).create().get();
		bare.initAds("", "", PKG, "", null);
		assertNull(bare.addBannerAds(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL));
		// Each send clears the log, so the final check sees only code 7's lines; codes 0 and 1
		// must just not throw.
		send(0, null);
		send(1, null);
		send(7, null);
		assertTrue(ShadowLog.getLogs().isEmpty());
	}
}

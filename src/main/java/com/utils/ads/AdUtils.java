/*
 * Base activity for a Cocos2d-x game that sets up banner and interstitial ads from Google Mobile
 * Ads, StartApp ads, the MobClickCpp helper and store links. initAds must run first: it creates
 * only the ad objects whose ids are non-empty and installs a static Handler. The static showAd and
 * showOwnAds post integer codes to that Handler, so the work runs on the thread that created it
 * whichever thread sends. Lifecycle overrides pass pause, resume and destroy on to the ad objects,
 * and the native rate and quit methods report back into the game.
 */
package com.utils.ads;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.mobclickcpp.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class AdUtils extends Cocos2dxActivity {
	private AdView adView = null;
	private InterstitialAd interstitial = null;
	private String pkgname = "";
	private StartAppAd startAppAd = null;
	private Bundle savedInstanceState;
	
	/**
	 * Counts quit dialogs so they can alternate ad networks: even counts show the interstitial and
	 * odd counts show a StartApp ad.
	 */
	private int adCount = 0;
	
	/**
	 * Shared by the quit and rate dialogs, so both "Rate" buttons open the store page for pkgname.
	 */
	final DialogInterface.OnClickListener nowListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			rateApp();
		}
	};
	final DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {	
			quit();
		}
	};
	/**
	 * An empty id skips that network and leaves its field null, and every later method checks for
	 * null, so those calls then do nothing. The Handler built here binds to the calling thread's
	 * Looper.
	 */
	protected void initAds(String banner_id, String full_id, String pkgname_, String app_id, Bundle savedInstanceState_) 
	{
		pkgname = pkgname_;		
		savedInstanceState = savedInstanceState_;
		MobClickCppHelper.init(this);
		
		// The first StartApp ad is requested at once: showStartAppAds shows an ad only if one is
		// ready, and always starts a load.
		if (!"".equals(app_id)) 
		{	
			startAppAd = new StartAppAd(this);			
			StartAppSDK.init(this, app_id, true);
			showStartAppAds();
		}
		if (!"".equals(banner_id)) 
		{				
			// Initialize bannerView
			adView = new AdView(this);
			adView.setAdUnitId(banner_id);
			adView.setAdSize(AdSize.BANNER);
		}
		if (!"".equals(full_id)) 
		{			
			// interstitial ads
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(full_id);			
	        // Closing an interstitial requests the next one, so one is normally preloaded before
	        // the next display.
	        interstitial.setAdListener(new AdListener() {	        	
	            @Override
	            public void onAdLoaded() {            	
	                 Log.i("------------------------------","onAdLoaded");	                 
	            }	          
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	            	String error = "error";
	            	// Codes not listed keep the generic "error" label.
	            	switch(errorCode)
	            	{
	            		case AdRequest.ERROR_CODE_INTERNAL_ERROR: error = "INTERNAL_ERROR"; break;
	            		case AdRequest.ERROR_CODE_INVALID_REQUEST: error = "INVALID_REQUEST"; break;
	            		case AdRequest.ERROR_CODE_NETWORK_ERROR: error = "NETWORK_ERROR"; break;
	            		case AdRequest.ERROR_CODE_NO_FILL: error = "NO_FILL"; break;
	            	}
	                Log.i("------------------------------",error);
	            }
	            @Override
	            public void onAdClosed() 
	            {
	            	Log.i("------------------------------","onAdClosed");
	            	requestAd();
	            }
	        });
			requestAd();
		}
		
		// Message codes: -1 hides and 0 shows the banner, 1 shows the interstitial, 2 opens the
		// quit dialog plus an ad, 3 opens the rate prompt, 4 and 6 open store pages, 5 rates this
		// app, 7 shows StartApp and 8 shows its splash. Other codes are ignored.
		handler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				switch (msg.what) 
				{
				case -1:
					if(adView != null)
					{
						adView.setVisibility(View.GONE);	
					}					
					break;
				case 0:
					if(adView != null)
					{
						adView.setVisibility(View.VISIBLE);	
					}				
					break;
				case 1:
					displayInterstitial();
					break;
				case 2:
					new AlertDialog.Builder(AdUtils.this)
					.setTitle("Quit Game?")
					.setMessage("If you like our game, please give us 5 stars, thanks!")
					.setPositiveButton("Exit", quitListener)
					.setNeutralButton("Rate", nowListener)
					.setNegativeButton("Cancel", null)
					.show();					
					// The ad appears together with the dialog. For example, adCount 0 shows the
					// interstitial, 1 shows StartApp and 2 shows the interstitial again.
					if(adCount % 2 == 0)
					{
						displayInterstitial();
					}
					else
					{
						showStartAppAds();
					}
					adCount++;
					break;
				case 3:
					new AlertDialog.Builder(AdUtils.this)
					.setTitle("Rate Game?")
					.setPositiveButton("Later", null)
					.setNegativeButton("Rate", nowListener)
					.show();
					break;	
				case 4:
					// The "package" key is filled by showOwnAds. When no app handles the market
					// scheme, the web store URL is opened instead.
					String pkg = msg.getData().getString("package");					 
					Uri uri = Uri.parse("market://details?id=" + pkg);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try 
					{
						startActivity(goToMarket);
					} 
					catch (ActivityNotFoundException e) 
					{
						startActivity(new Intent(
								  Intent.ACTION_VIEW,
						          Uri.parse("http://play.google.com/store/apps/details?id="
										+ pkg)));
					}
					break;
				case 5:	
					rateApp();
					break;					
				case 6:					
					// This reuses the "package" key, which here holds a developer name for the
					// publisher search.
					String developer = msg.getData().getString("package");					
					Uri urimore = Uri.parse("market://search?q=pub:" + developer);
					Intent goToMarketmore = new Intent(Intent.ACTION_VIEW, urimore);
					try 
					{
						startActivity(goToMarketmore);
					} 
					catch (ActivityNotFoundException e) 
					{
						startActivity(new Intent(
								  Intent.ACTION_VIEW,
						          Uri.parse("http://play.google.com/store/apps/developer?id="
										+ developer)));
					}
					break;
				case 7:
					showStartAppAds();
					break;
				case 8:
					// Uses the Bundle stored by initAds.
					StartAppAd.showSplash(AdUtils.this, savedInstanceState);
					break;
				}
			}
		};	
		// Recorded so onDestroy clears the static handler only if it still belongs to this
		// instance.
		ownHandler = handler;
	}
	protected void requestAd() 
	{
		if(interstitial != null)
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);	
			Log.i("------------------------------","onAdQuest");
		}
	}
	
	protected void showStartAppAds() 
	{
		if(startAppAd != null)
		{  
			// A ready ad is shown first, and then a new load always starts, so the next call can
			// find one ready.
			if(startAppAd.isReady()){
				startAppAd.showAd(new AdDisplayListener() {					
					@Override
					public void adHidden(Ad ad) {
						Log.i("------------------------------","adHidden");
					}					
					@Override
					public void adDisplayed(Ad ad) {
						Log.i("------------------------------","adDisplayed");
					}					
					@Override
					public void adClicked(Ad ad) {
						Log.i("------------------------------","adClicked");
					}					
					@Override
					public void adNotDisplayed(Ad ad) {
						Log.i("------------------------------","adNotDisplayed");
					}
				});				
			}
			startAppAd.loadAd(new AdEventListener() {				
				@Override
				public void onReceiveAd(Ad ad) {
					Log.i("------------------------------","onReceiveAd");
				}				
				@Override
				public void onFailedToReceiveAd(Ad ad) {
					Log.i("------------------------------","onFailedToReceiveAd");
				} 
			});     
		}	
		
	}
	protected void displayInterstitial() 
	{
		if(interstitial != null)
		{
			// When no interstitial has loaded yet, this request shows nothing and only starts a
			// load.
			if (interstitial.isLoaded()) 
			{
				interstitial.show();
				Log.i("------------------------------","onAdShow");
			}
			else
			{
				requestAd();
			}
		}
	}
	/**
	 * layoutX and layoutY are RelativeLayout rule verbs, such as ALIGN_PARENT_BOTTOM. The method
	 * returns null when no banner id was given. Otherwise it builds a new GL surface view with the
	 * banner placed over it and starts a banner load.
	 */
	protected RelativeLayout addBannerAds(int layoutX, int layoutY) 
	{
		RelativeLayout layout = null;	
		if(adView != null)
		{
			layout = new RelativeLayout(this);			
			RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(layoutX);
			bannerParameters.addRule(layoutY);		
			Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);		
			// RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
			view.setEGLConfigChooser(5,6,5,0,16,8); 
			view.setCocos2dxRenderer(new Cocos2dxRenderer());
			layout.addView(view);
			layout.addView(adView, bannerParameters);
			adView.setVisibility(View.VISIBLE);
			//request
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);			
		}
        return layout;
	}
	/**
	 * Callable from any thread. If initAds has not run yet, or the handler was cleared, the
	 * message is silently dropped.
	 */
	protected static void showAd(int type)
	{
		Message msg = new Message();
		msg.what = type;					
		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	}
	protected void rateApp() 
	{
		Uri uri = Uri.parse("market://details?id=" + pkgname);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try 
		{
			startActivity(goToMarket);
			// The game is told it was rated only when the market app opens. The web fallback does
			// not call rate.
			rate(true);
		} 
		catch (ActivityNotFoundException e) 
		{
			startActivity(new Intent(
					  Intent.ACTION_VIEW,
			          Uri.parse("http://play.google.com/store/apps/details?id="
							+ pkgname)));
		}
	}
	/**
	 * Stores pkgname under "package", which message codes 4 and 6 read as a package id and as a
	 * developer name respectively.
	 */
	protected static void showOwnAds(int type,String pkgname)
	{
		Bundle bundle = new Bundle();
		bundle.putString("package", pkgname);
		Message msg = new Message();
		msg.what = type;		
		msg.setData(bundle);
		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	}
	/**
	 * Implemented on the native side of the game. rateApp calls rate, and the quit dialog's Exit
	 * button calls quit.
	 */
	protected static native void rate(boolean rated);
	protected static native void quit();
	
	/**
	 * Static so the static senders can reach it; it is null until initAds runs and after its
	 * activity is destroyed, and messages sent then are dropped.
	 */
	protected static Handler handler;
	private Handler ownHandler = null;
	/**
	 * Pauses the banner and StartApp ad after the base activity.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if(adView != null)
		{
			adView.pause();	
		}
		if(startAppAd != null)
		{
			startAppAd.onPause();	
		}	
	}
	@Override
	public void onResume() 
	{

		super.onResume();
		if(adView != null)
		{
			adView.resume();	
		}	
		if(startAppAd != null)
		{
			startAppAd.onResume();	
		}
	}
	@Override
	public void onDestroy()
	{
		// Ad resources are released before the base activity is destroyed.
		if(adView != null)
		{
			adView.destroy();
		}		
		// A newer instance may already have set its own handler.
		if(handler == ownHandler)
		{
			handler = null;
		}
		super.onDestroy();
	}	
}

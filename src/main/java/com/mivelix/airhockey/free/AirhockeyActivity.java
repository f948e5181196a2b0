/*
 * Free edition of the air-hockey activity that supplies its own layout and game-view IDs, limits
 * goals to win to 3 or 5, and adds interstitial ads. onCreate starts the analytics sessions and
 * loads the first interstitial. Each round end tries to show it, and a dismissal or failure loads
 * another, so one is requested again after every show or error. onDestroy frees the interstitial
 * before the parent activity shuts down.
 */
package com.mivelix.airhockey.free;

import android.os.Bundle;

import com.mivelix.sdk.Tools;
import com.apsalar.sdk.Apsalar;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class AirhockeyActivity extends com.mivelix.airhockey.AirhockeyActivity implements MoPubInterstitial.InterstitialAdListener
{
	MoPubInterstitial mInterstitial;
	private String mPubTargetingString;
	
	@Override
	protected int getLayoutID()
	{
		return R.layout.main;
	}
	
	@Override
	protected int getRenderSurfaceViewID()
	{
		return R.id.mainGameView;
	}

	/**
	 * Toggles the inherited mGoalsToWin between 3 and 5; any other value, such as 7, resets to 3.
	 */
	@Override
	public void CycleGoalsToWin()
	{
		switch(mGoalsToWin)
		{
		case 3:
			mGoalsToWin = 5;
			break;
		case 5:
			mGoalsToWin = 3;
			break;
		default:
			mGoalsToWin = 3;
			break;
		
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Apsalar.setFBAppId("YOUR_FACEBOOK_APP_ID");
		Apsalar.startSession(this, "YOUR_APSALAR_API_KEY", "YOUR_APSALAR_SECRET");
		Tools.startSession(this, "YOUR_SDK_KEY", "YOUR_SDK_SECRET");
		
		mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
	}
	
	public void setPubTargetingString()
	{
		mPubTargetingString = "score1=0,score2=0";
	}
	
	/**
	 * Readiness is checked on the calling thread, but show() is posted to the UI thread, so true
	 * means the show was scheduled, not that the ad is already on screen; false means no ad was
	 * ready.
	 */
	public boolean showInterstitial()
	{
		boolean loaded = false;
		
		if(mInterstitial.isReady())
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					mInterstitial.show();
				}
			});
			
			loaded = true;
		}
		
		return loaded;
	}
	
	@Override
	public void onDestroy()
	{
		mInterstitial.destroy();
		
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRoundCompleteEnded()
	{
		showInterstitial();
	}
	
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				mInterstitial.load();
			}
		});
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				mInterstitial.load();
			}
		});
	}

	
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) { }

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) { }

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) { }

}

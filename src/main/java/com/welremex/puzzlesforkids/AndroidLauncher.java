/*
 * Hosts the libGDX game in an Android activity and serves as the ad and review controller the game
 * calls through AdsController. onCreate wraps the game view in a RelativeLayout, puts a banner at
 * the bottom centre, and starts loading the banner and an interstitial with one shared AdRequest.
 * Game-side calls are carried onto the UI thread: showAds posts a Handler message,
 * showInterstitial uses runOnUiThread, and interstitialLoaded blocks on a FutureTask run there.
 * The activity lifecycle callbacks forward resume, pause and destroy to the banner, and likeIt
 * runs the two-step in-app review flow.
 */
package com.welremex.puzzlesforkids;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AndroidLauncher extends AndroidApplication implements AdsController,ReviewManager {
	public AdView adView;
	public InterstitialAd interstitialAd;
	AdRequest adRequest;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Message codes read by the handler's switch; showAds maps true to 1 and false to 0.
	 */
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;

	@Override

	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// The game receives this activity as its AdsController. initializeForView returns the view
		// instead of installing it, so it can be placed inside the layout built below.
		View gameView = initializeForView(new BeHappyPuzzle(this), config);


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		RelativeLayout layout = new RelativeLayout(this);
		// A window feature only takes effect if requested before setContentView, which is called
		// last in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 1;
		layout.addView(gameView,params);


		// banner ad
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.ABOVE);
		// Added after the game view, so the banner is drawn on top of it.
		layout.addView(adView,params1);

		// interstitial ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

   		// The same request object is reused for the banner, the first interstitial load and every
   		// reload in showInterstitial.
   		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitialAd.loadAd(adRequest);

		setContentView(layout);


	}



	@Override
	public void likeIt() { //with in app review
		ReviewManager manager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
				flow.addOnCompleteListener(task2 -> { });
			}
		});
	}


	/**
	 * Built while the activity is constructed on the main thread, so it is bound to that looper
	 * and the visibility changes run on the UI thread.
	 */
	protected Handler handler  = new Handler() {


		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case HIDE_ADS:
					adView.setVisibility(View.GONE);
					break;
				case SHOW_ADS:
					adView.setVisibility(View.VISIBLE);
					break;
			}
		}
	};



	@Override
	public void showAds(boolean show) {
		// Safe to call from the game's render thread because only a message crosses threads; GONE
		// also frees the banner's layout space.
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

    @Override
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                // Reloads after every call, shown or not, so a later call can find a fresh ad
                // ready.
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    public boolean interstitialLoaded() {
        // The ad SDK answers only on the UI thread; the game's render thread waits for it there.
        FutureTask<Boolean> loaded = new FutureTask<>(interstitialAd::isLoaded);
        // When already on the UI thread, runOnUiThread runs the task at once and get() returns
        // without waiting; an interrupt or a failing check yields false.
        runOnUiThread(loaded);
        try {
            return loaded.get();
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

	@Override
	public void onResume() {
          super.onResume();
          // adView is only created in onCreate, so each lifecycle forward checks for null first.
          if (adView != null) {
          adView.resume();
          }
      }

	@Override
	public void onPause() {
          // The banner is paused before the activity's own pause, and destroyed before the
          // activity's destroy.
          if (adView != null) {
          adView.pause();
               }
          super.onPause();
      }

	@Override
	public void onDestroy() {
          if (adView != null) {
          adView.destroy();
          }
          super.onDestroy();
      }





	@Override
	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		return null;
	}

	@Override
	public Task<ReviewInfo> requestReviewFlow() {
		return null;
	}
}

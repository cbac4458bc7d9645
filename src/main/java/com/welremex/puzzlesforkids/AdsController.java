package com.welremex.puzzlesforkids;

public interface AdsController {
		// our ads
		public void showAds(boolean show);
		// ask for standard google review
		public void likeIt();
		public void showInterstitial();
	    /**
	     * Lets callers check readiness first; showInterstitial shows nothing when no ad is loaded.
	     */
	    public boolean interstitialLoaded();
}

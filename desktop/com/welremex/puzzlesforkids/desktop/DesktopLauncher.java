// Desktop start: opens the real game in a 1280x720 window. A desktop has no ads or reviews, so the
// game gets a stand-in AdsController that only logs each call.
package com.welremex.puzzlesforkids.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welremex.puzzlesforkids.AdsController;
import com.welremex.puzzlesforkids.BeHappyPuzzle;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Puzzles for Kids");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new BeHappyPuzzle(new AdsController() {
            @Override
            public void showAds(boolean show) {
                Gdx.app.log("Ads", "showAds(" + show + ")");
            }

            @Override
            public void likeIt() {
                Gdx.app.log("Ads", "likeIt()");
            }

            @Override
            public void showInterstitial() {
                Gdx.app.log("Ads", "showInterstitial()");
            }

            @Override
            public boolean interstitialLoaded() {
                return false;
            }
        }), config);
    }
}

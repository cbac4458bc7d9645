package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;

/**
 * The game: one asset manager for the app's life, and the ads controller of the platform that
 * starts it. It opens on the loading screen.
 */
public class BeHappyPuzzle extends Game {
    public final AdsController adsController;
    private AssetManager assetManager;

    public BeHappyPuzzle(AdsController adsController) {
        this.adsController = adsController;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public void create() {
        assetManager = new AssetManager();
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.dispose();
    }
}

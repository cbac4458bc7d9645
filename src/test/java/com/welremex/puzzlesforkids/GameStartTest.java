/*
 * Drives the game through a GameHarness from its first frame. Each test starts a fresh harness and
 * renders frames until the first menu page opens. It then taps screen points, presses the back key
 * and checks which screen class is current. Harness fields record whether ads showed, whether the
 * game exited, and how many interstitials and review requests reached the ads controller.
 */
package com.welremex.puzzlesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.BufferUtils;

import org.junit.Before;
import org.junit.Test;

/** The game as it starts: the loading screen, the seven menu pages and the credits. */
public class GameStartTest {
    /**
     * Menu page classes in order, so PAGES[i] is page i + 1 and the loop index walks straight
     * through it.
     */
    private static final Class<?>[] PAGES = {MenuMain.class, MenuMain2.class, MenuMain3.class,
            MenuMain4.class, MenuMain5.class, MenuMain6.class, MenuMain7.class};

    private GameHarness harness;

    @Before
    public void start() {
        harness = new GameHarness();
    }

    @Test
    public void loadingScreenLoadsTheAssetsAndOpensTheFirstPage() {
        Screen loading = harness.screen();
        assertTrue(loading instanceof LoadingScreen);
        assertFalse(harness.adsShown);

        harness.framesUntil(MenuMain.class);
        AssetManager assets = harness.game.getAssetManager();
        // Zero queued assets means the loading screen finished its whole queue before it opened
        // the first page.
        assertEquals(0, assets.getQueuedAssets());
        assertTrue(assets.isLoaded("load/menu42.png"));
        assertTrue(assets.isLoaded("sounds/tractorvoice.ogg"));
        assertTrue(assets.isLoaded("menu/stars.atlas"));
        assertFalse("the loading screen releases its own atlases", assets.isLoaded("load/caranim.atlas"));
        assertTrue(harness.adsShown);

        // Disposing the loading screen must not unload what it loaded for the rest of the game.
        loading.dispose();
        assertTrue("the loaded assets outlive the loading screen", assets.isLoaded("menu/stars.atlas"));
    }

    @Test
    public void arrowsWalkThePagesOneToSevenAndBack() {
        harness.framesUntil(MenuMain.class);
        // Native buffer bytes before the walk; six pages forward and six back must end at the same
        // count.
        long nativeBytes = BufferUtils.getAllocatedBytesUnsafe();
        for (int page = 1; page < PAGES.length; page++) {
            // A tap at 1230,360 moves one page on; the loop runs six times, from page 1 to page 7,
            // and the tap at 50,360 below walks back.
            harness.tap(1230, 360);
            assertSame(PAGES[page], harness.screen().getClass());
        }
        for (int page = PAGES.length - 2; page >= 0; page--) {
            harness.tap(50, 360);
            assertSame(PAGES[page], harness.screen().getClass());
        }
        assertEquals("each page left frees its stages", nativeBytes, BufferUtils.getAllocatedBytesUnsafe());
    }

    @Test
    public void backKeyOpensThePreviousPageAndLeavesTheGameOnTheFirst() {
        harness.framesUntil(MenuMain.class);
        // Six right-arrow taps reach page 7; six back-key presses then walk down to page 1, and
        // only a seventh leaves the game.
        for (int page = 1; page < PAGES.length; page++) harness.tap(1230, 360);
        for (int page = PAGES.length - 2; page >= 0; page--) {
            harness.back();
            assertSame(PAGES[page], harness.screen().getClass());
        }
        assertFalse(harness.exited);
        harness.back();
        assertTrue(harness.exited);
    }

    @Test
    public void levelButtonOpensItsLevel() {
        harness.framesUntil(MenuMain.class);
        harness.tap(297, 525);
        assertTrue(harness.screen() instanceof Game1);
    }

    @Test
    public void creditsOpenFromTheFirstPageAndReturnByBackButtonOrKey() {
        harness.framesUntil(MenuMain.class);
        harness.tap(140, 140);
        assertTrue(harness.screen() instanceof Credits);
        assertFalse(harness.adsShown);
        harness.tap(1230, 670);
        assertTrue(harness.screen() instanceof MenuMain);

        harness.tap(140, 140);
        assertTrue(harness.screen() instanceof Credits);
        harness.back();
        assertTrue(harness.screen() instanceof MenuMain);
    }

    @Test
    public void levelButtonsThatAskForAReviewOrAnInterstitialReachTheAdsController() {
        harness.framesUntil(MenuMain.class);
        harness.tap(987, 345);
        assertEquals(1, harness.interstitials);
        assertTrue(harness.screen() instanceof Game6);

        // The back key leaves Game6; two right-arrow taps then reach the page whose button at
        // 642,345 opens Game17 and asks for a review.
        harness.back();
        harness.tap(1230, 360);
        harness.tap(1230, 360);
        harness.tap(642, 345);
        assertEquals(1, harness.likes);
        assertTrue(harness.screen() instanceof Game17);
    }
}

/*
 * Starts the Android launcher under Robolectric through its real onCreate, then checks that the
 * game gets the launcher as its ads controller, that the banner sits in the layout, and what each
 * AdsController call does. The GL shadow and the disabled natives loading let setup run on a
 * desktop JVM. Tests idle the main looper before asserting, so queued main-thread work has run.
 */
package com.welremex.puzzlesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;

/** The Android start under Robolectric, through the real onCreate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class,
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /** Host stand-in: Robolectric has no EGL, so the GL ES 2.0 check answers yes. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    private AndroidLauncher launcher;

    @Before
    public void startActivity() {
        // Host stand-in: libGDX's Android natives can't load on a desktop JVM.
        GdxNativesLoader.disableNativesLoading = true;
        // setup() carries the activity through onCreate to a resumed, visible state, so each test
        // starts with the launcher running.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private boolean logged(String tag, String text) {
        // True when any message captured under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void onCreateStartsTheGameWithTheBannerInTheLayout() {
        BeHappyPuzzle game = (BeHappyPuzzle) launcher.getApplicationListener();
        assertSame(launcher, game.adsController);

        ViewGroup content = launcher.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        // The banner's parent is the first child of the content view, and that layout holds
        // exactly two views.
        assertSame(layout, launcher.adView.getParent());
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void showAdsHidesAndShowsTheBannerOnTheUiThread() {
        launcher.showAds(false);
        // Without idling, the visibility would be read before the queued change runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.adView.getVisibility());

        launcher.showAds(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());
    }

    @Test
    public void showInterstitialShowsTheLoadedAdAndLoadsTheNext() {
        assertTrue(launcher.interstitialLoaded());
        launcher.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("InterstitialAd", "shown"));
        assertTrue(launcher.interstitialLoaded());
    }

    @Test
    public void interstitialLoadedAnswersTheGamesRenderThread() throws Exception {
        // The call runs on another thread while this one keeps idling the main looper, for at most
        // about 5000 × 1 ms, so an answer that needs the main thread can still arrive before get()
        // reads it.
        FutureTask<Boolean> fromRenderThread = new FutureTask<>(launcher::interstitialLoaded);
        new Thread(fromRenderThread).start();
        for (int i = 0; i < 5000 && !fromRenderThread.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue(fromRenderThread.get());
    }

    @Test
    public void likeItRunsTheReviewFlowToItsLaunch() {
        // Checked first so the later true can only come from this likeIt call.
        assertFalse(logged("ReviewManager", "review flow launched"));
        launcher.likeIt();
        assertTrue(logged("ReviewManager", "review flow launched"));
    }
}

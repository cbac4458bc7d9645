/*
 * Plays each of the 42 levels as a parameterized run over one shared, already loaded game. Each
 * run opens the level screen by reflection and leaves it by the menu button and by the back key.
 * It then drags each of the four vehicles onto its shadow, waits for a balloon, pops it and
 * follows the next button. Vehicles and shadows are found among the main stage's actors by their
 * animal names, a11 to a14 and b11 to b14.
 */
package com.welremex.puzzlesforkids;

import static com.welremex.puzzlesforkids.GameHarness.centerX;
import static com.welremex.puzzlesforkids.GameHarness.centerY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** Plays every level through the game: each level is a class of its own. */
@RunWith(Parameterized.class)
public class LevelsTest {
    /**
     * Static so that all 42 runs share one game; creating it and loading the assets happen only in
     * the first run.
     */
    private static GameHarness harness;

    @Parameter
    public int level;

    @Parameters(name = "Game{0}")
    public static List<Integer> levels() {
        List<Integer> levels = new ArrayList<>();
        for (int level = 1; level <= 42; level++) levels.add(level);
        return levels;
    }

    @Before
    public void loadTheGame() {
        if (harness == null) {
            harness = new GameHarness();
            harness.framesUntil(MenuMain.class);
        }
        // Seeding with the level number makes each level's random choices repeat from run to run.
        MathUtils.random.setSeed(level);
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        return Class.forName("com.welremex.puzzlesforkids." + name);
    }

    /** Opens a level as its menu button does, and renders its first frame. */
    private BaseScreen open(int level) throws Exception {
        // Every level class needs a public constructor that takes the game; getConstructor throws
        // if it lacks one.
        harness.game.setScreen((Screen) type("Game" + level).getConstructor(BeHappyPuzzle.class).newInstance(harness.game));
        harness.frames(1);
        return (BaseScreen) harness.screen();
    }

    private Class<?> menuPage() throws ClassNotFoundException {
        // levels 24 and 28 trade places between pages 4 and 5
        int page = level == 24 ? 5 : level == 28 ? 4 : (level - 1) / 6 + 1;
        return type(page == 1 ? "MenuMain" : "MenuMain" + page);
    }

    private static <T extends Actor> List<T> actors(BaseScreen screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : screen.mainStage.getActors()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
        }
        return found;
    }

    private static CarGen vehicle(BaseScreen screen, String name) {
        // get() throws if no vehicle has that name, so a level lacking one fails here.
        return actors(screen, CarGen.class).stream().filter(v -> v.getAnimalName().equals(name)).findFirst().get();
    }

    private static Shadow shadow(BaseScreen screen, String name) {
        return actors(screen, Shadow.class).stream().filter(s -> s.getAnimalName().equals(name)).findFirst().get();
    }

    private static void drop(Actor vehicle, float x, float y) {
        harness.drag(centerX(vehicle), centerY(vehicle), x, y);
        harness.frames(30); // the snap and the way back take 0.2 s
    }

    @Test
    public void playsToTheBalloonsAndLeavesByBackBackKeyAndNext() throws Exception {
        open(level);
        harness.tap(1140, 670);
        assertSame(menuPage(), harness.screen().getClass());
        open(level);
        harness.back();
        assertSame(menuPage(), harness.screen().getClass());

        BaseScreen screen = open(level);
        CarGen first = vehicle(screen, "a11");
        float startX = first.getX(), startY = first.getY();
        Shadow wrong = shadow(screen, "b12");
        // a11 dropped on b12 must slide back to within half a pixel of where it started and stay
        // draggable.
        drop(first, centerX(wrong), centerY(wrong));
        assertEquals(startX, first.getX(), 0.5f);
        assertEquals(startY, first.getY(), 0.5f);
        assertTrue(first.dragable);

        for (int i = 1; i <= 4; i++) {
            assertTrue(actors(screen, BeHappy.class).isEmpty());
            CarGen vehicle = vehicle(screen, "a1" + i);
            Shadow shadow = shadow(screen, "b1" + i);
            drop(vehicle, centerX(shadow), centerY(shadow));
            assertFalse(vehicle.dragable);
            // A placed vehicle's origin lands on its shadow's origin, again within half a pixel.
            assertEquals(shadow.getX() + shadow.getOriginX(), vehicle.getX() + vehicle.getOriginX(), 0.5f);
            assertEquals(shadow.getY() + shadow.getOriginY(), vehicle.getY() + vehicle.getOriginY(), 0.5f);

            float placedX = vehicle.getX(), placedY = vehicle.getY();
            // Dragging a placed vehicle away must leave it where it snapped.
            drop(vehicle, 125, 400);
            assertEquals(placedX, vehicle.getX(), 0.5f);
            assertEquals(placedY, vehicle.getY(), 0.5f);
        }

        BeHappy balloon = null;
        // Waits up to 600 frames for a balloon whose centre is inside the 1280-wide screen and
        // below its top edge at 720.
        for (int frame = 0; frame < 600 && balloon == null; frame++) {
            harness.frames(1);
            for (BeHappy shown : actors(screen, BeHappy.class)) {
                if (centerX(shown) > 0 && centerX(shown) < 1280 && centerY(shown) < 720) balloon = shown;
            }
        }
        assertTrue("a balloon rises on screen", balloon != null);
        harness.tap(centerX(balloon), centerY(balloon));
        assertNull(balloon.getStage());

        harness.tap(1230, 670);
        // The next button wraps: level 42 gives 42 % 42 + 1 = 1, so Game1.
        assertSame(type("Game" + (level % 42 + 1)), harness.screen().getClass());

        screen.dispose(); // as a host may, once the level is left
        assertTrue("shared assets outlive a level", harness.game.getAssetManager().isLoaded("sounds/click.ogg"));
        // A freshly opened screen of the same level must still get a vehicle texture with a
        // non-zero GL handle.
        assertNotEquals(0, vehicle(open(level), "a11").region.getTexture().getTextureObjectHandle());
    }
}

package com.welremex.puzzlesforkids;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Host stand-ins for the game tests: runs the real BeHappyPuzzle on the test thread over libGDX's
 * headless backend, with a GL that draws nothing, a 1280x720 screen, an input that hands touches
 * and the BACK key to the input processor the screens set, and an ads controller that counts
 * its calls.
 */
class GameHarness implements AdsController {
    static final float FRAME = 1 / 60f;
    private static Application application;

    final BeHappyPuzzle game = new BeHappyPuzzle(this);
    int likes, interstitials;
    boolean adsShown, exited;
    private boolean backPressed;
    private InputProcessor processor;

    GameHarness() {
        if (application == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1; // the test thread renders, not the backend's loop
            application = new HeadlessApplication(new ApplicationAdapter() {}, config);
        }
        Gdx.gl = Gdx.gl20 = glStandIn();
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 720; }
            @Override public float getDeltaTime() { return FRAME; }
        };
        Gdx.input = new MockInput() {
            @Override public void setInputProcessor(InputProcessor inputProcessor) { processor = inputProcessor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
            @Override public boolean isKeyJustPressed(int key) { return backPressed && key == Input.Keys.BACK; }
        };
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("exit")) {
                        exited = true;
                        return null;
                    }
                    return method.invoke(application, args);
                });
        game.create();
        game.resize(1280, 720);
    }

    /** A GL whose shaders compile and link, whose textures get a name, and that does nothing else. */
    private static GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenTexture")) {
                        return 1;
                    }
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    return type == String.class ? "" : null;
                });
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) game.render();
    }

    /** Renders until the given screen is shown; the asset manager loads on a thread of its own. */
    <T extends Screen> T framesUntil(Class<T> screen) {
        long end = System.currentTimeMillis() + 60_000;
        while (!screen.isInstance(game.getScreen()) && System.currentTimeMillis() < end) game.render();
        if (!screen.isInstance(game.getScreen())) fail("still on " + game.getScreen());
        game.render(); // its first frame lays it out
        return screen.cast(game.getScreen());
    }

    Screen screen() {
        return game.getScreen();
    }

    void back() {
        backPressed = true;
        game.render();
        backPressed = false;
    }

    /** Presses at a point of the 1280x720 stage, drags to another and lifts, then renders. */
    void drag(float fromX, float fromY, float toX, float toY) {
        processor.touchDown((int) fromX, 720 - (int) fromY, 0, Input.Buttons.LEFT);
        processor.touchDragged((int) toX, 720 - (int) toY, 0);
        processor.touchUp((int) toX, 720 - (int) toY, 0, Input.Buttons.LEFT);
        game.render();
    }

    void tap(float x, float y) {
        drag(x, y, x, y);
    }

    static float centerX(Actor actor) {
        return actor.getX() + actor.getWidth() / 2;
    }

    static float centerY(Actor actor) {
        return actor.getY() + actor.getHeight() / 2;
    }

    @Override
    public void showAds(boolean show) {
        adsShown = show;
    }

    @Override
    public void likeIt() {
        likes++;
    }

    @Override
    public void showInterstitial() {
        interstitials++;
    }

    @Override
    public boolean interstitialLoaded() {
        return true;
    }
}

package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Common base of every screen: a 1280x720 main stage that render() updates, acts and draws.
 * Subclasses call create() themselves; hide() stays empty, so leaving a screen disposes nothing
 * unless its own hide() does, as the menu pages' do.
 */
public abstract class BaseScreen implements Screen {
    protected Stage mainStage;

    // the virtual screen size; h * viewWidth / viewHeight gives the width
    public int w = 1280;
    public int h = 720;
    public int viewWidth = 1280;
    public int viewHeight = 720;

    public BaseScreen(BeHappyPuzzle game) {
        mainStage = new Stage(new FitViewport(w, h));
    }

    public void create() {
    }

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        update(dt);
        mainStage.act(dt);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mainStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        mainStage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}

/*
 * Draws one balloon that rises steadily while swaying sideways on a sine curve. The constructor
 * picks random speed, sway frequency, amplitude and horizontal offset, and gives the balloon one
 * of 23 atlas regions chosen by shuffling. Each act call moves it along that path: height grows
 * linearly with time and x follows the sine of the height. Example: time 1, aspeed 120, ainitial
 * 250, amplitude 0 gives ay 190 and ax = -(250 - 990) = 740.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BeHappy extends MainActor {
    private TextureAtlas atlas;
    private TextureRegion balloonRegion;

    private final com.welremex.puzzlesforkids.BeHappyPuzzle game;
    public  float aspeed;
    public  float aamplitude;
    public  float time;
    public  float afrequency;
    public  float ainitial;

    public BeHappy(final com.welremex.puzzlesforkids.BeHappyPuzzle game) {

        this.game = game;

        // Rise speed 60 to 240 units per second; frequency 0.5 to 0.7 gives a sway period of 1000
        // to about 714 units of height.
        aspeed = MathUtils.random(0.5f,2.0f)*120;
        afrequency = MathUtils.random(0.5f,0.7f)*1;
        aamplitude = MathUtils.random(0.9f,4.2f)*50;

        ainitial=MathUtils.random(0.5f,4.2f)*250;


        time = 0.0f;

        atlas = game.getAssetManager().get("menu/balloonatlas.atlas");

        String balloonNames[] = {"ab1", "ab2", "ab3", "ab4", "ab5", "ab6", "ab7", "ab8",
                "ab9", "ab10", "ab11", "ab12", "ab13", "ab14", "ab15", "ab16",
                "ab17", "ab18", "ab19", "ab20", "ab21", "ab22", "ab23"};

        List<String> balloonNameList = Arrays.asList(balloonNames);
        Collections.shuffle(balloonNameList);


        // Each pass overwrites the texture, so only the last name in the shuffled list decides the
        // image.
        for (String name : balloonNameList ) {
            balloonRegion = atlas.findRegion(name);
            setTexture(balloonRegion);
            // Parked off-screen until the first act call sets the real position.
            setPosition(-500, -500);
            setZIndex(1000);

        }

    }

    @Override
    public void act(float delta){
        super.act(delta);

        // Each frame adds an extra 0.009, so time runs ahead of real time, by about 0.54 per
        // second at 60 frames per second.
        time += delta +0.009f ;

        float ay;
        float ax;

        ay = time*aspeed + 70.0f;
        ax = - ( ainitial +  aamplitude * MathUtils.sin(afrequency  * ay *6.28f/ (500)) -(1280-(290))    );

        setPosition(ax,ay);

    }

    public void disposeAtlas(){
        atlas.dispose();
    }
}

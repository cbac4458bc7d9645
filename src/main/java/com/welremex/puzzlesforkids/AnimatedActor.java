package com.welremex.puzzlesforkids;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Actor drawn from a TextureRegion animation and turned to face its direction of motion.
 */
public class AnimatedActor extends MainActor {
    public float elapsedTime = 0;

    private Animation<TextureRegion> animation = null;

    /** Sets or replaces the current animation. */
    public void setAnimation(Animation<TextureRegion> anim) {
        animation = anim;
        // update Actor size
        TextureRegion tr = animation.getKeyFrame(0);
        float w = tr.getRegionWidth();
        float h = tr.getRegionHeight();
        setSize( w, h );
        setOrigin( w/2, h/2 );
    }




    /** Updates this animation with the specified time delta */
    public void act(float delta){
        super.act(delta);
        elapsedTime += delta;

        // Skipped at zero velocity so the actor keeps its last heading. Angle is measured from +Y:
        // velocity (0,1) gives 0°, (1,0) gives 90°.
        if(veloX != 0.0f || veloY != 0.0f) {
            setRotation( MathUtils.atan2( veloX , veloY ) * 180.0f/MathUtils.PI );
        }

    }

    /** Sets the current sprite to that of the current frame, then draws the sprite */
    public void draw (Batch spriteBatch, float parentAlpha) {
        // setAnimation must be called before the first draw, since animation starts null.
        TextureRegion frame = animation.getKeyFrame(elapsedTime); // 取得当前正确的 frame
        region.setRegion( frame );

        super.draw(spriteBatch,parentAlpha);
    }

}

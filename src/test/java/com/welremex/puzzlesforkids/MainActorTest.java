/*
 * Checks that the actor multiplies its own alpha by the parent alpha it is drawn with.
 */
package com.welremex.puzzlesforkids;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** The shared actor as scene2d draws it inside a group. */
public class MainActorTest {
    @Test
    public void drawFadesWithItsParent() {
        float[] batchAlpha = new float[1];
        // The proxy batch keeps only the alpha argument of four-float setColor calls and returns
        // null for every other call.
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setColor") && args.length == 4) batchAlpha[0] = (float) args[3];
                    return null;
                });
        MainActor actor = new MainActor();
        actor.setTransform(false);
        actor.getColor().a = 0.8f;
        actor.draw(batch, 0.5f);
        // Own alpha 0.8 times parent alpha 0.5 gives 0.4.
        assertEquals(0.4f, batchAlpha[0], 1e-6f);
    }
}

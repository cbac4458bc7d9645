package com.welremex.puzzlesforkids;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group that draws one texture region with its own transform and then its children. It moves by a
 * velocity each act() and can test convex-polygon overlap with another MainActor.
 */
public class MainActor extends Group
{

    public TextureRegion region = new TextureRegion();
    Rectangle boundary = new Rectangle();
    public float veloX, veloY = 0;
    public String[] forceNameAll;
    public Polygon boundingPolygon;

    public MainActor()
    {
        boundingPolygon = null ;
    }

    public void destroy(){
        this.remove();


    }

    public void setOriginCenter()
    {
        // A zero width only prints a warning. The origin is still set, at 0,0 if the height is
        // zero too.
        if (getWidth()==0)
        {
            System.err.println("error: actor size not set");
        }
        setOrigin(getWidth()/2, getHeight()/2);
    }

    /**
     * The actor size is taken from the region, so any resizing must come after this call.
     */
    public void setTexture(TextureRegion _reg)
    {

        int width = _reg.getRegionWidth();
        int height = _reg.getRegionHeight();
        setWidth(width);
        setHeight(height);
        region.setRegion(_reg);
    }

    public void setTexture(Texture _tex)
    {
        int width = _tex.getWidth();
        int height = _tex.getHeight();
        setWidth(width);
        setHeight(height);

        region.setRegion(_tex);
    }

    /**
     * Call after the size and origin are final, because the polygon keeps the values read now.
     * Without this call, boundingPolygon stays null and getBoundingPolygon() throws.
     */
    public void setRectangleBoundary()
    {
        float w = getWidth();
        float h = getHeight();

        float [] standardCoords =  {0f,0f, w,0f, w,h, 0f,h};

        this.boundingPolygon = new Polygon(standardCoords);
        this.boundingPolygon.setOrigin(getOriginX(),getOriginY());


    }

    public Polygon getBoundingPolygon()
    {
        // Position and rotation are synced on every call, but scale is not.
        this.boundingPolygon.setPosition(getX(),getY());
        this.boundingPolygon.setRotation(getRotation());

        return boundingPolygon;
    }

    // use this for things that can get pushed, like balls and pegs
        // may not work for sprites that aren't convex
    public boolean overlaps(MainActor other, boolean separate)
    {
        boolean result = false;

        Polygon selfPolygon = getBoundingPolygon();
        Polygon otherPolygon = other.getBoundingPolygon();

        // The cheap bounding-rectangle test runs first, and the SAT test runs only if the
        // rectangles overlap.
        if(selfPolygon.getBoundingRectangle().overlaps(otherPolygon.getBoundingRectangle())){
            //check if need to separate and if polygons collide
            Intersector.MinimumTranslationVector mtv = new Intersector.MinimumTranslationVector();
            boolean polygonOverlap = Intersector.overlapConvexPolygons(selfPolygon,otherPolygon,mtv);
            if(polygonOverlap && separate) {
                // Moves this actor, never the other one, out along the translation normal by the
                // overlap depth.
                float newX = mtv.normal.x * mtv.depth;
                float newY = mtv.normal.y * mtv.depth;
                this.moveBy(newX, newY);
            }
            // A contact of 0.5 units or less is reported as no overlap, even though the separation
            // step above has already moved the actor.
            result = polygonOverlap && mtv.depth > 0.5f;
        }
        return result;
    }



    //You must call source code of "Group" class if you decide override this method.
    @Override
    public void act(float dt) {
        super.act(dt);
        // veloX and veloY are units per second, and dt is in seconds.
        this.moveBy(veloX*dt, veloY*dt);
    }

    //You must call source code of "Group" class if you decide override this method.
    @Override
    public void draw (Batch batch, float parentAlpha) {
        // Apply the actor's color to the batch.
        Color color = getColor();
        // Applies the actor tint and alpha, faded by the parent's, to the batch. The batch keeps
        // this color after draw() returns.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if ( isVisible() ) {

            batch.draw(region, getX(), getY(),
                    this.getOriginX(), this.getOriginY(),
                    this.getWidth(), getHeight(),
                    this.getScaleX(), this.getScaleY(),
                    this.getRotation());
        }

        // Children are drawn after the region, so they appear on top of it.
        super.draw(batch, parentAlpha);
    }


}

/*
 * Stand-in for the unserved ShapeRipple library (com.rodolfonavalon:ShapeRippleLibrary, which no
 * registry serves), written for this app from its only caller, activity_Splash.
 */
package com.rodolfonavalon.shaperipplelibrary.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The circle shape of a ripple: draws one circle of the given radius around a centre.
 */
public class Circle {

    public void draw(Canvas canvas, float x, float y, float radius, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }
}

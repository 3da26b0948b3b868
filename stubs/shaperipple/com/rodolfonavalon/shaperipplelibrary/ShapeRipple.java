/*
 * Stand-in for the unserved ShapeRipple library (com.rodolfonavalon:ShapeRippleLibrary, which no
 * registry serves), written for this app from its only caller, activity_Splash.
 */
package com.rodolfonavalon.shaperipplelibrary;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.rodolfonavalon.shaperipplelibrary.model.Circle;

/**
 * Draws rings that keep growing from the centre of the view. Each ring lives for the ripple
 * duration, growing from nothing to the maximum radius while it fades out; the rings are spaced
 * evenly over that duration. With the colour transition on, a ring turns from the "from" colour to
 * the ripple colour as it grows. It redraws on every animation frame while it is shown.
 */
public class ShapeRipple extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private Circle rippleShape = new Circle();
    private int rippleDuration = 1500;
    private int rippleCount = 4;
    /** 0 means half the smaller side of the view. */
    private float rippleMaximumRadius = 0f;
    private boolean enableColorTransition = false;
    private int rippleColor = Color.WHITE;
    private int rippleFromColor = Color.WHITE;

    /** Time of the first frame; the rings are timed from it. */
    private long startTime = -1;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setRippleShape(Circle rippleShape) {
        this.rippleShape = rippleShape;
        invalidate();
    }

    public void setRippleDuration(int rippleDuration) {
        this.rippleDuration = rippleDuration;
        invalidate();
    }

    public void setRippleCount(int rippleCount) {
        this.rippleCount = rippleCount;
        invalidate();
    }

    public void setRippleMaximumRadius(float rippleMaximumRadius) {
        this.rippleMaximumRadius = rippleMaximumRadius;
        invalidate();
    }

    public void setEnableColorTransition(boolean enableColorTransition) {
        this.enableColorTransition = enableColorTransition;
        invalidate();
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        invalidate();
    }

    public void setRippleFromColor(int rippleFromColor) {
        this.rippleFromColor = rippleFromColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleShape == null || rippleDuration <= 0 || rippleCount <= 0) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        float maxRadius = rippleMaximumRadius > 0
                ? rippleMaximumRadius : Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        long spacing = rippleDuration / rippleCount;

        for (int i = 0; i < rippleCount; i++) {
            long ringTime = elapsed - i * spacing;
            if (ringTime < 0) {
                // This ring has not started yet.
                continue;
            }
            float fraction = (ringTime % rippleDuration) / (float) rippleDuration;
            int color = enableColorTransition
                    ? (Integer) argbEvaluator.evaluate(fraction, rippleFromColor, rippleColor)
                    : rippleColor;
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (1f - fraction)));
            rippleShape.draw(canvas, centerX, centerY, fraction * maxRadius, paint);
        }

        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTime = -1;
        invalidate();
    }
}

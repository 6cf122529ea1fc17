package com.elvalia.beautylib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: paints its colour as a circle. While isStartAnimation is set, a white ring
 * grows around the circle to mark it as the selected one, and then stays.
 */
public class ColorCircle extends View {
    /**
     * Eight steps at 20 ms each grow the ring in about 160 ms.
     */
    private static final int RING_STEPS = 8;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean isStartAnimation = false;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ringStep = 0;

    public ColorCircle(Context context) {
        this(context, null);
    }

    public ColorCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A 100 px view gives radius 50 and a 10 px ring.
        float ringWidth = radius / 5;
        if (!isStartAnimation) {
            // Reset so the next selection grows the ring from the start again.
            ringStep = 0;
            canvas.drawCircle(cx, cy, radius - ringWidth, paint);
            return;
        }
        // The selected circle shrinks by one more ring width to leave room for the ring.
        canvas.drawCircle(cx, cy, radius - 2 * ringWidth, paint);
        ringPaint.setStrokeWidth(ringWidth);
        // At the last step the ring's centre line is at radius - ringWidth / 2, so its outer edge
        // just reaches the view's edge.
        canvas.drawCircle(cx, cy, radius - 2 * ringWidth + ringWidth * 1.5f * ringStep / RING_STEPS, ringPaint);
        // Redraws stop after the last step; the finished ring then stays.
        if (ringStep < RING_STEPS) {
            ringStep++;
            postInvalidateDelayed(20);
        }
    }
}

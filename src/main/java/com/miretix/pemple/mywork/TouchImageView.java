package com.miretix.pemple.mywork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view, zooms it with a pinch (1x to MAX_ZOOM x the fitted
 * size) and pans it with a one-finger drag, never leaving a gap at an edge the picture can cover.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * The picture's whole placement lives here; zoom is its scale relative to the fitted size.
     */
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative, so zoom 3.5 with a gesture factor of 1.5 is capped at 4,
                // applying 4 / 3.5 ≈ 1.14.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus can pull an edge inward, so the position is corrected at
                // once.
                keepInside();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new picture resets zoom and pan.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the whole picture in the view at zoom 1. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the size is 0, and onSizeChanged fits the picture later.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // A 1000 x 500 picture in a 500 x 500 view gets scale 0.5 and is shifted down 125 px.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /** Where the picture lies in the view now. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Centres the picture along an axis it does not fill, else closes any gap at that axis' edges. */
    private void keepInside() {
        RectF r = imageRect();
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * A 300 px picture at start 50 in a 500 px view shifts by 50, to start 100. A 600 px picture
     * at start 20 shifts by -20.
     */
    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Two-finger moves belong to the scale detector. last is still updated, so the pan
                // does not jump when a finger lifts.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInside();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on the drag from the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                break;
        }
        // Consumes every event so that the rest of the gesture is delivered here.
        return true;
    }

    /** Lets the ViewPager turn the page only once the zoomed picture is panned to that edge. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        RectF r = imageRect();
        // Half a pixel of tolerance keeps rounding from blocking the page turn at the fitted size.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }
}

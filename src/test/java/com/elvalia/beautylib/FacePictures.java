package com.elvalia.beautylib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import unnamed.FaceResult;
import unnamed.Landmark;

/**
 * Writes pictures for the editor's tests (drawing needs @GraphicsMode(NATIVE)): a face drawn where
 * the BeautyJNI stand-in puts the landmarks, and a picture of a single colour, in which no face is
 * found.
 */
public final class FacePictures {
    public static final int WIDTH = 400;
    public static final int HEIGHT = 500;
    public static final int SKIN = Color.rgb(224, 172, 140);
    /** The colour of a small spot drawn in the middle of each cheek, for the acne passes. */
    public static final int SPOT = Color.rgb(180, 110, 90);

    private FacePictures() {
    }

    /**
     * A skin-coloured oval on a blue ground, with white eyes and dark irises, brows, red lips around
     * an opening that shows the teeth, and a spot on each cheek. Returns face.png in dir.
     */
    public static File writeFace(File dir) throws IOException {
        // Landmarks are read back for a picture of the same size, so the face is drawn where the
        // editor will later find it.
        Bitmap probe = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        probe.setPixel(0, 0, Color.WHITE);
        BeautyJNI.detectFaces(probe, null);
        FaceResult face = new FaceResult(BeautyJNI.getLandmarks(0), BeautyJNI.getFaceRects());

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 90, 140));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<Landmark> outline = face.getFaceOutline();
        PointF temple = outline.get(0).getPoint();
        PointF chin = outline.get(4).getPoint();
        paint.setColor(SKIN);
        // The top edge mirrors the chin about the temple. For example, temple y 200 and chin y 350
        // give a top of 50.
        canvas.drawOval(new RectF(temple.x, 2 * temple.y - chin.y, outline.get(8).getPoint().x, chin.y), paint);
        for (List<Landmark> eye : Arrays.asList(face.getLeftEyeLandmarks(), face.getRightEyeLandmarks())) {
            PointF corner = eye.get(0).getPoint();
            PointF top = eye.get(2).getPoint();
            PointF otherCorner = eye.get(4).getPoint();
            // eyeHeight is the vertical distance from point 2 to point 6. The brow sits 2.2 of it
            // above the corners and arcs up to 2.8 above the top.
            float eyeHeight = eye.get(6).getPoint().y - top.y;
            Path brow = new Path();
            brow.moveTo(corner.x, corner.y - 2.2f * eyeHeight);
            brow.quadTo(top.x, top.y - 2.8f * eyeHeight, otherCorner.x, otherCorner.y - 2.2f * eyeHeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(eyeHeight / 2);
            paint.setColor(Color.rgb(90, 60, 40));
            canvas.drawPath(brow, paint);
            paint.setStyle(Paint.Style.FILL);
            fill(canvas, eye, Color.rgb(245, 245, 240), paint);
            float cx = (corner.x + otherCorner.x) / 2;
            float cy = (corner.y + otherCorner.y) / 2;
            paint.setColor(Color.rgb(70, 50, 40));
            // The iris (0.45 eyeHeight) and pupil (0.18 eyeHeight) are centred between the two
            // corners.
            canvas.drawCircle(cx, cy, 0.45f * eyeHeight, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx, cy, 0.18f * eyeHeight, paint);
        }
        fill(canvas, face.getOuterLipLandmarks(), Color.rgb(190, 60, 80), paint);
        // The inner lip must be filled after the outer one so the opening shows the teeth colour
        // over the red.
        fill(canvas, face.getInnerLipLandmarks(), Color.rgb(235, 230, 215), paint);
        paint.setColor(SPOT);
        for (List<Landmark> cheek : Arrays.asList(face.getLeftLandmarks(), face.getRightLandmarks())) {
            float x = 0;
            float y = 0;
            for (Landmark point : cheek) {
                x += point.getPoint().x / cheek.size();
                y += point.getPoint().y / cheek.size();
            }
            // The spots are drawn last so nothing covers them. Their centre is the same mean that
            // centre() computes in the tests.
            canvas.drawCircle(x, y, 3, paint);
        }
        return write(bitmap, new File(dir, "face.png"));
    }

    /**
     * A picture all of one colour (the face's skin colour). Returns plain.png in dir.
     */
    public static File writePlain(File dir) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SKIN);
        return write(bitmap, new File(dir, "plain.png"));
    }

    /**
     * The list needs at least one point, since get(0) fails on an empty list.
     */
    private static void fill(Canvas canvas, List<Landmark> points, int color, Paint paint) {
        Path path = new Path();
        path.moveTo(points.get(0).getPoint().x, points.get(0).getPoint().y);
        for (Landmark point : points) {
            path.lineTo(point.getPoint().x, point.getPoint().y);
        }
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private static File write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect and the pixels read back exactly
            // as drawn, which the exact colour checks rely on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

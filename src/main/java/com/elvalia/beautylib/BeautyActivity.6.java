package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.FaceDetector;
import unnamed.FaceResult;
import unnamed.Landmark;
import unnamed.ProgressSlider;

public class BeautyActivity extends BaseActivity {
    public static String currentPath;

    ImageView blushStyle1;
    ImageView blushStyle2;
    ImageView blushStyle4;
    int modeNone = 1;
    int modeAcne = 3;
    int MODE_SAVE = 3;
    Activity activity = this;
    int pendingAction = 0;
    int[] pixelBuffer;
    SeekBar beautySeekBar;
    View overlayView;
    FaceDetector effectAdapter;
    ProgressDialog loadingDialog;
    LinearLayout toolbar;
    ProgressDialog acneDialog;
    AcneTask acneTask;
    ProgressDialog autoDialog;
    AutoBeautyTask autoTask;
    SeekBar autoSeekBar;
    View lensBitmap;
    Bitmap sourceBitmap;
    int canvasWidth = 0;
    boolean isPreviewReady = false;
    Animation introAnimation;
    int faceToolIndex;
    int blushStyleIndex;
    int activeEffect;
    View autoManualContainer;
    EditorView beautyView;

    private ConcurrentLinkedQueue<FaceRegion> landmarkPoints;
    Switch mouthSwitch;
    private ImageView blushButton2;
    private ImageView baseButton;
    private TextView lipCanvasView;
    private TextView lipPathView;
    private TextView enlargeLabel;
    private TextView brightnessLabel;

    class ApplyListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onValueChanged(int paramInt) {
            eyeColorIndex = paramInt;
            if ((!faceDetecting) && (!beautyView.lensReady))
                beautyView.buildEyeLens();
            if ((!faceDetecting) && (beautyView.lensReady))
                new EyeColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    class OnLandmarkChangeListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onSliderChanged(int index) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class RedrawListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onSliderChanged(int paramInt) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class FaceRegion {
        int brushRadius;
        int startX;
        int startY;
        int endX;
        int endY;
        int brushColor;
        int brushType;

        FaceRegion(int sx, int sy, int r, int ex, int ey, int c, int t) {
            this.brushRadius = r;
            this.startX = sx;
            this.startY = sy;
            this.endX = ex;
            this.endY = ey;
            this.brushColor = c;
            this.brushType = t;
        }
    }

    public enum BeautyMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN, APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }


    public class EditorView
            extends View {

        List<Landmark> leftLandmarks;
        List<Landmark> rightLandmarks;
        FaceResult faceResult;
        Path stencilPath;
        Path secondaryPath;
        Path boundsPath;
        Path innerPath;
        Path outerPath;
        Path edgePath;
        Paint blurPaint2;
        Paint fillPaint2;
        boolean isStencilReady;
        boolean isSecondaryReady;
        Canvas maskCanvas;
        int[] lutBuffer;
        Paint maskPaint;
        Paint strokePaint;
        Bitmap stencilBitmap;
        Canvas drawCanvas;
        Paint maskPaint2;
        int[] maskPixels;
        int[] secondaryPixels;
        Bitmap secondaryBitmap;
        Canvas secondaryCanvas;
        Rect faceBounds;
        List<Landmark> eyeLandmarks;
        List<Landmark> browLandmarks;
        List<Landmark> contourLandmarks;
        Rect stencilBounds;
        Rect secondaryBounds2;
        int[] pixelBuffer;
        Path cornerPathTopLeft;
        Path cornerPathTopRight;
        Path cornerPathBottomRight;
        Path cornerPathBottomLeft;

        public class FloatPoint {
            FloatPoint(float x, float y) {
                this.x = x;
                this.y = y;
            }

            float x;
            float y;
        }

        class EditState {
            public List<Landmark> points = new ArrayList<>();
            public boolean autoPending = false;
            public boolean hasRight = false;
            public List<Landmark> rightSide = new ArrayList<>();
            public Point lastTouch = new Point();
            public List<Landmark> acnePoints = new ArrayList<>();
            public int autoStrength = 0;
            public int slimStrength = 0;
            public int eyeStrength = 0;
            public int acneStrength = 0;
            public int rightIndex = 0;
            public int bottomIndex = 0;
            public List<Landmark> brushPoints = new ArrayList<>();
            public Point rightAnchor = new Point();
            public int count = 0;

            private EditState() {
            }

            public void reset() {
                this.autoStrength = 0;
                this.rightIndex = 0;
                this.bottomIndex = 0;
                this.acneStrength = 0;
                this.eyeStrength = 0;
                this.slimStrength = 0;
                this.count = 0;
                this.autoPending = false;
                this.hasRight = false;
                this.rightSide.clear();
                this.brushPoints.clear();
                this.acnePoints.clear();
                this.points.clear();
            }
        }

        LinkedHashSet<BitmapInfo> handlePoints;
        SparseArray<FaceRegion> pointerStates;

        Matrix imageMatrix;
        Bitmap maskBitmap2;
        Runnable scrollAnimation;
        boolean animating = false;
        int animationStep = 0;
        int animationSteps = 20;
        RectF mappedRect2 = new RectF();
        float[] matrixValues = new float[9];
        RectF viewRect = new RectF();
        Bitmap baseBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);


        class BezierPoint {
            float alpha;
            float ctrlInY;
            float x;
            float y;

            @Override
            public String toString() {
                return this.x + ", " + this.y;
            }
        }

        class TranslateAnimator
                implements Runnable {
            final float dx;
            final float dy;

            TranslateAnimator(float dx, float dy) {
                this.dx = dx;
                this.dy = dy;
            }

            @Override
            public void run() {
                // Each tick moves the image by 1/animationSteps of the total offset. With 20 steps
                // and dx = 100, every tick moves 5 pixels, so the sum matches the requested
                // offset.
                EditorView.this.animationStep += 1;
                EditorView.this.imageMatrix.postTranslate(this.dx / EditorView.this.animationSteps, this.dy / EditorView.this.animationSteps);
                boolean keepGoing = EditorView.this.animationStep < EditorView.this.animationSteps;
                // The animating flag clears on the last step, and only unfinished runs repost
                // themselves.
                if (!keepGoing) {
                    EditorView.this.animating = false;
                }
                if (keepGoing) {
                    EditorView.this.postDelayed(this, EditorView.this.animationDelay);
                }
                EditorView.this.postInvalidate();
            }
        }

        private void clampTranslation() {
            float df_x = 0.0F;
            float df_y = 0.0F;
            // The image rectangle is mapped through the current matrix so its on-screen extent can
            // be compared with a view box of faceToolIndex by blushStyleIndex.
            this.mappedRect2.set(0.0F, 0.0F, BeautyActivity.this.sourceBitmap.getWidth(), BeautyActivity.this.sourceBitmap.getHeight());
            this.viewRect.set(0.0F, 0.0F, BeautyActivity.this.faceToolIndex, BeautyActivity.this.blushStyleIndex);
            this.imageMatrix.mapRect(this.mappedRect2);
            // When the mapped image is wider than the view, any gap at either edge is pulled shut.
            // If the left edge sits inside the view, it is moved back to the view's left; a gap on
            // the right overrides that.
            if (BeautyActivity.this.faceToolIndex < this.mappedRect2.width()) {
                df_x = this.mappedRect2.left > this.viewRect.left ? this.viewRect.left - this.mappedRect2.left : 0.0F;
                if (this.mappedRect2.right < this.viewRect.right)
                    df_x = this.viewRect.right - this.mappedRect2.right;
            } else {
                // When the image fits across the view, it is centred instead. For example, a view
                // width of 1000 and a mapped width of 800 with left at 30 give (1000 - 800) / 2 -
                // 30 = 70.
                df_x = BeautyActivity.this.faceToolIndex - this.mappedRect2.width();
                df_x = df_x / 2.0F - this.mappedRect2.left;
            }
            // The vertical axis follows the same rules as the horizontal one, using
            // blushStyleIndex as the view height.
            if (BeautyActivity.this.blushStyleIndex < this.mappedRect2.height()) {
                df_y = this.mappedRect2.top > this.viewRect.top ? this.viewRect.top - this.mappedRect2.top : 0.0F;
                if (this.mappedRect2.bottom < this.viewRect.bottom)
                    df_y = this.viewRect.bottom - this.mappedRect2.bottom;
            } else {
                df_y = BeautyActivity.this.blushStyleIndex - this.mappedRect2.height();
                df_y = df_y / 2.0F - this.mappedRect2.top;
            }
            // The correction is animated rather than applied at once, so the image glides back
            // into bounds.
            startScroll(df_x, df_y);
        }

        float getScale() {
            // Entries 0 and 3 are the x-scale and y-skew terms. Their hypotenuse is the scale even
            // when the matrix carries a rotation; for example, 0.6 and 0.8 give 1.0.
            this.imageMatrix.getValues(this.matrixValues);
            float df_x = this.matrixValues[0];
            float df_y = this.matrixValues[3];
            float df_scale = (float) Math.sqrt(df_x * df_x + df_y * df_y);
            // A zero scale falls back to 1 so callers can safely divide by the result.
            if (df_scale <= 0.0F) {
                df_scale = 1.0F;
            }
            return df_scale;
        }

        public void startScroll(float dx, float dy) {
            // Any animator still queued is removed first, so two animators never add their
            // translations on top of each other.
            this.animationStep = 0;
            this.animating = true;
            if (this.scrollAnimation != null) {
                removeCallbacks(this.scrollAnimation);
            }
            this.scrollAnimation = new TranslateAnimator(dx, dy);
            post(this.scrollAnimation);
        }

        public void buildStencil(int mode) {
            int dataSize;
            if (faceResult != null) {
                // The blur radius and bounds padding scale with the face: a face 240 px wide gives
                // 20. Without a detected face, 50 is used.
                dataSize = faceResult.getFaceRect().width() / 12;
            } else {
                dataSize = 50;
            }
            // Both sides must have landmarks, or nothing is rebuilt and the previous stencil state
            // is kept.
            if ((leftLandmarks == null) || (leftLandmarks.size() == 0) || (this.rightLandmarks == null) || (this.rightLandmarks.size() == 0)) {
                return;
            }
            List<Landmark> leftList = new ArrayList();
            leftList.addAll(leftLandmarks);
            List<Landmark> rightList = new ArrayList<Landmark>();
            rightList.addAll(this.rightLandmarks);
            // This fallback fires only if the copy is empty, which the check above already rules
            // out.
            if ((leftList.size() == 0) && (faceResult != null) && (faceResult.getLeftPoints().size() != 0)) {
                leftList.addAll(faceResult.getLeftPoints());
            }
            if (leftList.size() == 0) {
                this.stencilPath = new Path();
            } else if ((mode == 3) || (mode == 4)) {
                this.stencilPath = BeautyBitmapUtils.toClosedPath(leftList);
            } else if (mode == 2) {
                leftList.remove(0);
                this.stencilPath = BeautyBitmapUtils.toClosedPath(leftList);
            } else if (mode == 1) {
                leftList.remove(0);
                leftList.remove(leftList.size() - 1);
                this.stencilPath = BeautyBitmapUtils.toClosedPath(leftList);
            }
            // The bounds are padded by dataSize so the blur has room. The path is then shifted
            // into bitmap-local coordinates, so its origin is the bounds' top-left corner.
            this.stencilBounds = BeautyBitmapUtils.computeExpandedBounds(this.stencilPath, baseBitmap, dataSize);
            this.stencilPath.offset(-this.stencilBounds.left, -this.stencilBounds.top);
            // The previous stencil bitmap is recycled before it is replaced, to release its pixel
            // memory.
            if (this.stencilBitmap != null) {
                this.stencilBitmap.recycle();
            }
            this.stencilBitmap = Bitmap.createBitmap(this.stencilBounds.width(), this.stencilBounds.height(), Bitmap.Config.ARGB_8888);
            if ((this.stencilBitmap == null) || (this.stencilBitmap.isRecycled())) {
                return;
            }
            this.drawCanvas = new Canvas(this.stencilBitmap);
            this.maskPaint2 = new Paint();
            // Painting with this paint softens the stencil edge by dataSize pixels.
            this.maskPaint2.setMaskFilter(new BlurMaskFilter(dataSize, BlurMaskFilter.Blur.NORMAL));
            Matrix matrix = new Matrix();
            if (leftList.size() != 0) {
                // Each mode shrinks the shape about a pivot placed between chosen landmarks,
                // expressed in local coordinates. Mode 4 scales to 45% by 65%, with the pivot one
                // eighth of the way from point 1 to point 3 in x.
                if (mode == 4) {
                    matrix.setScale(0.45F, 0.65F, (leftList.get(1).getPoint().x + (leftList.get(3).getPoint().x - leftList.get(1).getPoint().x) / 8.0F - this.stencilBounds.left), leftList.get(3).getPoint().y + (leftList.get(1).getPoint().y - leftList.get(3).getPoint().y) / 4.0F - this.stencilBounds.top);
                } else if (mode == 2) {
                    matrix.setScale(0.45F, 0.55F, (leftList.get(1).getPoint().x + (leftList.get(3).getPoint().x - leftList.get(1).getPoint().x) / 4.0F - this.stencilBounds.left), leftList.get(3).getPoint().y + (leftList.get(1).getPoint().y - leftList.get(3).getPoint().y) / 2.0F - this.stencilBounds.top);
                } else if (mode == 1) {
                    matrix.setScale(0.65F, 0.5F, (leftList.get(0).getPoint().x + (leftList.get(2).getPoint().x - leftList.get(0).getPoint().x) / 2.0F - this.stencilBounds.left), leftList.get(0).getPoint().y - this.stencilBounds.top);
                } else if (mode == 3) {
                    matrix.setScale(0.45F, 0.55F, (leftList.get(1).getPoint().x + (leftList.get(4).getPoint().x - leftList.get(1).getPoint().x) / 3.0F - this.stencilBounds.left), leftList.get(1).getPoint().y - this.stencilBounds.top);
                }
            }
            this.stencilPath.transform(matrix);
            this.strokePaint = new Paint();
            // This buffer holds exactly one int per pixel of the stencil bitmap.
            this.maskPixels = new int[this.stencilBounds.width() * this.stencilBounds.height()];
            if ((rightList.size() == 0) && (faceResult != null) && (faceResult.getRightPoints().size() != 0)) {
                rightList.addAll(faceResult.getRightPoints());
            }
            // The right side repeats the left-side steps for the same mode.
            if (rightList.size() == 0) {
                this.secondaryPath = new Path();
            } else if ((mode == 3) || (mode == 4)) {
                this.secondaryPath = BeautyBitmapUtils.toClosedPath(rightList);
            } else if (mode == 2) {
                rightList.remove(0);
                this.secondaryPath = BeautyBitmapUtils.toClosedPath(rightList);
            } else if (mode == 1) {
                rightList.remove(0);
                rightList.remove(rightList.size() - 1);
                this.secondaryPath = BeautyBitmapUtils.toClosedPath(rightList);
            }
            this.secondaryBounds2 = BeautyBitmapUtils.computeExpandedBounds(this.secondaryPath, baseBitmap, dataSize);
            this.secondaryPath.offset(-this.secondaryBounds2.left, -this.secondaryBounds2.top);
            this.secondaryBitmap = Bitmap.createBitmap(this.secondaryBounds2.width(), this.secondaryBounds2.height(), Bitmap.Config.ARGB_8888);
            if ((this.secondaryBitmap == null) || (this.secondaryBitmap.isRecycled())) {
                return;
            }
            this.secondaryCanvas = new Canvas(this.secondaryBitmap);
            matrix = new Matrix();
            if (rightList.size() != 0) {
                if (mode == 4) {
                    // These pivots subtract where the left side adds, mirroring the left-side
                    // placement for the opposite side of the face.
                    matrix.setScale(0.45F, 0.65F, (rightList.get(1).getPoint().x - (rightList.get(1).getPoint().x - rightList.get(3).getPoint().x) / 8.0F - this.secondaryBounds2.left), rightList.get(3).getPoint().y + (rightList.get(1).getPoint().y - rightList.get(3).getPoint().y) / 4.0F - this.secondaryBounds2.top);
                } else if (mode == 2) {
                    matrix.setScale(0.45F, 0.55F, (rightList.get(1).getPoint().x - (rightList.get(1).getPoint().x - rightList.get(3).getPoint().x) / 4.0F - this.secondaryBounds2.left), rightList.get(3).getPoint().y + (rightList.get(1).getPoint().y - rightList.get(3).getPoint().y) / 2.0F - this.secondaryBounds2.top);
                } else if (mode == 1) {
                    matrix.setScale(0.65F, 0.5F, (rightList.get(0).getPoint().x - (rightList.get(0).getPoint().x - rightList.get(2).getPoint().x) / 2.0F - this.secondaryBounds2.left), rightList.get(0).getPoint().y - this.secondaryBounds2.top);
                } else if (mode == 3) {
                    matrix.setScale(0.45F, 0.55F, (rightList.get(1).getPoint().x - (rightList.get(1).getPoint().x - rightList.get(4).getPoint().x) / 3.0F - this.secondaryBounds2.left), rightList.get(1).getPoint().y - this.secondaryBounds2.top);
                }
            }
            this.secondaryPath.transform(matrix);
            this.secondaryPixels = new int[this.secondaryBounds2.width() * this.secondaryBounds2.height()];
            // The secondary side is marked ready only after every right-side step succeeds. An
            // early return above leaves the flag as it was.
            this.isSecondaryReady = true;
        }

        public void buildMask() {
            // The old mask is recycled before the size guard, so an invalid faceBounds leaves no
            // mask at all.
            if (maskBitmap2 != null) {
                maskBitmap2.recycle();
            }
            if ((faceBounds == null) || (faceBounds.width() == 0) || (faceBounds.height() == 0) || (faceBounds.width() * faceBounds.height() <= 0)) {
                return;
            }
            maskBitmap2 = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.ARGB_8888);
            if ((maskBitmap2 == null) || (maskBitmap2.isRecycled())) {
                return;
            }
            maskCanvas = new Canvas(maskBitmap2);
            boundsPath = new Path();
            boundsPath.moveTo(faceBounds.width() * 0.0F, faceBounds.height() * 0.0F);
            boundsPath.lineTo(faceBounds.width() * 1.0F, faceBounds.height() * 0.0F);
            boundsPath.lineTo(faceBounds.width() * 1.0F, faceBounds.height() * 1.0F);
            boundsPath.lineTo(faceBounds.width() * 0.0F, faceBounds.height() * 1.0F);
            boundsPath.lineTo(faceBounds.width() * 0.0F, faceBounds.height() * 0.0F);
            boundsPath.close();
            blurPaint2 = new Paint();
            // The blur radius is a sixth of the face width; for example, 300 px gives 50.
            blurPaint2.setMaskFilter(new BlurMaskFilter(faceBounds.width() / 6, BlurMaskFilter.Blur.NORMAL));
            // The buffer is allocated only when null, so it keeps the size of the first faceBounds
            // it was built for.
            if (lutBuffer == null) {
                lutBuffer = new int[faceBounds.width() * faceBounds.height()];
            }
            fillPaint2 = new Paint();
            // Each missing landmark set stops the build early, and isStencilReady stays unset.
            if ((eyeLandmarks == null) || (eyeLandmarks.size() == 0)) {
                return;
            }
            outerPath = BeautyBitmapUtils.toClosedPath(eyeLandmarks);
            if ((browLandmarks == null) || (browLandmarks.size() == 0)) {
                return;
            }
            innerPath = BeautyBitmapUtils.toClosedPath(browLandmarks);
            if ((contourLandmarks == null) || (contourLandmarks.size() == 0)) {
                return;
            }
            edgePath = BeautyBitmapUtils.toClosedPath(contourLandmarks);

            // These four triangles cover the corners of the face rectangle, each spanning up to
            // half the height in bitmap-local coordinates.
            this.cornerPathTopLeft = new Path();
            this.cornerPathTopLeft.moveTo(0.0F, 0.0F);
            this.cornerPathTopLeft.lineTo(this.faceBounds.width() / 3, 0.0F);
            this.cornerPathTopLeft.lineTo(0.0F, this.faceBounds.height() / 2);
            this.cornerPathTopLeft.lineTo(0.0F, 0.0F);
            this.cornerPathTopLeft.close();
            this.cornerPathTopRight = new Path();
            this.cornerPathTopRight.moveTo(this.faceBounds.width() * 0.66F, 0.0F);
            this.cornerPathTopRight.lineTo(this.faceBounds.width(), 0.0F);
            this.cornerPathTopRight.lineTo(this.faceBounds.width(), this.faceBounds.height() / 2);
            this.cornerPathTopRight.lineTo(this.faceBounds.width() * 0.66F, 0.0F);
            this.cornerPathTopRight.close();
            this.cornerPathBottomRight = new Path();
            this.cornerPathBottomRight.moveTo(this.faceBounds.width(), this.faceBounds.height());
            this.cornerPathBottomRight.lineTo(this.faceBounds.width() / 2, this.faceBounds.height());
            this.cornerPathBottomRight.lineTo(this.faceBounds.width(), this.faceBounds.height() / 2);
            this.cornerPathBottomRight.lineTo(this.faceBounds.width(), this.faceBounds.height());
            this.cornerPathBottomRight.close();
            this.cornerPathBottomLeft = new Path();
            this.cornerPathBottomLeft.moveTo(0.0F, this.faceBounds.height());
            this.cornerPathBottomLeft.lineTo(this.faceBounds.width() / 2, this.faceBounds.height());
            this.cornerPathBottomLeft.lineTo(0.0F, this.faceBounds.height() / 2);
            this.cornerPathBottomLeft.lineTo(0.0F, this.faceBounds.height());
            this.cornerPathBottomLeft.close();

            // The landmark paths are in image coordinates. They are shifted here to match the mask
            // bitmap, whose origin is faceBounds' top-left corner.
            outerPath.offset(-faceBounds.left, -faceBounds.top);
            innerPath.offset(-faceBounds.left, -faceBounds.top);
            edgePath.offset(-faceBounds.left, -faceBounds.top);
            this.isStencilReady = true;
        }

        public void buildEyeLens() {
            if ((eyeLandmarks == null) || (eyeLandmarks.size() == 0) || (this.browLandmarks == null) || (this.browLandmarks.size() == 0)) {
                return;
            }
            this.primaryPath = BeautyBitmapUtils.toClosedPath(eyeLandmarks);
            this.secondaryPath2 = BeautyBitmapUtils.toClosedPath(this.browLandmarks);
            this.primaryRegion = BeautyBitmapUtils.computeClampedBounds(this.primaryPath, baseBitmap);
            this.browRegion = BeautyBitmapUtils.computeClampedBounds(this.secondaryPath2, baseBitmap);
            // The ready flag is cleared as it is read, so the native center search runs only once.
            // Later calls reuse eyeCenter, browCenter and lensSize.
            if (BeautyActivity.this.beautyView.ready) {
                BeautyActivity.this.beautyView.ready = false;
                int[] centerData = BeautyJNI.a(baseBitmap, this.primaryRegion.left, this.primaryRegion.top, this.primaryRegion.width(), this.primaryRegion.height());
                this.eyeCenter = new Point(this.primaryRegion.left + centerData[0], this.primaryRegion.top + centerData[1]);
                centerData = BeautyJNI.a(baseBitmap, this.browRegion.left, this.browRegion.top, this.browRegion.width(), this.browRegion.height());
                this.browCenter = new Point(this.browRegion.left + centerData[0], this.browRegion.top + centerData[1]);
                // The lens is 1.5 times the eye region's height; for example, 20 px gives 30.
                this.lensSize = (int) (this.primaryRegion.height() * 1.5F);
            }
            // If no center was found, the middle of the region is used so the rectangle math below
            // has a point.
            if ((this.eyeCenter == null) && (this.primaryRegion != null)) {
                int df_x1 = this.primaryRegion.centerX();
                int df_y1 = this.primaryRegion.centerY();
                this.eyeCenter = new Point(df_x1, df_y1);
            }
            this.eyeRegion = new Rect();
            // eyeRegion is the union of the eye region and a lensSize square centred on eyeCenter,
            // so the lens always fits inside it.
            this.eyeRegion.left = (this.primaryRegion.left > this.eyeCenter.x - lensSize / 2 ? this.eyeCenter.x - lensSize / 2 : this.primaryRegion.left);
            this.eyeRegion.top = (this.primaryRegion.top > this.eyeCenter.y - lensSize / 2 ? this.eyeCenter.y - lensSize / 2 : this.primaryRegion.top);
            this.eyeRegion.right = (this.primaryRegion.right > this.eyeCenter.x + lensSize / 2 ? this.primaryRegion.right : this.eyeCenter.x + lensSize / 2);
            this.eyeRegion.bottom = (this.primaryRegion.bottom > this.eyeCenter.y + lensSize / 2 ? this.primaryRegion.bottom : this.eyeCenter.y + lensSize / 2);
            if ((this.browCenter == null) && (this.browRegion != null)) {
                int df_x1 = this.browRegion.centerX();
                int df_y1 = this.browRegion.centerY();
                this.browCenter = new Point(df_x1, df_y1);
            }
            this.browBounds = new Rect();
            // The same union is taken for the second region around browCenter.
            this.browBounds.left = (this.browRegion.left > this.browCenter.x - this.lensSize / 2 ? this.browCenter.x - this.lensSize / 2 : this.browRegion.left);
            this.browBounds.top = (this.browRegion.top > this.browCenter.y - this.lensSize / 2 ? this.browCenter.y - this.lensSize / 2 : this.browRegion.top);
            this.browBounds.right = (this.browRegion.right > this.browCenter.x + this.lensSize / 2 ? this.browRegion.right : this.browCenter.x + this.lensSize / 2);
            this.browBounds.bottom = (this.browRegion.bottom > this.browCenter.y + this.lensSize / 2 ? this.browRegion.bottom : this.browCenter.y + this.lensSize / 2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding as mutable lets the scaled copies and pixel reads work on writable bitmaps.
            options.inMutable = true;
            if ((this.lensMaskBitmap != null) && (!this.lensMaskBitmap.isRecycled())) {
                this.lensMaskBitmap.recycle();
            }
            this.lensMaskBitmap = BitmapFactory.decodeResource(BeautyActivity.this.context.getResources(), miretix.pemple.remover.R.drawable.beauty_lens_mask, options);
            // The mask is scaled to lensSize square so it lines up pixel for pixel with the lens
            // overlay. The pixel array below assumes that size.
            this.lensMaskBitmap = Bitmap.createScaledBitmap(this.lensMaskBitmap, this.lensSize, this.lensSize, false);
            this.lensMaskPixels = new int[this.lensMaskBitmap.getWidth() * this.lensMaskBitmap.getHeight()];
            this.lensMaskBitmap.getPixels(this.lensMaskPixels, 0, this.lensMaskBitmap.getWidth(), 0, 0, this.lensMaskBitmap.getWidth(), this.lensMaskBitmap.getHeight());
            if ((this.lensOverlayBitmap != null) && (!this.lensMaskBitmap.isRecycled())) {
                this.lensOverlayBitmap.recycle();
            }
            this.lensOverlayBitmap = BitmapFactory.decodeResource(BeautyActivity.this.context.getResources(), miretix.pemple.remover.R.drawable.beauty_lens, options);
            this.lensOverlayBitmap = Bitmap.createScaledBitmap(this.lensOverlayBitmap, this.lensSize, this.lensSize, false);
            if ((this.eyeBlurBitmap != null) && (!this.eyeBlurBitmap.isRecycled())) {
                this.eyeBlurBitmap.recycle();
            }
            this.eyeBlurBitmap = Bitmap.createBitmap(this.eyeRegion.width(), this.eyeRegion.height(), Bitmap.Config.ARGB_8888);
            if ((this.browBlurBitmap != null) && (!this.browBlurBitmap.isRecycled())) {
                this.browBlurBitmap.recycle();
            }
            this.browBlurBitmap = Bitmap.createBitmap(this.browBounds.width(), this.browBounds.height(), Bitmap.Config.ARGB_8888);
            // This flag lets ApplyListener start EyeColorTask instead of rebuilding the lens.
            this.lensReady = true;
        }

        public void buildContour() {
            if ((this.contourLandmarks == null) || (this.contourLandmarks.size() == 0)) {
                return;
            }
            this.contourPath = BeautyBitmapUtils.toClosedPath(this.contourLandmarks);
            if ((brushPointList == null) || (brushPointList.size() == 0)) {
                return;
            }
            this.brushPath = BeautyBitmapUtils.toClosedPath(brushPointList);
            boolean flag = true;
            // Tangents for the last two points; the computed values are not kept
            for (int k = contourLandmarks.size() - 2; k < contourLandmarks.size(); ++k) {
                if (k >= 0) {
                    BezierPoint  p1 = new BezierPoint();
                    p1.x = contourLandmarks.get(k).getPoint().x;
                    p1.y = contourLandmarks.get(k).getPoint().y;
                    if (k == 0) {
                        BezierPoint  p2 = new BezierPoint();
                        p2.x = contourLandmarks.get(k + 1).getPoint().x;
                        p2.y = contourLandmarks.get(k + 1).getPoint().y;
                        float x1 = p2.x - p1.x;
                        float y1 = p2.y - p1.y;
                        p1.alpha = (x1 / 3.0F);
                        p1.ctrlInY = (y1 / 3.0F);
                    } else if (k == contourLandmarks.size() - 1) {
                        BezierPoint  p2 = new BezierPoint();
                        p2.x = contourLandmarks.get(k - 1).getPoint().x;
                        p2.y = contourLandmarks.get(k - 1).getPoint().y;
                        float x1 = p1.x - p2.x;
                        float y2 = p1.y - p2.y;
                        p1.alpha = (x1 / 3.0F);
                        p1.ctrlInY = (y2 / 3.0F);
                    } else {
                        BezierPoint  p2 = new BezierPoint();
                        BezierPoint  p3 = new BezierPoint();
                        p2.x = contourLandmarks.get(k + 1).getPoint().x;
                        p2.y = contourLandmarks.get(k + 1).getPoint().y;
                        p3.x = contourLandmarks.get(k - 1).getPoint().x;
                        p3.y = contourLandmarks.get(k - 1).getPoint().y;
                        p1.alpha = ((p2.x - p3.x) / 3.0F);
                        p1.ctrlInY = ((p2.y - p3.y) / 3.0F);
                    }
                }
            }
            // The first point starts the path, and each later point adds a cubic segment from its
            // predecessor.
            for (int k = 0; k < contourLandmarks.size(); ++k) {
                BezierPoint  p1 = new BezierPoint();
                p1.x = contourLandmarks.get(k).getPoint().x;
                p1.y = contourLandmarks.get(k).getPoint().y;
                if (flag) {
                    this.contourPath.moveTo(p1.x, p1.y);
                    flag = false;
                } else {
                    BezierPoint  p2 = new BezierPoint();
                    p2.x = contourLandmarks.get(k - 1).getPoint().x;
                    p2.y = contourLandmarks.get(k - 1).getPoint().y;
                    this.contourPath.cubicTo(p2.x + p2.alpha, p2.y + p2.ctrlInY, p1.x - p1.alpha, p1.y - p1.ctrlInY, p1.x, p1.y);
                }
            }
            // The bounds are padded by 5, which matches the 5 px edge blur below, so the soft edge
            // is not clipped.
            contourRegion = BeautyBitmapUtils.computeExpandedBounds(this.contourPath, baseBitmap, 5);
            this.contourPath.offset(-contourRegion.left, -contourRegion.top);
            this.brushPath.offset(-contourRegion.left, -contourRegion.top);
            this.edgeBlurPaint = new Paint(1);
            this.edgeBlurPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.edgeBlurPaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL));
            this.clearPaint = new Paint(1);
            this.clearPaint.setColor(0);
            this.clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // CLEAR mode erases whatever this paint covers, and the 2 px blur feathers the erased
            // edge.
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.clearPaint.setMaskFilter(new BlurMaskFilter(2.0F, BlurMaskFilter.Blur.NORMAL));
            // An empty region would make a zero-length buffer and an invalid bitmap, so the build
            // stops here.
            if (contourRegion.width() * contourRegion.height() <= 0) {
                return;
            }
            this.pixelBuffer = new int[contourRegion.width() * contourRegion.height()];
            // The copied pixels use the region width as stride, so the buffer rows map one-to-one
            // onto skinBitmap rows.
            baseBitmap.getPixels(this.pixelBuffer, 0, contourRegion.width(), contourRegion.left, contourRegion.top, contourRegion.width(), contourRegion.height());
            if ((this.skinBitmap != null) && (!this.skinBitmap.isRecycled())) {
                this.skinBitmap.recycle();
            }
            this.skinBitmap = Bitmap.createBitmap(contourRegion.width(), contourRegion.height(), Bitmap.Config.ARGB_8888);
            if ((this.skinBitmap == null) || (this.skinBitmap.isRecycled())) {
                return;
            }
            this.skinCanvas = new Canvas(this.skinBitmap);
            this.skinPaint = new Paint();
            this.contourReady = true;
        }
    }

}

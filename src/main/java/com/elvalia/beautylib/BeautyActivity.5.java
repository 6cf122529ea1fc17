package com.elvalia.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvalia.lyrebirdlibrary.EffectFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.FaceDetector;
import unnamed.FaceMesh;
import unnamed.FaceResult;
import unnamed.Landmark;
import unnamed.ProgressSlider;

public class BeautyActivity extends BaseActivity {

    public static String nextActivity;
    TextView autoLabel;
    TextView manualLabel;
    TextView acneLabel;
    EditorView beautyView;
    ImageView autoButton;
    ImageView manualButton;
    ImageView acneButton;
    LinearLayout toolbarLayout;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    EffectFragment effectFragment;
    int activeEffect;
    Bitmap sourceBitmap;
    LinearLayout sliderLayout;
    TextView sliderLabel;
    ViewFlipper panelFlipper;
    int viewHeight;
    int viewWidth;
    private ImageView blushStyle1;
    private ImageView blushStyle2;
    private ImageView blushStyle3;
    int[] toolIds;
    FaceDetector faceDetector;
    TextView titleText;
    ViewGroup rootLayout;
    View sliderContainer;
    private ImageView landmarkButton;
    private ImageView maskButton;
    private ImageView compareButton;
    private TextView landmarkLabel;
    private TextView maskLabel;
    private TextView applyLabel;
    private TextView cancelLabel;
    private TextView saveLabel;
    View bottomBar;
    int angle = 0;
    int modeNone = 1;
    int modeAcne = 3;
    int modeLandmark = 4;
    int defaultEffect = 3;

    final String logTag = BeautyActivity.class.getSimpleName();

    BeautyMode currentMode = BeautyMode.NONE;
    BeautyMode previousMode = BeautyMode.NONE;

    Context context = this;
    int currentEffectId = modeNone;
    boolean autoApplied = false;
    boolean filterApplied = false;
    boolean autoEnabled = true;
    boolean faceDetecting = true;
    boolean mouthOpen = true;
    boolean savePending = false;

    SeekBar.OnSeekBarChangeListener seekListener = new SliderChangeListener();

    int beautyLevel = 0;

    boolean isProcessing = false;

    class OnLandmarkChangeListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onSliderChanged(int progress) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class ApplyListener implements ProgressSlider.SliderValueListener {

        @Override
        public void onValueChanged(int progress) {
            // The value is stored before checking any state, so the chosen colour is kept even
            // when no lens work is started.
            eyeColorIndex = progress;

            // While face detection runs, nothing happens. Afterwards, the first change builds the
            // lens; later changes start an async recolour on the thread pool, so concurrent tasks
            // can overlap.
            if (!faceDetecting) {
                if (!(beautyView.detailReady)) {
                    beautyView.buildEyeLens();
                }
            }
            if (!faceDetecting) {
                if ((beautyView.detailReady)) {
                    new EyeColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
    }

    class EditorRefreshListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onSliderChanged(int progress) {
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

        /**
         * The parameter order is start, radius, then end, colour and type, which differs from the
         * field order.
         */
        FaceRegion(int startX, int startY, int brushRadius, int endX, int endY, int brushColor, int brushType) {
            this.brushRadius = brushRadius;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.brushColor = brushColor;
            this.brushType = brushType;
        }
    }

    public class EditorView extends View {
        Bitmap acneBitmap;
        Bitmap autoBeautyBitmap;
        Bitmap originalBitmap;
        Bitmap smoothBitmap;
        Bitmap detailBitmap;

        class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            private ScaleListener() {
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] point = {detector.getFocusX(), detector.getFocusY()};

                // The per-event factor is limited to 0.1 to 5.0, so one noisy gesture frame cannot
                // collapse or explode the matrix.
                float scaleFactor = Math.max(0.1f, Math.min(detector.getScaleFactor(), 5.0f));
                imageMatrix.postScale(scaleFactor, scaleFactor, point[0], point[1]);

                imageMatrix.getValues(matrixValues);

                float scale = matrixValues[Matrix.MSCALE_X];

                // If zooming out went past the fitted scale, a second scale about the same focus
                // point restores it. For example, with minScale 0.5 and scale 0.4, it applies
                // 1.25. Only the X scale is read, which is enough while scaling stays uniform.
                if (scale < minScale) {
                    imageMatrix.postScale(minScale / scale, minScale / scale, point[0], point[1]);
                }

                invalidate();
                return true;
            }
        }

        class BezierPoint {
            float ctrlX;
            float ctrlY;
            float x;
            float y;

            @Override
            public String toString() {
                return this.x + ", " + this.y;
            }
        }

        public class FloatPoint {
            float x;
            float y;

            FloatPoint(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }

        class BitmapInfo {
            Bitmap bitmap;
            int offsetX;
            int offsetY;
        }

        class EditState {
            public List<Landmark> points = new ArrayList<>();
            public boolean autoPending = false;
            public boolean hasRight = false;
            public List<Landmark> rightSide = new ArrayList<>();
            public Point lastTouch = new Point();
            public List<Landmark> acnePoints = new ArrayList<>();
            public int autoStrength = 0;
            public int rightIndex = 0;
            public int acneStrength = 0;
            public int bottomIndex = 0;
            public int slimStrength = 0;
            public int eyeStrength = 0;
            public List<Landmark> brushPoints = new ArrayList<>();
            public Point rightAnchor = new Point();
            public int count = 0;

            private EditState() {
            }

            /**
             * Clears every edit counter and point list, but keeps lastTouch and rightAnchor.
             */
            public void reset() {
                autoStrength = 0;
                slimStrength = 0;
                eyeStrength = 0;
                bottomIndex = 0;
                acneStrength = 0;
                rightIndex = 0;

                count = 0;

                autoPending = false;

                hasRight = false;

                rightSide.clear();

                brushPoints.clear();
                acnePoints.clear();

                points.clear();
            }
        }

        class TranslateAnimator implements Runnable {
            final float dx;
            final float dy;

            TranslateAnimator(float dx, float dy) {
                this.dx = dx;
                this.dy = dy;
            }

            @Override
            public void run() {
                boolean moving = false;
                animationStep++;

                // Each frame moves 1/animationSteps of the total offset, so after 20 frames at 15
                // ms the full dx, dy has been applied in about 300 ms.
                imageMatrix.postTranslate(dx / animationSteps, dy / animationSteps);

                // The step counter is shared with the view, so it must be reset to zero before a
                // new animator is posted.
                if (animationStep < animationSteps)
                    moving = true;
                else {
                    animating = false;
                }

                if (moving)
                    postDelayed(this, animationDelay);
                postInvalidate();
            }
        }

        Bitmap secondaryBitmap;
        Bitmap tempBitmap;
        Bitmap maskBitmap;
        Canvas secondaryCanvas;
        Bitmap scratchBitmap;
        int[] secondaryPixels;
        int handleRadius;
        FaceMesh mesh;
        Rect faceBounds;
        FaceResult faceResult;
        Path boundsPath;
        Paint blurPaint;
        Paint maskPaint;
        Rect cropRect;
        Rect sourceRect;
        Rect destRect;
        Rect clipRect;
        Canvas drawCanvas;
        Paint drawPaint;
        Bitmap drawLayerBitmap;
        int[] drawPixels;
        Rect drawBounds;
        SparseArray<FaceRegion> pointerStates;
        HashSet<FaceRegion> activePointers;
        LinkedHashSet<BitmapInfo> handlePoints;
        SparseArray<FaceRegion> pointerMap;
        HashSet<FaceRegion> activeStateSet;
        float touchDownX;
        float touchDownY;
        int brushRadius;
        RectF mappedRect;
        RectF loupeRect;
        Matrix imageMatrix;
        FloatPoint leftControl;
        Matrix inverseMatrix;
        Bitmap overlayBitmap;
        Canvas overlayCanvas;
        Path overlayPath;
        int[] overlayPixels;
        Rect overlaySourceRect;
        Rect overlayDestRect;
        Bitmap overlayMaskBitmap;
        Path overlayInnerPath;
        Path overlayOuterPath;
        Rect overlayBounds;
        Bitmap bitmap;
        Rect regionBounds;
        Rect regionClipRect;
        Paint edgePaint;
        Bitmap maskOverlayBitmap;
        Paint strokePaint;
        Rect maskBounds;
        Rect maskSourceRect;
        private RectF imageRect;
        FloatPoint rightControl;
        Path innerPath;
        Paint secondaryFillPaint;
        int alphaLevel;
        Point lastPoint;
        Point currentPoint;
        Bitmap layerBitmap;
        Canvas layerCanvas;
        Path layerPath;
        int[] layerPixels;
        Rect layerSourceRect;
        Rect layerDestRect;
        Bitmap layerMaskBitmap;
        Path layerInnerPath;
        Path layerOuterPath;
        Rect layerBounds;
        Rect layerClipRect;
        Rect layerDirtyRect;
        Bitmap contourBitmap;
        Runnable scrollAnimation;
        Bitmap stencilBitmap;
        Canvas stencilCanvas;
        Paint stencilPaint;
        Path stencilPath;
        Path stencilInnerPath;
        Path stencilOuterPath;
        Paint stencilStrokePaint;
        Path stencilClipPath;
        int[] stencilPixels;
        Paint shadowPaint;
        Paint highlightPaint;
        Path contourPath;
        Path leftContourPath;
        Path rightContourPath;
        Path outerPath;
        boolean animating = false;
        int animationStep = 0;
        int animationSteps = 20;
        RectF viewRect = new RectF();
        PointF centerPoint = new PointF();
        float[] centerCoords = new float[2];
        int animationDelay = 15;
        boolean previewActive = false;
        boolean lutReady = true;
        boolean scrollEnabled = true;
        boolean isDragging = false;
        /**
         * A value of 1 is used here as the "no active pointer" marker; it is restored on up,
         * cancel and single-pointer down.
         */
        private int activePointerId = 1;
        /**
         * This is replaced by the fitted scale in fitToView; 0.1 applies only until the first
         * layout.
         */
        float minScale = 0.1f;
        int marginX = 0;
        int marginY = 0;
        float[] matrixValues = new float[9];
        RectF boundsRect = new RectF();
        /**
         * These copies are made when the view is constructed, so sourceBitmap must already be set
         * before an EditorView is created.
         */
        Bitmap baseBitmap2 = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap previewBitmap2 = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap baseBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        /**
         * baseCanvas draws into baseBitmap2, and workCanvas draws into baseBitmap; the names do
         * not match the bitmaps they target.
         */
        Canvas baseCanvas = new Canvas(baseBitmap2);
        Canvas workCanvas = new Canvas(baseBitmap);
        Canvas previewCanvas = new Canvas(previewBitmap2);
        Canvas scratchCanvas = new Canvas();
        EditState editState = new EditState();
        Paint bitmapPaint = new Paint();
        int imageWidth;
        int imageHeight;
        private ScaleGestureDetector scaleDetector;
        Paint fillPaint;
        Paint outlinePaint;
        List<Landmark> eyeLandmarks;
        List<Landmark> browLandmarks;
        List<Landmark> controlPoints;
        List<Landmark> leftLandmarks;
        List<Landmark> rightLandmarks;
        List<Landmark> brushPointList;
        List<Landmark> contourLandmarks;
        boolean blurReady;
        boolean detailReady;
        boolean isStencilReady;
        boolean isSecondaryReady;
        boolean mappedReady;
        boolean sizesReady;
        boolean meshReady;
        boolean strokeReady;
        boolean maskReady;
        boolean xferReady;
        Paint dotFillPaint;
        Paint loupeFill;
        Paint dotStrokePaint;

        public EditorView(Context context) {
            super(context);

            bitmapPaint.setFilterBitmap(true);

            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

            fillPaint = new Paint();
            outlinePaint = new Paint();

            eyeLandmarks = new ArrayList<>();
            browLandmarks = new ArrayList<>();
            controlPoints = new ArrayList<>();
            leftLandmarks = new ArrayList<>();
            rightLandmarks = new ArrayList<>();
            brushPointList = new ArrayList<>();
            contourLandmarks = new ArrayList<>();

            blurReady = false;
            detailReady = false;
            isStencilReady = false;
            isSecondaryReady = false;
            mappedReady = false;
            sizesReady = false;
            meshReady = false;
            strokeReady = false;
            maskReady = false;
            xferReady = false;

            dotFillPaint = new Paint();
            dotFillPaint.setColor(-1);
            dotFillPaint.setStrokeWidth(3);
            dotFillPaint.setStyle(Paint.Style.FILL);
            dotFillPaint.setAntiAlias(true);

            loupeFill = new Paint(Paint.ANTI_ALIAS_FLAG);
            loupeFill.setColor(2147450704);
            loupeFill.setStyle(Paint.Style.FILL);

            dotStrokePaint = new Paint();
            dotStrokePaint.setAntiAlias(true);
            dotStrokePaint.setStyle(Paint.Style.STROKE);
            dotStrokePaint.setStrokeWidth(1);
            dotStrokePaint.setColor(-16777216);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // The size is stored on the activity as well, so setScaleMatrix can refit later
            // without a layout pass.
            viewWidth = w;
            viewHeight = h;

            fitToView(w, h);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // While the preview is active, apply, cancel and none modes show the untouched source,
            // and edit modes rebuild the preview from baseBitmap each frame.
            if (previewActive) {

                if (currentMode.equals(BeautyMode.APPLY) ||
                        currentMode.equals(BeautyMode.CANCEL) ||
                        currentMode.equals(BeautyMode.NONE)) {
                    canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
                    return;
                } else {

                    if (effectFragment.getPreviewState().isShowingOriginal()) {
                        canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
                        return;
                    }

                    // The preview is first overwritten with the working bitmap so that the effect
                    // is not applied on top of a previous effect result.
                    previewCanvas.drawBitmap(baseBitmap, 0, 0, null);

                    EffectFragment.applyEffect(editState.count, previewBitmap2);

                }
            }

            // This is reached after a rebuilt preview or when the preview is inactive; the early
            // returns above skip overlays entirely.
            canvas.drawBitmap(previewBitmap2, imageMatrix, bitmapPaint);

            if (activeStateSet != null) {
                for (FaceRegion p : activeStateSet) {

                    float[] mappedPoint = new float[] {p.startX, p.startY};
                    // Region points are stored in bitmap coordinates and are mapped to the screen
                    // here, with radii mapped the same way so they scale with zoom.
                    beautyView.imageMatrix.mapPoints(mappedPoint);

                    dotFillPaint.setColor(p.brushColor);

                    // A brush type of -1 marks a handle: it is drawn as a filled disc half the
                    // handle radius in size, with a small dot a tenth of the radius in size,
                    // rather than a brush circle.
                    if (p.brushType == -1) {

                        canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(handleRadius / 2), loupeFill);
                        canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(handleRadius / 10), dotFillPaint);

                        continue;
                    }

                    // The same radius is drawn twice, filled and then with a 1 px black outline,
                    // so the brush shows on both light and dark skin.
                    canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(p.brushRadius), dotFillPaint);
                    canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(p.brushRadius), dotStrokePaint);
                }
            }

            if (activePointers != null) {
                for (FaceRegion p : activePointers) {

                    drawLoupe(canvas, p.endX, p.endY);
                }
            }
        }

        private void drawBaseOverlay() {
            // The smooth and auto-beauty layers are blended into baseBitmap2 over faceBounds, at
            // alphaLevel.
            BeautyBitmapUtils.blendWithAlpha(baseCanvas, smoothBitmap, autoBeautyBitmap, faceBounds, alphaLevel, edgePaint);
        }

        private void redrawStrokes() {

            // The stroke base is copied from the working bitmap once and then reused until it is
            // recycled.
            if (bitmap == null || bitmap.isRecycled())
                bitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (contourBitmap == null || contourBitmap.isRecycled()) {
                contourBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (bitmap != null && !bitmap.isRecycled()) {

                // baseBitmap2 is rebuilt from the saved base, and then the current effect count is
                // applied to it.
                baseCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

                EffectFragment.applyEffect(editState.count, baseBitmap2);

                if (contourBitmap != null && !contourBitmap.isRecycled()) {

                    Canvas contourCanvas = new Canvas(contourBitmap);

                    // Each handle patch is written unfiltered into the contour copy, and a
                    // filtered copy is drawn onto the base. The temporary copy is recycled right
                    // away, because one full copy per patch would otherwise pile up.
                    for (BitmapInfo info : handlePoints) {
                        contourCanvas.drawBitmap(info.bitmap, info.offsetX, info.offsetY, null);

                        Bitmap temp = info.bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        EffectFragment.applyEffect(editState.count, temp);
                        baseCanvas.drawBitmap(temp, info.offsetX, info.offsetY, null);

                        temp.recycle();
                    }

                    // With no patches, the contour copy is refreshed from the whole base instead.
                    if (handlePoints.size() == 0)
                        contourCanvas.drawBitmap(bitmap, 0, 0, null);

                    // Brush outlines are painted into the image itself, in bitmap coordinates,
                    // rather than onto the screen.
                    for (FaceRegion p : activePointers) {
                        baseCanvas.drawCircle(p.startX, p.startY, p.brushRadius, outlinePaint);
                    }
                }

            }
        }

        // redraw base from background
        private void redrawBase() {

            if (bitmap == null || bitmap.isRecycled())
                bitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (contourBitmap == null || contourBitmap.isRecycled()) {
                contourBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (bitmap != null && !bitmap.isRecycled()) {

                // add new acne
                baseCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                // The acne layer is blended only inside faceBounds, with strength set by
                // alphaLevel.
                BeautyBitmapUtils.blendAdditive(baseCanvas, baseBitmap, acneBitmap, faceBounds, alphaLevel, maskPaint);

                for (BitmapInfo info : handlePoints) {
                    baseCanvas.drawBitmap(info.bitmap, info.offsetX, info.offsetY, null);
                }

                // The merged result is written back into both the base copy and the contour copy,
                // so the next redraw starts from the accumulated edits.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Canvas acneCanvas = new Canvas(bitmap);
                    acneCanvas.drawBitmap(baseBitmap2, 0, 0, null);

                    if (contourBitmap != null && !contourBitmap.isRecycled()) {
                        Canvas contourCanvas = new Canvas(contourBitmap);
                        contourCanvas.drawBitmap(baseBitmap2, 0, 0, null);
                    }
                }
            }
        }

        private void redrawDetail() {

            baseCanvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);

            // At alpha zero the blend is skipped, leaving the plain working bitmap.
            if (alphaLevel != 0) {
                BeautyBitmapUtils.blendWithAlpha(baseCanvas, detailBitmap, originalBitmap, faceBounds, alphaLevel, edgePaint);
            }
        }

        private void resetPreview() {

            // While the original is being shown, the fragment refreshes its own preview and the
            // composited bitmap is left alone.
            if (effectFragment.getPreviewState().isShowingOriginal()) {
                effectFragment.refreshPreview();
                return;
            }

            previewCanvas.drawBitmap(baseBitmap2, 0, 0, null);
            // This uses activeEffect, whereas onDraw uses editState.count, so the two paths can
            // show different effects.
            EffectFragment.applyEffect(activeEffect, previewBitmap2);
        }

        private void getAcneBitmapFromBuffer() {
            // RGB_565 is 2 bytes per pixel, so the mapped length is rowBytes times the height of
            // faceBounds. The file must hold at least that many bytes for copyPixelsFromBuffer to
            // fill the bitmap.
            acneBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);

            try {
                File tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "detail.tmp");
                RandomAccessFile tempRAF = new RandomAccessFile(tempFile, "rw");

                FileChannel tempChannel = tempRAF.getChannel();
                // A READ_WRITE map of a region longer than the file makes the file longer, so a
                // short temp file is padded rather than failing.
                MappedByteBuffer mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, acneBitmap.getRowBytes() * faceBounds.height());
                acneBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                tempChannel.close();
                tempRAF.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        private void getAutoBeautyBitmapFromBuffer() {
            autoBeautyBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);
            // Both bitmaps share faceBounds dimensions, because they are blended pixel for pixel
            // in drawBaseOverlay.
            smoothBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);

            try {
                File tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dtlSmth.tmp");
                RandomAccessFile tempRAF = new RandomAccessFile(tempFile, "rw");

                FileChannel tempChannel = tempRAF.getChannel();
                MappedByteBuffer mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, autoBeautyBitmap.getRowBytes() * faceBounds.height());
                autoBeautyBitmap.copyPixelsFromBuffer(mappedByteBuffer);

                tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dstSmth.tmp");
                tempRAF = new RandomAccessFile(tempFile, "rw");

                tempChannel = tempRAF.getChannel();
                mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, smoothBitmap.getRowBytes() * faceBounds.height());
                smoothBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                // Only the last channel and file opened are closed here.
                tempChannel.close();
                tempRAF.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        private void getSkinBitmapFromBuffer() {

            try {

                File tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dtlSkin.tmp");

                // A bitmap is allocated only when the file has data and no usable bitmap already
                // exists; otherwise the existing bitmap is reused and overwritten.
                if (tempFile.length() != 0) {
                    if (originalBitmap == null || originalBitmap.isRecycled())
                        originalBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);
                }
                RandomAccessFile tempRAF = new RandomAccessFile(tempFile, "rw");

                FileChannel tempChannel = tempRAF.getChannel();
                MappedByteBuffer mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, originalBitmap.getRowBytes() * faceBounds.height());
                originalBitmap.copyPixelsFromBuffer(mappedByteBuffer);

                tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dstSkin.tmp");

                if (tempFile.length() != 0) {
                    if (detailBitmap == null || detailBitmap.isRecycled())
                        detailBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);
                }
                tempRAF = new RandomAccessFile(tempFile, "rw");

                tempChannel = tempRAF.getChannel();
                mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, detailBitmap.getRowBytes() * faceBounds.height());
                detailBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                tempChannel.close();
                tempRAF.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        // 0 fit, 1 reset to view, 2/3 rotate, 4/5 flip
        public void setScaleMatrix(int type) {

            // The centre is computed before any change, so rotations and flips pivot around where
            // the image currently sits on screen.
            PointF point = getCenterOfImage();

            if (type == 0) {

                imageMatrix.reset();

                // This is the same fit as fitToView, but it also adds marginX and marginY and does
                // not update minScale.
                float scale = Math.min(viewWidth / (float)(imageWidth),
                        viewHeight / (float)(imageHeight));
                float tx = ((float)marginX + (viewWidth - scale *
                        (imageWidth)) / 2);
                float ty = ((float)marginY + (viewHeight - scale *
                        (imageHeight)) / 2);

                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate(tx, ty);
            }
            else if (type == 1) {

                fitToView(viewWidth, viewHeight);

            } else if (type == 3) {
                // A post-rotation is applied on top of the current zoom and pan, so repeated calls
                // accumulate.
                imageMatrix.postRotate(-90, point.x, point.y);

            } else if (type == 2) {

                imageMatrix.postRotate(90, point.x, point.y);

            } else if (type == 4) {
                // A negative scale mirrors the image about its centre. A second call with the same
                // type restores it.
                imageMatrix.postScale(-1, 1, point.x, point.y);

            } else if (type == 5) {

                imageMatrix.postScale(1, -1, point.x, point.y);

            }

            postInvalidate();
        }

        private void fitToView(int w, int h) {
            float widthRatio = w / (float)sourceBitmap.getWidth();
            float heightRatio = h / (float)sourceBitmap.getHeight();

            float scale;

            // A zero width or height would give a zero scale; in that case the matrix is left
            // untouched.
            if (w > 0 && h > 0) {

                scale = Math.min(widthRatio, heightRatio);
                // The fitted scale becomes the zoom floor used by the pinch handler, so the user
                // can never shrink the image below fit-to-view.
                minScale = scale;

                float imageWidth = (sourceBitmap.getWidth() * scale);
                float imageHeight = (sourceBitmap.getHeight() * scale);

                // Centres the scaled image. For example, a 1000x500 bitmap in a 500x500 view gets
                // scale 0.5, a size of 500x250 and a top offset of 125.
                float left = (w - imageWidth) / 2;
                float top = (h - imageHeight) / 2;

                // This creates a new matrix instead of resetting the old one; the scale and
                // translate calls elsewhere only work once this has run from onSizeChanged.
                imageMatrix = new Matrix();
                imageMatrix.reset();
                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate(left, top);


                invalidate();
            }
        }

        PointF getCenterOfImage() {
            // Find the centre of the bitmap in view coordinates
            if (centerPoint == null)
                centerPoint = new PointF();

            if (centerCoords == null)
                centerCoords = new float[2];

            if (centerCoords != null) {
                // The centre in bitmap pixels is mapped through the current matrix into view
                // coordinates.
                centerCoords[0] = imageWidth / 2.0f;
                centerCoords[1] = imageHeight / 2.0f;
                imageMatrix.mapPoints(centerCoords); // Centre x/y.
            }

            centerPoint.set(centerCoords[0], centerCoords[1]);

            return centerPoint;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // Touches are ignored until an inverse matrix exists; before that the view returns
            // true without feeding the scale detector.
            if (inverseMatrix != null) {

                // The scale detector sees every event first, so pinch zooming works in any mode,
                // whatever the switch below returns.
                scaleDetector.onTouchEvent(ev);

                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        isDragging = false;
                        touchDownX = ev.getX();
                        touchDownY = ev.getY();
                        activePointerId = ev.getPointerId(0);

                        // Only acne and landmark modes continue past a touch down; every other
                        // mode consumes it here, so the matrix is not clamped on press.
                        if (!currentMode.equals(BeautyMode.ACNE)
                                && !currentMode.equals(BeautyMode.LANDMARK)) {
                            return true;
                        }
                        // in acne and landmark mode a touch down goes on to the release handling

                    case MotionEvent.ACTION_UP:
                        // Clamping runs before the mode check, so the image is pulled back into
                        // bounds on release in every mode that reaches this case.
                        clampTranslation();
                        activePointerId = 1;

                        if (!currentMode.equals(BeautyMode.ACNE)
                                && currentMode.equals(BeautyMode.LANDMARK)) {
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        activePointerId = 1;
                        return true;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // This clamps only when fewer than two pointers are reported; with two or
                        // more fingers down, the pinch keeps control of the matrix.
                        if (ev.getPointerCount() < 2) {
                            clampTranslation();
                            activePointerId = 1;

                            if (!currentMode.equals(BeautyMode.ACNE)
                                    && !currentMode.equals(BeautyMode.LANDMARK)) {
                                return true;
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Both branches return true, so a secondary pointer lifting never reaches
                        // the code after the switch.
                        if (ev.getPointerId(1) != activePointerId && !currentMode.equals(BeautyMode.ACNE)) {
                            return true;
                        }
                        return true;

                    default:
                        return true;
                }

                if (ev.getPointerCount() >= 2) {
                }
            }

            return true;
        }
    }
}

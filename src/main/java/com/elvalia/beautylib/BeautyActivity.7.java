package com.elvalia.beautylib;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import unnamed.AdLoader;
import unnamed.AlertDialogBox;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.Landmark;
import unnamed.ProgressSlider;
import unnamed.WarpMesh;

public class BeautyActivity extends BaseActivity {
    AutoBeautyTask autoBeautyTask;
    EditorView beautyView;
    LinearLayout toolLayout;
    Animation slideAnimation;
    RecyclerView recyclerView;
    View panelView;
    int selectedIndex;
    int filterIndex;
    int colorIndex;
    SkinSmoothTask skinSmoothTask;
    Bitmap sourceBitmap;
    TextView titleText;
    ViewFlipper viewFlipper;
    int pageIndex;
    private ImageView cancelColorButton;
    private ImageView applyColorButton;
    private ImageView acneButton;
    private ImageView baseButton;
    private ImageView brightenButton;
    private ImageView blendImageB;
    private ImageView blushIcon;
    int[] colors;
    ViewGroup containerLayout;
    View sliderView;
    ProgressDialog progressDialog;
    AlertDialogBox dialog;
    private ImageView acneIcon;
    private ImageView enlargeButton;
    private TextView brightLabel;
    private TextView blushLabel;
    private int activeTool;
    private com.facebook.ads.i interstitialAd;
    private AdLoader adLoader;
    AcneTask acneTask;
    View toolbarView;
    int modeAcne = 3;
    int MODE_COMPARE = 4;
    int MODE_SAVE = 3;
    Context context = this;
    int selectedMode = modeNone;
    boolean acneRunning = false;
    boolean autoBeautyRunning = false;
    boolean editable = true;
    boolean smoothRunning = false;
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();
    int canvasWidth = 0;
    boolean saveRequested = false;
    boolean adsLoaded = false;
    boolean dialogShown = false;

    public enum BeautyMode {
        NONE,
        AUTO,
        FILTER,
        SKIN,
        ACNE,
        SLIM,
        EYEBAG,
        ENLARGE,
        BRIGHTEN,
        APPLY,
        CANCEL,
        LIP,
        BLUSH,
        BASE,
        EYECOLOR,
        LANDMARK,
        TEETH
    }

    public class EditorView extends View {
        Bitmap resultBitmap;
        Bitmap maskBitmap;
        Rect faceBounds;
        WarpMesh mesh;
        Paint maskPaint;
        Rect leftMaskBounds;
        Rect primaryBlurBounds;
        Rect primaryBounds;
        Bitmap overlayBitmap;
        int[] lutBuffer;
        SparseArray<FaceRegion> pointerMap;
        HashSet<FaceRegion> activePointers;
        LinkedHashSet<BitmapInfo> handlePoints;
        int brushRadius;
        RectF mappedRect;
        RectF loupeRect;
        Matrix imageMatrix;
        FloatPoint leftControl;
        Matrix inverseMatrix;
        Canvas maskCanvas;
        int[] pixelBuffer;
        Rect leftLoupe;
        Bitmap leftMask;
        Path leftPath;
        Path primaryPath;
        Bitmap bitmap;
        Rect secondaryBounds;
        Bitmap blurBitmap;
        Paint blurPaint;
        Rect pathBounds;
        Rect roundedRect;
        private RectF clampRect;
        FloatPoint rightControl;
        Rect rightLoupe;
        Bitmap rightMask;
        Path rightPath;
        Path secondaryPath2;
        Rect rightMaskBounds;
        Rect secondaryBlurBounds;
        Runnable scrollAnimation;
        Bitmap tempBitmap;
        Canvas overlayCanvas;
        int[] maskPixels;
        Paint maskPaint2;
        Path outlinePath;
        boolean animating = false;
        int animationStep = 0;
        int animationSteps = 20;
        boolean ready = true;
        /**
         * Two separate mutable copies are kept. Edits and the loupe work on these copies, and
         * sourceBitmap itself is not changed.
         */
        Bitmap baseBitmap2 = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap baseBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas previewCanvas = new Canvas(previewBitmap);
        Canvas scratchCanvas = new Canvas();
        EditState editState = new EditState();
        Paint bitmapPaint = new Paint();
        int activeTouches;
        Paint fillPaint;
        Paint outlinePaint;
        List<Landmark> eyeLandmarks;
        List<Landmark> browLandmarks;
        List<Landmark> controlPoints;
        List<Landmark> leftLandmarks;
        List<Landmark> rightLandmarks;
        List<Landmark> brushPointList;
        boolean blurReady;
        boolean sizesReady;
        boolean meshReady;
        boolean strokeReady;
        boolean maskReady;
        boolean xferReady;

        class BezierPoint {
            float alpha;
            float ctrlInY;
            float x;
            float y;

            @Override
            public String toString() {
                return x + ", " + y;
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
            int height;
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

            private EditState() {}

            /**
             * Clears every strength, index and flag, and empties all point lists, so no state from
             * the last edit carries over.
             */
            public void reset() {
                this.autoStrength = 0;
                this.slimStrength = 0;
                this.eyeStrength = 0;
                this.bottomIndex = 0;
                this.acneStrength = 0;
                this.rightIndex = 0;
                this.count = 0;
                this.autoPending = false;
                this.hasRight = false;
                this.rightSide.clear();
                this.brushPoints.clear();
                this.acnePoints.clear();
                this.points.clear();
            }
        }

        /**
         * Pans the image over animationSteps frames. Each frame adds dx / steps, so with 20 steps
         * and dx = 100 each frame moves 5. It reposts itself until the step count reaches the
         * total, then clears animating.
         */
        class TranslateAnimator implements Runnable {
            final float dx;
            final float dy;

            TranslateAnimator(float dx, float dy) {
                this.dx = dx;
                this.dy = dy;
            }

            @Override
            public void run() {
                EditorView.this.animationStep++;
                EditorView.this.imageMatrix.postTranslate(this.dx / EditorView.this.animationSteps, this.dy / EditorView.this.animationSteps);
                boolean continueAnimation = EditorView.this.animationStep < EditorView.this.animationSteps;
                if (!continueAnimation) {
                    EditorView.this.animating = false;
                }

                if (continueAnimation) {
                    EditorView.this.postDelayed(this, EditorView.this.animationDelay);
                }

                // The redraw is posted on every frame, including the last, so the final position
                // is shown.
                EditorView.this.postInvalidate();
            }
        }

        /**
         * Builds a feathered patch from the brush points. Needs at least two points: index 0 reads
         * index 1 as its neighbour.
         */
        public void buildBlurMask() {
            if (this.brushPointList != null && this.brushPointList.size() != 0) {
                Path path = BeautyBitmapUtils.toClosedPath(this.brushPointList);

                // Tangent estimates for the last two points; the values are not kept.
                for (int i = this.brushPointList.size() - 2; i < this.brushPointList.size(); i++) {
                    if (i >= 0) {
                        BezierPoint current = new BezierPoint();
                        current.x = this.brushPointList.get(i).getPoint().x;
                        current.y = this.brushPointList.get(i).getPoint().y;
                        if (i == 0) {
                            BezierPoint next = new BezierPoint();
                            next.x = this.brushPointList.get(i + 1).getPoint().x;
                            next.y = this.brushPointList.get(i + 1).getPoint().y;
                            current.alpha = (next.x - current.x) / 3.0F;
                            current.ctrlInY = (next.y - current.y) / 3.0F;
                        } else if (i == this.brushPointList.size() - 1) {
                            BezierPoint previous = new BezierPoint();
                            previous.x = this.brushPointList.get(i - 1).getPoint().x;
                            previous.y = this.brushPointList.get(i - 1).getPoint().y;
                            previous.alpha = (previous.x - previous.x) / 3.0F;
                            previous.ctrlInY = (previous.y - previous.y) / 3.0F;
                        } else {
                            BezierPoint next = new BezierPoint();
                            BezierPoint previous = new BezierPoint();
                            next.x = this.brushPointList.get(i + 1).getPoint().x;
                            next.y = this.brushPointList.get(i + 1).getPoint().y;
                            previous.x = this.brushPointList.get(i - 1).getPoint().x;
                            previous.y = this.brushPointList.get(i - 1).getPoint().y;
                            previous.alpha = (next.x - previous.x) / 3.0F;
                            previous.ctrlInY = (next.y - previous.y) / 3.0F;
                        }
                    }
                }

                boolean first = true;
                for (int i = 0; i < this.brushPointList.size(); i++) {
                    BezierPoint current = new BezierPoint();
                    current.x = this.brushPointList.get(i).getPoint().x;
                    current.y = this.brushPointList.get(i).getPoint().y;
                    if (first) {
                        path.moveTo(current.x, current.y);
                        first = false;
                    } else {
                        BezierPoint previous = new BezierPoint();
                        previous.x = this.brushPointList.get(i - 1).getPoint().x;
                        previous.y = this.brushPointList.get(i - 1).getPoint().y;
                        path.cubicTo(previous.x + previous.alpha, previous.y + previous.ctrlInY, previous.x - previous.alpha, previous.y - previous.ctrlInY, previous.x, previous.y);
                    }
                }

                // The bounds are grown by 2 px so the blur at the path edge is not cut off. The
                // path is then shifted so its origin matches the patch origin, because the patch
                // bitmap is only as large as these bounds.
                this.pathBounds = BeautyBitmapUtils.computeExpandedBounds(path, this.baseBitmap, 2);
                path.offset((float) (-this.pathBounds.left), (float) (-this.pathBounds.top));
                Paint maskFillPaint = new Paint(1);
                maskFillPaint.setColor(-1);
                maskFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A 5 px blur on a white fill gives the mask a soft edge instead of a hard cut.
                maskFillPaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL));
                // A zero-width or zero-height area would give empty pixel arrays and an invalid
                // bitmap size, so nothing is built and blurReady stays as it was.
                if (this.pathBounds.width() * this.pathBounds.height() > 0) {
                    int[] sourcePixels = new int[this.pathBounds.width() * this.pathBounds.height()];
                    // The source pixels are read from baseBitmap before blurBitmap is replaced.
                    // Both arrays use the bounds width as stride, so index i in one matches index
                    // i in the other.
                    this.baseBitmap.getPixels(sourcePixels, 0, this.pathBounds.width(), this.pathBounds.left, this.pathBounds.top, this.pathBounds.width(), this.pathBounds.height());
                    // The old patch is recycled before the field is overwritten, so its pixel
                    // memory is freed now and not on a later collection.
                    if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                        this.blurBitmap.recycle();
                    }

                    this.blurBitmap = Bitmap.createBitmap(this.pathBounds.width(), this.pathBounds.height(), Bitmap.Config.ARGB_8888);
                    if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                        new Canvas(this.blurBitmap).drawPath(path, maskFillPaint);
                        this.blurPaint = new Paint();
                        int[] pixels = new int[this.pathBounds.width() * this.pathBounds.height()];
                        this.blurBitmap.getPixels(pixels, 0, this.pathBounds.width(), 0, 0, this.pathBounds.width(), this.pathBounds.height());
                        // Combines the image pixels with the blurred mask, and the result goes
                        // back into the patch. Pixels outside the drawn path come from a mask that
                        // is left transparent there.
                        BeautyBitmapUtils.blendDoubleMultiply(sourcePixels, pixels);
                        this.blurBitmap.setPixels(pixels, 0, this.pathBounds.width(), 0, 0, this.pathBounds.width(), this.pathBounds.height());
                        // Set only when the patch was actually built.
                        this.blurReady = true;
                    }
                }
            }
        }

        /**
         * Sets the xfer mode and fill paint on every call, even when no eye landmarks exist.
         * xferReady is set first, so it is true even then.
         */
        public void buildOutlinePaths() {
            this.xferReady = true;
            this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.fillPaint.setColor(-1);
            this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.fillPaint.setAntiAlias(true);
            if (this.eyeLandmarks != null && this.eyeLandmarks.size() != 0) {
                // Resamples the outline before building the path, with the same arguments for both
                // groups so the two outlines get the same treatment.
                List<Landmark> eyeResampled = Landmark.resamplePoints(this.eyeLandmarks, 2, 20, false);
                this.primaryPath = BeautyBitmapUtils.toClosedPath(eyeResampled);
                // Bounds are padded by 5 px and the path is moved into bounds-local coordinates,
                // so it can be drawn straight into a bitmap of that size.
                this.primaryBlurBounds = BeautyBitmapUtils.computeExpandedBounds(this.primaryPath, this.baseBitmap, 5);
                this.primaryPath.offset((float) (-this.primaryBlurBounds.left), (float) (-this.primaryBlurBounds.top));
                // The second group is handled only when the first one exists.
                if (this.browLandmarks != null && this.browLandmarks.size() != 0) {
                    List<Landmark> browResampled = Landmark.resamplePoints(this.browLandmarks, 2, 20, false);
                    this.secondaryPath2 = BeautyBitmapUtils.toClosedPath(browResampled);
                    this.secondaryBlurBounds = BeautyBitmapUtils.computeExpandedBounds(this.secondaryPath2, this.baseBitmap, 5);
                    this.secondaryPath2.offset((float) (-this.secondaryBlurBounds.left), (float) (-this.secondaryBlurBounds.top));
                }
            }
        }

        /**
         * Both rectangles come from the same control points and are limited by the source bitmap.
         * maskReady marks that they are set.
         */
        public void computeMaskBounds() {
            this.primaryBounds = BeautyBitmapUtils.computeRegionRect(this.eyeLandmarks, this.controlPoints, BeautyActivity.this.sourceBitmap);
            this.secondaryBounds = BeautyBitmapUtils.computeRegionRect(this.browLandmarks, this.controlPoints, BeautyActivity.this.sourceBitmap);
            this.maskReady = true;
        }

        /**
         * Both masks are built only when both landmark groups are present. With only the first
         * group, just its path and bounds are set.
         */
        public void buildMaskBitmaps() {
            this.strokeReady = true;
            this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (this.eyeLandmarks != null && this.eyeLandmarks.size() != 0) {
                List<Landmark> eyeResampled = Landmark.resamplePointsDefault(this.eyeLandmarks, 2, 20);
                this.leftPath = BeautyBitmapUtils.toClosedPathUnchecked(eyeResampled);
                this.leftMaskBounds = BeautyBitmapUtils.computeClampedBounds(this.leftPath, this.baseBitmap);
                if (this.browLandmarks != null && this.browLandmarks.size() != 0) {
                    List<Landmark> browResampled = Landmark.resamplePointsDefault(this.browLandmarks, 2, 20);
                    this.rightPath = BeautyBitmapUtils.toClosedPathUnchecked(browResampled);
                    this.rightMaskBounds = BeautyBitmapUtils.computeClampedBounds(this.rightPath, this.baseBitmap);
                    // Each mask is filled with the average colour of its own area, so the fill
                    // blends with the skin around it.
                    int leftFill = BeautyBitmapUtils.averageColor(this.baseBitmap, this.leftMaskBounds);
                    this.fillPaint.setColor(leftFill);
                    this.leftMask = Bitmap.createBitmap(this.leftMaskBounds.width(), this.leftMaskBounds.height(), Bitmap.Config.ARGB_8888);
                    // drawLightenMask gets the path while it is still in image coordinates,
                    // alongside the bounds. The offsets below move the paths to mask-local
                    // coordinates only after both masks are drawn, so reordering these steps would
                    // draw at the wrong place.
                    BeautyBitmapUtils.drawLightenMask(this.scratchCanvas, this.leftPath, this.leftMaskBounds, this.baseBitmap, this.leftMask, this.fillPaint);
                    int rightFill = BeautyBitmapUtils.averageColor(this.baseBitmap, this.rightMaskBounds);
                    this.fillPaint.setColor(rightFill);
                    this.rightMask = Bitmap.createBitmap(this.rightMaskBounds.width(), this.rightMaskBounds.height(), Bitmap.Config.ARGB_8888);
                    BeautyBitmapUtils.drawLightenMask(this.scratchCanvas, this.rightPath, this.rightMaskBounds, this.baseBitmap, this.rightMask, this.fillPaint);
                    this.leftPath.offset((float) (-this.leftMaskBounds.left), (float) (-this.leftMaskBounds.top));
                    this.rightPath.offset((float) (-this.rightMaskBounds.left), (float) (-this.rightMaskBounds.top));
                }
            }
        }

        /**
         * The full mesh is built before the partial one. updateMeshControls later fills the four
         * free partial slots.
         */
        public void initMesh() {
            this.meshReady = true;
            this.mesh = new WarpMesh();
            this.buildFullMesh(this.mesh);
            this.buildPartialMesh(this.mesh);
        }

        /**
         * The brush radius is one sixth of the canvas width, or of the bitmap width when the
         * canvas width is still 0. For example, 720 / 6 = 120, which gives 240 x 240 loupes.
         */
        public void initDrawing() {
            this.sizesReady = true;
            if (BeautyActivity.this.canvasWidth != 0) {
                this.brushRadius = BeautyActivity.this.canvasWidth / 6;
            } else {
                this.brushRadius = BeautyActivity.this.sourceBitmap.getWidth() / 6;
            }
            this.leftLoupe = new Rect(0, 0, this.brushRadius * 2, this.brushRadius * 2);
            // The right loupe sits in the top-right corner. Its position depends on canvasWidth,
            // so it assumes the width is already known.
            this.rightLoupe = new Rect(BeautyActivity.this.canvasWidth - this.brushRadius * 2, 0, BeautyActivity.this.canvasWidth, this.brushRadius * 2);
            this.loupeRect = new RectF();
            this.mappedRect = new RectF();
            this.roundedRect = new Rect();
            this.outlinePaint = new Paint();
            this.outlinePaint.setColor(getResources().getColor(miretix.pemple.remover.R.color.colorAccent));
            this.outlinePaint.setStrokeWidth(4.0F);
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setAntiAlias(true);
            this.activePointers = new HashSet<>(1);
            this.handlePoints = new LinkedHashSet<>(1);
            this.pointerMap = new SparseArray<>(1);
            this.inverseMatrix = new Matrix();
            // The inverse is taken from the current matrix. drawLoupe takes it again on every draw
            // because the matrix changes with panning.
            this.imageMatrix.invert(this.inverseMatrix);
        }

        // Segments between neighbouring landmarks, leaving out the slots that updateMeshControls fills.
        private void buildPartialMesh(WarpMesh mesh) {
            if (this.leftLandmarks != null && this.leftLandmarks.size() != 0 && this.rightLandmarks != null && this.rightLandmarks.size() != 0) {
                // Fourteen slots in the same order as the full mesh: six for the left loop, the
                // left border, six for the right loop, the right border. Slots 0, 5, 7 and 12 stay
                // null here.
                WarpMesh.WarpSegment[] segments = new WarpMesh.WarpSegment[14];
                segments[1] = new WarpMesh.WarpSegment((int) leftLandmarks.get(1).getPoint().x - faceBounds.left, (int) leftLandmarks.get(1).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(2).getPoint().x - faceBounds.left, (int) leftLandmarks.get(2).getPoint().y - faceBounds.top);
                segments[2] = new WarpMesh.WarpSegment((int) leftLandmarks.get(2).getPoint().x - faceBounds.left, (int) leftLandmarks.get(2).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(3).getPoint().x - faceBounds.left, (int) leftLandmarks.get(3).getPoint().y - faceBounds.top);
                segments[3] = new WarpMesh.WarpSegment((int) leftLandmarks.get(3).getPoint().x - faceBounds.left, (int) leftLandmarks.get(3).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(4).getPoint().x - faceBounds.left, (int) leftLandmarks.get(4).getPoint().y - faceBounds.top);
                segments[4] = new WarpMesh.WarpSegment((int) leftLandmarks.get(4).getPoint().x - faceBounds.left, (int) leftLandmarks.get(4).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(5).getPoint().x - faceBounds.left, (int) leftLandmarks.get(5).getPoint().y - faceBounds.top);
                // Left border of the face area. It holds the warp at that edge.
                segments[6] = new WarpMesh.WarpSegment(0, 0, 0, faceBounds.height());
                segments[8] = new WarpMesh.WarpSegment((int) rightLandmarks.get(1).getPoint().x - faceBounds.left, (int) rightLandmarks.get(1).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(2).getPoint().x - faceBounds.left, (int) rightLandmarks.get(2).getPoint().y - faceBounds.top);
                segments[9] = new WarpMesh.WarpSegment((int) rightLandmarks.get(2).getPoint().x - faceBounds.left, (int) rightLandmarks.get(2).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(3).getPoint().x - faceBounds.left, (int) rightLandmarks.get(3).getPoint().y - faceBounds.top);
                segments[10] = new WarpMesh.WarpSegment((int) rightLandmarks.get(3).getPoint().x - faceBounds.left, (int) rightLandmarks.get(3).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(4).getPoint().x - faceBounds.left, (int) rightLandmarks.get(4).getPoint().y - faceBounds.top);
                segments[11] = new WarpMesh.WarpSegment((int) rightLandmarks.get(4).getPoint().x - faceBounds.left, (int) rightLandmarks.get(4).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(5).getPoint().x - faceBounds.left, (int) rightLandmarks.get(5).getPoint().y - faceBounds.top);
                // Right border, at the face area's width.
                segments[13] = new WarpMesh.WarpSegment(faceBounds.width(), 0, faceBounds.width(), faceBounds.height());
                mesh.setPartialSegments(segments);
            }
        }

        // Closed loops around both landmark groups plus the left and right borders of the face area.
        private void buildFullMesh(WarpMesh mesh) {
            if (this.leftLandmarks != null && this.leftLandmarks.size() != 0 && this.rightLandmarks != null && this.rightLandmarks.size() != 0) {
                mesh.setFullSegments(new WarpMesh.WarpSegment[]{new WarpMesh.WarpSegment((int) leftLandmarks.get(0).getPoint().x - faceBounds.left, (int) leftLandmarks.get(0).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(1).getPoint().x - faceBounds.left, (int) leftLandmarks.get(1).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) leftLandmarks.get(1).getPoint().x - faceBounds.left, (int) leftLandmarks.get(1).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(2).getPoint().x - faceBounds.left, (int) leftLandmarks.get(2).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) leftLandmarks.get(2).getPoint().x - faceBounds.left, (int) leftLandmarks.get(2).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(3).getPoint().x - faceBounds.left, (int) leftLandmarks.get(3).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) leftLandmarks.get(3).getPoint().x - faceBounds.left, (int) leftLandmarks.get(3).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(4).getPoint().x - faceBounds.left, (int) leftLandmarks.get(4).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) leftLandmarks.get(4).getPoint().x - faceBounds.left, (int) leftLandmarks.get(4).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(5).getPoint().x - faceBounds.left, (int) leftLandmarks.get(5).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) leftLandmarks.get(5).getPoint().x - faceBounds.left, (int) leftLandmarks.get(5).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(0).getPoint().x - faceBounds.left, (int) leftLandmarks.get(0).getPoint().y - faceBounds.top), new WarpMesh.WarpSegment(0, 0, 0, faceBounds.height()),
                        new WarpMesh.WarpSegment((int) rightLandmarks.get(0).getPoint().x - faceBounds.left, (int) rightLandmarks.get(0).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(1).getPoint().x - faceBounds.left, (int) rightLandmarks.get(1).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) rightLandmarks.get(1).getPoint().x - faceBounds.left, (int) rightLandmarks.get(1).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(2).getPoint().x - faceBounds.left, (int) rightLandmarks.get(2).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) rightLandmarks.get(2).getPoint().x - faceBounds.left, (int) rightLandmarks.get(2).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(3).getPoint().x - faceBounds.left, (int) rightLandmarks.get(3).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) rightLandmarks.get(3).getPoint().x - faceBounds.left, (int) rightLandmarks.get(3).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(4).getPoint().x - faceBounds.left, (int) rightLandmarks.get(4).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) rightLandmarks.get(4).getPoint().x - faceBounds.left, (int) rightLandmarks.get(4).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(5).getPoint().x - faceBounds.left, (int) rightLandmarks.get(5).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment((int) rightLandmarks.get(5).getPoint().x - faceBounds.left, (int) rightLandmarks.get(5).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(0).getPoint().x - faceBounds.left, (int) rightLandmarks.get(0).getPoint().y - faceBounds.top),
                        new WarpMesh.WarpSegment(faceBounds.width(), 0, faceBounds.width(), faceBounds.height())});
            }
        }

        // Moves the first point of each landmark group towards the other by a share of the amount
        // and puts the segments ending there into the free slots of the partial mesh.
        public void updateMeshControls(WarpMesh mesh, int amount) {
            // Point 0 of each group in face-local coordinates. Reading these needs non-empty
            // groups, but unlike the builders this method does not check for that.
            float leftX = leftLandmarks.get(0).getPoint().x - faceBounds.left;
            float leftY = leftLandmarks.get(0).getPoint().y - faceBounds.top;
            float rightX = rightLandmarks.get(0).getPoint().x - faceBounds.left;
            float rightY = rightLandmarks.get(0).getPoint().y - faceBounds.top;
            // Each point moves towards the other by (gap / 30 * 4) * amount / 100 along each axis,
            // which is 4/30 of the gap at amount 100. For example, leftX 0 and rightX 300 at
            // amount 50 give a move of 20, so the points end at x 20 and x 280. The branches only
            // choose the sign of the y move, so y moves towards the other point too.
            if (leftY > rightY) {
                leftControl = new FloatPoint((rightX - leftX) / 30.0F * 4.0F * amount / 100.0F + leftX, leftY - (leftY - rightY) / 30.0F * 4.0F * amount / 100.0F);
            } else {
                leftControl = new FloatPoint((rightX - leftX) / 30.0F * 4.0F * amount / 100.0F + leftX, (rightY - leftY) / 30.0F * 4.0F * amount / 100.0F + leftY);
            }
            if (leftY > rightY) {
                rightControl = new FloatPoint(rightX - (rightX - leftX) / 30.0F * 4.0F * amount / 100.0F, rightY + (leftY - rightY) / 30.0F * 4.0F * amount / 100.0F);
            } else {
                rightControl = new FloatPoint(rightX - (rightX - leftX) / 30.0F * 4.0F * amount / 100.0F, rightY - (rightY - leftY) / 30.0F * 4.0F * amount / 100.0F);
            }
            // These segments go from each moved point to its neighbours 1 and 5, so the loop stays
            // closed through the new position.
            WarpMesh.WarpSegment leftStart = new WarpMesh.WarpSegment((int) leftControl.x, (int) leftControl.y, (int) leftLandmarks.get(1).getPoint().x - faceBounds.left, (int) leftLandmarks.get(1).getPoint().y - faceBounds.top);
            WarpMesh.WarpSegment leftEnd = new WarpMesh.WarpSegment((int) leftLandmarks.get(5).getPoint().x - faceBounds.left, (int) leftLandmarks.get(5).getPoint().y - faceBounds.top, (int) leftControl.x, (int) leftControl.y);
            WarpMesh.WarpSegment rightStart = new WarpMesh.WarpSegment((int) rightControl.x, (int) rightControl.y, (int) rightLandmarks.get(1).getPoint().x - faceBounds.left, (int) rightLandmarks.get(1).getPoint().y - faceBounds.top);
            WarpMesh.WarpSegment rightEnd = new WarpMesh.WarpSegment((int) rightLandmarks.get(5).getPoint().x - faceBounds.left, (int) rightLandmarks.get(5).getPoint().y - faceBounds.top, (int) rightControl.x, (int) rightControl.y);
            // The mesh is rebuilt if it is missing or if slot 1 shows it was never filled.
            // Otherwise the writes into slots 0, 5, 7 and 12 would go into empty or null arrays.
            if (mesh == null) {
                mesh = new WarpMesh();
                buildFullMesh(mesh);
                buildPartialMesh(mesh);
            } else if (mesh.getPartialSegments()[1] == null || mesh.getFullSegments()[1] == null) {
                buildFullMesh(mesh);
                buildPartialMesh(mesh);
            }
            // These are the four slots that buildPartialMesh leaves empty. Any other index would
            // overwrite a landmark segment.
            mesh.getPartialSegments()[0] = leftStart;
            mesh.getPartialSegments()[5] = leftEnd;
            mesh.getPartialSegments()[7] = rightStart;
            mesh.getPartialSegments()[12] = rightEnd;
        }

        // Draws a magnified view of the area around the touch into a corner loupe,
        // switching corners when the finger moves over the active one.
        private void drawLoupe(Canvas canvas, int x, int y) {
            int lt = 0;
            // Swaps corners only when the touch enters the loupe that is showing. Otherwise the
            // current corner is kept, and the left one is the default when neither flag is set.
            if (this.leftLoupe.contains(x, y) && this.editState.autoPending) {
                this.editState.autoPending = false;
                this.editState.hasRight = true;
            } else if (this.rightLoupe.contains(x, y) && this.editState.hasRight) {
                this.editState.autoPending = true;
                this.editState.hasRight = false;
            } else if (this.editState.autoPending) {
                this.editState.autoPending = true;
                this.editState.hasRight = false;
            } else if (this.editState.hasRight) {
                this.editState.autoPending = false;
                this.editState.hasRight = true;
            } else {
                this.editState.autoPending = true;
                this.editState.hasRight = false;
            }

            // The source square is 2 * brushRadius wide, centred on the touch, and cannot start
            // before 0. For example, with radius 60 and x = 30, it runs from 0 to 120.
            int lf = x >= this.brushRadius ? x - this.brushRadius : 0;
            if (y >= this.brushRadius) {
                lt = y - this.brushRadius;
            }

            int rt = this.brushRadius * 2 + lf;
            int bt = this.brushRadius * 2 + lt;
            this.loupeRect.left = (float) lf;
            this.loupeRect.top = (float) lt;
            this.loupeRect.right = (float) rt;
            this.loupeRect.bottom = (float) bt;
            this.imageMatrix.invert(this.inverseMatrix);
            // Maps the square from view coordinates into bitmap coordinates through the inverse of
            // the current image matrix.
            this.inverseMatrix.mapRect(this.mappedRect, this.loupeRect);
            // Each overflow shifts the opposite edge by the same amount, so the square keeps its
            // size while being pushed inside the bitmap.
            if (this.mappedRect.left < 0.0F) {
                this.mappedRect.right -= this.mappedRect.left;
                this.mappedRect.left = 0.0F;
            }

            if (this.mappedRect.top < 0.0F) {
                // clampRect is the same object as mappedRect, so changing it changes mappedRect
                // directly.
                this.clampRect = this.mappedRect;
                this.clampRect.bottom -= this.mappedRect.top;
                this.mappedRect.top = 0.0F;
            }

            if (this.mappedRect.right > (float) BeautyActivity.this.sourceBitmap.getWidth()) {
                this.clampRect = this.mappedRect;
                this.clampRect.left -= this.mappedRect.right - (float) BeautyActivity.this.sourceBitmap.getWidth();
                this.mappedRect.right = (float) BeautyActivity.this.sourceBitmap.getWidth();
            }

            if (this.mappedRect.bottom > (float) BeautyActivity.this.sourceBitmap.getHeight()) {
                this.clampRect = this.mappedRect;
                this.clampRect.top -= this.mappedRect.bottom - (float) BeautyActivity.this.sourceBitmap.getHeight();
                this.mappedRect.bottom = (float) BeautyActivity.this.sourceBitmap.getHeight();
            }

            // Rounded to whole pixels because drawBitmap takes an integer source Rect here.
            this.mappedRect.round(this.roundedRect);
            if (this.editState.autoPending) {
                // The loupe draws from baseBitmap2, not from the edited bitmap.
                canvas.drawBitmap(this.baseBitmap2, this.roundedRect, this.leftLoupe, this.bitmapPaint);
            } else {
                canvas.drawBitmap(this.baseBitmap2, this.roundedRect, this.rightLoupe, this.bitmapPaint);
            }
        }

        /**
         * A running task is cancelled before a new one starts, so only the latest slider value
         * finishes. execute() runs on the serial executor, while the other two tasks use the
         * thread pool.
         */
        private void startAutoBeautyTask() {
            if (BeautyActivity.this.autoBeautyRunning) {
                BeautyActivity.this.autoBeautyTask.cancel(true);
            }
            BeautyActivity.this.autoBeautyTask = new BeautyActivity.AutoBeautyTask(BeautyActivity.this.beautyView, baseBitmap, "update auto beauty");
            BeautyActivity.this.autoBeautyTask.execute(new Void[0]);
        }

        private void startSmoothTask() {
            if (BeautyActivity.this.smoothRunning) {
                BeautyActivity.this.skinSmoothTask.cancel(true);
            }
            // Runs on the thread pool so it does not queue behind the serial tasks.
            BeautyActivity.this.skinSmoothTask = new SkinSmoothTask(BeautyActivity.this.beautyView, baseBitmap, "update smooth");
            BeautyActivity.this.skinSmoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        private void startAcneTask() {
            if (BeautyActivity.this.acneRunning) {
                BeautyActivity.this.acneTask.cancel(true);
            }
            BeautyActivity.this.acneTask = new BeautyActivity.AcneTask(BeautyActivity.this.beautyView, baseBitmap, "update acne");
            BeautyActivity.this.acneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    class EditorRefreshListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onSliderChanged(int progress) {
            BeautyActivity.this.beautyView.resetPreview();
            BeautyActivity.this.beautyView.invalidate();
        }
    }
}

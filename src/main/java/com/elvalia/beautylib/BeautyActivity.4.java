package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentLinkedQueue;
import unnamed.AdController;
import unnamed.AppDialog;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.ProgressSlider;

public class BeautyActivity extends BaseActivity {

    public static String currentPath;
    TextView manualLabel;
    SeekBar beautySeekBar;
    BeautyInitTask autoTask;
    View autoManualContainer;
    ImageView undoButton;
    EditorView beautyView;
    ImageView blushStyle1;
    ImageView blushStyle2;
    LinearLayout toolbar;
    Animation slideAnimation;
    RecyclerView colorList;
    SeekBar colorSeekBar;
    View overlayView;
    View customContainer;
    int canvasWidth;
    int blushColorIndex;
    int eyeColorIndex;
    int blushColorIndex2;
    ProgressDialog skinDialog;
    SkinSmoothTask smoothTask;
    Bitmap sourceBitmap;
    View bottomPanel;
    private ImageView blendImageB;
    private ImageView applyColorButton;
    Switch mouthSwitch;
    View lensPanel;
    ProgressDialog acneDialog;
    ProgressDialog progressDialog;
    AppDialog alertDialog;
    private TextView lipLabel;
    private TextView blushLabel;
    private TextView eyeColorLabel;
    private TextView baseLabel;
    private TextView alphaLevel;
    private TextView brightnessLabel;
    private TextView faceLabel;
    private TextView acneLabel;
    private TextView enlargeLabel;
    private TextView teethLabel;
    private ConcurrentLinkedQueue<FaceRegion> landmarkPoints;
    private com.facebook.ads.i interstitialAd;
    private AdController adController;
    ProgressDialog autoDialog;
    AcneTask acneTask;
    ProgressDialog loadingDialog;
    View maskRegionView;
    SeekBar autoSeekBar;
    int MODE_SAVE = 3;
    final String logTag = BeautyActivity.class.getSimpleName();
    Activity activity = this;
    BeautyMode previousMode = BeautyMode.NONE;
    boolean mouthOpen = true;
    boolean isProcessing = false;
    int pendingAction = 0;
    int toolIndex = 0;
    boolean changesSaved = false;
    boolean changesMade = false;
    boolean isPreviewReady = false;
    boolean adShown = false;

    /**
     * Stores the chosen palette index and redraws the lips: without auto mode only the contour is
     * rebuilt, with auto mode the colour is reapplied on the thread pool.
     */
    class BeautyProgressListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onProgressChanged2(int value) {

            blushColorIndex2 = value;

            // Both branches are skipped while face detection is running, so slider moves during
            // detection change only the stored index.
            if (!faceDetecting && !beautyView.autoActive) {
                beautyView.buildContour();
            }
            if (!faceDetecting && beautyView.autoActive) {
                LipColorTask task = new LipColorTask(beautyView);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    class RedrawListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onRedraw(int value) {

            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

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

    public class EyeBagTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public EyeBagTask(EditorView view2) {
            view = view2;
        }

        protected Void applyEyeBags(Void... vl) {

            if (view.blurPaint != null) {

                // The untouched base is redrawn first so each pass starts from the original rather
                // than stacking on the previous result.
                view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, view.bitmapPaint);
                // The alpha is multiplied by 4, so alphaValue 60 gives 240; above 63 it passes
                // 255.
                view.blurPaint.setAlpha(view.alphaValue * 4);

                if (view.blurBitmap != null && !view.blurBitmap.isRecycled()) {

                    view.baseCanvas.drawBitmap(view.blurBitmap, view.pathBounds.left, view.pathBounds.top, view.blurPaint);
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyEyeBags(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishEyeBags(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishEyeBags(void2);
        }

    }

    // Runs the native skin smoothing on the face region and writes both result bitmaps to temp files.
    public class SkinSmoothTask extends AsyncTask<Void, Void, Void> {

        private long mapSize;
        EditorView targetView;
        Bitmap sourceBitmap;
        String tag;

        public SkinSmoothTask(EditorView editorView, Bitmap bitmap, String logTag) {

            targetView = editorView;
            sourceBitmap = bitmap;
            tag = logTag;
        }

        protected Void smoothSkin(Void... params) {

            System.out.println(tag + " in");

            // A null or zero-area face rectangle skips all work, so no temp files are written and
            // the task returns null.
            if (targetView.faceBounds != null && targetView.faceBounds.width() != 0 && targetView.faceBounds.height() != 0) {

                int regionWidth = targetView.faceBounds.width();
                int regionHeight = targetView.faceBounds.height();

                int[] pixels = new int[regionWidth * regionHeight];

                // When the source is wider than the face region, the region is read at faceBounds'
                // offset; otherwise it is read from the origin, which assumes the source already
                // holds only the face.
                if (sourceBitmap.getWidth() > regionWidth) {

                    sourceBitmap.getPixels(pixels, 0, regionWidth, targetView.faceBounds.left, targetView.faceBounds.top, regionWidth, regionHeight);
                } else {

                    sourceBitmap.getPixels(pixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);
                }

                if (!isCancelled()) {

                    System.out.println("basladi");

                    // Pixels are read only when the task has not been cancelled, and the two
                    // result bitmaps below are created only after the native call returns.
                    int[] skinPixels = BeautyJNI.a(pixels, regionWidth, regionHeight, 3, 4);

                    System.out.println("bitti");

                    targetView.detailBitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.RGB_565);
                    targetView.originalBitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.RGB_565);

                    if (targetView.detailBitmap == null || targetView.detailBitmap.isRecycled()) {
                        return null;
                    }

                    targetView.detailBitmap.setPixels(skinPixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);

                    // The second native call rewrites pixels in place; the result is stored as
                    // originalBitmap, so pixels no longer holds the raw face region after this
                    // line.
                    BeautyJNI.a(pixels, skinPixels);

                    if (targetView.originalBitmap == null || targetView.originalBitmap.isRecycled()) {
                        return null;
                    }

                    targetView.originalBitmap.setPixels(pixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);

                    try {

                        File skinFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dstSkin.tmp");

                        // An existing file is deleted and recreated empty; a missing file is left
                        // for RandomAccessFile in "rw" mode to create.
                        if (skinFile.exists()) {

                            skinFile.delete();
                            skinFile.createNewFile();
                        }

                        long skinBufferSize = targetView.detailBitmap.getRowBytes() * regionHeight;

                        // The mapping length is mapSize, which is never assigned in this class and
                        // so stays 0; skinBufferSize computed above is not used here.
                        MappedByteBuffer skinBuffer = new RandomAccessFile(skinFile, "rw").getChannel().map(FileChannel.MapMode.READ_WRITE, 0, mapSize);

                        targetView.detailBitmap.copyPixelsToBuffer(skinBuffer);

                        // detailBitmap is recycled once its pixels are in the mapped file; later
                        // readers go through getSkinBitmapFromBuffer, not this bitmap.
                        targetView.detailBitmap.recycle();

                        File origFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dtlSkin.tmp");

                        if (origFile.exists()) {

                            origFile.delete();
                            origFile.createNewFile();
                        }

                        RandomAccessFile origAccessFile = new RandomAccessFile(origFile, "rw");
                        FileChannel origChannel = origAccessFile.getChannel();
                        // Mapping length is row bytes times height; for example a 200-pixel-wide
                        // RGB_565 row uses 400 bytes, so 200 by 300 maps 120000 bytes.
                        MappedByteBuffer origBuffer = origChannel.map(FileChannel.MapMode.READ_WRITE, 0, targetView.originalBitmap.getRowBytes() * regionHeight);

                        targetView.originalBitmap.copyPixelsToBuffer(origBuffer);

                        // The channel and file are closed only on the success path; an exception
                        // before these lines leaves them open.
                        targetView.originalBitmap.recycle();

                        origChannel.close();
                        origAccessFile.close();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                System.out.println(tag + " out");
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            return smoothSkin(params);
        }

        @Override
        protected void onPreExecute() {
            isProcessing = true;
        }

        protected void finishSmoothing(Void aVoid) {

            // A cancelled task leaves isProcessing true and the skin dialog showing.
            if (!isCancelled()) {

                // The preview is refreshed only when isPreviewReady is set, and the flag is
                // cleared so the same result is not loaded twice.
                if (isPreviewReady) {

                    targetView.getSkinBitmapFromBuffer();
                    targetView.redrawDetail();
                    targetView.resetPreview();
                    targetView.invalidate();

                    isPreviewReady = false;
                }

                isProcessing = false;

                if (skinDialog.isShowing()) {

                    try {
                        skinDialog.dismiss();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            finishSmoothing(aVoid);
        }
    }

    public class SlimTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public SlimTask(EditorView view2) {
            view = view2;
        }

        protected Void slimFace(Void... vl) {

            // The face region is cut from baseBitmap, warped in place, and drawn back at the same
            // offset.
            Bitmap tempBitmap = Bitmap.createBitmap(view.baseBitmap, view.faceBounds.left, view.faceBounds.top, view.faceBounds.width(), view.faceBounds.height());

            // Without both source and target mesh points no warp is done and the cut-out bitmap is
            // not recycled.
            if (view.mesh.getSourcePoints() != null && view.mesh.getTargetPoints() != null) {

                view.mesh.warp(tempBitmap, view.faceBounds.width(), view.faceBounds.height());

                if (tempBitmap != null && !tempBitmap.isRecycled()) {

                    view.baseCanvas.drawBitmap(tempBitmap, view.faceBounds.left, view.faceBounds.top, null);
                    tempBitmap.recycle();
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return slimFace(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setMessage(getString(miretix.pemple.remover.R.string.slimming));
            progressDialog.show();
        }

        protected void finishSlim(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The message is reset to the generic text only when the dialog was showing, since
                // onPreExecute replaced it with the slimming text.
                progressDialog.setMessage(getString(miretix.pemple.remover.R.string.pleaseWait));
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishSlim(void2);
        }

    }

    public class LipColorTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public LipColorTask(EditorView view2) {
            view = view2;
        }

        protected Void applyLipColor(Void... vl) {

            if (view.lipPaint != null && view.lipPath != null) {

                // blushColorIndex2 indexes paletteColors directly, so the slider range must stay
                // within that array's bounds.
                view.lipPaint.setColor(BeautyBitmapUtils.paletteColors[blushColorIndex2]);
                view.lipCanvas.drawPath(view.lipPath, view.lipPaint);

                if (mouthOpen) {

                    view.lipCanvas.drawPath(view.lipEdgePath, view.lipEdgePaint);
                }

                // The pixel buffer is sized from maskRect and read from displayBitmap at the
                // origin, so displayBitmap is expected to be at least maskRect's size.
                int[] pixels = new int[view.maskRect.width() * view.maskRect.height()];

                view.displayBitmap.getPixels(pixels, 0, view.maskRect.width(), 0, 0, view.maskRect.width(), view.maskRect.height());

                BeautyBitmapUtils.blendMultiply(view.pixelBuffer, pixels);

                view.displayBitmap.setPixels(pixels, 0, view.maskRect.width(), 0, 0, view.maskRect.width(), view.maskRect.height());
                view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, view.bitmapPaint);
                // The alpha is multiplied by 6; for example alphaValue 40 gives 240, and values
                // above 42 exceed the 0 to 255 alpha range.
                view.blendPaint.setAlpha(view.alphaValue * 6);

                if (view.displayBitmap != null && !view.displayBitmap.isRecycled()) {

                    view.baseCanvas.drawBitmap(view.displayBitmap, view.maskRect.left, view.maskRect.top, view.blendPaint);

                    // The buffer is zeroed and written back so displayBitmap starts empty for the
                    // next colour pass.
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0;
                    }

                    view.displayBitmap.setPixels(pixels, 0, view.maskRect.width(), 0, 0, view.maskRect.width(), view.maskRect.height());
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyLipColor(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishLipColor(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishLipColor(void2);
        }

    }

    public class EyeColorTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public EyeColorTask(EditorView view2) {
            view = view2;
        }

        protected Void applyEyeColor(Void... vl) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            if (view.eyeColorPixels != null) {

                BeautyBitmapUtils.tintPixels(view.eyeColorPixels, BeautyBitmapUtils.eyeShadowColors[eyeColorIndex]);
                view.resultBitmap.setPixels(view.eyeColorPixels, 0, view.resultBitmap.getWidth(), 0, 0, view.resultBitmap.getWidth(), view.resultBitmap.getHeight());

                if (view.lensOverlay != null && !view.lensOverlay.isRecycled()) {

                    view.lensCanvas = new Canvas(view.lensOverlay);

                    Paint blendPaint = new Paint();
                    blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

                    if (view.resultBitmap != null && !view.resultBitmap.isRecycled()) {

                        view.lensCanvas.drawBitmap(view.resultBitmap, 0.0f, 0.0f, null);

                        if (view.glowBitmap != null && !view.glowBitmap.isRecycled()) {

                            Canvas glowCanvas = new Canvas(view.glowBitmap);
                            // The eye region is copied into glowBitmap at the origin, so later
                            // path and lens coordinates are shifted by minus eyeRegion's left and
                            // top.
                            glowCanvas.drawBitmap(view.baseBitmap, view.eyeRegion, new Rect(0, 0, view.eyeRegion.width(), view.eyeRegion.height()), null);

                            if (view.eyeLandmarks != null && view.eyeLandmarks.size() != 0) {

                                view.primaryPath = BeautyBitmapUtils.toClosedPath(view.eyeLandmarks);
                                view.primaryPath.offset(-view.eyeRegion.left, -view.eyeRegion.top);
                                // The inverse fill makes the clear paint erase everything outside
                                // the eye outline, leaving only the eye pixels.
                                view.primaryPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

                                Paint clearPaint = new Paint();
                                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                glowCanvas.drawPath(view.primaryPath, clearPaint);

                                Paint srcInPaint = new Paint();
                                srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                                if (view.lensOverlay != null && !view.lensOverlay.isRecycled() && view.leftEyeCenter != null) {

                                    // SRC_IN keeps lens pixels only where eye pixels survived; the
                                    // lens is centred on the eye by subtracting half of lensSize.
                                    glowCanvas.drawBitmap(view.lensOverlay, view.leftEyeCenter.x - beautyView.lensSize / 2 - view.eyeRegion.left, view.leftEyeCenter.y - beautyView.lensSize / 2 - view.eyeRegion.top, srcInPaint);
                                    view.baseCanvas.drawBitmap(view.baseBitmap, 0.0f, 0.0f, null);

                                    Paint overlayPaint = new Paint();
                                    // The alpha is multiplied by 5; for example alphaValue 50
                                    // gives 250.
                                    overlayPaint.setAlpha(view.alphaValue * 5);
                                    overlayPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));

                                    if (view.glowBitmap != null && !view.glowBitmap.isRecycled()) {

                                        view.baseCanvas.drawBitmap(view.glowBitmap, view.eyeRegion.left, view.eyeRegion.top, overlayPaint);

                                        if (view.previewBitmap != null && !view.previewBitmap.isRecycled()) {

                                            Canvas rightGlowCanvas = new Canvas(view.previewBitmap);
                                            rightGlowCanvas.drawBitmap(view.baseBitmap, view.secondaryMaskBounds, new Rect(0, 0, view.secondaryMaskBounds.width(), view.secondaryMaskBounds.height()), null);

                                            if (view.browLandmarks != null && view.browLandmarks.size() != 0) {

                                                view.secondaryPath2 = BeautyBitmapUtils.toClosedPath(view.browLandmarks);
                                                view.secondaryPath2.offset(-view.secondaryMaskBounds.left, -view.secondaryMaskBounds.top);
                                                view.secondaryPath2.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                                rightGlowCanvas.drawPath(view.secondaryPath2, clearPaint);

                                                if (view.lensOverlay != null && !view.lensOverlay.isRecycled() && view.rightEyeCenter != null) {

                                                    rightGlowCanvas.drawBitmap(view.lensOverlay, view.rightEyeCenter.x - beautyView.lensSize / 2 - view.secondaryMaskBounds.left, view.rightEyeCenter.y - beautyView.lensSize / 2 - view.secondaryMaskBounds.top, srcInPaint);

                                                    if (view.previewBitmap != null && !view.previewBitmap.isRecycled()) {

                                                        view.baseCanvas.drawBitmap(view.previewBitmap, view.secondaryMaskBounds.left, view.secondaryMaskBounds.top, overlayPaint);
                                                    }
                                                }
                                            }
                                        } else {

                                            // Any missing or recycled bitmap or landmark list ends
                                            // the task early, possibly after the base canvas was
                                            // already redrawn.
                                            return null;
                                        }
                                    } else {

                                        return null;
                                    }
                                } else {

                                    return null;
                                }
                            } else {

                                return null;
                            }
                        } else {

                            return null;
                        }
                    } else {

                        return null;
                    }
                } else {

                    return null;
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyEyeColor(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishEyeColor(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishEyeColor(void2);
        }

    }

    public class BrightenTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public BrightenTask(EditorView view2) {
            view = view2;
        }

        protected Void applyBrighten(Void... vl) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            // Each side is drawn only when its bounds are non-empty, so a face missing one side
            // still gets the other.
            if (!view.primaryBounds.isEmpty()) {

                BeautyBitmapUtils.drawContourWarp(view.baseCanvas, view.baseBitmap2,
                        view.eyeLandmarks, view.primaryBounds, view.alphaValue, view.bitmapPaint);
            }

            if (!view.secondaryBounds.isEmpty()) {

                BeautyBitmapUtils.drawContourWarp(view.baseCanvas, view.baseBitmap2,
                        view.browLandmarks, view.secondaryBounds, view.alphaValue, view.bitmapPaint);
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyBrighten(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishBrighten(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishBrighten(void2);
        }

    }

    public class AcneTask2 extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public AcneTask2(EditorView view2) {
            view = view2;
        }

        protected Void applyAcneRemoval(Void... vl) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            // leftMasked is not recycled here, while rightMasked is recycled after drawing.
            Bitmap leftMasked = BeautyBitmapUtils.createMaskedBitmap(view.scratchCanvas, view.leftMask,
                    view.leftPath, view.fillPaint, view.outlinePaint, view.alphaValue);

            // If the left mask fails the right side is skipped too.
            if (leftMasked != null && !leftMasked.isRecycled()) {

                view.baseCanvas.drawBitmap(leftMasked, view.leftMaskBounds.left, view.leftMaskBounds.top, null);

                Bitmap rightMasked = BeautyBitmapUtils.createMaskedBitmap(view.scratchCanvas, view.rightMask,
                        view.rightPath, view.fillPaint, view.outlinePaint, view.alphaValue);

                if (rightMasked != null && !rightMasked.isRecycled()) {

                    view.baseCanvas.drawBitmap(rightMasked, view.rightMaskBounds.left, view.rightMaskBounds.top, null);
                    rightMasked.recycle();
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyAcneRemoval(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishAcneRemoval(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishAcneRemoval(void2);
        }

    }

    class FaceRegion {

        int endX;
        int startX;
        int startY;
        int brushRadius;
        int endY;
        int brushColor;
        int brushType;

        /**
         * Arguments are in the order startX, startY, endX, brushRadius, endY, which differs from
         * the field order.
         */
        FaceRegion(int startX, int startY, int endX, int brushRadius, int endY, int brushColor, int brushType) {

            this.endX = endX;
            this.startX = startX;
            this.startY = startY;
            this.brushRadius = brushRadius;
            this.endY = endY;
            this.brushColor = brushColor;
            this.brushType = brushType;
        }
    }

    public class EnlargeTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public EnlargeTask(EditorView view2) {
            view = view2;
        }

        protected Void applyEnlarge(Void... vl) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            if (view.primaryPath != null) {

                // Both glow passes use twice the alpha value.
                BeautyBitmapUtils.drawPathGlow(view.baseCanvas, view.scratchCanvas, view.baseBitmap, view.primaryPath,
                        view.primaryBlurBounds, view.fillPaint, view.outlinePaint, view.bitmapPaint, view.alphaValue * 2);
            }

            if (view.secondaryPath2 != null) {

                BeautyBitmapUtils.drawPathGlow(view.baseCanvas, view.scratchCanvas, view.baseBitmap, view.secondaryPath2,
                        view.secondaryBlurBounds, view.fillPaint, view.outlinePaint, view.bitmapPaint, view.alphaValue * 2);
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyEnlarge(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishEnlarge(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishEnlarge(void2);
        }

    }

    public class MakeupTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public MakeupTask(EditorView view2) {
            view = view2;
        }

        protected Void applyMakeup(Void... vl) {

            if (view.strokePaint != null) {

                view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);
                view.strokePaint.setAlpha(view.alphaValue * 6);

                int[] pixels = new int[view.stencilBounds.width() * view.stencilBounds.height()];

                // blushColorIndex indexes lipstickColors directly and must stay within that array.
                view.maskPaint2.setColor(BeautyBitmapUtils.lipstickColors[blushColorIndex]);
                view.drawCanvas.drawPath(view.stencilPath, view.maskPaint2);

                view.baseBitmap.getPixels(pixels, 0, view.stencilBounds.width(), view.stencilBounds.left, view.stencilBounds.top, view.stencilBounds.width(), view.stencilBounds.height());
                // maskPixels must hold at least stencilBounds' width times height values for this
                // read.
                view.stencilBitmap.getPixels(view.maskPixels, 0, view.stencilBounds.width(), 0, 0, view.stencilBounds.width(), view.stencilBounds.height());

                BeautyBitmapUtils.blendOverlay(pixels, view.maskPixels);

                view.stencilBitmap.setPixels(view.maskPixels, 0, view.stencilBounds.width(), 0, 0, view.stencilBounds.width(), view.stencilBounds.height());

                if (view.stencilBitmap != null && !view.stencilBitmap.isRecycled()) {

                    // This draws through beautyView's fields, not view's, so it relies on both
                    // referring to the same editor.
                    beautyView.baseCanvas.drawBitmap(beautyView.stencilBitmap, beautyView.stencilBounds.left, beautyView.stencilBounds.top, view.strokePaint);

                    // The stencil is cleared after use so the next pass starts from an empty mask.
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0;
                    }

                    view.stencilBitmap.setPixels(pixels, 0, view.stencilBounds.width(), 0, 0, view.stencilBounds.width(), view.stencilBounds.height());
                } else {
                    // A missing stencil bitmap skips the second region entirely.
                    return null;
                }

                // The second region repeats the same overlay steps with its own bounds, bitmap and
                // pixel buffer.
                int[] maskPixels = new int[view.secondaryBounds2.width() * view.secondaryBounds2.height()];

                view.secondaryCanvas.drawPath(view.secondaryPath, view.maskPaint2);

                view.baseBitmap.getPixels(maskPixels, 0, view.secondaryBounds2.width(), view.secondaryBounds2.left, view.secondaryBounds2.top, view.secondaryBounds2.width(), view.secondaryBounds2.height());
                view.secondaryBitmap.getPixels(view.secondaryPixels, 0, view.secondaryBounds2.width(), 0, 0, view.secondaryBounds2.width(), view.secondaryBounds2.height());

                BeautyBitmapUtils.blendOverlay(maskPixels, view.secondaryPixels);

                view.secondaryBitmap.setPixels(view.secondaryPixels, 0, view.secondaryBounds2.width(), 0, 0, view.secondaryBounds2.width(), view.secondaryBounds2.height());

                if (view.secondaryBitmap != null && !view.secondaryBitmap.isRecycled()) {

                    beautyView.baseCanvas.drawBitmap(beautyView.secondaryBitmap, beautyView.secondaryBounds2.left, beautyView.secondaryBounds2.top, view.strokePaint);

                    for (int i = 0; i < maskPixels.length; i++) {
                        maskPixels[i] = 0;
                    }

                    view.secondaryBitmap.setPixels(maskPixels, 0, view.secondaryBounds2.width(), 0, 0, view.secondaryBounds2.width(), view.secondaryBounds2.height());
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] vl) {

            return applyMakeup(vl);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishMakeup(Void void2) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void void2) {

            finishMakeup(void2);
        }

    }

    public class EditorView extends View {

        /**
         * Number of steps used for animation.
         */
        int animationSteps = 20;
        int cursorX;
        Bitmap autoBeautyBitmap;
        Bitmap acneBitmap;
        Bitmap originalBitmap;
        Bitmap smoothBitmap;
        Bitmap detailBitmap;
    }
}

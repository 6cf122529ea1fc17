package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.elvalia.lyrebirdlibrary.EffectFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.Landmark;
import unnamed.ProgressSlider;
import miretix.pemple.remover.R;

// Part of the BeautyActivity class: its other members, including the rest of EditorView
// and the tasks EyeColorTask and LipColorTask, are declared in the other parts.
public class BeautyActivity extends BaseActivity {

    public static String currentPath;
    TextView infoText;
    EditorView beautyView;
    LinearLayout toolbar;
    Animation introAnimation;
    ProgressSlider colorAdapter;
    EffectFragment effectFragment;
    int overlayColorIndex;
    TextView mouthLabel;
    private ImageView baseButton, acneButton;
    TextView secondaryText;
    Switch mouthSwitch;
    ProgressDialog progressDialog;
    private TextView alphaLevel;
    ProgressDialog acneDialog, autoDialog;
    View autoManualContainer;
    SeekBar seekBar;
    int modeAcne = 3;
    Activity activity = this;
    boolean acneLoading = false;
    boolean autoApplied = false;
    boolean autoApplied2 = false;
    boolean showIntro = true, faceDetecting = true, mouthOpen = true;
    boolean acnePending = false, autoPending = false, applyTapped = false;

    class ApplyListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onProgressChanged2(int index) {
            eyeColorIndex = index;

            // Changes to the eye color index are applied only after face detection. The lens is
            // built on first use, and the recolor runs once eye color is enabled.
            if(!faceDetecting && !beautyView.eyeColorEnabled) { beautyView.buildEyeLens(); }
            if(!faceDetecting && beautyView.eyeColorEnabled) {
                new EyeColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

        }
    }

    class BeautyProgressListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onProgressChanged2(int colorIndexToBeSet) {
            blushColorIndex2 = colorIndexToBeSet;
            // The same rule applies to blush and lip: build the contour first, and recolor on
            // later changes.
            if(!faceDetecting && !beautyView.lipColorEnabled) { beautyView.buildContour(); }
            if(!faceDetecting && beautyView.lipColorEnabled) {
                new LipColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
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

    class EffectBitmapListener implements EffectFragment.OnBitmapReadyListener {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            // The effect result goes to the base canvas while comparing and otherwise to the front
            // canvas. postInvalidate allows the callback to come from any thread.
            if(beautyView.compareMode) {
                beautyView.baseCanvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                beautyView.frontCanvas.drawBitmap(bitmap, 0, 0, null);
            }
            beautyView.postInvalidate();
        }
    }

    public class EditorView extends View {

        Paint drawPaint;
        Matrix imageMatrix;
        Bitmap maskBitmap;
        Path edgePath;
        boolean animating = false;
        int animationStep = 0, animationSteps = 20, animationDelay = 15;
        float minScale = 0.1f, matrixValues[] = new float[9];

        class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            private ScaleListener() {}

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] focus = {detector.getFocusX(), detector.getFocusY()};
                float factor = detector.getScaleFactor();
                // Clamps a single gesture step to between 0.1x and 5x, so one noisy pinch event
                // cannot collapse or blow up the matrix.
                factor = Math.max(0.1f, Math.min(factor, 5.0f));
                imageMatrix.postScale(factor, factor, focus[0], focus[1]);

                // if scaled below minScale, scale back up to minScale around the focus point
                imageMatrix.getValues(matrixValues);
                float scale = matrixValues[Matrix.MSCALE_X];
                // Reads the matrix scale after the post-scale, so the floor applies to the total
                // zoom, not to this step's factor. Example: at scale 0.12 a factor of 0.5 gives
                // 0.06, and the correction multiplies by 0.1/0.06 to land on 0.1 again.
                if(scale < minScale) {
                    imageMatrix.postScale(minScale/scale, minScale/scale, focus[0], focus[1]);
                }

                invalidate();
                return true;
            }
        }

        class BezierPoint {
            float ctrlX, ctrlY, x, y;

            @Override
            public String toString() {
                return x + ", "+ y;
            }
        }

        public class FloatPoint {

            float x, y;

            FloatPoint(float inx, float iny) {
                x = inx;
                y = iny;
            }
        }

        class BitmapInfo {
            Bitmap bitmap;
            int offsetX, h;
        }

        /**
         * Holds per-face edit strengths and landmark lists. reset() zeroes every strength and
         * clears every list, but it keeps center and rightCenter as they are.
         */
        class EditState {
            public List<Landmark> points = new ArrayList<>();
            public boolean pendingUpdate = false;
            public boolean hasRight = false;
            public List<Landmark> rightSide = new ArrayList<>();
            public Point center = new Point();
            public List<Landmark> slimPartSeletedFace = new ArrayList<>();
            public int whitenTeethOverlayAlpha = 0;
            public int acneStrength = 0;
            public int bottomIndex = 0;
            public int eyeStrength = 0;
            public int autoStrength = 0;
            public int slimStrength = 0;
            public List<Landmark> particalSide = new ArrayList<>();
            public Point rightCenter = new Point();
            public int rightIndex = 0;

            private EditState() {}

            public void reset() {
                whitenTeethOverlayAlpha = 0; autoStrength = 0; slimStrength = 0; eyeStrength = 0; bottomIndex = 0; acneStrength = 0; rightIndex = 0;
                pendingUpdate = false; hasRight = false; rightSide.clear(); particalSide.clear(); slimPartSeletedFace.clear(); points.clear();
            }
        }

        /**
         * Spreads a translation of (dx, dy) over animationSteps frames posted animationDelay ms
         * apart. With the defaults of 20 steps and 15 ms, the move takes about 300 ms and each
         * frame shifts dx/20.
         */
        class TranslateAnimator implements Runnable {

            final float dx, dy;

            TranslateAnimator(float dx, float dy) {
                this.dx = dx;
                this.dy = dy;
            }

            @Override
            public void run() {
                // animationStep is shared with the view and is never reset here, so whoever starts
                // an animation must set it back to 0 first. Otherwise the first run already counts
                // as past the last step.
                animationStep++;
                imageMatrix.postTranslate(dx /animationSteps, dy /animationSteps);
                boolean post = true;
                // The last frame still applies its translation before stopping, so the full dx and
                // dy are covered exactly once. Only then is animating cleared.
                if(animationStep < animationSteps) {
                    post = true;
                }

                else {
                    animating = false;
                    post = false;
                }

                if(post) {
                    postDelayed(this, animationDelay);
                }

                postInvalidate();
            }
        }
    }

    public class AutoBeautyTask extends AsyncTask<Void, Void, Void> {
        Bitmap source;
        EditorView editor;
        String tag;

        public AutoBeautyTask(EditorView editor, Bitmap source, String tag) { this.editor = editor; this.source = source; this.tag = tag; }

        @Override
        protected Void doInBackground(Void... params) {

            System.out.println(tag + " in");

            // Bails out on a missing or empty face rectangle, because the pixel buffers below are
            // sized width*height and cannot be zero-sized.
            if(editor.faceBounds == null || (editor.faceBounds != null && (editor.faceBounds.width() == 0 || editor.faceBounds.height() == 0))) { return null; }
            int width = editor.faceBounds.width(), height = editor.faceBounds.height(), pixelBuffer[] = new int[width * height], out[];
            // pixelBuffer holds the original face pixels with stride width. It is read again after
            // applyMakeupMask, so the JNI step always compares against the untouched source
            // region.
            source.getPixels(pixelBuffer, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);

            // bmpTmp is a face-sized copy in the source's config. All masking and smoothing happen
            // on this copy, and the source bitmap is only ever read.
            Bitmap bmpTmp = Bitmap.createBitmap(width, height, source.getConfig());
            if(bmpTmp == null || bmpTmp.isRecycled()) { return null; }
            Canvas tmpCanvas = new Canvas(bmpTmp);
            if(source == null || source.isRecycled()) { return null; }
            tmpCanvas.drawBitmap(source, editor.faceBounds, new Rect(0, 0, width, height), null);

            if(!isCancelled()) {

                BeautyBitmapUtils.applyMakeupMask(bmpTmp, pixelBuffer, editor.faceBounds, editor.eyeLandmarks, editor.browLandmarks);

                source.getPixels(pixelBuffer, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);
            }

            Bitmap dstSmth = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Bitmap dtlSmth = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);


            if(!isCancelled()) {

                int details[] = new int[width * height];
                int result[] = new int[details.length];

                bmpTmp.getPixels(result, 0, width, 0, 0, width, height);

                BeautyJNI.a(result, pixelBuffer);

                Bitmap bMask = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bMask.setPixels(result, 0, width, 0, 0, width, height);

                if(source == null || source.isRecycled()) { return null; }

                tmpCanvas.drawBitmap(source, editor.faceBounds, new Rect(0, 0, width, height), null);

                Paint p = new Paint();
                // An alpha of 204 is 80% of 255, so the mask is added onto the face at 80%
                // strength.
                p.setAlpha(204);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

                if(bMask == null || bMask.isRecycled()) { return null; }

                tmpCanvas.drawBitmap(bMask, 0, 0, p);

                // Redraws the eye and brow regions with a 15-pixel setting after the additive
                // blend, so those areas are kept apart from the smoothing result.
                drawMaskedRegions(editor.eyeLandmarks, editor.browLandmarks,
                        bmpTmp, editor.faceBounds, tmpCanvas, 15);


                // bmpTmp is face-sized, so this branch normally reads from (0,0). The offset read
                // applies only when the bitmap is wider than the face rectangle.
                if(bmpTmp.getWidth() > editor.faceBounds.width()) { bmpTmp.getPixels(details, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height); }
                else { bmpTmp.getPixels(details, 0, width, 0, 0, width, height); }


                System.out.println("basladi");
                // Produces the smoothed image from details with parameters 3 and 4. The next call
                // then works out the detail layer from details and out, and the two become dstSmth
                // and dtlSmth.
                out = BeautyJNI.a(details, width, height, 3, 4);

                System.out.println("bitti");
                dstSmth.setPixels(out, 0, width, 0, 0, width, height);

                BeautyJNI.a(details, out);
                dtlSmth.setPixels(details, 0, width, 0, 0, width, height);

                // bmpTmp is recycled here and again after the save block. Bitmap.recycle is a
                // no-op on an already recycled bitmap, so the second call is harmless.
                bMask.recycle();
                bmpTmp.recycle();
            }

            if(!isCancelled()) {

                try {

                    // Both results are written through memory-mapped files under the external
                    // storage directory. An existing file is deleted and recreated first, so stale
                    // contents from an earlier run are not mixed in.
                    File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "dstSmth.tmp");
                    if(file.exists()) {file.delete(); file.createNewFile();}

                    // The mapped size is rowBytes*height. For RGB_565 that is 2 bytes per pixel,
                    // for example 400x500 gives 400000 bytes, which matches what
                    // copyPixelsToBuffer writes.
                    MappedByteBuffer buff2 = new RandomAccessFile(file, "rw").getChannel().map(FileChannel.MapMode.READ_WRITE,
                            0, dstSmth.getRowBytes() * height);
                    dstSmth.copyPixelsToBuffer(buff2);
                    dstSmth.recycle();

                    // The first RandomAccessFile's channel is never closed here, unlike the second
                    // one below.
                    file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "dtlSmth.tmp");
                    if(file.exists()) {file.delete(); file.createNewFile();}
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    FileChannel fc = raf.getChannel();

                    ByteBuffer buff = fc.map(FileChannel.MapMode.READ_WRITE,
                            0, dtlSmth.getRowBytes() * height);
                    dtlSmth.copyPixelsToBuffer(buff);
                    dtlSmth.recycle();

                    fc.close();

                    raf.close();

                } catch(Exception e) { e.printStackTrace(); }

            }

            bmpTmp.recycle();

            System.out.println(tag + " out");

            return null;
        }

        @Override
        protected void onPreExecute() {
            // autoApplied2 stays true while the task is running. It is cleared only on normal
            // completion, because a cancelled task returns before clearing it.
            autoApplied2 = true;
        }

        @Override
        protected void onPostExecute(Void result) {

            if(isCancelled()) { return; }

            autoApplied2 = false;

            // Results are loaded from the temp files only if the dialog is still up and a result
            // is awaited. Otherwise the work stays on disk for a later read.
            if(autoDialog.isShowing() && autoPending) {

                editor.getAutoBeautyBitmapFromBuffer();
                editor.drawBaseOverlay();
                editor.resetPreview();
                editor.invalidate();

                autoPending = false;

                // The intro animation plays only the first time auto beauty finishes.
                if(!autoApplied) {

                    playIntroAnimation();

                    autoApplied = true;

                }

            }

            // dismiss() may throw when the window is already gone, for example after the activity
            // has finished, so the exception is caught and only logged.
            try { autoDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }

        }
    }

    public class ColorOverlayTask extends AsyncTask<Void, Void, Void> {
        EditorView editor;

        public ColorOverlayTask(EditorView editor) { this.editor = editor; }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs only when both an overlay paint and a soft mask path exist. If either is
            // missing, the task just refreshes the preview.
            if(editor.overlayPaint != null && editor.softMaskPath != null) {
                // Repaints baseCanvas from baseBitmap first, so each color change starts from the
                // unmodified base instead of stacking overlays.
                editor.baseCanvas.drawBitmap(editor.baseBitmap, 0, 0, null);
                // alphaProgress is scaled by 10, so 0..25 maps to 0..250 alpha. Values above 25 go
                // past the 0..255 range.
                editor.overlayPaint.setAlpha(editor.alphaProgress * 10);
                int[] pixels = new int[editor.faceBounds.width() * editor.faceBounds.height()];
                editor.colorPaint.setColor(BeautyBitmapUtils.overlayColors[overlayColorIndex]);
                editor.overlayCanvas.drawOval(new RectF(0, 0, editor.faceBounds.width(), editor.faceBounds.height()), editor.colorPaint);

                // white blurred paths are painted over the colored oval
                Paint paint = new Paint();
                // -1 is opaque white (0xFFFFFFFF).
                paint.setColor(-1);
                paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
                editor.overlayCanvas.drawPath(editor.sharpMaskPath, paint);
                editor.overlayCanvas.drawPath(editor.sharpOutlinePath, paint);
                editor.overlayCanvas.drawPath(editor.edgePath, paint);
                // The soft paths use a blur radius of one twelfth of the face width. Example: a
                // 240 px face gets a 20 px blur, so the feathering scales with face size.
                paint.setMaskFilter(new BlurMaskFilter(editor.faceBounds.width() / 12, BlurMaskFilter.Blur.NORMAL));
                editor.overlayCanvas.drawPath(editor.softMaskPath, paint);
                editor.overlayCanvas.drawPath(editor.softOutlinePath, paint);
                editor.overlayCanvas.drawPath(editor.softEdgePath, paint);
                editor.overlayCanvas.drawPath(editor.softFillPath, paint);

                editor.baseBitmap.getPixels(pixels, 0, editor.faceBounds.width(), editor.faceBounds.left, editor.faceBounds.top,
                        editor.faceBounds.width(), editor.faceBounds.height());
                editor.overlayBitmap.getPixels(editor.overlayPixels, 0, editor.faceBounds.width(), 0, 0,
                        editor.faceBounds.width(), editor.faceBounds.height());
                // Color index 0 uses blend mode 2, and every other index uses mode 1.
                BeautyBitmapUtils.blendOverlay(pixels, editor.overlayPixels, editor.faceBounds.width(), editor.faceBounds.height(),
                        overlayColorIndex == 0 ? 2 : 1);
                editor.overlayBitmap.setPixels(editor.overlayPixels, 0, editor.faceBounds.width(), 0, 0,
                        editor.faceBounds.width(), editor.faceBounds.height());

                // Draws through the activity's beautyView rather than editor, so this matches the
                // rest only when both are the same view.
                if(editor.overlayBitmap != null && !editor.overlayBitmap.isRecycled()) {
                    beautyView.baseCanvas.drawBitmap(beautyView.overlayBitmap, beautyView.faceBounds.left,
                            beautyView.faceBounds.top, editor.overlayPaint);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog on the UI thread before the background drawing starts, and
            // onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            editor.resetPreview();
            editor.invalidate();
            if(progressDialog.isShowing()) {
                try { progressDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }
            }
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

    public class AcneTask extends AsyncTask<Void, Void, Void> {

        Bitmap source;
        EditorView editor;
        String tag;

        public AcneTask(EditorView editor, Bitmap source, String tag) { this.editor = editor; this.source = source; this.tag = tag; }

        @Override
        protected void onPreExecute() {
            acneLoading = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            System.out.println(tag + " in");
            // Skips all work on an empty or missing face rectangle, but still returns normally, so
            // onPostExecute runs.
            if(editor.faceBounds != null && (editor.faceBounds.width() != 0 && editor.faceBounds.height() != 0)) {

                int width = editor.faceBounds.width(), height = editor.faceBounds.height(), buff1[] = new int[width * height], out[];
                source.getPixels(buff1, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);

                Bitmap bmpTmp = Bitmap.createBitmap(width, height, source.getConfig());

                if(bmpTmp == null || bmpTmp.isRecycled()) { return null; }
                Canvas tmpCanvas = new Canvas(bmpTmp);

                if(source == null || source.isRecycled()) { return null; }
                tmpCanvas.drawBitmap(source, editor.faceBounds, new Rect(0, 0, width, height), null);

                if(!isCancelled()) {

                    System.out.println("Girdi");

                    BeautyBitmapUtils.applyMakeupMask(bmpTmp, buff1, editor.faceBounds, editor.eyeLandmarks, editor.browLandmarks);

                    source.getPixels(buff1, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);

                    System.out.println("2");

                    System.out.println("cikti");

                    out = new int[width * height];

                    bmpTmp.getPixels(out, 0, width, 0, 0, width, height);

                    // Transforms the masked copy against the original face pixels in place. The
                    // result is then kept as an RGB_565 bitmap and saved to detail.tmp.
                    BeautyJNI.a(out, buff1);
                    editor.acneBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    editor.acneBitmap.setPixels(out, 0, width, 0, 0, width, height);

                    try {

                        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "detail.tmp");
                        if(file.exists()) { file.delete(); file.createNewFile(); }
                        RandomAccessFile raf = new RandomAccessFile(file, "rw");
                        FileChannel fc = raf.getChannel();

                        MappedByteBuffer buff = fc.map(FileChannel.MapMode.READ_WRITE,
                                0, editor.acneBitmap.getRowBytes() * height);
                        editor.acneBitmap.copyPixelsToBuffer(buff);
                        // After saving, acneBitmap is recycled. onPostExecute relies on that state
                        // and reloads it from the buffer when it sees a recycled bitmap.
                        editor.acneBitmap.recycle();

                        fc.close();

                        raf.close();

                    } catch(Exception e) { e.printStackTrace(); }

                    bmpTmp.recycle();

                }

                System.out.println(tag + " out");

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if(isCancelled()) { return; }

            if(acnePending) {

                // If the background work was skipped, acneBitmap may still be null or hold an
                // older bitmap, so this check assumes an earlier run has set it.
                if(editor.acneBitmap.isRecycled()) {
                    editor.getAcneBitmapFromBuffer();
                }

                editor.redrawBase();

                editor.resetPreview();
                editor.invalidate();
                acnePending = false;

            }

            // acneLoading is cleared even when no result is pending, but not when the task was
            // cancelled.
            acneLoading = false;

            if(acneDialog.isShowing()) {

                try { acneDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }

            }

        }
    }

    class CompareTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // While the button is held, compareMode is set so the view shows the base image. On
            // release, the preview is rebuilt unless the effect slider is still active.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                view.setPressed(true);
                beautyView.compareMode = true;
                beautyView.invalidate();

            }

            else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                view.setPressed(false);
                beautyView.compareMode = false;

                if(!effectFragment.getEffectSlider().isActive()) {
                    beautyView.resetPreview();
                }

                beautyView.invalidate();

            }

            // Returning true consumes the whole touch sequence, so UP events keep arriving after
            // DOWN.
            return true;
        }
    }

    class MouthSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            // Reads the switch itself instead of isChecked, and both are the same for this
            // listener.
            if(mouthSwitch.isChecked()) {
                mouthLabel.setText(R.string.mouth_open);
                mouthOpen = true;
            }

            else {
                mouthLabel.setText(R.string.mouth_closed);
                mouthOpen = false;
            }

            // Until face detection finishes, only the label and flag change. After that, the
            // contour is built once if lip color is off, and the lip color is recomputed.
            if(!faceDetecting) {
                if(!beautyView.lipColorEnabled) { beautyView.buildContour(); }
                new LipColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

        }

    }
}

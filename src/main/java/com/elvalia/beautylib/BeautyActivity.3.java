package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalia.lyrebirdlibrary.EffectFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import unnamed.AdInterstitial;
import unnamed.AppAlertDialog;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.BeautyColors;
import unnamed.FaceDetector;
import unnamed.FaceResult;
import unnamed.Landmark;
import unnamed.ProgressSlider;

public class BeautyActivity extends BaseActivity {

    public static String currentPath;
    TextView editLabel;
    TextView valueLabel;
    SeekBar beautySeekBar;
    AutoBeautyTask autoTask;
    EditorView beautyView;
    ImageView adjustIcon;
    LinearLayout toolbar;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    ProgressSlider colorAdapter;
    View customContainer;
    EffectFragment effectFragment;
    View bottomPanel;
    int acneLevel;
    int blushColorIndex;
    int eyeShadowIndex;
    int activeEffect;
    int paletteIndex;
    SkinSmoothTask smoothTask;
    Bitmap sourceBitmap;
    int introStage;
    int[] faceLandmarks;
    int[] pixelBuffer;
    FaceDetector effectAdapter;
    TextView autoLabel;
    ViewGroup myAdContainer;
    ProgressDialog loadingDialog;
    AppAlertDialog alertDialog;
    private ImageView blushIcon;
    private ImageView blushButton2;
    private TextView alphaLevel;
    private TextView autoValue;
    private TextView adeLabel;
    private TextView placeValue;
    private int activeTool;
    private com.facebook.ads.i interstitialAd;
    private AdInterstitial adLoader;
    AcneTask acneTask;
    ProgressDialog autoDialog;
    View autoManualContainer;
    SeekBar autoSeekBar;
    int beautyLevel = 0;
    int MODE_NONE = 1;
    int MODE_ACNE = 3;
    int MODE_COMPARE = 4;
    int MODE_SAVE = 3;
    Activity activity = BeautyActivity.this;
    BeautyMode currentMode = BeautyMode.NONE;
    BeautyMode previousMode = BeautyMode.NONE;
    Context context = BeautyActivity.this;
    int currentEffectId = MODE_NONE;
    boolean acneBusy = false;
    boolean autoApplied = false;
    boolean autoEnabled = true;
    boolean faceDetecting = true;
    int pageIndex = 0;
    boolean isPreviewReady = false;
    boolean isEdited = false;

    class ValueSet {
        int third;
        int first;
        int second;
        int fourth;
        int fifth;
        int sixth;
        int seventh;

        ValueSet(int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
            this.third = third;
            this.first = first;
            this.second = second;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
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
        TEETH,
    }

    /**
     * Showing the unedited base happens only while the finger is down. Returning true keeps the UP
     * event coming to this listener.
     */
    class CompareTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                v.setPressed(true);
                beautyView.isComparing = true;
                beautyView.invalidate();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setPressed(false);
                beautyView.isComparing = false;
                // The preview is reset when no effect is active, so the comparison image does not
                // linger.
                if (!effectFragment.getEffectState().hasEffect()) {
                    beautyView.resetPreview();
                }

                beautyView.invalidate();

            }
            return true;
        }

    }

    /**
     * An interstitial ad is preferred when one is loaded. The image is saved directly only when
     * neither ad source is ready.
     */
    private void saveImage() {
        Log.v("TAG", "saveImageInCache is called");
        activeTool = 1;
        if (adLoader.isLoaded()) {
            // ad is ready for showing.
            adLoader.show();
        } else {
            if (interstitialAd != null && interstitialAd.b()) {
                interstitialAd.c();
            } else {
                saveToGallery();

            }

        }

    }


    /**
     * Saves what the view currently draws, not the source bitmap, through its drawing cache.
     */
    private void saveToGallery() {
        beautyView.setDrawingCacheEnabled(true);
        final Bitmap bitmap = beautyView.getDrawingCache();

        try {

            File f1 = new File(Environment.getExternalStorageDirectory() + "/Face Beauty Makeup");
            if (!f1.exists()) {
                f1.mkdirs();
            }

            // The name has one-second resolution, so two saves within the same second target the
            // same file.
            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
            String filename = "Square_" + df.format(new Date()) + ".jpg";
            File file = new File(f1.getAbsolutePath() + "/" + filename);
            Log.e("path...", file.getAbsolutePath() + "");

            FileOutputStream outStream = new FileOutputStream(file);
            // JPEG at quality 100 still loses data and drops alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            // The scan makes the new file visible to gallery apps, and its callback only logs.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Snackbar snackbar = Snackbar.make(beautyView, "Image Saved Successfully", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(miretix.pemple.remover.R.color.colorPrimary));
            snackbar.show();
            beautyView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Returns the last element of the collection.
    private Object getLast(Collection collection) {
        Iterator iterator = collection.iterator();
        Object last = iterator.next();
        while (iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }

    /**
     * Only MODE_NONE and MODE_ACNE change visibility; any other value just records the id.
     * MODE_SAVE also equals 3, so it behaves like MODE_ACNE here.
     */
    void setViewMode(int viewMode) {
        currentEffectId = viewMode;
        if (currentEffectId == MODE_NONE) {
            customContainer.setVisibility(View.INVISIBLE);
            autoManualContainer.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
        } else if (currentEffectId == MODE_ACNE) {
            customContainer.setVisibility(View.VISIBLE);
            autoManualContainer.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fragment is looked up by tag first, so an instance kept by the fragment manager, for
     * example after recreation, is reused rather than added twice.
     */
    void ensureEffectFragment() {
        // ensure effectFragment is created here
        if (effectFragment == null) {
            effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
            if (effectFragment == null) {
                effectFragment = new EffectFragment();
                effectFragment.setHeaderVisible(false);
                effectFragment.setBitmap(beautyView.baseBitmap2);
                effectFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(miretix.pemple.remover.R.id.beauty_effect_fragment_container, effectFragment, "MY_FRAGMENT").commit();
            } else {
                effectFragment.setBitmap(beautyView.baseBitmap2);
                effectFragment.setHeaderVisible(false);
                effectFragment.setSelectedTab(0);
            }
            // The listener is set on both the new and the reused fragment.
            effectFragment.setBitmapListener(new EffectResultListener());
        }
    }

    public void initFirstSlider() {
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.paletteColors, new RedrawListener(), 100, false);
        colorAdapter.setValueListener(new BeautyProgressListener());

    }

    public void initSecondSlider() {
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.eyeShadowColors, new OnLandmarkChangeListener(), 100, false);
        colorAdapter.setValueListener(new ApplyListener());

    }

    public void initThirdSlider() {
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.lipstickColors, new EditorRefreshListener(), 100, false);
        colorAdapter.setValueListener(new ProgressSlider.SliderValueListener() {
            @Override
            public void onProgressChanged2(int progress) {
                blushColorIndex = progress;

                // Work is skipped while face detection is running, because the stencil depends on
                // the landmarks. The stencil is built lazily on first use, and the task runs only
                // if building succeeded.
                if (!faceDetecting) {
                    if (!beautyView.isSecondaryReady) {
                        beautyView.buildStencil(1);
                    }

                    if (beautyView.isSecondaryReady) {
                        new MakeupTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                }

            }
        });

    }

    public void initFourthSlider() {
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.warmColors, new ProgressSlider.SliderChangeListener() {
            @Override
            public void onRedraw(int progress) {
                beautyView.resetPreview();


                beautyView.invalidate();
            }
        }, 100, false);
        colorAdapter.setValueListener(new ProgressSlider.SliderValueListener() {
            @Override
            public void onProgressChanged2(int progress) {
                acneLevel = progress;

                if (!faceDetecting) {
                    if (!beautyView.isStencilReady) {
                        beautyView.buildMask();
                    }

                    if (beautyView.isStencilReady) {
                        new OverlayTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }

                }

            }
        });

    }

    public void initPalette() {

        // The preview copy is mutable ARGB_8888 and is created only once.
        if (beautyView.previewBitmap2 == null)
            beautyView.previewBitmap2 = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (EffectFragment.sharedState == null)
            EffectFragment.initSharedState();
        FaceDetector.RedrawListener mRedrawListener = new FaceDetector.RedrawListener() {
            @Override
            public void onRedraw(int progress) {
                beautyView.resetPreview();
                beautyView.invalidate();
            }
        };
        // Only the first 33 preset colours are used, so presetColors must hold at least 33
        // entries.
        int[] colors = new int[33];
        System.arraycopy(BeautyColors.presetColors, 0, colors, 0, 33);
        effectAdapter = new FaceDetector(
                colors, mRedrawListener,
                miretix.pemple.remover.R.color.lib_footer_second_bg,
                miretix.pemple.remover.R.color.lib_footer_button_color_pressed, 100, false);
        effectAdapter.setSelectionListener(new FaceDetector.SelectionListener() {
            @Override
            public void onSelect(int progress) {
                activeEffect = progress;
            }
        });
    }

    // Fills both outlined regions with their average colour and blends them onto the canvas.
    private void drawRegionPair(List<Landmark> firstPoints, List<Landmark> secondPoints, Bitmap bitmap, Rect rect, Canvas canvas, int strength) {
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (firstPoints != null && firstPoints.size() != 0 && secondPoints != null && secondPoints.size() != 0) {
            // Each outline is smoothed through Landmark.interpolate before it becomes a Path.
            Path firstPath = BeautyBitmapUtils.toPath(Landmark.interpolate(firstPoints, 2, 20));
            Path secondPath = BeautyBitmapUtils.toPath(Landmark.interpolate(secondPoints, 2, 20));
            firstPath.offset(-rect.left, -rect.top);
            secondPath.offset(-rect.left, -rect.top);
            Rect firstBounds = BeautyBitmapUtils.getClippedBounds(firstPath, bitmap);
            Rect secondBounds = BeautyBitmapUtils.getClippedBounds(secondPath, bitmap);
            Paint fillPaint = new Paint();
            // Each region is filled with the average colour sampled from inside its own clipped
            // bounds.
            fillPaint.setColor(BeautyBitmapUtils.getAverageColor(bitmap, firstBounds));
            Bitmap firstRegion = Bitmap.createBitmap(firstBounds.width(), firstBounds.height(), Bitmap.Config.ARGB_8888);
            Canvas workCanvas = new Canvas();
            BeautyBitmapUtils.fillRegion(workCanvas, firstPath, firstBounds, bitmap, firstRegion, fillPaint);
            fillPaint.setColor(BeautyBitmapUtils.getAverageColor(bitmap, secondBounds));
            Bitmap secondRegion = Bitmap.createBitmap(secondBounds.width(), secondBounds.height(), Bitmap.Config.ARGB_8888);
            BeautyBitmapUtils.fillRegion(workCanvas, secondPath, secondBounds, bitmap, secondRegion, fillPaint);
            firstPath.offset(-firstBounds.left, -firstBounds.top);
            secondPath.offset(-secondBounds.left, -secondBounds.top);
            Bitmap firstResult = BeautyBitmapUtils.blendRegion(workCanvas, firstRegion, firstPath, fillPaint, maskPaint, strength);
            if (firstResult != null && !firstResult.isRecycled()) {
                canvas.drawBitmap(firstResult, firstBounds.left, firstBounds.top, null);
            }
            Bitmap secondResult = BeautyBitmapUtils.blendRegion(workCanvas, secondRegion, secondPath, fillPaint, maskPaint, strength);
            if (secondResult != null && !secondResult.isRecycled()) {
                canvas.drawBitmap(secondResult, secondBounds.left, secondBounds.top, null);
            }
            // Recycling happens after both results are drawn, since the drawing reads these
            // bitmaps.
            secondResult.recycle();
            firstRegion.recycle();
            secondRegion.recycle();
        }
    }

    /**
     * Yes saves and then finishes, No finishes without saving, and Cancel only closes the dialog.
     */
    private void showSaveDialog() {
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(activity, miretix.pemple.remover.R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getString(miretix.pemple.remover.R.string.saveAlert)).setCancelable(true).setPositiveButton(getString(miretix.pemple.remover.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveImage();
                // finish() runs right after saveImage(), even when an ad is shown first.
                finish();

            }
        });
        builder.setNegativeButton(getString(miretix.pemple.remover.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNeutralButton(getString(miretix.pemple.remover.R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                activity.finish();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void detectFaces(final EditorView beautyView, boolean detect) {
        faceDetecting = true;
        // A zero result from native detection with detect false skips landmark setup and
        // re-enables the editor without auto tools. With detect true, native detection is not run
        // here and the face rectangles already held by BeautyJNI are read instead.
        if (!detect && BeautyJNI.detectFaces(sourceBitmap, currentPath) == 0) {
            startInit(this.beautyView, false);
        } else {
            int[] faceRects = BeautyJNI.getFaceRects();
            pixelBuffer = new int[4];
            int faceId = 0;
            int maxSize = 0;
            // Keeps the face with the largest area, reading four ints per face as left, top,
            // right, bottom. For example, the rectangle 10,20,110,220 scores 100 * 200 = 20000. If
            // no face beats an area of zero, faceId stays 0 and pixelBuffer stays all zeros.
            for (int i = 0; i < faceRects.length / 4; i += 1) {
                int width = faceRects[i * 4 + 2] - faceRects[i * 4 + 0];
                int height = faceRects[i * 4 + 3] - faceRects[i * 4 + 1];
                int size = width * height;
                if (size > maxSize) {
                    // Left and right are only raised to 0, and top and bottom are capped by width
                    // and height respectively, exactly as written.
                    pixelBuffer[0] = Math.max(0, faceRects[i * 4 + 0]);
                    pixelBuffer[1] = Math.min(faceRects[i * 4 + 1], sourceBitmap.getWidth());
                    pixelBuffer[2] = Math.max(0, faceRects[i * 4 + 2]);
                    pixelBuffer[3] = Math.min(faceRects[i * 4 + 3], sourceBitmap.getHeight());
                    faceId = i;
                    maxSize = size;
                }
            }
            faceLandmarks = BeautyJNI.getLandmarks(faceId);
            beautyView.faceResult = new FaceResult(faceLandmarks, pixelBuffer);
            beautyView.eyeLandmarks.addAll(beautyView.faceResult.getEyeLandmarks());
            beautyView.browLandmarks.addAll(beautyView.faceResult.getBrowLandmarks());
            beautyView.controlPoints.addAll(beautyView.faceResult.getControlPoints());
            beautyView.leftLandmarks.addAll(beautyView.faceResult.getLeftLandmarks());
            beautyView.rightLandmarks.addAll(beautyView.faceResult.getRightLandmarks());
            beautyView.contourLandmarks.addAll(beautyView.faceResult.getContourLandmarks());
            beautyView.brushPointList.addAll(beautyView.faceResult.getBrushPoints());
            beautyView.faceBounds = beautyView.faceResult.getFaceBounds();
            // Each side is widened using width() or height() after the previous assignment, so the
            // order matters. For example, with left 100 and right 200: left becomes 100 - 100/8 =
            // 88, width is then 112, and right becomes 200 + 112/8 = 214.
            beautyView.faceBounds.left = Math.max(0, beautyView.faceBounds.left - beautyView.faceBounds.width() / 8);
            // Top grows by half the height, while bottom grows by only an eighth, so the box
            // extends mostly upward.
            beautyView.faceBounds.top = Math.max(0, beautyView.faceBounds.top - beautyView.faceBounds.height() / 2);
            beautyView.faceBounds.right = Math.max(0, Math.min(sourceBitmap.getWidth(), beautyView.faceBounds.right + beautyView.faceBounds.width() / 8));
            beautyView.faceBounds.bottom = Math.max(0, Math.min(sourceBitmap.getHeight(), beautyView.faceBounds.bottom + beautyView.faceBounds.height() / 8));
            beautyView.overlayPaint = new Paint();
            beautyView.overlayPaint.setFilterBitmap(true);
            // ADD blending brightens, so whatever this paint draws adds to the colours beneath it
            // instead of replacing them.
            beautyView.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

            beautyView.maskPaint = new Paint();
            beautyView.maskPaint.setFilterBitmap(true);

            startInit(this.beautyView, true);
        }
    }

    /**
     * Dismissing the loading dialog happens on both paths, and any exception from dismiss is only
     * logged.
     */
    public void startInit(final EditorView beautyView, boolean detect) {
        if(detect){
            autoEnabled = true;
            faceDetecting = false;
            if(loadingDialog.isShowing()){
                try
                {
                    loadingDialog.dismiss();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // The auto task uses execute(), the app's default executor, while smoothing and acne
            // use the thread pool, so the last two can run alongside it.
            autoTask = new AutoBeautyTask(beautyView, sourceBitmap, "beauty init");
            autoTask.execute();
            smoothTask = new SkinSmoothTask(beautyView, sourceBitmap, "smooth init");
            smoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            acneTask = new AcneTask(beautyView,sourceBitmap, "acne init");
            acneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }else {
            autoEnabled = false;
            if(loadingDialog.isShowing()){
                try
                {
                    loadingDialog.dismiss();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        }

    }

    private void releaseCurrentMode() {
        // None of the cases end with break until case 14, so entering at any case also runs every
        // case below it. For example, leaving the case 1 mode repeats the effect reapply and the
        // restart calls many times.
        switch (ModeSwitchMap.modeIndexMap[currentMode.ordinal()]) {
            case 1:
                editLabel.setVisibility(View.VISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                // When coming back from eye colour, lip or teeth, the previous mode is restored as
                // current, and the page is chosen to match it.
                if (previousMode.equals(BeautyMode.EYECOLOR)) {
                    showPage(5);
                    currentMode = previousMode;


                } else if (previousMode.equals(BeautyMode.LIP)) {
                    showPage(5);
                    currentMode = previousMode;

                } else if (previousMode.equals(BeautyMode.TEETH)) {
                    editLabel.setVisibility(View.VISIBLE);
                    beautySeekBar.setVisibility(View.VISIBLE);

                    showPage(0);
                    currentMode = previousMode;

                }
                if (beautyView.blushPoints != null) {

                    beautyView.blushPoints.clear();

                }

                beautyView.invalidate();
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 2:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                if (beautyView.autoBeautyBitmap != null) {
                    beautyView.autoBeautyBitmap.recycle();
                }
                if (beautyView.smoothBitmap != null) {
                    beautyView.smoothBitmap.recycle();
                }
                // Smoothing and acne are restarted only when a strength is set. The steps in later
                // cases still run because of fall-through.
                if (beautyView.strengthValue != 0) {
                    beautyView.startSmoothing();
                    beautyView.startAcneRemoval();
                }
                autoApplied = false;
            case 4:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.editState.eyeStrength = beautyView.strengthValue;
                beautyView.startAutoBeauty();
                beautyView.startAcneRemoval();
            case 5:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.editState.slimStrength = beautyView.strengthValue;
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 6:
                if (!beautyView.isBusy) {
                    beautyView.editState.autoStrength = beautyView.strengthValue;

                    if (beautyView.acneBitmap != null) {
                        beautyView.acneBitmap.recycle();
                    }
                }

                if (beautyView.bitmap != null) {
                    beautyView.bitmap.recycle();
                }
                if (beautyView.overlayBitmap != null) {
                    beautyView.overlayBitmap.recycle();
                }
                // Masking with 0 makes this condition always false, so handlePoints is never
                // cleared here.
                if (((beautyView.handlePoints != null ? 1 : 0) & 0) != 0) {
                    beautyView.handlePoints.clear();
                }
                beautyView.startAcneRemoval();
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
            case 7:
                if (beautyView.leftMask != null && !beautyView.leftMask.isRecycled()) {
                    beautyView.leftMask.recycle();
                }
                if (beautyView.rightMask != null && !beautyView.rightMask.isRecycled()) {
                    beautyView.rightMask.recycle();
                }
                beautyView.strokeReady = false;
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.editState.bottomIndex = beautyView.strengthValue;
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 8:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.editState.acneStrength = beautyView.strengthValue;
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 9:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.editState.rightIndex = beautyView.strengthValue;
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 10:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 11:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 12:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 13:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
            case 14:
                EffectFragment.applyEffects(beautyView.editState.count, beautyView.previewBitmap2);
                beautyView.startAutoBeauty();
                beautyView.startSmoothing();
                beautyView.startAcneRemoval();
                break;
            default:
                break;
        }
    }

    private void releaseModeResources() {
        // This switch also falls through until case 13, which is the only case here that ends with
        // break.
        switch (ModeSwitchMap.modeIndexMap[currentMode.ordinal()]) {
            case 1:
                editLabel.setVisibility(View.VISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                if (beautyView.blushPoints != null) {
                    beautyView.blushPoints.clear();
                }
                // Each branch restores the points saved in editState into the live landmark lists,
                // but only where both sides are non-null.
                if (previousMode.equals(BeautyMode.EYECOLOR)) {
                    showPage(5);
                    currentMode = previousMode;
                    if (beautyView.lastTouchPoint != null && beautyView.editState.lastTouch != null) {
                        beautyView.lastTouchPoint.x = beautyView.editState.lastTouch.x;
                        beautyView.lastTouchPoint.y = beautyView.editState.lastTouch.y;
                    }
                    if (beautyView.rightAnchorPoint != null && beautyView.editState.rightAnchor != null) {
                        beautyView.rightAnchorPoint.x = beautyView.editState.rightAnchor.x;
                        beautyView.rightAnchorPoint.y = beautyView.editState.rightAnchor.y;
                    }
                    if (beautyView.eyeLandmarks != null && beautyView.editState.rightSide != null) {
                        beautyView.eyeLandmarks.clear();
                        beautyView.eyeLandmarks.addAll(beautyView.editState.rightSide);
                    }
                    if (beautyView.browLandmarks != null && beautyView.editState.brushPoints != null) {
                        beautyView.browLandmarks.clear();
                        beautyView.browLandmarks.addAll(beautyView.editState.brushPoints);
                    }


                } else if (previousMode.equals(BeautyMode.LIP)) {
                    showPage(5);
                    currentMode = previousMode;
                    if (beautyView.contourLandmarks != null && beautyView.editState.acnePoints != null) {
                        beautyView.contourLandmarks.clear();
                        beautyView.contourLandmarks.addAll(beautyView.editState.acnePoints);
                    }
                    if (beautyView.brushPointList != null && beautyView.editState.points != null) {
                        beautyView.brushPointList.clear();
                        beautyView.brushPointList.addAll(beautyView.editState.points);
                    }


                } else if (previousMode.equals(BeautyMode.TEETH)) {
                    showPage(0);
                    currentMode = previousMode;
                    if (beautyView.brushPointList != null && beautyView.editState.points != null) {
                        beautyView.brushPointList.clear();
                        beautyView.brushPointList.addAll(beautyView.editState.points);
                    }
                }
                beautyView.invalidate();
            case 2:
                // The acne bitmap is recycled only while no acne job is marked busy, so an
                // in-flight task never loses its bitmap.
                if (!acneBusy) {
                    if (beautyView.acneBitmap != null) {
                        beautyView.acneBitmap.recycle();
                    }
                }
                autoApplied = false;
            case 6:
                if (!beautyView.isBusy) {
                    if (!acneBusy) {
                        if (beautyView.acneBitmap != null) {
                            beautyView.acneBitmap.recycle();
                        }
                    }
                }

                boolean hasPoints = beautyView.handlePoints != null;
                // Any exception while reading the size, such as a null list, counts as no points.
                try {
                    hasPoints &= beautyView.handlePoints.size() > 0;
                } catch (Exception e) {
                    hasPoints = false;
                }

                if (hasPoints) {
                    beautyView.handlePoints.clear();
                }


                if (beautyView.bitmap != null) {
                    beautyView.bitmap.recycle();
                }
                if (beautyView.overlayBitmap != null) {
                    beautyView.overlayBitmap.recycle();
                }
            case 13:
                if (beautyView.leftMask != null && !beautyView.leftMask.isRecycled()) {
                    beautyView.leftMask.recycle();
                }
                if (beautyView.rightMask != null && !beautyView.rightMask.isRecycled()) {
                    beautyView.rightMask.recycle();
                }
                beautyView.strokeReady = false;
                break;
            default:
                break;
        }
    }

    class EditorRefreshListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onRedraw(int progress) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class ApplyListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onProgressChanged2(int progress) {
            eyeShadowIndex = progress;
            // Eye shadow is prepared on first use; the task starts only once it reports ready, and
            // nothing happens during detection.
            if (!faceDetecting && !beautyView.isEyeShadowReady) {
                beautyView.prepareEyeShadow();
            }
            if (!faceDetecting && beautyView.isEyeShadowReady) {
                new EyeShadowTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    class OnLandmarkChangeListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onRedraw(int progress) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class BeautyProgressListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onProgressChanged2(int progress) {
            paletteIndex = progress;
            // The palette follows the same lazy prepare-then-run pattern as eye shadow.
            if (!faceDetecting && !beautyView.isPaletteReady) {
                beautyView.preparePalette();
            }
            if (!faceDetecting && beautyView.isPaletteReady) {
                new PaletteTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    class RedrawListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onRedraw(int progress) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class EffectResultListener implements EffectFragment.BitmapListener {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            // While comparing, results go to the base canvas rather than the overlay.
            // postInvalidate allows this callback to arrive off the UI thread.
            if (beautyView.isComparing) {
                beautyView.baseCanvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                beautyView.overlayCanvas.drawBitmap(bitmap, 0, 0, null);
            }

            beautyView.postInvalidate();
        }
    }

}

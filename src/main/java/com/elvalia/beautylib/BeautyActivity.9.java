package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import unnamed.BaseActivity;
import unnamed.FaceDetector;
import unnamed.ProgressSlider;
import miretix.pemple.remover.R;

public class BeautyActivity extends BaseActivity {
    final String logTag = BeautyActivity.class.getSimpleName();
    Activity activity = this;

    static public String currentPath;

    ViewGroup container;

    BeautyCanvasView beautyView;

    TextView editLabel;

    TextView customEditLabel;

    private TextView titleLabel;

    SeekBar autoSeekBar;

    SeekBar beautySeekBar;

    SeekBar customSeekBar;

    /**
     * 얼굴 인식 중 로딩표시
     */
    ProgressDialog loadingDialog;

    ProgressDialog autoDialog;
    ProgressDialog skinDialog;
    ProgressDialog acneDialog;

    ImageView lipstickButton;
    private ImageView blushButton;

    RecyclerView colorList;

    int[] colors;

    FaceDetector faceDetector;

    LoadTask loadTask;

    /**
     * 현재 모드
     */
    BeautyMode currentMode = BeautyMode.NONE;

    /**
     * 이전 모드
     */
    BeautyMode previousMode = BeautyMode.NONE;

    Context context = this;

    public enum BeautyMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN, APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }

    int blushColorIndex;

    class RedrawListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onRedraw(int color) {

            // Any colour change drops the cached preview before invalidating, otherwise the view
            // would redraw the stale preview.
            beautyView.resetPreview();
            beautyView.invalidate();

        }
    }

    class BeautyProgressListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onProgressChanged2(int progress) {
            // The slider value is stored as the second colour index before any effect is run, so
            // the lip task picks up the newly chosen colour.
            blushColorIndex2 = progress;

            // The lip effect needs both completed face detection and a built contour; the contour
            // is created on demand first and the task starts only if that succeeded.
            if (!faceDetecting) {
                if (!beautyView.contourReady) {
                    beautyView.buildContour();

                }
            }

            if (!faceDetecting) {
                if (beautyView.contourReady) {
                    new LipEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }

        }
    }

    /**
     * Starts from the library's default effect id rather than zero.
     */
    int modeNone = defaultEffectId;

    boolean acneBusy = false;

    boolean autoApplied = false;
    boolean autoApplied2 = false;

    boolean autoEnabled = true;

    boolean faceDetecting = true;

    boolean isProcessing = false;


    /**
     * Seekbar 변화
     */
    class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
        int pendingProgress;
        int progressValue;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only LANDMARK keeps the live slider position; every other mode stores it as pending
            // and acts on it only when the drag ends, so expensive effects are not rerun on each
            // intermediate tick.
            if (currentMode.equals(BeautyMode.LANDMARK))
                progressValue = progress;
            else
                pendingProgress = progress;

            switch (currentMode) {

                case LANDMARK:

                    // Brush size grows linearly from the mask height: at progress 0 it equals the
                    // height, at 25 it doubles, at 50 it triples. For a mask 40 px high and
                    // progress 50, 40 * (1 + 2) = 120.
                    beautyView.brushSize = (int) ((beautyView.maskRect.height() * (1f + progressValue / 25f)));
                    beautyView.invalidate();

                    break;

                default:

                    break;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // While face detection is still running, no effect can use landmarks yet, so all three
            // sliders snap back to zero and the loading dialog is shown instead of applying
            // anything.
            if (faceDetecting && autoEnabled) {
                autoSeekBar.setProgress(0);
                beautySeekBar.setProgress(0);
                customSeekBar.setProgress(0);

                loadingDialog.show();
            } else {
                switch (currentMode) {
                    case LANDMARK:
                        if (autoEnabled) {

                            // Recomputed here with the same formula as the drag handler so the
                            // final brush size matches the last position even if no drag event
                            // followed the last change.
                            beautyView.brushSize = (int) ((beautyView.maskRect.height() * (1f + progressValue / 25f)));

                            // Returning to landmark editing from eye colour rebuilds the eye lens
                            // and reapplies the effect, because moved landmarks invalidate the
                            // lens built earlier.
                            if (previousMode.equals(BeautyMode.EYECOLOR)) {
                                beautyView.buildEyeLens();
                                new ApplyEffectTask(beautyView)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }

                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case AUTO:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            // When an auto pass is already in flight, the request is only flagged
                            // as pending and the dialog shown; the early return skips starting a
                            // second pass over the same buffer.
                            if (autoApplied2) {
                                autoPending = true;
                                autoDialog.show();
                                return;
                            }

                            beautyView.getAutoBeautyBitmapFromBuffer();
                            autoDialog.show();

                            // The dismiss thread only waits a fixed 250 ms and then closes the
                            // dialog on the UI thread; it does not wait for the effect work
                            // itself.
                            final Runnable r = new AutoDismissTask();
                            final Thread t = new Thread(r);
                            t.start();

                            // Both branches currently do the same redraw, so autoApplied does not
                            // change the outcome here.
                            if (autoApplied) {
                                beautyView.drawBaseOverlay();
                                beautyView.resetPreview();
                                beautyView.invalidate();
                            } else {
                                beautyView.drawBaseOverlay();
                                beautyView.resetPreview();
                                beautyView.invalidate();
                            }

                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;



                    /**
                     * 필터의 경우
                     * 스킨톤 효과의 경우
                     */
                    case FILTER:
                    case SKIN:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            // Same pending pattern as AUTO: while processing, only isPreviewReady
                            // is set and the dialog shown, and the early return avoids overlapping
                            // skin passes.
                            if (isProcessing) {
                                isPreviewReady = true;
                                skinDialog.show();
                                return;
                            }

                            beautyView.getSkinBitmapFromBuffer();
                            skinDialog.show();

                            final Runnable r = new SkinDismissTask();
                            final Thread t = new Thread(r);
                            t.start();

                            beautyView.redrawDetail();
                            beautyView.resetPreview();
                            beautyView.invalidate();

                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();

                        }
                        break;

                    /**
                     * 날씬 효과의 경우
                     */
                    case SLIM:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            // The mesh is built lazily on first use, and the warp is applied only
                            // when both its source and target exist; a progress of zero skips the
                            // warp but still runs the slim task.
                            if (!beautyView.meshReady) {

                                beautyView.initMesh();

                            }

                            if (pendingProgress != 0) {

                                if ((beautyView.mesh.getSource() != null) && (beautyView.mesh.getTarget() != null)) {
                                    beautyView.applyWarp(beautyView.mesh, pendingProgress);
                                }
                            }


                            new SlimEffectTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    /**
                     * 여드름의 경우
                     */
                    case ACNE:
                        // With landmarks ready, the slider sets the cursor offset instead of acne
                        // strength. Integer halving then +10, scaled by minScale: progress 60 at
                        // minScale 0.5 gives (30 + 10) / 0.5 = 80.
                        if (beautyView.landmarkReady) {
                            beautyView.cursorX = (int) (((pendingProgress / 2) + 10) / beautyView.minScale);
                        } else {
                            if (autoEnabled) {

                                beautyView.sliderValue = pendingProgress;

                                if (acneBusy) {
                                    acnePending = true;
                                    acneDialog.show();
                                    return;
                                }

                                // The acne bitmap is rebuilt only when absent or recycled, so
                                // repeated slider releases reuse the existing one.
                                if ((beautyView.acneBitmap == null) ||
                                        (beautyView.acneBitmap.isRecycled())) {
                                    beautyView.getAcneBitmapFromBuffer();
                                }

                                acneDialog.show();

                                final Runnable r = new AcneDismissTask();
                                final Thread t = new Thread(r);
                                t.start();

                                beautyView.redrawBase();
                                beautyView.resetPreview();
                                beautyView.invalidate();

                            } else {

                                Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                                toast.show();
                            }
                        }

                        break;

                    /**
                     * EYEBAG
                     */
                    case EYEBAG:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            // Each effect mode below builds its own mask or geometry once, guarded
                            // by its ready flag, before launching its task on the thread pool so
                            // tasks may run in parallel.
                            if (!beautyView.strokeReady) {
                                beautyView.buildMaskBitmaps();
                            }

                            new EyeBagEffectTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case ENLARGE:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.maskReady) {
                                beautyView.computeMaskBounds();
                            }

                            new EnlargeEffectTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case BRIGHTEN:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.xferReady) {
                                beautyView.buildOutlinePaths();
                            }

                            new LipTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case LIP:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.contourReady) {
                                beautyView.buildContour();
                            }

                            new LipEffectTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case BLUSH:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.isSecondaryReady) {
                                beautyView.buildStencil(1);
                            }

                            new BlushEffectTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case BASE:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.isStencilReady) {
                                beautyView.buildMask();
                            }

                            new AcneTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case EYECOLOR:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.eyeLensReady) {
                                beautyView.buildEyeLens();
                            }

                            new ApplyEffectTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case TEETH:
                        if (autoEnabled) {

                            beautyView.sliderValue = pendingProgress;

                            if (!beautyView.blurReady) {
                                beautyView.buildBlurMask();
                            }

                            new ClampTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    default:


                }
            }
        }

        /**
         * 자동보정 작업시 로딩dialog표시후 중지
         */
        class AutoDismissTask implements Runnable {

            // 작업 쓰레드
            @Override
            public void run() {
                // Sleeps on a worker thread so the UI thread is not blocked, then hands the
                // dismissal back to it because dialogs must be touched from the UI thread.
                try {
                    final Runnable r = new AutoDismissOnUi();
                    Thread.sleep(250);
                    runOnUiThread(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 다이얼로그 취소
            class AutoDismissOnUi implements Runnable {

                @Override
                public void run() {
                    autoDialog.dismiss();
                }
            }
        }

        /**
         * 스킨톤보정 작업시 로딩dialog표시후 중지
         */
        class SkinDismissTask implements Runnable {

            @Override
            public void run() {
                // Same 250 ms delayed dismissal as the auto task, for the skin dialog.
                try {
                    final Runnable r = new SkinDismissOnUi();
                    Thread.sleep(250);
                    runOnUiThread(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            class SkinDismissOnUi implements Runnable {

                @Override
                public void run() {
                    skinDialog.dismiss();
                }
            }
        }

        /**
         * 여드름제거 작업시 로딩dialog표시후 중지
         */
        class AcneDismissTask implements Runnable {

            // 작업 쓰레드
            @Override
            public void run() {
                // Same 250 ms delayed dismissal as the auto task, for the acne dialog.
                try {
                    final Runnable r = new AcneDismissOnUi();
                    Thread.sleep(250);
                    runOnUiThread(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 다이얼로그 취소
            class AcneDismissOnUi implements Runnable {

                @Override
                public void run() {
                    acneDialog.dismiss();
                }
            }
        }

    }

    SeekBar.OnSeekBarChangeListener seekListener = new SliderChangeListener();

    Animation introAnimation;

    /**
     * 여드름제거 작업 중 요청 대기 여부
     */
    boolean acnePending = false;

    /**
     * 자동보정 작업 중 요청 대기 여부
     */
    boolean autoPending = false;

    boolean isPreviewReady = false;

    /**
     * 필터적용시 유틸리티
     */
    class EffectBitmapListener implements EffectFragment.BitmapReadyListener {

        @Override
        public void onBitmapReady(Bitmap bitmap) {


            // The filter result goes to the base canvas or to the overlay depending on
            // useBaseCanvas; postInvalidate is used because this callback may arrive off the UI
            // thread.
            if (beautyView.useBaseCanvas) {
                beautyView.baseCanvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                beautyView.overlayCanvas.drawBitmap(bitmap, 0, 0, null);
            }
            beautyView.postInvalidate();
        }
    }

}

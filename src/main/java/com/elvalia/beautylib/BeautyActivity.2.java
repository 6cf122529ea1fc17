package com.elvalia.beautylib;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import unnamed.BaseActivity;
import unnamed.Landmark;
import unnamed.ProgressSlider;
import miretix.pemple.remover.R;

public class BeautyActivity extends BaseActivity {

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static String currentPath;
    int modeNone = 1;
    int modeAcne = 3;
    int modeEdit = 4;
    int modeRetouch = 3;

    boolean faceDetecting = true;
    boolean autoEnabled = true;
    boolean autoApplied2 = false;
    boolean mouthOpen = true;
    boolean applied = false;
    BeautyMode currentMode = BeautyMode.NONE;
    BeautyMode previousMode = BeautyMode.NONE;

    int activeEffect;

    ProgressDialog progressDialog;
    BeautyCanvasView beautyView;

    ProgressSlider colorAdapter;

    EffectFragment effectFragment;

    View overlayView;
    ViewGroup mainLayout;
    Bitmap sourceBitmap;
    int beautyLevel = 0;
    TextView autoLabel;
    TextView manualLabel;
    View autoManualContainer;
    SeekBar customSeekBar;
    SeekBar autoSeekBar;
    ImageView undoButton;
    int canvasWidth = 0;
    private TextView acneLabel;
    private ImageView acneButton;
    private TextView resetLabel;
    Switch mouthSwitch;

    private ConcurrentLinkedQueue<FaceRegion> landmarkPoints;
    TextView actionLabel;
    RecyclerView colorList;
    LinearLayout toolbar;
    LinearLayout colorToggleContainer;
    ImageView blushStyle1, blushStyle2, blushStyle3, blushStyle4;
    SeekBar colorSeekBar;
    TextView mouthLabel;
    TextView editLabel;
    TextView landmarkEditButton;
    AcneTask acneTask;
    int blushColorIndex;
    SeekBar beautySeekBar;
    int eyeColorIndex;
    int blushColorIndex2;
    int acneLevel;
    int faceToolIndex;
    int blushStyleIndex;


    /**
     * Editor modes. APPLY and CANCEL record the last confirm or cancel action, and LANDMARK is the
     * point-editing sub-mode that remembers its caller in previousMode.
     */
    public enum BeautyMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN, APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }

    /**
     * Single click entry point for the layout. Any view id not matched here is forwarded to the
     * effect fragment, if it exists.
     */
    public void myClickHandler(View targetView) {
        int targetViewId = targetView.getId();
        if (targetViewId == R.id.beauty_action_apply_color || targetViewId == R.id.beauty_action_apply || targetViewId == R.id.beauty_action_apply_auto) {
            if (currentMode.equals(BeautyMode.LANDMARK)) {
                editLabel.setText(R.string.intensity);
                releaseCurrentMode();

            } else {
                actionLabel.setText("Face Editor");

                showPage(4);

                if (autoEnabled) {
                    // Stores the chosen filter on the edit state. Cancel reads it back into
                    // activeEffect, so the two must stay paired.
                    beautyView.editState.filterIndex = activeEffect;
                    // Once the auto result has been applied in AUTO mode, pressing apply again
                    // does nothing, so the same result is not committed twice.
                    if (!autoApplied2 || !currentMode.equals(BeautyMode.AUTO)) {
                        // In ACNE mode the retouched faceBitmap is the result, so it is copied
                        // into both the work and base layers.
                        if (currentMode.equals(BeautyMode.ACNE)) {
                            if (beautyView.faceBitmap != null && !beautyView.faceBitmap.isRecycled()) {
                                beautyView.workCanvas.drawBitmap(beautyView.faceBitmap, 0, 0, beautyView.bitmapPaint);
                                beautyView.baseCanvas.drawBitmap(beautyView.faceBitmap, 0, 0, beautyView.bitmapPaint);
                            }
                        }
                        // Every other mode restores the work and preview layers from the base
                        // bitmaps, dropping the live preview.
                        if (!currentMode.equals(BeautyMode.ACNE)) {
                            beautyView.workCanvas.drawBitmap(beautyView.baseBitmap2, 0, 0, beautyView.bitmapPaint);
                            beautyView.previewCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        }

                        releaseCurrentMode();
                        // The fragment effect is re-applied only when it was changed, and never
                        // over an acne result.
                        if (effectFragment.getEffectState().isModified() && !currentMode.equals(BeautyMode.ACNE)) {
                            effectFragment.applyEffect();
                        }
                        applied = true;
                        currentMode = BeautyMode.APPLY;
                        beautyView.fitToView(faceToolIndex, blushStyleIndex);
                    }
                }

            }
        } else if (targetViewId == R.id.beauty_action_cancel_color || targetViewId == R.id.beauty_action_cancel || targetViewId == R.id.beauty_action_cancel_auto) {
            if (currentMode.equals(BeautyMode.LANDMARK)) {
                editLabel.setText(R.string.intensity);
                releaseModeResources();

            } else {
                actionLabel.setText("Face Editor");

                showPage(4);
                if (autoEnabled) {
                    // Cancel discards the unapplied filter choice by restoring the last confirmed
                    // index.
                    activeEffect = beautyView.editState.filterIndex;
                    releaseModeResources();
                    // Both branches repaint the base layer from baseBitmap. Only the unmodified
                    // case also resets the preview directly, because applyEffect redraws it
                    // otherwise.
                    if (effectFragment.getEffectState().isModified()) {
                        beautyView.baseCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        effectFragment.applyEffect();

                    } else {
                        beautyView.baseCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        beautyView.previewCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                    }

                    // The confirmed filter is re-run on the second preview, so the screen matches
                    // the restored state.
                    EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap2);
                    beautyView.fitToView(faceToolIndex, blushStyleIndex);
                    applied = false;
                    currentMode = BeautyMode.CANCEL;
                }
            }
        } else if (targetViewId == R.id.beauty_button_filter) {
            actionLabel.setText(R.string.filter);
            ensureEffectFragment();
            showPage(2);
            EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.baseBitmap2);
        } else if (targetViewId == R.id.beauty_auto) {
            actionLabel.setText(R.string.auto);
            currentMode = BeautyMode.AUTO;
            showPage(3);
            initPalette();
            autoSeekBar.setProgress(0);

            beautyView.alphaLevel = 0;

            if (autoEnabled) {
                // Auto beauty needs finished face detection. Until then this button only opens the
                // page with the slider at zero.
                if (!faceDetecting) { // face landmarks already ready
                    if (!autoApplied2) {
                        beautyView.getAutoBeautyBitmapFromBuffer();
                    }
                }
            }


        } else if (targetViewId == R.id.beauty_button_acne || targetViewId == R.id.beauty_panel_auto || targetViewId == R.id.beauty_panel_manual) {
            acneButton.setColorFilter(getResources().getColor(R.color.icon_color));
            acneLabel.setTextColor(getResources().getColor(R.color.icon_color));
            actionLabel.setText(R.string.acne);

            // The working copies are created lazily and re-created if they were recycled, so the
            // later draws never touch a recycled bitmap.
            if (beautyView.bitmap == null || beautyView.bitmap.isRecycled()) {
                beautyView.bitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (beautyView.faceBitmap == null || beautyView.faceBitmap.isRecycled()) {
                beautyView.faceBitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            manualLabel.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.beauty_ic_manual_manual, 0, 0);
            autoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.beauty_ic_manual_auto_disabled, 0, 0);
            undoButton.setImageResource(R.drawable.beauty_ic_undo_disabled);
            // Marks the acne button path, as opposed to the two panel buttons. That decides which
            // redraw branch runs below.
            boolean switchingToAcne = false;
            if (targetViewId == R.id.beauty_button_acne) {
                setViewMode(modeAcne);
                currentMode = BeautyMode.ACNE;
                switchingToAcne = true;
                showPage(0);

                // 4 is View.INVISIBLE, and 0 elsewhere is View.VISIBLE.
                landmarkEditButton.setVisibility(4);
            }

            if (targetViewId == R.id.beauty_panel_auto) {
                beautyView.manualMode = false;
                manualLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.beauty_ic_manual_manual_disabled, 0, 0);
                autoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.beauty_ic_manual_auto, 0, 0);
                undoButton.setImageResource(R.drawable.beauty_ic_undo_disabled);
                customSeekBar.setProgress(0);
                beautyView.alphaLevel = 0;

            } else if (targetViewId == R.id.beauty_panel_manual || switchingToAcne) {

                if (autoEnabled) {
                    // Entering acne mode rebuilds the base layer from the original when the
                    // fragment effect is untouched, and from previewBitmap2 when it was changed.
                    // Either way the current filter is then re-run.
                    if (switchingToAcne && !(effectFragment.getEffectState().isModified())) {
                        beautyView.baseCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.baseBitmap2);

                    } else if (switchingToAcne && effectFragment.getEffectState().isModified()) {
                        beautyView.baseCanvas.drawBitmap(beautyView.previewBitmap2, 0, 0, beautyView.bitmapPaint);
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.baseBitmap2);

                    } else if (!switchingToAcne) {
                        if ((beautyView.bitmap != null) && (!beautyView.bitmap.isRecycled())) {
                            beautyView.baseCanvas.drawBitmap(beautyView.bitmap, 0, 0, beautyView.bitmapPaint);
                        }
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.baseBitmap2);
                    } else if (!switchingToAcne && effectFragment.getEffectState().isModified()) {
                        beautyView.baseCanvas.drawBitmap(beautyView.previewBitmap2, 0, 0, beautyView.bitmapPaint);
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.baseBitmap2);
                    }

                }

                beautyView.manualMode = true;
                if (beautyView.sizesReady) {
                    // Maps the stored cursor back to slider progress, as (cursorX * minScale - 10)
                    // * 2. For example, minScale 1 and cursorX 17 give (17 - 10) * 2 = 14.
                    customSeekBar.setProgress((int) (((float) beautyView.cursorX * beautyView.minScale) - 10) * 2);
                } else {
                    // First use, so the drawing sizes are set up, the slider gets 15, and the
                    // cursor is set to 17 view pixels in bitmap units. For example, minScale 0.5
                    // gives cursorX 34.
                    beautyView.initDrawing();
                    customSeekBar.setProgress(15);
                    beautyView.cursorX = (int) (17 / beautyView.minScale);
                }

                // Undo is shown enabled only when earlier strokes exist.
                if (beautyView.handlePoints != null) {
                    if (beautyView.handlePoints.size() > 0) {
                        undoButton.setImageResource(R.drawable.beauty_ic_undo);
                    }
                }
            }

        } else if (targetViewId == R.id.beauty_button_eye_bag) {
            actionLabel.setText(R.string.eyebag);
            setViewMode(modeNone);
            currentMode = BeautyMode.EYEBAG;
            showPage(0);

            landmarkEditButton.setVisibility(4);

            // The slider and the view alpha both start from the saved level for this tool, so
            // re-entering keeps the earlier value.
            beautySeekBar.setProgress(beautyView.editState.eyeBagLevel);
            beautyView.alphaLevel = beautyView.editState.eyeBagLevel;

        } else if (targetViewId == R.id.beauty_button_enlarge) {
            actionLabel.setText(R.string.enlarge);
            setViewMode(modeNone);
            currentMode = BeautyMode.ENLARGE;
            showPage(0);

            landmarkEditButton.setVisibility(4);

            beautySeekBar.setProgress(beautyView.editState.enlargeLevel);
            beautyView.alphaLevel = beautyView.editState.enlargeLevel;

        } else if (targetViewId == R.id.beauty_button_brighten) {
            actionLabel.setText(R.string.bright);
            setViewMode(modeNone);
           currentMode = BeautyMode.BRIGHTEN;
            showPage(0);

            landmarkEditButton.setVisibility(4);

            beautySeekBar.setProgress(beautyView.editState.brightenLevel);
            beautyView.alphaLevel = beautyView.editState.brightenLevel;

        } else if (targetViewId == R.id.beauty_button_lips) {
            landmarkEditButton.setVisibility(4);

            actionLabel.setText(R.string.lip);
            setViewMode(modeNone);
            currentMode = BeautyMode.LIP;

            colorToggleContainer.setVisibility(View.VISIBLE);
            toolbar.setVisibility(4);
            showPage(5);
            // The colour tools always restart at intensity 15, with the slider and the alpha kept
            // equal.
            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;
            initLipPalette();
            // Each colour tool keeps its own selected palette index. Base reuses acneLevel as its
            // index.
            colorAdapter.setSelectedIndex(blushColorIndex2);
            colorList.setAdapter(colorAdapter);


        } else if (targetViewId == R.id.beauty_button_teeth) {

            landmarkEditButton.setVisibility(4);

            actionLabel.setText(R.string.teeth);
            setViewMode(modeNone);
            currentMode = BeautyMode.TEETH;

            showPage(0);

            beautySeekBar.setProgress(0);
            beautyView.alphaLevel = 0;
        } else if (targetViewId == R.id.beauty_button_eyecolor) {

            landmarkEditButton.setVisibility(View.VISIBLE);
            actionLabel.setText(R.string.eyecolor);
            setViewMode(modeNone);
            currentMode = BeautyMode.EYECOLOR;

            colorToggleContainer.setVisibility(4);
            toolbar.setVisibility(4);
            showPage(5);
            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;
            initEyePalette();
            colorAdapter.setSelectedIndex(eyeColorIndex);
            colorList.setAdapter(colorAdapter);


        } else if (targetViewId == R.id.beauty_button_base) {

            actionLabel.setText(R.string.base);
            setViewMode(modeNone);
            currentMode = BeautyMode.BASE;

            colorToggleContainer.setVisibility(4);
            toolbar.setVisibility(4);
            showPage(5);
            landmarkEditButton.setVisibility(4);


            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;
            initBasePalette();

            colorAdapter.setSelectedIndex(acneLevel);
            colorList.setAdapter(colorAdapter);
        } else if (targetViewId == R.id.beauty_button_blush) {
            actionLabel.setText(R.string.blush);
            setViewMode(modeNone);
            currentMode = BeautyMode.BLUSH;
            colorToggleContainer.setVisibility(4);
            toolbar.setVisibility(0);
            showPage(5);

            landmarkEditButton.setVisibility(4);


            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;

            initBlushPalette();
            colorAdapter.setSelectedIndex(blushColorIndex);
            colorList.setAdapter(colorAdapter);
            // Entering blush always highlights style 1 and clears the other three.
            blushStyle1.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(0);

        } else if (targetViewId == R.id.beauty_edit_reset) {
            // setScaleMatrix takes an action code. 1 resets, 3 rotates left, 2 rotates right, 4
            // flips horizontally and 5 flips vertically.
            beautyView.setScaleMatrix(1);
        } else if (targetViewId == R.id.beauty_button_cancel_image) {
            showSaveDialog();
        } else if (targetViewId == R.id.beauty_button_save_reset) {
            resetLabel.setTextColor(getResources().getColorStateList(R.color.icon_color));
            // Reset paints the source image onto all three layers before the automatic passes
            // restart, so they start from the unedited picture.
            beautyView.workCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.baseCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.previewCanvas.drawBitmap(sourceBitmap, 0, 0, null);

            beautyView.startAutoBeauty();
            beautyView.startSmoothing();
            beautyView.startAcneRemoval();


            // Strokes, edit levels, the filter index and the fragment state are all cleared, so
            // nothing from the old session is reapplied.
            if (beautyView.handlePoints != null) {
                if (beautyView.handlePoints.size() > 0) {
                    beautyView.handlePoints.clear();
                }
            }
            beautyView.editState.reset();
            activeEffect = 0;

            effectFragment.getEffectState().reset();
            // Clearing these ready flags makes the view rebuild its masks, meshes and sizes on the
            // next use.
            beautyView.xferReady = false;
            beautyView.strokeReady = false;
            beautyView.maskReady = false;
            beautyView.meshReady = false;
            beautyView.sizesReady = false;

            showPage(4);
            beautyView.invalidate();

        } else if (targetViewId == R.id.beauty_button_save_image) {
            showPage(4);
            saveImage();

        } else if (targetViewId == R.id.button_straighten_rotate_left) {
            beautyView.setScaleMatrix(3);

        } else if (targetViewId == R.id.button_straighten_rotate_right) {
            beautyView.setScaleMatrix(2);

        } else if (targetViewId == R.id.button_straighten_flip_horizontal) {
            beautyView.setScaleMatrix(4);

        } else if (targetViewId == R.id.button_straighten_flip_vertical) {
            beautyView.setScaleMatrix(5);

        } else if (targetViewId == R.id.beauty_undo) {

            // Undo always leaves the editor in ACNE mode. Strokes are removed only in manual mode.
            currentMode = BeautyMode.ACNE;
            if (beautyView.manualMode) {
                if (beautyView.handlePoints.size() > 0) {
                    // Removes only the newest stroke, then redraws the rest from scratch, because
                    // drawn pixels cannot be taken back one by one.
                    beautyView.handlePoints.remove(lastElement(beautyView.handlePoints));//for undoing
                }
                if (beautyView.handlePoints.size() == 0) {
                    undoButton.setImageResource(R.drawable.beauty_ic_undo_disabled); //disable undo button
                }
                beautyView.redrawStrokes();
                beautyView.resetPreview();
                beautyView.invalidate();


            }

        } else if (targetViewId == R.id.beauty_help) {

            // The help overlay is inflated once and reused. The parent check prevents adding a
            // view that already has a parent, which ViewGroup rejects.
            if (mainLayout == null) {
                mainLayout = (ViewGroup) findViewById(R.id.beauty_main_layout);
            }
            if (overlayView == null) {
                overlayView = getLayoutInflater().inflate(R.layout.beauty_acne_help, mainLayout, false);
            }
            if (overlayView.getParent() == null) {
                mainLayout.addView(overlayView);
            }
            if (overlayView.getVisibility() != View.VISIBLE) {
                overlayView.setVisibility(View.VISIBLE);
            }


        } else if (targetViewId == R.id.beauty_acne_help_layout) {

            // Tapping the help layout hides the overlay without removing it, so the next help
            // press only shows it again.
            if (overlayView != null) {
                if (overlayView.getVisibility() == View.VISIBLE) {
                    overlayView.setVisibility(View.GONE);
                }
            }

        }

        else if (targetViewId == R.id.beauty_button_landmark_edit) {

            // Landmark editing needs complete eye, brow and iris data, and the click is ignored
            // silently when any of it is missing.
            if (currentMode.equals(BeautyMode.EYECOLOR)) {
                if (beautyView.eyeLandmarks == null || beautyView.eyeLandmarks.size() == 0 || beautyView.browLandmarks == null || beautyView.browLandmarks.size() == 0 || beautyView.leftIrisCenter == null || beautyView.rightIrisCenter == null) {
                    return;

                }
            } else if (currentMode.equals(BeautyMode.TEETH)) {
                if (beautyView.brushPointList == null || beautyView.brushPointList.size() == 0) {
                    return;
                }
            } else if (currentMode.equals(BeautyMode.LIP)) {
                // lip landmarks are never edited from here
                if (beautyView.brushPointList != null && beautyView.brushPointList.size() != 0 && beautyView.contourLandmarks != null && beautyView.contourLandmarks.size() == 0) {
                    return;
                }
                return;
            }
            showPage(0);

            landmarkEditButton.setVisibility(4);

            // The loupe size follows the canvas width, falling back to the source width when the
            // canvas is not measured yet. For example, 1080 / 6 gives a radius of 180 and
            // 360-pixel squares.
            if (canvasWidth != 0) {
                beautyView.brushRadius = canvasWidth / 6;
            } else {
                beautyView.brushRadius = sourceBitmap.getWidth() / 6;
            }

            // One loupe square sits at the top left and one at the top right. Each is created only
            // once and reused after that.
            if (beautyView.leftLoupe == null) {
                beautyView.leftLoupe = new Rect(0, 0, beautyView.brushRadius * 2, beautyView.brushRadius * 2);
            }
            if (beautyView.rightLoupe == null) {
                beautyView.rightLoupe = new Rect(canvasWidth - beautyView.brushRadius * 2, 0, canvasWidth, beautyView.brushRadius * 2);
            }
            if (beautyView.loupeRect == null) {
                beautyView.loupeRect = new RectF();
            }
            if (beautyView.mappedRect == null) {
                beautyView.mappedRect = new RectF();
            }
            if (beautyView.roundedRect == null) {
                beautyView.roundedRect = new Rect();
            }
            // The outline paint is set up again on every entry, so its style does not depend on
            // earlier use.
            if (beautyView.outlinePaint == null) {
                beautyView.outlinePaint = new Paint();
            }
            beautyView.outlinePaint.setColor(Color.WHITE);
            beautyView.outlinePaint.setStrokeWidth(1f);
            beautyView.outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            beautyView.outlinePaint.setAntiAlias(true);



            if (currentMode.equals(BeautyMode.EYECOLOR)) {
                editLabel.setText(R.string.iris);
                beautySeekBar.setProgress(12);
                previousMode = BeautyMode.EYECOLOR;
                currentMode = BeautyMode.LANDMARK;
                // The iris handles go into the ordered selection set, with left before right. Eye
                // and brow points go into the shared landmark queue as small 5-pixel handles.
                beautyView.selectedPoints = new LinkedHashSet<>(14);
                beautyView.pointerStates = new SparseArray<>(1);
                beautyView.activePointers = new HashSet<>(1);
                if (beautyView.leftIrisCenter != null) {
                    beautyView.selectedPoints.add(new FaceRegion(beautyView.leftIrisCenter.x, beautyView.leftIrisCenter.y, beautyView.viewSize / 5, beautyView.leftIrisCenter.x, beautyView.leftIrisCenter.y, Color.YELLOW, Color.WHITE));
                }
                if (beautyView.eyeLandmarks != null) {
                    for (Landmark landmark : beautyView.eyeLandmarks) {
                        landmarkPoints.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.WHITE, landmark.getColor()));
                    }
                }
                if (beautyView.rightIrisCenter != null) {
                    beautyView.selectedPoints.add(new FaceRegion(beautyView.rightIrisCenter.x, beautyView.rightIrisCenter.y, beautyView.viewSize / 5, beautyView.rightIrisCenter.x, beautyView.rightIrisCenter.y, Color.YELLOW, Color.WHITE));
                }
                if (beautyView.browLandmarks != null) {
                    for (Landmark landmark : beautyView.browLandmarks) {
                        landmarkPoints.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.WHITE, landmark.getColor()));
                    }
                }

                // Copies the current landmarks into the edit state, but only when the target list
                // exists and the source is not empty. An empty detection therefore never wipes an
                // earlier copy.
                if (beautyView.editState.eyeLandmarks != null) {
                    if (beautyView.eyeLandmarks != null && beautyView.eyeLandmarks.size() != 0) {
                        beautyView.editState.eyeLandmarks.clear();
                        beautyView.editState.eyeLandmarks.addAll(beautyView.eyeLandmarks);
                    }
                }
                if (beautyView.editState.browLandmarks != null) {
                    if (beautyView.browLandmarks != null && beautyView.browLandmarks.size() != 0) {
                        beautyView.editState.browLandmarks.clear();
                        beautyView.editState.browLandmarks.addAll(beautyView.browLandmarks);
                    }
                }
                // Copies the coordinates into the existing point objects instead of sharing the
                // references.
                if (beautyView.editState.leftIrisCenter != null) {
                    if (beautyView.leftIrisCenter != null) {
                        beautyView.editState.leftIrisCenter.x = beautyView.leftIrisCenter.x;
                        beautyView.editState.leftIrisCenter.y = beautyView.leftIrisCenter.y;
                    }

                }
                if (beautyView.editState.rightIrisCenter != null) {
                    if (beautyView.rightIrisCenter != null) {
                        beautyView.editState.rightIrisCenter.x = beautyView.rightIrisCenter.x;
                        beautyView.editState.rightIrisCenter.y = beautyView.rightIrisCenter.y;
                    }
                }
                beautyView.invalidate();
            } else if (currentMode.equals(BeautyMode.LIP)) {

                editLabel.setVisibility(4);
                beautySeekBar.setVisibility(4);
                previousMode = BeautyMode.LIP;
                currentMode = BeautyMode.LANDMARK;
                beautyView.selectedPoints = new LinkedHashSet<>(20);
                beautyView.pointerStates = new SparseArray<>(1);
                beautyView.activePointers = new HashSet<>(1);
                if (beautyView.contourLandmarks != null) {
                    for (Landmark landmark : beautyView.contourLandmarks) {
                        landmarkPoints.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.BLUE, landmark.getColor()));
                    }

                    if (beautyView.editState.contourLandmarks != null) {
                        beautyView.editState.contourLandmarks.clear();
                        beautyView.editState.contourLandmarks.addAll(beautyView.contourLandmarks);
                    }
                }
                if (beautyView.brushPointList != null) {

                    for (Landmark landmark : beautyView.brushPointList) {
                        landmarkPoints.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.CYAN, landmark.getColor()));
                    }
                    if (beautyView.editState.brushPoints != null) {
                        beautyView.editState.brushPoints.clear();
                        beautyView.editState.brushPoints.addAll(beautyView.brushPointList);
                    }
                }
                beautyView.invalidate();
            } else if (currentMode.equals(BeautyMode.TEETH)) {
                editLabel.setVisibility(4);
                beautySeekBar.setVisibility(4);
                previousMode = BeautyMode.TEETH;
                currentMode = BeautyMode.LANDMARK;
                beautyView.selectedPoints = new LinkedHashSet<>(8);
                beautyView.pointerStates = new SparseArray<>(1);
                beautyView.activePointers = new HashSet<>(1);
                // With no teeth points, the normal teeth page is restored and the mode is set back
                // to TEETH, so LANDMARK is never left active with nothing to edit.
                if (beautyView.brushPointList == null || beautyView.brushPointList.size() == 0) {
                    showPage(0);
                    editLabel.setVisibility(0);
                    beautySeekBar.setVisibility(0);
                    currentMode = BeautyMode.TEETH;
                } else {

                    if (beautyView.brushPointList != null) {
                        for (Landmark landmark : beautyView.brushPointList) {
                            landmarkPoints.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.CYAN, landmark.getColor()));
                        }
                        if (beautyView.editState.brushPoints != null) {
                            beautyView.editState.brushPoints.clear();
                            beautyView.editState.brushPoints.addAll(beautyView.brushPointList);
                        }
                    }
                    beautyView.invalidate();

                }
            }

        } else if (targetViewId == R.id.beauty_action_switch_mouth) {
            // Only records the choice and updates the label. The state is read elsewhere.
            if (mouthSwitch.isChecked()) {
                mouthLabel.setText(R.string.mouth_open);
                mouthOpen = true;
            } else {
                mouthLabel.setText(R.string.mouth_closed);
                mouthOpen = false;
            }
        } else if (targetViewId == R.id.blush_style_1) {
            blushStyle1.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(0);
            // The stencil is built synchronously before the background task starts, so the task
            // always sees the selected style.
            beautyView.buildStencil(1);
            // Runs on the thread pool, so fast repeated taps can leave several blush tasks running
            // at the same time.
            new BlushEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (targetViewId == R.id.blush_style_2) {
            blushStyle1.setBackgroundColor(0);
            blushStyle2.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(0);
            beautyView.buildStencil(2);
            new BlushEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (targetViewId == R.id.blush_style_3) {
            blushStyle1.setBackgroundColor(0);
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle4.setBackgroundColor(0);
            beautyView.buildStencil(3);
            new BlushEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        } else if (targetViewId == R.id.blush_style_4) {
            blushStyle1.setBackgroundColor(0);
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            beautyView.buildStencil(4);
            new BlushEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        } else if (effectFragment != null) {
            effectFragment.myClickHandler(targetViewId);
        }
    }


    /**
     * Slider refresh just repaints the preview, and the value itself is read by the view.
     */
    class EditorRefreshListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onRefresh(int beautyLevel) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class ApplyListener implements ProgressSlider.SliderValueListener {

        @Override
        public void onApplyValue(int progress) {
            eyeColorIndex = progress;
            // Colour picks made before face detection finishes only update the stored index.
            if (!faceDetecting) {
                // Builds the eye lens on first use. The task starts only if the build left the eye
                // effect enabled.
                if (!beautyView.eyeEnabled) {
                    beautyView.buildEyeLens();
                }
                if (beautyView.eyeEnabled) {
                    new ApplyEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
    }

    class OnLandmarkChangeListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onRefresh(int beautyLevel) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class BeautyProgressListener implements ProgressSlider.SliderValueListener {

        @Override
        public void onApplyValue(int progress) {//this is for lipstick color changes
            // Stores the lip colour index even before detection ends, so the choice is kept for
            // later.
            blushColorIndex2 = progress;
            if (!faceDetecting) {
                // The lip contour is built lazily, and the task runs only once the lip effect is
                // enabled.
                if (!beautyView.lipEnabled) {
                    beautyView.buildContour();
                }
                if (beautyView.lipEnabled) {
                    new LipEffectTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }

    }


    class RedrawListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onRefresh(int beautyLevel) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    /**
     * A draggable handle. The start and end coordinates begin equal, the radius is in pixels, and
     * the last two values hold the two colours passed by the callers.
     */
    class FaceRegion {
        int brushRadius;
        int startX;
        int startY;
        int endX;
        int endY;
        int brushColor;
        int brushType;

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
}

package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AdMobListener;
import unnamed.AdMobRequest;
import unnamed.AdMobInterstitial;
import unnamed.ProgressSlider;
import unnamed.FaceDetector;
import unnamed.ParticleEmitter;
import unnamed.ParticleScaleModifier;
import unnamed.AdConfig;
import unnamed.BitmapLoader;
import unnamed.AppAlertDialog;
import unnamed.BaseActivity;
import unnamed.ListItemAnimator;
import miretix.pemple.remover.R;

public class BeautyActivity extends BaseActivity {
    public static String currentPath;
    int faceRect[];

    int faceLandmarks[];

    EditorView beautyView;

    View autoManualContainer;

    ViewGroup mainLayout;
    int modeNone = 1;
    int modeAcne = 3;
    int MODE_COMPARE = 4;
    int MODE_SAVE = 3;
    Bitmap sourceBitmap;
    FaceDetector effectAdapter;
    ProgressSlider colorAdapter;
    ViewGroup container;
    View effectContainer;
    LinearLayout toolbar;
    View customContainer;
    View lensBitmap;
    View bottomPanel;
    View overlayView;
    View maskRegionView;
    TextView editLabel;
    TextView customEditLabel;
    TextView landmarkEditButton;
    EffectFragment effectFragment;
    TextView autoLabel;
    TextView manualLabel;
    TextView actionLabel;
    TextView mouthLabel;

    Switch mouthSwitch;

    RecyclerView colorList;

    private ImageView lipButton;
    private ImageView baseButton;
    private ImageView blushButton;
    private ImageView acneButton;
    private ImageView enlargeButton;
    private ImageView eyeBagButton;
    private ImageView brightenButton;
    private ImageView teethButton;
    ImageView undoButton;
    private ImageView eyeColorButton;


    ImageView blushStyle1;
    ImageView blushStyle2;
    ImageView blushStyle3;
    ImageView blushStyle4;


    private TextView acneLabel;
    private TextView lipLabel;
    private TextView eyeColorLabel;
    private TextView eyeBagLabel;
    private TextView blushLabel;
    private TextView enlargeLabel;
    private TextView brightLabel;
    private TextView skinLabel;
    private TextView faceLabel;
    private TextView foundationLabel;
    private TextView teethLabel;
    private TextView saveResetButton;

    SeekBar beautySeekBar;
    SeekBar customSeekBar;
    SeekBar autoSeekBar;
    SeekBar colorSeekBar;

    ViewFlipper viewFlipper;
    ProgressDialog loadingDialog;
    ProgressDialog progressDialog;
    ProgressDialog acneDialog;
    ProgressDialog autoDialog;
    ProgressDialog skinDialog;

    AppAlertDialog alertDialog;

    AutoBeautyTask autoTask;
    SkinSmoothTask smoothTask;
    BeautyActivity.AcneTask acneTask;

    LinearLayout colorToggleContainer;

    Animation fadeInAnim;
    Animation fadeOutAnim;

    int acneLevel;
    int beautyLevel = 0;

    private int activeTool;
    int blushColorIndex;
    int eyeColorIndex;
    int activeEffect;
    int blushStyleIndex;
    int blushColorIndex2;
    int faceToolIndex;
    final String logTag = BeautyActivity.class.getSimpleName();
    Activity activity = this;
    BeautyMode currentMode = BeautyMode.NONE;
    BeautyMode previousMode = BeautyMode.NONE;

    private ConcurrentLinkedQueue<FaceRegion> landmarkPoints;
    Context context = this;
    int currentEffectId = modeNone;
    boolean acneBusy = false;
    boolean autoApplied = false;
    boolean autoApplied2 = false;
    boolean autoEnabled = true;
    boolean faceDetecting = true;
    boolean mouthOpen = true;
    boolean isProcessing = false;
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener();
    int screenHeight = 0;
    int screenWidth = 0;
    boolean acnePending = false;
    boolean autoPending = false;
    boolean isPreviewReady = false;
    boolean applied = false;

    private ImageView applyButton;

    private ImageView applyAutoButton;

    private ImageView applyColorButton;

    private ImageView cancelButton;

    private ImageView cancelAutoButton;

    private ImageView cancelColorButton;
    private AdMobInterstitial adLoader;
    private com.facebook.ads.i interstitialAd;

    private void requestNewInterstitial() {
        AdMobRequest adRequest = new AdMobRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Everything saved here is read back in onCreate under the same keys; renaming a key on
        // one side silently yields null arrays, false or 0 after rotation or process restore.
        super.onSaveInstanceState(outState);
        outState.putIntArray("faceLandmarks", faceLandmarks);
        outState.putIntArray("faceRect", faceRect);
        outState.putBoolean("isFaceDetecting", faceDetecting);
        outState.putBoolean("isAcneDetecting", acneBusy);
        outState.putBoolean("isSmoothDetecting", isProcessing);
        outState.putBoolean("isBeautyDetecting", autoApplied2);
        outState.putInt("selectedFilterIndex", activeEffect);
        // beautyView is only created when the source bitmap decodes, so this assumes the activity
        // did not finish early in onCreate.
        outState.putBoolean("isDrawedLeft", beautyView.editState.drawnLeft);
        // The key spelling "isDrawedRgiht" is matched exactly by the restore in onCreate, so both
        // must change together or the right-side flag is lost.
        outState.putBoolean("isDrawedRgiht", beautyView.editState.drawnRight);
        outState.putInt("savedFilterIndex", beautyView.editState.savedFilterIndex);
        outState.putBoolean("isFirstTime", beautyView.firstTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        adLoader = new AdMobInterstitial(this);

        if (AdConfig.adsEnabled) {

            try {
                adLoader.setAdUnitId(AdConfig.admobInterstitialId);
                adLoader.setAdListener(new AdMobListener() {
                    @Override
                    public void onAdClosed() {
                        // After the interstitial closes, activeTool 1 continues the save the ad
                        // interrupted; values 2 and 3 take no action yet, and another ad is
                        // requested for next time.
                        if (activeTool == 1) {
                            saveToGallery();

                        } else if (activeTool == 2) {

                        } else if (activeTool == 3) {

                        }

                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                    }
                });
                // Setup failures are swallowed so a broken ad configuration never prevents the
                // editor from opening.
                requestNewInterstitial();
            } catch (Exception e) {

            }


        }

        interstitialAd = new com.facebook.ads.i(this, AdConfig.facebookInterstitialId);
        if (AdConfig.adsEnabled) {
            interstitialAd.a();

            try {
                interstitialAd.a(new com.facebook.ads.l() {
                    @Override
                    public void d(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void e(com.facebook.ads.a ad) {

                        // Same close handling as the AdMob listener: activeTool 1 resumes saving
                        // and a new ad load is started.
                        if (activeTool == 1) {
                            saveToGallery();

                        } else if (activeTool == 2) {

                        } else if (activeTool == 3) {

                        }

                        interstitialAd.a();
                    }

                    @Override
                    public void a(com.facebook.ads.a ad, com.facebook.ads.c error) {

                    }

                    @Override
                    public void a(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void b(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void c(com.facebook.ads.a ad) {


                    }
                });
            } catch (Exception e) {

            }
        }


        WindowManager windowManager = getWindowManager();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.detectFace));
        loadingDialog.setCancelable(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleaseWait));
        progressDialog.setCancelable(false);

        acneDialog = new ProgressDialog(this);
        acneDialog.setMessage(getString(R.string.detectAcne));
        acneDialog.setCancelable(false);

        autoDialog = new ProgressDialog(this);
        autoDialog.setMessage(getString(R.string.beautifyFace));
        autoDialog.setCancelable(false);

        skinDialog = new ProgressDialog(this);
        skinDialog.setMessage(getString(R.string.smoothingFace));
        skinDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        String path = extras.getString("selectedImagePath");
        int maxWidth = extras.getInt("MAX_SIZE");

        // The image is decoded once here, limited by the MAX_SIZE extra; a null result means
        // nothing can be edited, so the activity shows an error and finishes before any view
        // lookup runs.
        sourceBitmap = BitmapLoader.decodeScaled(path, maxWidth);
        if (sourceBitmap == null) {
            Toast toast = Toast.makeText(context, R.string.save_image_lib_loading_error_message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            // finish() does not stop onCreate, so every later field stays null on this path; code
            // reached from lifecycle callbacks must tolerate that.
            finish();
        } else {

            beautyView = new EditorView(this);
            // A non-null bundle means a restore: landmarks, face rectangle and progress flags are
            // taken from it and detectFaces gets true, while a fresh start passes false.
            if (savedInstanceState != null) {
                faceLandmarks = savedInstanceState.getIntArray("faceLandmarks");
                faceRect = savedInstanceState.getIntArray("faceRect");
                faceDetecting = savedInstanceState.getBoolean("isFaceDetecting");
                acneBusy = savedInstanceState.getBoolean("isAcneDetecting");
                isProcessing = savedInstanceState.getBoolean("isSmoothDetecting");
                autoApplied2 = savedInstanceState.getBoolean("isBeautyDetecting");
                activeEffect = savedInstanceState.getInt("selectedFilterIndex");
                // These editState and firstTime fields are set on beautyView directly, so it has
                // to exist before the bundle is read and before detectFaces receives it.
                beautyView.editState.drawnLeft = savedInstanceState.getBoolean("isDrawedLeft");
                beautyView.editState.drawnRight = savedInstanceState.getBoolean("isDrawedRgiht");
                beautyView.editState.savedFilterIndex = savedInstanceState.getInt("savedFilterIndex");
                beautyView.firstTime = savedInstanceState.getBoolean("isFirstTime");

                detectFaces(beautyView, true);
            } else {

                detectFaces(beautyView, false);

            }

            // getSize exists from HONEYCOMB_MR2 on; older devices fall back to the deprecated
            // getWidth and getHeight of the same display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                windowManager.getDefaultDisplay().getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                Display display = windowManager.getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }

            mouthSwitch = (Switch) findViewById(R.id.beauty_action_switch_mouth);
            mouthSwitch.setOnCheckedChangeListener(new MouthSwitchListener());

            eyeColorButton = (ImageView) findViewById(R.id.beauty_button_eyecolor);

            eyeColorLabel = (TextView) findViewById(R.id.txt_eye);
            lipButton = (ImageView) findViewById(R.id.beauty_button_lips);

            lipLabel = (TextView) findViewById(R.id.txt_lip);


            teethButton = (ImageView) findViewById(R.id.beauty_button_teeth);
            teethLabel = (TextView) findViewById(R.id.txt_teeth);
            blushButton = (ImageView) findViewById(R.id.beauty_button_blush);
            blushLabel = (TextView) findViewById(R.id.txt_blush);
            baseButton = (ImageView) findViewById(R.id.beauty_button_base);
            foundationLabel = (TextView) findViewById(R.id.txt_foundation);

            skinLabel = (TextView) findViewById(R.id.txt_skin);
            acneButton = (ImageView) findViewById(R.id.beauty_button_acne);

            acneLabel = (TextView) findViewById(R.id.txt_acne);

            faceLabel = (TextView) findViewById(R.id.txt_face);
            eyeBagButton = (ImageView) findViewById(R.id.beauty_button_eye_bag);
            eyeBagLabel = (TextView) findViewById(R.id.txt_eyebag);
            enlargeButton = (ImageView) findViewById(R.id.beauty_button_enlarge);
            enlargeLabel = (TextView) findViewById(R.id.txt_enlarge);
            brightenButton = (ImageView) findViewById(R.id.beauty_button_brighten);
            brightLabel = (TextView) findViewById(R.id.txt_bright);
            saveResetButton = (TextView) findViewById(R.id.beauty_button_save_reset);

            applyColorButton = (ImageView) findViewById(R.id.beauty_action_apply_color);
            applyAutoButton = (ImageView) findViewById(R.id.beauty_action_apply_auto);
            applyButton = (ImageView) findViewById(R.id.beauty_action_apply);
            cancelColorButton = (ImageView) findViewById(R.id.beauty_action_cancel_color);
            cancelAutoButton = (ImageView) findViewById(R.id.beauty_action_cancel_auto);

            cancelButton = (ImageView) findViewById(R.id.beauty_action_cancel);
            mouthLabel = (TextView) findViewById(R.id.beauty_action_switch_text);

            customContainer = findViewById(R.id.beauty_custom_container);
            autoManualContainer = findViewById(R.id.beauty_auto_manual_container);
            bottomPanel = findViewById(R.id.beauty_seekbar_container);
            fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
            fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
            container = (ViewGroup) findViewById(R.id.beauty_main_container);
            container.setClickable(true);
            colorToggleContainer = (LinearLayout) findViewById(R.id.beauty_color_toggle_button_container);
            toolbar = (LinearLayout) findViewById(R.id.beauty_blush_style_container);
            findViewById(R.id.beauty_auto_filter_container).setClickable(true);
            findViewById(R.id.beauty_color_container).setClickable(true);
            editLabel = (TextView) findViewById(R.id.beauty_edit_label);
            customEditLabel = (TextView) findViewById(R.id.beauty_custom_edit_label);
            maskRegionView = findViewById(R.id.straighten_footer);
            autoLabel = (TextView) findViewById(R.id.beauty_panel_auto);
            manualLabel = (TextView) findViewById(R.id.beauty_panel_manual);
            undoButton = (ImageView) findViewById(R.id.beauty_undo);
            actionLabel = (TextView) findViewById(R.id.beauty_action_label);
            blushStyle1 = (ImageView) findViewById(R.id.blush_style_1);
            blushStyle2 = (ImageView) findViewById(R.id.blush_style_2);
            blushStyle3 = (ImageView) findViewById(R.id.blush_style_3);
            blushStyle4 = (ImageView) findViewById(R.id.blush_style_4);
            beautySeekBar = (SeekBar) findViewById(R.id.beauty_seekbar);
            customSeekBar = (SeekBar) findViewById(R.id.beauty_custom_seekbar);
            autoSeekBar = (SeekBar) findViewById(R.id.beauty_auto_seekbar);
            beautySeekBar.setOnSeekBarChangeListener(seekListener);
            customSeekBar.setOnSeekBarChangeListener(seekListener);
            autoSeekBar.setOnSeekBarChangeListener(seekListener);
            // All four bars share one listener and one range of 0 to 25, so a progress value means
            // the same strength whichever bar produced it.
            autoSeekBar.setMax(25);
            beautySeekBar.setMax(25);
            customSeekBar.setMax(25);
            colorSeekBar = (SeekBar) findViewById(R.id.beauty_color_seekbar);
            colorSeekBar.setOnSeekBarChangeListener(seekListener);
            colorSeekBar.setMax(25);
            mainLayout = (ViewGroup) findViewById(R.id.beauty_main_layout);
            // The editor view sits between the header and the toolbar; both ids must exist in the
            // layout or the rules are ignored and the view overlaps them.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.beauty_toolbar);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.beauty_header);
            mainLayout.addView(beautyView, layoutParams);
            lensBitmap = findViewById(R.id.beauty_toolbar);

            effectContainer = findViewById(R.id.beauty_effect_fragment_container);
            effectContainer.setClickable(true);
            // The effect fragment is set up before the flipper is shown, since the back handler
            // and compare button read effectFragment and expect it to be present.
            ensureEffectFragment();
            viewFlipper = (ViewFlipper) findViewById(R.id.beauty_view_flipper);
            // Page 4 is the collapsed state in which the flipper is hidden; starting there matches
            // what showPage(4) produces.
            viewFlipper.setDisplayedChild(4);
            viewFlipper.bringToFront();
            // initPalette must run before the two lists are built, because effectAdapter and
            // colorAdapter are only read here and a later assignment would leave the lists without
            // adapters.
            initPalette();

            RecyclerView filterList = (RecyclerView) findViewById(R.id.beauty_filter_recycler_view);
            colorList = (RecyclerView) findViewById(R.id.beauty_color_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.b(LinearLayoutManager.HORIZONTAL);
            filterList.setLayoutManager(layoutManager);
            filterList.setAdapter(effectAdapter);
            filterList.setItemAnimator(new ListItemAnimator());
            LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context);
            colorLayoutManager.b(LinearLayoutManager.HORIZONTAL);
            colorList.setLayoutManager(colorLayoutManager);
            colorList.setAdapter(colorAdapter);
            colorList.setItemAnimator(new ListItemAnimator());
            landmarkEditButton = (TextView) findViewById(R.id.beauty_button_landmark_edit);
            landmarkEditButton.bringToFront();
            landmarkEditButton.setVisibility(View.VISIBLE);
            findViewById(R.id.beauty_button_save_reset).bringToFront();
            View compareButton = (View) findViewById(R.id.beauty_button_compare);
            compareButton.bringToFront();
            compareButton.setOnTouchListener(new CompareTouchListener());
        }
    }

    /**
     * Holding the compare button shows the unedited image; releasing it returns to the edited
     * view.
     */
    class CompareTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//Compare when button is pressed

                v.setPressed(true);
                beautyView.comparing = true;
                beautyView.invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {// Restore when the button is released
                v.setPressed(false);
                beautyView.comparing = false;
                // On release the preview is rebuilt only when the effect parameter is unchanged;
                // otherwise the effect callback repaints it.
                if (!effectFragment.getParameter().isModified())
                    beautyView.resetPreview();
                beautyView.invalidate();
            }
            // Returning true consumes the whole gesture, which is needed to receive ACTION_UP
            // after ACTION_DOWN.
            return true;
        }
    }

    private void playIntroAnimation() {
        MediaPlayer.create(context, R.raw.anim_sound).start();
        // Emits 50 particles over a lifetime of 1000 ms from beautyView; they scale from 0 to 1.5
        // during the first 1500 ms and fade out over the last 200 ms.
        new ParticleEmitter(this, 50, R.drawable.beauty_ic_manual_anim, 1000)
                .setSpeedRange(-.1f, .1f, -.1f, .02f)
                .setAcceleration(3e-6f, 90).setRotationRange(0, 360)
                .setRotationSpeed(360).setFadeOut(200)
                .addModifier(new ParticleScaleModifier(0f, 1.5f, 0, 1500))
                .oneShot(beautyView, 50);
    }

    class EffectBitmapListener implements EffectFragment.BitmapListener {

        @Override
        public void onEffectBitmap(Bitmap bitmap) {
            // While comparing, effect output goes to the base canvas so the shown original is not
            // overwritten with the edit; otherwise it goes to the overlay.
            if (beautyView.comparing)
                beautyView.baseCanvas.drawBitmap(bitmap, 0, 0, null);
            else
                beautyView.overlayCanvas.drawBitmap(bitmap, 0, 0, null);
            // postInvalidate rather than invalidate because this callback may not run on the UI
            // thread.
            beautyView.postInvalidate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open overlay first, then leaves the effect page via the fragment's own
        // back handling, asks to save from the main page, and otherwise cancels the current tool.
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
        } else {
            if (viewFlipper.getDisplayedChild() == 2) {
                if (!effectFragment.handleBackPress())
                    showPage(4);
            } else {
                if (viewFlipper.getDisplayedChild() == 4) {
                    showSaveDialog();
                } else {

                    // AUTO mode has its own cancel button; routing through myClickHandler reuses
                    // the exact cancel logic a tap would run.
                    if (currentMode.equals(BeautyMode.AUTO)) {
                        View anim = findViewById(R.id.beauty_action_cancel_auto);
                        myClickHandler(anim);
                    } else {
                        View anim = findViewById(R.id.beauty_action_cancel);
                        myClickHandler(anim);
                    }
                    showPage(4);
                }
            }
        }
    }




    // switches the bottom view flipper to the given page; page 4 hides it again
    void showPage(int pageId) {
        // Each page branch ends by returning only when that page was already current, so a
        // repeated request still replays the slide animation but skips later checks.
        if (viewFlipper != null) {
            int current = viewFlipper.getDisplayedChild();
            if (pageId == 0) {
                landmarkEditButton.setVisibility(View.VISIBLE);
                viewFlipper.setDisplayedChild(0);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.startAnimation(fadeOutAnim);
                lensBitmap.startAnimation(fadeInAnim);
                if (current == 0)
                    return;
            }
            if (pageId == 1) {
                viewFlipper.setDisplayedChild(1);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.startAnimation(fadeOutAnim);
                lensBitmap.startAnimation(fadeInAnim);
                if (current == 1)
                    return;
            }
            if (pageId == 2) {
                viewFlipper.setDisplayedChild(2);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.startAnimation(fadeOutAnim);
                lensBitmap.startAnimation(fadeInAnim);
                if (current == 2)
                    return;
            }
            if (pageId == 3) {
                viewFlipper.setDisplayedChild(3);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.startAnimation(fadeOutAnim);
                lensBitmap.startAnimation(fadeInAnim);
            }
            if (pageId == 5) {
                // The landmark edit button is shown only on page 0 and hidden on pages 4 and 5;
                // other pages leave it unchanged.
                landmarkEditButton.setVisibility(View.INVISIBLE);
                viewFlipper.setDisplayedChild(5);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.startAnimation(fadeOutAnim);
                lensBitmap.startAnimation(fadeInAnim);
            }
            if (pageId == 4) {
                // Page 4 collapses the panel: the hide animation and GONE are applied only if the
                // flipper was visible, so a repeat call does not replay it, while the toolbar
                // always animates back.
                landmarkEditButton.setVisibility(View.INVISIBLE);

                viewFlipper.setDisplayedChild(4);
                if (viewFlipper.getVisibility() == View.VISIBLE) {
                    viewFlipper.startAnimation(fadeInAnim);
                    viewFlipper.setVisibility(View.GONE);
                }
                lensBitmap.startAnimation(fadeOutAnim);
            }
        }
    }

    /**
     * One brush stroke from start to end point, with radius, colour and type, queued in
     * landmarkPoints for drawing.
     */
    class FaceRegion {
        int startX;
        int startY;
        int endX;
        int endY;
        int brushColor;
        int brushType;
        int brushRadius;

        /**
         * Constructor argument order is radius first, then coordinates, colour and type, unlike
         * the field order.
         */
        FaceRegion(int rad, int sX, int sY, int eX, int eY, int color, int type) {
            this.brushRadius = rad;
            this.startX = sX;
            this.startY = sY;
            this.endX = eX;
            this.endY = eY;
            this.brushColor = color;
            this.brushType = type;
        }
    }

    /**
     * Any slider change throws the current preview away and redraws it from scratch; the index is
     * not used.
     */
    class RedrawListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onRedraw(int index) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    class OnLandmarkChangeListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onRedraw(int index) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Tool and editing states used for currentMode and previousMode; onBackPressed uses AUTO to
     * choose which cancel action to run.
     */
    public enum BeautyMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN, APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }


}

/*
 * Loads a photo, picks the largest face found by BeautyJNI and lets the user retouch it with
 * sliders, colour palettes and filters, then saves the on-screen result as a JPEG. EditorView
 * keeps three copies of the photo: a committed copy that each tool redraws from, a working copy
 * the tool draws into, and a filtered preview that onDraw shows through imageMatrix. Apply copies
 * the working copy into the committed one, and Cancel does the reverse. A tool button sets
 * currentMode, and releasing that tool's slider runs the matching AsyncTask. AutoBeautyTask,
 * SkinSmoothTask and AcneTask write face-region layers to temp files that the slider handlers map
 * back in, so they start only after detectFaces fills faceBounds.
 */
package com.elvalia.beautylib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import miretix.pemple.remover.R;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.BeautyBitmapUtils;
import unnamed.BeautyColors;
import unnamed.BitmapLoader;
import unnamed.FaceDetector;
import unnamed.FaceResult;
import unnamed.InterstitialManager;
import unnamed.Landmark;
import unnamed.ParticleSystem;
import unnamed.ProgressSlider;
import unnamed.ScaleModifier;
import unnamed.WarpMesh;

public class BeautyActivity extends BaseActivity {
    /**
     * Static and never assigned in this class. When a fresh detection runs, detectFaces passes it
     * to BeautyJNI.detectFaces together with sourceBitmap.
     */
    public static String currentPath;
    int faceRect[];

    /**
     * Landmark array of the largest face, as returned by BeautyJNI.getLandmarks. FaceResult splits
     * it into the per-feature lists. It is written to the instance bundle, so a recreated activity
     * gets the array back.
     */
    int faceLandmarks[];

    /**
     * Created in onCreate only after sourceBitmap decodes, because its field initialisers copy
     * that bitmap. It stays null when the decode fails and the activity finishes early.
     */
    EditorView beautyView;

    View autoManualContainer;

    /**
     * Parent of beautyView, which onCreate adds with layout rules that keep it between the header
     * and the toolbar. The acne help overlay is also attached here when it is first opened.
     */
    ViewGroup mainLayout;
    /**
     * setViewMode receives these values and compares them with MODE_NONE and MODE_ACNE, which hold
     * the same 1 and 3. Each pair must change together, otherwise neither panel layout is chosen.
     */
    int modeNone = 1;
    int modeAcne = 3;
    int MODE_COMPARE = 4;
    int MODE_SAVE = 3;
    /**
     * The decoded photo, never drawn into. The three EditorView bitmaps start as copies of it,
     * compare mode shows it in committed states, and the save-reset button redraws it into all
     * three canvases to drop every edit.
     */
    Bitmap sourceBitmap;
    /**
     * Filter strip adapter built by initPalette. Here it only receives 33 preset colours, two
     * colour resources and two listeners, and its change listener writes the picked index into
     * activeEffect.
     */
    FaceDetector effectAdapter;
    /**
     * Replaced by initFirstSlider through initFourthSlider each time a colour tool opens, each
     * time with its own palette and value listener. It is null until the first colour tool is
     * chosen.
     */
    ProgressSlider colorAdapter;
    ViewGroup container;
    View effectContainer;
    LinearLayout toolbar;
    View customContainer;
    /**
     * Holds the beauty_toolbar view. showPage animates it in the opposite direction to
     * viewFlipper, so the toolbar and the tool panel swap places on screen.
     */
    View lensBitmap;
    View bottomPanel;
    /**
     * Acne help overlay, inflated on the first help click and added to mainLayout once.
     * onBackPressed hides it before handling anything else.
     */
    View overlayView;
    View maskRegionView;
    TextView editLabel;
    TextView customEditLabel;
    TextView landmarkEditButton;
    /**
     * Filter fragment, found by the "MY_FRAGMENT" tag or created by ensureEffectFragment. Many
     * paths ask its effect state whether an unsaved effect is showing before they touch the
     * preview.
     */
    EffectFragment effectFragment;
    TextView autoLabel;
    TextView manualLabel;
    TextView actionLabel;
    TextView mouthLabel;

    /**
     * Shown only in the lip panel. Its state sets mouthOpen, which decides whether the inner lip
     * is cleared out of the lip colour layer.
     */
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
    /**
     * Its image is the only record of undo state. The enabled icon is set when an acne patch is
     * added, and the disabled one when the patch list becomes empty.
     */
    ImageView undoButton;
    private ImageView eyeColorButton;

    /**
     * Blush style selectors. The one with the pressed background marks which buildStencil mode is
     * current, and opening the blush tool resets the highlight to style 1.
     */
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

    /**
     * All four seek bars share seekListener and have a maximum of 25. Every tool strength
     * therefore arrives as 0 to 25 and is stored in beautyView.alphaLevel on release.
     */
    SeekBar beautySeekBar;
    SeekBar customSeekBar;
    SeekBar autoSeekBar;
    SeekBar colorSeekBar;

    /**
     * Callers use page 0 for the intensity slider, 2 for the filter fragment, 3 for the auto panel
     * and 5 for the colour palettes. Page 4 is the resting state, in which showPage hides the
     * flipper.
     */
    ViewFlipper viewFlipper;
    /**
     * Shown when a slider is released while detection is still running. startInit dismisses it
     * once detection finishes, whether or not a face was found.
     */
    ProgressDialog loadingDialog;
    /**
     * Shared by every one-shot tool task. SlimTask swaps in its own message for its run and puts
     * the please-wait text back when it dismisses the dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The acne, auto and skin dialogs are shown on slider release. They are dismissed either by a
     * 250 ms timer thread or, when the release had to wait, by the task's onPostExecute.
     */
    ProgressDialog acneDialog;
    ProgressDialog autoDialog;
    ProgressDialog skinDialog;

    AlertDialog alertDialog;

    /**
     * Current instances of the three layer tasks. EditorView's start methods check the busy flags,
     * cancel the running task if needed, and then replace it.
     */
    AutoBeautyTask autoTask;
    SkinSmoothTask smoothTask;
    BeautyActivity.AcneTask acneTask;

    /**
     * Holds the mouth-open switch. Only the lip tool makes this row visible.
     */
    LinearLayout colorToggleContainer;

    /**
     * Loaded from R.anim.bottom_down and R.anim.bottom_up respectively. showPage plays fadeOutAnim
     * to bring the panel up and fadeInAnim to send it down.
     */
    Animation fadeInAnim;
    Animation fadeOutAnim;

    /**
     * Index into BeautyBitmapUtils.warmColors for foundation. ColorOverlayTask passes mode 2 to
     * applyGradientBlend when the index is 0, and mode 1 otherwise.
     */
    int foundationColorIndex;
    int beautyLevel = 0;

    /**
     * Set to 1 by saveImage just before an interstitial is shown. Both ad close callbacks check it
     * to decide whether to save once the ad is gone.
     */
    private int activeTool;
    /**
     * Each colour tool keeps its own palette index, so reopening a tool reselects its last colour.
     * Blush indexes lipstickColors, eye colour eyeShadowColors, lips paletteColors.
     */
    int blushColorIndex;
    int eyeColorIndex;
    /**
     * Filter index picked in the filter strip. Apply copies it into editState.filterIndex, Cancel
     * copies editState.filterIndex back into it, and resetPreview filters the preview with it.
     */
    int activeEffect;
    int blushStyleIndex;
    int lipColorIndex;
    int faceToolIndex;
    final String logTag = BeautyActivity.class.getSimpleName();
    Activity activity = this;
    /**
     * Selects what a slider release does, how touches behave, and which case runs when a tool is
     * applied or cancelled. APPLY and CANCEL mean that no tool panel is open.
     */
    BeautyMode currentMode = BeautyMode.NONE;
    /**
     * The tool that landmark editing returns to. It is set on entering LANDMARK and read when the
     * session is applied or cancelled.
     */
    BeautyMode previousMode = BeautyMode.NONE;

    Context context = this;
    int currentEffectId = modeNone;
    /**
     * True from AcneTask.onPreExecute until a normal finish. While it is set, startAcneTask
     * cancels the running task before starting another, and the acne slider defers its redraw.
     */
    boolean acneBusy = false;
    /**
     * Whether the particle burst has already played in the current AUTO session. Applying or
     * cancelling AUTO clears it, so the next session plays the burst again.
     */
    boolean autoApplied = false;
    /**
     * While this is true, Apply in AUTO mode is ignored, and a release of the AUTO slider sets
     * autoPending instead of redrawing.
     */
    boolean autoBeautyBusy = false;
    /**
     * Set by startInit: true when a face was found, false otherwise. With it false, every tool
     * slider shows the detectFailed toast, and Apply and Cancel only hide the panel.
     */
    boolean autoEnabled = true;
    /**
     * Set at the start of detectFaces and cleared only by startInit after a face is found, so with
     * no face it stays true. A slider release then reaches the toast branch because autoEnabled is
     * false.
     */
    boolean faceDetecting = true;
    /**
     * Read by LipColorTask. When true, the inner-lip path is cleared out of the colour layer, so
     * the open mouth stays uncoloured.
     */
    boolean mouthOpen = true;
    /**
     * True while SkinSmoothTask runs. startSmoothTask then cancels the task before starting
     * another, and the skin slider sets isPreviewReady instead of redrawing.
     */
    boolean isProcessing = false;
    /**
     * One listener instance shared by all four seek bars, so its pendingProgress holds the value
     * of whichever bar was released last.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SliderChangeListener();
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * Deferred-redraw flags. A release during a running task sets the flag and shows that task's
     * dialog, and the task's completion handler redraws and clears the flag.
     */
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
    /**
     * Interstitial loaded through requestNewInterstitial and tried first by saveImage. Its close
     * callback performs the save that was put off.
     */
    private InterstitialManager adLoader;
    /**
     * Created even when ads are off, so saveImage can query it, but loaded only when
     * AppConfig.adsEnabled is set.
     */
    private InterstitialAd interstitialAd;
    int modeEdit = 4;
    int modeRetouch = 3;
    private TextView resetLabel;
    TextView valueLabel;
    ImageView adjustIcon;
    int eyeShadowIndex;
    int paletteIndex;
    int introStage;
    /**
     * Largest face rectangle as left, top, right and bottom. Left and top are raised to 0, right
     * and bottom are capped at the bitmap size, and the array is handed to FaceResult.
     */
    int[] pixelBuffer;
    ViewGroup myAdContainer;
    private ImageView blushIcon;
    private ImageView blushButton2;
    private TextView alphaLevel;
    private TextView autoValue;
    private TextView adeLabel;
    private TextView placeValue;
    /**
     * setViewMode compares against this value and MODE_ACNE, using the modeNone and modeAcne
     * values its callers pass.
     */
    int MODE_NONE = 1;
    int MODE_ACNE = 3;
    int pageIndex = 0;
    boolean isEdited = false;
    Animation slideAnimation;
    private ImageView blendImageB;
    View lensPanel;
    private TextView baseLabel;
    private TextView brightnessLabel;
    private InterstitialManager adController;
    int pendingAction = 0;
    int toolIndex = 0;
    boolean changesSaved = false;
    boolean changesMade = false;
    boolean adShown = false;

    public static String nextActivity;
    ImageView autoButton;
    ImageView manualButton;
    LinearLayout toolbarLayout;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    LinearLayout sliderLayout;
    TextView sliderLabel;
    ViewFlipper panelFlipper;
    /**
     * Size of beautyView from its last onSizeChanged. Both are zero before the first layout, which
     * is why brush and loupe sizing fall back to the bitmap width.
     */
    int viewHeight;
    int viewWidth;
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
    int modeLandmark = 4;
    int defaultEffect = 3;
    boolean filterApplied = false;
    boolean savePending = false;
    Animation introAnimation;
    private TextView lipCanvasView;
    private TextView lipPathView;
    AutoBeautyTask autoBeautyTask;
    LinearLayout toolLayout;
    RecyclerView recyclerView;
    View panelView;
    int selectedIndex;
    int filterIndex;
    int colorIndex;
    SkinSmoothTask skinSmoothTask;
    int[] colors;
    ViewGroup containerLayout;
    View sliderView;
    AlertDialog dialog;
    private ImageView acneIcon;
    View toolbarView;
    int selectedMode = modeNone;
    boolean acneRunning = false;
    boolean autoBeautyRunning = false;
    boolean editable = true;
    boolean smoothRunning = false;
    SeekBar.OnSeekBarChangeListener seekBarListener = new SliderChangeListener();
    boolean saveRequested = false;
    boolean adsLoaded = false;
    boolean dialogShown = false;
    TextView infoText;
    int overlayColorIndex;
    TextView secondaryText;
    SeekBar seekBar;
    boolean acneLoading = false;
    boolean showIntro = true;

    private TextView titleLabel;

    ImageView lipstickButton;


    /**
     * Builds a request with a test-device entry and loads the next interstitial. It is called once
     * during setup and again after every close, so a later save can show a fresh ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Keys must match the reads in onCreate exactly, including "isDrawedRgiht". The loupe side,
     * the committed filter index and the ready flag live on beautyView, so the view must exist
     * when this runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("faceLandmarks", faceLandmarks);
        outState.putIntArray("faceRect", faceRect);
        outState.putBoolean("isFaceDetecting", faceDetecting);
        outState.putBoolean("isAcneDetecting", acneBusy);
        outState.putBoolean("isSmoothDetecting", isProcessing);
        outState.putBoolean("isBeautyDetecting", autoBeautyBusy);
        outState.putInt("selectedFilterIndex", activeEffect);
        outState.putBoolean("isDrawedLeft", beautyView.editState.loupeOnLeft);
        outState.putBoolean("isDrawedRgiht", beautyView.editState.loupeOnRight);
        outState.putInt("savedFilterIndex", beautyView.editState.filterIndex);
        outState.putBoolean("isFirstTime", beautyView.ready);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this call and the
        // fullscreen flag come ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        adLoader = new InterstitialManager(this);

        // Setup errors are caught and dropped. A failing ad library then leaves the editor usable,
        // and saveImage falls back to saving directly.
        if (AppConfig.adsEnabled) {

            try {
                adLoader.setAdUnitId(AppConfig.admobInterstitialId);
                adLoader.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // activeTool 1 means saveImage showed this ad, so the save happens now.
                        // Values 2 and 3 are checked but do nothing.
                        if (activeTool == 1) {
                            saveToGallery();

                        } else if (activeTool == 2) {

                        } else if (activeTool == 3) {

                        }

                        // Loads a replacement so the next save also has an ad ready.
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
                requestNewInterstitial();
            } catch (Exception e) {

            }


        }

        // Built unconditionally, so saveImage can call isAdLoaded on it without a null check.
        interstitialAd = new InterstitialAd(this, AppConfig.facebookInterstitialId);
        if (AppConfig.adsEnabled) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        if (activeTool == 1) {
                            saveToGallery();

                        } else if (activeTool == 2) {

                        } else if (activeTool == 3) {

                        }

                        // Reloads after dismissal, in the same way as the first interstitial's
                        // onAdClosed.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {


                    }
                });
            } catch (Exception e) {

            }
        }


        WindowManager windowManager = getWindowManager();
        // Every progress dialog is non-cancelable, so the user cannot close it with back while the
        // work it stands for is still running.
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

        // The caller must supply selectedImagePath and MAX_SIZE. BitmapLoader.decodeScaled
        // receives both, and a null result ends the activity after a centred toast.
        Bundle extras = getIntent().getExtras();
        String path = extras.getString("selectedImagePath");
        int maxWidth = extras.getInt("MAX_SIZE");

        sourceBitmap = BitmapLoader.decodeScaled(path, maxWidth);
        if (sourceBitmap == null) {
            Toast toast = Toast.makeText(context, R.string.save_image_lib_loading_error_message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
        } else {

            // EditorView copies sourceBitmap three times in its field initialisers. It is
            // therefore built only after the decode succeeds, and before any saved values are
            // written into it.
            beautyView = new EditorView(this);
            if (savedInstanceState != null) {
                faceLandmarks = savedInstanceState.getIntArray("faceLandmarks");
                faceRect = savedInstanceState.getIntArray("faceRect");
                faceDetecting = savedInstanceState.getBoolean("isFaceDetecting");
                acneBusy = savedInstanceState.getBoolean("isAcneDetecting");
                isProcessing = savedInstanceState.getBoolean("isSmoothDetecting");
                autoBeautyBusy = savedInstanceState.getBoolean("isBeautyDetecting");
                activeEffect = savedInstanceState.getInt("selectedFilterIndex");
                // These editState and ready fields are set on beautyView directly, so it has
                // to exist before the bundle is read and before detectFaces receives it.
                beautyView.editState.loupeOnLeft = savedInstanceState.getBoolean("isDrawedLeft");
                beautyView.editState.loupeOnRight = savedInstanceState.getBoolean("isDrawedRgiht");
                beautyView.editState.filterIndex = savedInstanceState.getInt("savedFilterIndex");
                beautyView.ready = savedInstanceState.getBoolean("isFirstTime");

                // With true, the short-circuit in detectFaces skips BeautyJNI.detectFaces and goes
                // straight to BeautyJNI.getFaceRects. With false, detection runs again, and a
                // result of 0 leads to startInit(false).
                detectFaces(beautyView, true);
            } else {

                detectFaces(beautyView, false);

            }

            // Display.getSize needs API 13. Older versions fall back to the deprecated width and
            // height getters.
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
            // Toggling the switch updates its label and flag. Once landmarks are ready, it also
            // reruns the lip colouring.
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
            // A clickable container consumes taps, so touches on empty panel space do not reach
            // beautyView underneath.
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
            // A maximum of 25 fixes the range of alphaLevel. The task paints scale it, for example
            // times 6 for lips and blush, times 10 for foundation and times 4 for teeth.
            autoSeekBar.setMax(25);
            beautySeekBar.setMax(25);
            customSeekBar.setMax(25);
            colorSeekBar = (SeekBar) findViewById(R.id.beauty_color_seekbar);
            colorSeekBar.setOnSeekBarChangeListener(seekListener);
            colorSeekBar.setMax(25);
            mainLayout = (ViewGroup) findViewById(R.id.beauty_main_layout);
            // The rules keep beautyView between the header and the toolbar, so its onSizeChanged
            // reports the space left between them, and fitToView fits the photo into that space.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.beauty_toolbar);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.beauty_header);
            mainLayout.addView(beautyView, layoutParams);
            lensBitmap = findViewById(R.id.beauty_toolbar);

            effectContainer = findViewById(R.id.beauty_effect_fragment_container);
            effectContainer.setClickable(true);
            // Needs beautyView to exist, because a newly created fragment is handed
            // beautyView.editedBitmap.
            ensureEffectFragment();
            viewFlipper = (ViewFlipper) findViewById(R.id.beauty_view_flipper);
            // Child 4 is the resting page, so starting there matches what showPage(4) leaves
            // behind.
            viewFlipper.setDisplayedChild(4);
            viewFlipper.bringToFront();
            // initPalette builds effectAdapter, which must exist before it is set on filterList
            // below. It also makes sure the fragment's colour filters are initialised.
            initPalette();

            RecyclerView filterList = (RecyclerView) findViewById(R.id.beauty_filter_recycler_view);
            colorList = (RecyclerView) findViewById(R.id.beauty_color_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterList.setLayoutManager(layoutManager);
            filterList.setAdapter(effectAdapter);
            filterList.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context);
            colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            colorList.setLayoutManager(colorLayoutManager);
            // colorAdapter is still null at this point. Each colour tool builds its own adapter
            // and sets it on colorList again.
            colorList.setAdapter(colorAdapter);
            colorList.setItemAnimator(new DefaultItemAnimator());
            landmarkEditButton = (TextView) findViewById(R.id.beauty_button_landmark_edit);
            // The landmark and save-reset buttons and the compare button are brought in front of
            // the other layout children, so beautyView, added later, does not cover them.
            landmarkEditButton.bringToFront();
            landmarkEditButton.setVisibility(View.VISIBLE);
            findViewById(R.id.beauty_button_save_reset).bringToFront();
            View compareButton = (View) findViewById(R.id.beauty_button_compare);
            compareButton.bringToFront();
            // Uses a touch listener instead of a click handler, so the press starts the comparison
            // and the release ends it.
            compareButton.setOnTouchListener(new CompareTouchListener());
        }
    }

    /**
     * Hold-to-compare handler for the compare button.
     */
    class CompareTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // While the button is held, previewActive is set so the view shows the base image. On
            // release, the preview is rebuilt unless the effect slider is still active.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                view.setPressed(true);
                beautyView.previewActive = true;
                beautyView.invalidate();

            }

            else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                view.setPressed(false);
                beautyView.previewActive = false;

                if(!effectFragment.getEffectState().isModified()) {
                    beautyView.resetPreview();
                }

                beautyView.invalidate();

            }

            // Returning true claims the whole gesture, so the matching up or cancel event also
            // arrives here.
            return true;
        }
    }

    /**
     * Plays a sound and a one-off burst of 50 particles from beautyView. AutoBeautyTask triggers
     * it the first time an AUTO result is drawn in a session.
     */
    private void playIntroAnimation() {
        MediaPlayer.create(context, R.raw.anim_sound).start();
        new ParticleSystem(this, 50, R.drawable.beauty_ic_manual_anim, 1000)
                .addPositionRange(-.1f, .1f, -.1f, .02f)
                .addAngleRange(3e-6f, 90).addRotationRange(0, 360)
                .setRotationSpeed(360).addFadeOutLinear(200)
                .addModifier(new ScaleModifier(0f, 1.5f, 0, 1500))
                .emitFromView(beautyView, 50);
    }

    /**
     * 필터적용시 유틸리티
     */
    class EffectBitmapListener implements EffectFragment.BitmapListener {

        @Override
        public void onBitmapReady(Bitmap bitmap) {


            // The filter result goes to the base canvas or to the overlay depending on
            // previewActive; postInvalidate is used because this callback may arrive off the UI
            // thread.
            if (beautyView.previewActive) {
                // baseCanvas targets editedBitmap, so while compare is held the filter result
                // lands in the working image rather than in the preview that onDraw is rebuilding
                // at that time.
                beautyView.baseCanvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                beautyView.previewCanvas.drawBitmap(bitmap, 0, 0, null);
            }
            beautyView.postInvalidate();
        }
    }

    /**
     * Back closes things in this order: the help overlay; then the filter page, unless the
     * fragment handles back itself; then, on the resting page, the save dialog. Otherwise it
     * cancels the open tool and hides the panel.
     */
    @Override
    public void onBackPressed() {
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

                    if (currentMode.equals(BeautyMode.AUTO)) {
                        // The cancel views are passed in so the same cancel branch of
                        // myClickHandler runs as for a tap. AUTO has its own cancel id, but all
                        // cancel ids lead to that one branch.
                        myClickHandler(findViewById(R.id.beauty_action_cancel_auto));
                    } else {
                        myClickHandler(findViewById(R.id.beauty_action_cancel));
                    }
                    showPage(4);
                }
            }
        }
    }

    // switches the bottom view flipper to the given page; page 4 hides it again
    void showPage(int pageId) {
        // Pages 0 to 3 and 5 make the flipper visible, bring it up with fadeOutAnim and send the
        // toolbar down with fadeInAnim; page 4 does the reverse. Only page 0 shows
        // landmarkEditButton, pages 4 and 5 hide it, and callers that want otherwise set it after
        // this call.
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
                landmarkEditButton.setVisibility(View.INVISIBLE);
                viewFlipper.setDisplayedChild(5);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.startAnimation(fadeOutAnim);
                lensBitmap.startAnimation(fadeInAnim);
            }
            // The hide animation plays only if the flipper is visible, so repeated showPage(4)
            // calls do not replay it.
            if (pageId == 4) {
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
     * A handle or brush. startX and startY are bitmap coordinates, endX and endY are the finger's
     * view coordinates for the loupe, and brushRadius is in bitmap pixels. The constructor takes
     * the radius third, before the end point, unlike the field order.
     */
    class FaceRegion {
        int brushRadius;
        int startX;
        int startY;
        int endX;
        int endY;
        int brushColor;
        /**
         * onDraw treats brushType -1 as a large handle drawn at handleRadius. Color.WHITE is -1 as
         * an int, so the iris handles built with brushType Color.WHITE take that path, while
         * landmark points pass their own colour.
         */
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

    /**
     * Clicking a lip swatch only refreshes the preview from editedBitmap. BeautyProgressListener
     * does the recolouring itself.
     */
    class RedrawListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onColorClicked(int index) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    /**
     * The same refresh for the eye-colour palette. ApplyListener does the recolouring.
     */
    class OnLandmarkChangeListener implements ProgressSlider.SliderChangeListener {

        @Override
        public void onColorClicked(int index) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * NONE is the start state, APPLY and CANCEL follow a commit or a revert, and LANDMARK is the
     * point-editing session. Every other constant names one tool.
     */
    public enum BeautyMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN, APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }

    /**
     * The case number each mode takes in the switches of releaseCurrentMode and
     * releaseModeResources; modes without a case map to 0.
     */
    static class ModeSwitchMap {
        /**
         * Sized from values(), so each constant has a slot; NONE, APPLY and CANCEL keep 0. FILTER
         * gets 3, which neither switch handles, so it goes to default. A new mode needs an entry
         * here before any case can match it.
         */
        static final int[] modeIndexMap = new int[BeautyMode.values().length];

        static {
            modeIndexMap[BeautyMode.LANDMARK.ordinal()] = 1;
            modeIndexMap[BeautyMode.AUTO.ordinal()] = 2;
            modeIndexMap[BeautyMode.FILTER.ordinal()] = 3;
            modeIndexMap[BeautyMode.SKIN.ordinal()] = 4;
            modeIndexMap[BeautyMode.SLIM.ordinal()] = 5;
            modeIndexMap[BeautyMode.ACNE.ordinal()] = 6;
            modeIndexMap[BeautyMode.EYEBAG.ordinal()] = 7;
            modeIndexMap[BeautyMode.ENLARGE.ordinal()] = 8;
            modeIndexMap[BeautyMode.BRIGHTEN.ordinal()] = 9;
            modeIndexMap[BeautyMode.LIP.ordinal()] = 10;
            modeIndexMap[BeautyMode.BLUSH.ordinal()] = 11;
            modeIndexMap[BeautyMode.BASE.ordinal()] = 12;
            modeIndexMap[BeautyMode.EYECOLOR.ordinal()] = 13;
            modeIndexMap[BeautyMode.TEETH.ordinal()] = 14;
        }
    }

    /**
     * Single click handler for the editor. It dispatches on the clicked view's id and forwards
     * unknown ids to the filter fragment at the end.
     */
    public void myClickHandler(View targetView) {
        int targetViewId = targetView.getId();
        // The apply buttons of the slider, auto and colour panels share this branch.
        if (targetViewId == R.id.beauty_action_apply_color || targetViewId == R.id.beauty_action_apply || targetViewId == R.id.beauty_action_apply_auto) {
            if (currentMode.equals(BeautyMode.LANDMARK)) {
                editLabel.setText(R.string.intensity);
                // Leaving the landmark session this way keeps the moved points. Case 1 of
                // releaseCurrentMode returns to the previous tool's page and restarts the layer
                // tasks.
                releaseCurrentMode();

            } else {
                // Without a detected face, Apply only restores the title and hides the panel.
                actionLabel.setText("Face Editor");

                showPage(4);

                if (autoEnabled) {
                    // The filter picked while the tool was open becomes the committed one.
                    beautyView.editState.filterIndex = activeEffect;
                    // While the auto beauty pass is still running in AUTO mode, pressing apply
                    // does nothing, so an unfinished result is not committed.
                    if (!autoBeautyBusy || !currentMode.equals(BeautyMode.AUTO)) {
                        // In ACNE mode the retouched contourBitmap is the result, so it is copied
                        // into both the work and base layers.
                        if (currentMode.equals(BeautyMode.ACNE)) {
                            if (beautyView.contourBitmap != null && !beautyView.contourBitmap.isRecycled()) {
                                beautyView.workCanvas.drawBitmap(beautyView.contourBitmap, 0, 0, beautyView.bitmapPaint);
                                beautyView.baseCanvas.drawBitmap(beautyView.contourBitmap, 0, 0, beautyView.bitmapPaint);
                            }
                        }
                        // workCanvas targets baseBitmap, so this commits the tool's result.
                        // previewBitmap then receives the unfiltered committed image, and later
                        // refreshes add the filter back.
                        if (!currentMode.equals(BeautyMode.ACNE)) {
                            beautyView.workCanvas.drawBitmap(beautyView.editedBitmap, 0, 0, beautyView.bitmapPaint);
                            beautyView.previewCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        }

                        // Runs while currentMode still names the tool, because its switch is keyed
                        // on it. The mode becomes APPLY only afterwards.
                        releaseCurrentMode();
                        // An unsaved fragment effect is applied again over the new committed
                        // state, except in acne mode.
                        if (effectFragment.getEffectState().isModified() && !currentMode.equals(BeautyMode.ACNE)) {
                            effectFragment.applyEffect();
                        }
                        applied = true;
                        currentMode = BeautyMode.APPLY;
                        // Refitting discards any zoom, pan, rotation or flip made while the tool
                        // was open.
                        beautyView.fitToView(viewWidth, viewHeight);
                    }
                }

            }
        } else if (targetViewId == R.id.beauty_action_cancel_color || targetViewId == R.id.beauty_action_cancel || targetViewId == R.id.beauty_action_cancel_auto) {
            if (currentMode.equals(BeautyMode.LANDMARK)) {
                editLabel.setText(R.string.intensity);
                // Cancelling the landmark session puts the saved points back instead of keeping
                // the dragged ones.
                releaseModeResources();

            } else {
                actionLabel.setText("Face Editor");

                showPage(4);
                if (autoEnabled) {
                    // The filter picked since the last commit is dropped in favour of the
                    // committed index.
                    activeEffect = beautyView.editState.filterIndex;
                    releaseModeResources();
                    if (effectFragment.getEffectState().isModified()) {
                        // editedBitmap returns to the committed image, discarding the tool's
                        // output. Neither branch touches baseBitmap.
                        beautyView.baseCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        effectFragment.applyEffect();

                    } else {
                        beautyView.baseCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        beautyView.previewCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                    }

                    // previewBitmap is then filtered with the committed index.
                    EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                    beautyView.fitToView(viewWidth, viewHeight);
                    applied = false;
                    // CANCEL, like APPLY, makes compare mode show the original photo.
                    currentMode = BeautyMode.CANCEL;
                }
            }
        } else if (targetViewId == R.id.beauty_button_filter) {
            // Opening the filter page hands editedBitmap and the committed index to
            // EffectFragment.applyFilter.
            actionLabel.setText(R.string.filter);
            ensureEffectFragment();
            showPage(2);
            EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.editedBitmap);
        } else if (targetViewId == R.id.beauty_button_skin) {
            actionLabel.setText(R.string.skin);
            setViewMode(modeNone);
            currentMode = BeautyMode.SKIN;
            showPage(0);

            landmarkEditButton.setVisibility(View.INVISIBLE);

            // Restoring the stored strength positions the slider and also sets alphaLevel, so
            // Apply without moving the slider commits the same value again.
            beautySeekBar.setProgress(beautyView.editState.skinStrength);
            beautyView.alphaLevel = beautyView.editState.skinStrength;

        } else if (targetViewId == R.id.beauty_button_slim) {
            actionLabel.setText(R.string.face);
            setViewMode(modeNone);
            currentMode = BeautyMode.SLIM;
            showPage(0);

            landmarkEditButton.setVisibility(View.INVISIBLE);

            beautySeekBar.setProgress(beautyView.editState.slimStrength);
            beautyView.alphaLevel = beautyView.editState.slimStrength;

        } else if (targetViewId == R.id.beauty_auto) {
            actionLabel.setText(R.string.auto);
            // AUTO always starts from 0 and rebuilds the filter adapter through initPalette.
            currentMode = BeautyMode.AUTO;
            showPage(3);
            initPalette();
            autoSeekBar.setProgress(0);

            beautyView.alphaLevel = 0;

            if (autoEnabled) {
                // With landmarks ready and no auto task running, the auto-beauty layers are mapped
                // in from their temp files right away.
                if (!faceDetecting) { // face landmarks already ready
                    if (!autoBeautyBusy) {
                        beautyView.getAutoBeautyBitmapFromBuffer();
                    }
                }
            }


        } else if (targetViewId == R.id.beauty_button_acne || targetViewId == R.id.beauty_panel_auto || targetViewId == R.id.beauty_panel_manual) {
            // Three ids share this branch. The acne button opens acne mode and then behaves like
            // the manual tab; the auto tab switches to the strength slider, and the manual tab to
            // the brush.
            acneButton.setColorFilter(getResources().getColor(R.color.icon_color));
            acneLabel.setTextColor(getResources().getColor(R.color.icon_color));
            actionLabel.setText(R.string.acne);

            // The acne working copy and its contour copy are made from baseBitmap only when
            // missing or recycled. Leaving acne mode recycles both, so each session starts from
            // the committed image.
            if (beautyView.bitmap == null || beautyView.bitmap.isRecycled()) {
                beautyView.bitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (beautyView.contourBitmap == null || beautyView.contourBitmap.isRecycled()) {
                beautyView.contourBitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // The tab icons and the undo icon start in their default state; the branches below
            // adjust them for the tab chosen.
            manualLabel.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.beauty_ic_manual_manual, 0, 0);
            autoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.beauty_ic_manual_auto_disabled, 0, 0);
            undoButton.setImageResource(R.drawable.beauty_ic_undo_disabled);
            boolean switchingToAcne = false;
            if (targetViewId == R.id.beauty_button_acne) {
                // Mode 3 shows the acne containers and hides the intensity slider container.
                setViewMode(modeAcne);
                currentMode = BeautyMode.ACNE;
                switchingToAcne = true;
                showPage(0);

                landmarkEditButton.setVisibility(View.INVISIBLE);
            }

            if (targetViewId == R.id.beauty_panel_auto) {
                // In auto acne the slider is a strength, so it restarts at 0 together with
                // alphaLevel.
                beautyView.manualMode = false;
                manualLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.beauty_ic_manual_manual_disabled, 0, 0);
                autoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.beauty_ic_manual_auto, 0, 0);
                undoButton.setImageResource(R.drawable.beauty_ic_undo_disabled);
                customSeekBar.setProgress(0);
                beautyView.alphaLevel = 0;

            } else if (targetViewId == R.id.beauty_panel_manual || switchingToAcne) {

                if (autoEnabled) {
                    // Entering acne mode rebuilds the base layer from the original when the
                    // fragment effect is untouched, and from previewBitmap when it was changed.
                    // Either way the current filter is then re-run.
                    if (switchingToAcne && !(effectFragment.getEffectState().isModified())) {
                        beautyView.baseCanvas.drawBitmap(beautyView.baseBitmap, 0, 0, beautyView.bitmapPaint);
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.editedBitmap);

                    } else if (switchingToAcne && effectFragment.getEffectState().isModified()) {
                        beautyView.baseCanvas.drawBitmap(beautyView.previewBitmap, 0, 0, beautyView.bitmapPaint);
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.editedBitmap);

                    } else if (!switchingToAcne) {
                        // Switching tabs inside acne mode restores editedBitmap from the acne
                        // working copy, which redrawBase overwrites with each automatic result.
                        if ((beautyView.bitmap != null) && (!beautyView.bitmap.isRecycled())) {
                            beautyView.baseCanvas.drawBitmap(beautyView.bitmap, 0, 0, beautyView.bitmapPaint);
                        }
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.editedBitmap);
                    } else if (!switchingToAcne && effectFragment.getEffectState().isModified()) {
                        beautyView.baseCanvas.drawBitmap(beautyView.previewBitmap, 0, 0, beautyView.bitmapPaint);
                        EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.editedBitmap);
                    }

                }

                // In manual mode the slider sets the brush radius rather than a strength.
                beautyView.manualMode = true;
                if (beautyView.sizesReady) {
                    // Reverses the ACNE slider mapping cursorX = (progress / 2 + 10) / minScale.
                    // With minScale 0.5 and progress 20, cursorX is 40, and (40 * 0.5 - 10) * 2
                    // gives 20 back.
                    customSeekBar.setProgress((int) ((beautyView.cursorX * beautyView.minScale) - 10) * 2);
                } else {
                    // On first manual use, initDrawing sets up the brush and loupe state. cursorX
                    // is then set to the radius that progress 15 gives, since 15 / 2 + 10 is 17 in
                    // integer division.
                    beautyView.initDrawing();
                    customSeekBar.setProgress(15);
                    beautyView.cursorX = (int) (17 / beautyView.minScale);
                }

                // The undo icon comes back on if patches remain from earlier in the session.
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

            landmarkEditButton.setVisibility(View.INVISIBLE);

            // Eye bag, enlarge and brighten follow the skin pattern: the stored strength is shown
            // on the slider and loaded into alphaLevel.
            beautySeekBar.setProgress(beautyView.editState.eyeBagStrength);
            beautyView.alphaLevel = beautyView.editState.eyeBagStrength;

        } else if (targetViewId == R.id.beauty_button_enlarge) {
            actionLabel.setText(R.string.enlarge);
            setViewMode(modeNone);
            currentMode = BeautyMode.ENLARGE;
            showPage(0);

            landmarkEditButton.setVisibility(View.INVISIBLE);

            beautySeekBar.setProgress(beautyView.editState.enlargeStrength);
            beautyView.alphaLevel = beautyView.editState.enlargeStrength;

        } else if (targetViewId == R.id.beauty_button_brighten) {
            actionLabel.setText(R.string.bright);
            setViewMode(modeNone);
           currentMode = BeautyMode.BRIGHTEN;
            showPage(0);

            landmarkEditButton.setVisibility(View.INVISIBLE);

            beautySeekBar.setProgress(beautyView.editState.brightenStrength);
            beautyView.alphaLevel = beautyView.editState.brightenStrength;

        } else if (targetViewId == R.id.beauty_button_lips) {

            actionLabel.setText(R.string.lip);
            setViewMode(modeNone);
            currentMode = BeautyMode.LIP;

            // The mouth switch row appears only for lips, and the blush style row only for blush;
            // eye colour and base hide both.
            colorToggleContainer.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
            showPage(5);
            landmarkEditButton.setVisibility(View.VISIBLE);
            // Colour tools start at 15 instead of a stored strength. For lips that gives an alpha
            // of 15 * 6 = 90.
            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;
            // Must run before setSelectedPosition, because it replaces colorAdapter.
            initFirstSlider();
            // Each colour tool keeps its own selected palette index.
            colorAdapter.setSelectedPosition(lipColorIndex);
            colorList.setAdapter(colorAdapter);


        } else if (targetViewId == R.id.beauty_button_teeth) {

            landmarkEditButton.setVisibility(View.INVISIBLE);

            actionLabel.setText(R.string.teeth);
            setViewMode(modeNone);
            currentMode = BeautyMode.TEETH;

            showPage(0);

            // Teeth always restarts at 0; no strength is stored for it.
            beautySeekBar.setProgress(0);
            beautyView.alphaLevel = 0;
        } else if (targetViewId == R.id.beauty_button_eyecolor) {

            actionLabel.setText(R.string.eyecolor);
            setViewMode(modeNone);
            currentMode = BeautyMode.EYECOLOR;

            colorToggleContainer.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
            showPage(5);
            landmarkEditButton.setVisibility(View.VISIBLE);
            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;
            initSecondSlider();
            colorAdapter.setSelectedPosition(eyeColorIndex);
            colorList.setAdapter(colorAdapter);


        } else if (targetViewId == R.id.beauty_button_base) {

            actionLabel.setText(R.string.base);
            setViewMode(modeNone);
            currentMode = BeautyMode.BASE;

            colorToggleContainer.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
            showPage(5);
            // Foundation has no landmark edit session, so the button stays hidden.
            landmarkEditButton.setVisibility(View.INVISIBLE);


            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;
            initFourthSlider();

            colorAdapter.setSelectedPosition(foundationColorIndex);
            colorList.setAdapter(colorAdapter);
        } else if (targetViewId == R.id.beauty_button_blush) {
            actionLabel.setText(R.string.blush);
            setViewMode(modeNone);
            currentMode = BeautyMode.BLUSH;
            colorToggleContainer.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            showPage(5);

            landmarkEditButton.setVisibility(View.INVISIBLE);


            colorSeekBar.setProgress(15);
            beautyView.alphaLevel = 15;

            initThirdSlider();
            colorAdapter.setSelectedPosition(blushColorIndex);
            colorList.setAdapter(colorAdapter);
            // Style 1 is highlighted because the slider and palette handlers build the stencil
            // with mode 1 when none exists yet.
            blushStyle1.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(0);

        } else if (targetViewId == R.id.beauty_edit_reset) {
            // Type 1 refits the image to the view.
            beautyView.setScaleMatrix(1);
        } else if (targetViewId == R.id.beauty_button_cancel_image) {
            showSaveDialog();
        } else if (targetViewId == R.id.beauty_button_save_reset) {
            saveResetButton.setTextColor(getResources().getColorStateList(R.color.icon_color));
            // Redraws the original into all three bitmaps, dropping every committed edit.
            beautyView.workCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.baseCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.previewCanvas.drawBitmap(sourceBitmap, 0, 0, null);

            // The tasks restart after the redraw because each reads baseBitmap, which now holds
            // the original photo.
            beautyView.startAutoBeautyTask();
            beautyView.startSmoothTask();
            beautyView.startAcneTask();


            // Acne patches from before the reset are dropped, since they were cut from the old
            // image.
            if (beautyView.handlePoints != null) {
                if (beautyView.handlePoints.size() > 0) {
                    beautyView.handlePoints.clear();
                }
            }
            // Stored strengths, the filter index, the loupe side and the saved points return to
            // their defaults, and the fragment's effect state is reset below.
            beautyView.editState.reset();
            activeEffect = 0;

            effectFragment.getEffectState().reset();
            // Clearing these makes brighten, eye bag, enlarge, slim and the acne brush rebuild
            // their geometry on next use.
            beautyView.xferReady = false;
            beautyView.strokeReady = false;
            beautyView.maskReady = false;
            beautyView.meshReady = false;
            beautyView.sizesReady = false;

            showPage(4);
            beautyView.invalidate();

        } else if (targetViewId == R.id.beauty_button_save_image) {
            showPage(4);
            // The panel is hidden first, so the saved snapshot of beautyView is taken from the
            // resting layout.
            saveImage();

        } else if (targetViewId == R.id.button_straighten_rotate_left) {
            // Buttons map to setScaleMatrix types: 3 rotates by -90 degrees, 2 by 90, 4 flips
            // horizontally and 5 vertically, each about the image centre.
            beautyView.setScaleMatrix(3);

        } else if (targetViewId == R.id.button_straighten_rotate_right) {
            beautyView.setScaleMatrix(2);

        } else if (targetViewId == R.id.button_straighten_flip_horizontal) {
            beautyView.setScaleMatrix(4);

        } else if (targetViewId == R.id.button_straighten_flip_vertical) {
            beautyView.setScaleMatrix(5);

        } else if (targetViewId == R.id.beauty_undo) {

            // Undo applies only to acne patches. The mode is forced to ACNE, and nothing happens
            // outside manual mode.
            currentMode = BeautyMode.ACNE;
            if (beautyView.manualMode) {
                if (beautyView.handlePoints.size() > 0) {
                    // handlePoints is a LinkedHashSet, so its last element is the most recent
                    // patch. The size check keeps getLast from being called on an empty set.
                    beautyView.handlePoints.remove(getLast(beautyView.handlePoints));//for undoing
                }
                if (beautyView.handlePoints.size() == 0) {
                    undoButton.setImageResource(R.drawable.beauty_ic_undo_disabled); //disable undo button
                }
                // Rebuilds editedBitmap and contourBitmap from the acne working copy plus the
                // patches that remain.
                beautyView.redrawStrokes();
                beautyView.resetPreview();
                beautyView.invalidate();


            }

        } else if (targetViewId == R.id.beauty_help) {

            if (mainLayout == null) {
                mainLayout = (ViewGroup) findViewById(R.id.beauty_main_layout);
            }
            if (overlayView == null) {
                // Inflated once and kept. The parent check stops a second addView when help is
                // opened again.
                overlayView = getLayoutInflater().inflate(R.layout.beauty_acne_help, mainLayout, false);
            }
            if (overlayView.getParent() == null) {
                mainLayout.addView(overlayView);
            }
            if (overlayView.getVisibility() != View.VISIBLE) {
                overlayView.setVisibility(View.VISIBLE);
            }


        } else if (targetViewId == R.id.beauty_acne_help_layout) {

            if (overlayView != null) {
                if (overlayView.getVisibility() == View.VISIBLE) {
                    overlayView.setVisibility(View.GONE);
                }
            }

        }

        else if (targetViewId == R.id.beauty_button_landmark_edit) {

            // Landmark editing needs complete landmark and iris data for both eyes, and the click is ignored
            // silently when any of it is missing.
            if (currentMode.equals(BeautyMode.EYECOLOR)) {
                if (beautyView.eyeLandmarks == null || beautyView.eyeLandmarks.size() == 0 || beautyView.rightEyeLandmarks == null || beautyView.rightEyeLandmarks.size() == 0 || beautyView.eyeCenter == null || beautyView.rightEyeCenter == null) {
                    return;

                }
            } else if (currentMode.equals(BeautyMode.TEETH)) {
                if (beautyView.brushPointList == null || beautyView.brushPointList.size() == 0) {
                    return;
                }
            } else if (currentMode.equals(BeautyMode.LIP)) {
                // lip landmarks are not edited when the lip contour is missing
                if (beautyView.brushPointList != null && beautyView.brushPointList.size() != 0 && beautyView.contourLandmarks != null && beautyView.contourLandmarks.size() == 0) {
                    return;
                }
            }
            // The landmark session uses the slider page; only iris editing keeps the slider
            // visible, to size the handles.
            showPage(0);

            landmarkEditButton.setVisibility(View.INVISIBLE);

            // The loupe half-size is a sixth of the view width: 1080 gives 180, so the loupes are
            // 360-pixel squares. Before layout, the bitmap width stands in.
            if (viewWidth != 0) {
                beautyView.brushRadius = viewWidth / 6;
            } else {
                beautyView.brushRadius = sourceBitmap.getWidth() / 6;
            }

            // Each loupe is created once, the left one at the top-left corner and the right one at
            // the top-right of the view.
            if (beautyView.leftLoupe == null) {
                beautyView.leftLoupe = new Rect(0, 0, beautyView.brushRadius * 2, beautyView.brushRadius * 2);
            }
            if (beautyView.rightLoupe == null) {
                beautyView.rightLoupe = new Rect(viewWidth - beautyView.brushRadius * 2, 0, viewWidth, beautyView.brushRadius * 2);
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
            if (beautyView.outlinePaint == null) {
                beautyView.outlinePaint = new Paint();
            }
            // outlinePaint is shared. initDrawing makes it an accent-coloured stroke for the acne
            // brush ring, and here it becomes a white fill.
            beautyView.outlinePaint.setColor(Color.WHITE);
            beautyView.outlinePaint.setStrokeWidth(1f);
            beautyView.outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            beautyView.outlinePaint.setAntiAlias(true);



            if (currentMode.equals(BeautyMode.EYECOLOR)) {
                editLabel.setText(R.string.iris);
                previousMode = BeautyMode.EYECOLOR;
                currentMode = BeautyMode.LANDMARK;
                // currentMode is already LANDMARK, so this programmatic change reaches
                // onProgressChanged and sets handleRadius. With a primaryRegion height of 40,
                // progress 12 gives 40 * (1 + 12 / 25) = 59.
                beautySeekBar.setProgress(12);
                // The iris handles go into the ordered selection set, with left before right. The
                // points of both eyes go into the same set as small 5-pixel handles.
                beautyView.activeStateSet = new LinkedHashSet<>(14);
                // Pointer tracking starts empty for each session.
                beautyView.pointerStates = new SparseArray<>(1);
                beautyView.activePointers = new HashSet<>(1);
                if (beautyView.eyeCenter != null) {
                    // The iris handle radius is a fifth of lensSize, for example 12 for a 60-pixel
                    // lens; eye outline points get 5.
                    beautyView.activeStateSet.add(new FaceRegion(beautyView.eyeCenter.x, beautyView.eyeCenter.y, beautyView.lensSize / 5, beautyView.eyeCenter.x, beautyView.eyeCenter.y, Color.YELLOW, Color.WHITE));
                }
                if (beautyView.eyeLandmarks != null) {
                    for (Landmark landmark : beautyView.eyeLandmarks) {
                        beautyView.activeStateSet.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.WHITE, landmark.getColor()));
                    }
                }
                if (beautyView.rightEyeCenter != null) {
                    beautyView.activeStateSet.add(new FaceRegion(beautyView.rightEyeCenter.x, beautyView.rightEyeCenter.y, beautyView.lensSize / 5, beautyView.rightEyeCenter.x, beautyView.rightEyeCenter.y, Color.YELLOW, Color.WHITE));
                }
                if (beautyView.rightEyeLandmarks != null) {
                    for (Landmark landmark : beautyView.rightEyeLandmarks) {
                        beautyView.activeStateSet.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.WHITE, landmark.getColor()));
                    }
                }

                // The saved lists hold the same Landmark objects. moveLandmark puts new objects
                // into the live lists, so these snapshots keep the positions from before the edit
                // for cancel.
                if (beautyView.editState.savedEyeLandmarks != null) {
                    if (beautyView.eyeLandmarks != null && beautyView.eyeLandmarks.size() != 0) {
                        beautyView.editState.savedEyeLandmarks.clear();
                        beautyView.editState.savedEyeLandmarks.addAll(beautyView.eyeLandmarks);
                    }
                }
                if (beautyView.editState.savedRightEyeLandmarks != null) {
                    if (beautyView.rightEyeLandmarks != null && beautyView.rightEyeLandmarks.size() != 0) {
                        beautyView.editState.savedRightEyeLandmarks.clear();
                        beautyView.editState.savedRightEyeLandmarks.addAll(beautyView.rightEyeLandmarks);
                    }
                }
                // The centres are copied by value, because dragging changes eyeCenter and
                // rightEyeCenter in place with set.
                if (beautyView.editState.savedEyeCenter != null) {
                    if (beautyView.eyeCenter != null) {
                        beautyView.editState.savedEyeCenter.x = beautyView.eyeCenter.x;
                        beautyView.editState.savedEyeCenter.y = beautyView.eyeCenter.y;
                    }

                }
                if (beautyView.editState.savedRightEyeCenter != null) {
                    if (beautyView.rightEyeCenter != null) {
                        beautyView.editState.savedRightEyeCenter.x = beautyView.rightEyeCenter.x;
                        beautyView.editState.savedRightEyeCenter.y = beautyView.rightEyeCenter.y;
                    }
                }
                beautyView.invalidate();
            } else if (currentMode.equals(BeautyMode.LIP)) {

                // The handle-size slider applies only to iris handles, so it is hidden for lip and
                // teeth points.
                editLabel.setVisibility(View.INVISIBLE);
                beautySeekBar.setVisibility(View.INVISIBLE);
                previousMode = BeautyMode.LIP;
                currentMode = BeautyMode.LANDMARK;
                beautyView.activeStateSet = new LinkedHashSet<>(20);
                beautyView.pointerStates = new SparseArray<>(1);
                beautyView.activePointers = new HashSet<>(1);
                if (beautyView.contourLandmarks != null) {
                    for (Landmark landmark : beautyView.contourLandmarks) {
                        // Outer lip handles are blue and inner lip handles cyan; both have radius
                        // 5.
                        beautyView.activeStateSet.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.BLUE, landmark.getColor()));
                    }

                    if (beautyView.editState.savedContourLandmarks != null) {
                        beautyView.editState.savedContourLandmarks.clear();
                        beautyView.editState.savedContourLandmarks.addAll(beautyView.contourLandmarks);
                    }
                }
                if (beautyView.brushPointList != null) {

                    for (Landmark landmark : beautyView.brushPointList) {
                        beautyView.activeStateSet.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.CYAN, landmark.getColor()));
                    }
                    if (beautyView.editState.savedBrushPoints != null) {
                        beautyView.editState.savedBrushPoints.clear();
                        beautyView.editState.savedBrushPoints.addAll(beautyView.brushPointList);
                    }
                }
                beautyView.invalidate();
            } else if (currentMode.equals(BeautyMode.TEETH)) {
                editLabel.setVisibility(View.INVISIBLE);
                beautySeekBar.setVisibility(View.INVISIBLE);
                previousMode = BeautyMode.TEETH;
                currentMode = BeautyMode.LANDMARK;
                // Teeth edits only the inner lip points, drawn cyan like the lip session's inner
                // points.
                beautyView.activeStateSet = new LinkedHashSet<>(8);
                beautyView.pointerStates = new SparseArray<>(1);
                beautyView.activePointers = new HashSet<>(1);
                if (beautyView.brushPointList == null || beautyView.brushPointList.size() == 0) {
                    showPage(0);
                    editLabel.setVisibility(View.VISIBLE);
                    beautySeekBar.setVisibility(View.VISIBLE);
                    currentMode = BeautyMode.TEETH;
                } else {

                    if (beautyView.brushPointList != null) {
                        for (Landmark landmark : beautyView.brushPointList) {
                            beautyView.activeStateSet.add(new FaceRegion((int) landmark.getPoint().x, (int) landmark.getPoint().y, 5, (int) landmark.getPoint().x, (int) landmark.getPoint().y, Color.CYAN, landmark.getColor()));
                        }
                        if (beautyView.editState.savedBrushPoints != null) {
                            beautyView.editState.savedBrushPoints.clear();
                            beautyView.editState.savedBrushPoints.addAll(beautyView.brushPointList);
                        }
                    }
                    beautyView.invalidate();

                }
            }

        } else if (targetViewId == R.id.beauty_action_switch_mouth) {
            if (mouthSwitch.isChecked()) {
                // The same label and flag update as MouthSwitchListener, without rerunning the lip
                // colouring.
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
            // Rebuilds both cheek stencils for the chosen style, then repaints with the current
            // colour and alphaLevel.
            beautyView.buildStencil(1);
            new MakeupTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (targetViewId == R.id.blush_style_2) {
            blushStyle1.setBackgroundColor(0);
            blushStyle2.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(0);
            beautyView.buildStencil(2);
            new MakeupTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (targetViewId == R.id.blush_style_3) {
            blushStyle1.setBackgroundColor(0);
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            blushStyle4.setBackgroundColor(0);
            beautyView.buildStencil(3);
            new MakeupTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        } else if (targetViewId == R.id.blush_style_4) {
            blushStyle1.setBackgroundColor(0);
            blushStyle2.setBackgroundColor(0);
            blushStyle3.setBackgroundColor(0);
            blushStyle4.setBackgroundColor(getResources().getColor(R.color.lib_footer_button_color_pressed));
            beautyView.buildStencil(4);
            new MakeupTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        } else if (effectFragment != null) {
            // Any other id belongs to the filter fragment's own buttons.
            effectFragment.myClickHandler(targetViewId);
        }
    }

    class EditorRefreshListener implements ProgressSlider.SliderChangeListener {
        @Override
        public void onColorClicked(int beautyLevel) {
            beautyView.resetPreview();
            beautyView.invalidate();
        }
    }

    /**
     * Eye colour palette change. The index is stored and the lens is built once landmarks are
     * ready. The second check runs EyeColorTask only if that build succeeded, because buildEyeLens
     * returns early without setting eyeLensReady when eye landmarks are missing.
     */
    class ApplyListener implements ProgressSlider.SliderValueListener {

        @Override
        public void onColorChanged(int progress) {
            eyeColorIndex = progress;

            if (!faceDetecting) {
                if (!(beautyView.eyeLensReady)) {
                    beautyView.buildEyeLens();
                }
            }
            if (!faceDetecting) {
                if ((beautyView.eyeLensReady)) {
                    new EyeColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
    }

    /**
     * Lip palette change, in the same shape: build the lip contour if needed, then recolour only
     * if the build set contourReady.
     */
    class BeautyProgressListener implements ProgressSlider.SliderValueListener {
        @Override
        public void onColorChanged(int colorIndexToBeSet) {
            lipColorIndex = colorIndexToBeSet;
            if(!faceDetecting && !beautyView.contourReady) { beautyView.buildContour(); }
            if(!faceDetecting && beautyView.contourReady) {
                new LipColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

        }
    }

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

    /**
     * Shows whichever interstitial is loaded, adLoader first and then interstitialAd, and leaves
     * the save to the close callback through activeTool 1. With no ad ready it saves at once.
     */
    private void saveImage() {
        Log.v("TAG", "saveImageInCache is called");
        activeTool = 1;
        if (adLoader.isLoaded()) {
            // ad is ready for showing.
            adLoader.show();
        } else {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                saveToGallery();

            }

        }

    }

    /**
     * Saves what beautyView draws, at view size with the current zoom and filter, not the
     * full-resolution bitmap. The JPEG is written at quality 100 to a folder under external
     * storage, named from the date and time, and then passed to the media scanner.
     */
    private void saveToGallery() {
        beautyView.setDrawingCacheEnabled(true);
        final Bitmap bitmap = beautyView.getDrawingCache();

        try {

            // The folder is created on first save, together with any missing parents.
            File saveDir = new File(Environment.getExternalStorageDirectory() + "/Face Beauty Makeup");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
            String filename = "Square_" + df.format(new Date()) + ".jpg";
            File file = new File(saveDir.getAbsolutePath() + "/" + filename);
            Log.e("path...", file.getAbsolutePath() + "");

            FileOutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            // The scan callback only logs the path and the content URI it received.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            // The confirmation uses the app's primary colour as its background.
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
        // The collection must not be empty, or the first next() throws NoSuchElementException. For
        // a LinkedHashSet this walks to the element added last.
        Object last = iterator.next();
        while (iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }

    /**
     * Mode 1 shows the intensity slider container and hides the acne containers, and mode 3 does
     * the opposite. Any other value is only recorded.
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
     * After recreation the fragment is found by its tag and pointed at the new editedBitmap;
     * otherwise it is created with the intent extras and added. The listener is set whenever
     * effectFragment was null, so a recreated activity receives results again.
     */
    void ensureEffectFragment() {
        // ensure effectFragment is created here
        if (effectFragment == null) {
            effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
            if (effectFragment == null) {
                effectFragment = new EffectFragment();
                effectFragment.setHeaderVisible(false);
                effectFragment.setBitmap(beautyView.editedBitmap);
                effectFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(miretix.pemple.remover.R.id.beauty_effect_fragment_container, effectFragment, "MY_FRAGMENT").commit();
            } else {
                effectFragment.setBitmap(beautyView.editedBitmap);
                effectFragment.setHeaderVisible(false);
                effectFragment.setSelectedTab(0);
            }
            effectFragment.setBitmapListener(new EffectResultListener());
        }
    }

    public void initFirstSlider() {
        // Lip palette: paletteColors, with RedrawListener for clicks and BeautyProgressListener
        // for changes.
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.paletteColors, new RedrawListener(), 100, false);
        colorAdapter.setChangeListener(new BeautyProgressListener());

    }

    public void initSecondSlider() {
        // Eye colour palette: eyeShadowColors, whose index EyeColorTask reads.
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.eyeShadowColors, new OnLandmarkChangeListener(), 100, false);
        colorAdapter.setChangeListener(new ApplyListener());

    }

    public void initThirdSlider() {
        // Blush palette: lipstickColors, indexed by blushColorIndex in MakeupTask.
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.lipstickColors, new EditorRefreshListener(), 100, false);
        colorAdapter.setChangeListener(new ProgressSlider.SliderValueListener() {
            @Override
            public void onColorChanged(int progress) {
                blushColorIndex = progress;

                if (!faceDetecting) {
                    if (!beautyView.isSecondaryReady) {
                        // Builds the cheek stencils with style 1 if none exist, then repaints only
                        // if that build completed.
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
        // Foundation palette: warmColors, with an inline listener that refreshes the preview.
        colorAdapter = new ProgressSlider(BeautyBitmapUtils.warmColors, new ProgressSlider.SliderChangeListener() {
            @Override
            public void onColorClicked(int progress) {
                beautyView.resetPreview();


                beautyView.invalidate();
            }
        }, 100, false);
        colorAdapter.setChangeListener(new ProgressSlider.SliderValueListener() {
            @Override
            public void onColorChanged(int progress) {
                foundationColorIndex = progress;

                if (!faceDetecting) {
                    // Builds the foundation mask on first use. ColorOverlayTask runs only if the
                    // build got through every landmark check.
                    if (!beautyView.foundationMaskReady) {
                        beautyView.buildMask();
                    }

                    if (beautyView.foundationMaskReady) {
                        new ColorOverlayTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }

                }

            }
        });

    }

    public void initPalette() {

        // previewBitmap is normally made by EditorView; this covers the case where it is missing.
        if (beautyView.previewBitmap == null)
            beautyView.previewBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (EffectFragment.colorFilters == null)
            EffectFragment.initColorFilters();
        FaceDetector.OnFilterClickListener mRedrawListener = new FaceDetector.OnFilterClickListener() {
            @Override
            public void onFilterClicked(int progress) {
                beautyView.resetPreview();
                beautyView.invalidate();
            }
        };
        // The first 33 preset colours are copied, so BeautyColors.presetColors must have at least
        // 33 entries.
        int[] colors = new int[33];
        System.arraycopy(BeautyColors.presetColors, 0, colors, 0, 33);
        effectAdapter = new FaceDetector(
                colors, mRedrawListener,
                miretix.pemple.remover.R.color.lib_footer_second_bg,
                miretix.pemple.remover.R.color.lib_footer_button_color_pressed, 100, false);
        effectAdapter.setChangeListener(new FaceDetector.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int progress) {
                activeEffect = progress;
            }
        });
    }

    // Fills both outlined regions with their average colour and blends them onto the canvas.
    private void drawRegionPair(List<Landmark> firstPoints, List<Landmark> secondPoints, Bitmap bitmap, Rect rect, Canvas canvas, int strength) {
        // SRC_IN keeps the fill only where the region bitmap already has pixels.
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (firstPoints != null && firstPoints.size() != 0 && secondPoints != null && secondPoints.size() != 0) {
            // Both outlines are resampled and then shifted by the rect's origin, so they line up
            // with the cropped face bitmap.
            Path firstPath = BeautyBitmapUtils.toClosedPathUnchecked(Landmark.resamplePointsDefault(firstPoints, 2, 20));
            Path secondPath = BeautyBitmapUtils.toClosedPathUnchecked(Landmark.resamplePointsDefault(secondPoints, 2, 20));
            firstPath.offset(-rect.left, -rect.top);
            secondPath.offset(-rect.left, -rect.top);
            // Clamped bounds keep each region bitmap inside the crop.
            Rect firstBounds = BeautyBitmapUtils.computeClampedBounds(firstPath, bitmap);
            Rect secondBounds = BeautyBitmapUtils.computeClampedBounds(secondPath, bitmap);
            Paint fillPaint = new Paint();
            // Each region is filled with the average colour of the 10 rows just below its own
            // clipped bounds.
            fillPaint.setColor(BeautyBitmapUtils.averageColor(bitmap, firstBounds));
            Bitmap firstRegion = Bitmap.createBitmap(firstBounds.width(), firstBounds.height(), Bitmap.Config.ARGB_8888);
            Canvas workCanvas = new Canvas();
            BeautyBitmapUtils.drawLightenMask(workCanvas, firstPath, firstBounds, bitmap, firstRegion, fillPaint);
            fillPaint.setColor(BeautyBitmapUtils.averageColor(bitmap, secondBounds));
            Bitmap secondRegion = Bitmap.createBitmap(secondBounds.width(), secondBounds.height(), Bitmap.Config.ARGB_8888);
            BeautyBitmapUtils.drawLightenMask(workCanvas, secondPath, secondBounds, bitmap, secondRegion, fillPaint);
            // After each region is filled, its path moves into that region's own coordinates for
            // createMaskedBitmap.
            firstPath.offset(-firstBounds.left, -firstBounds.top);
            secondPath.offset(-secondBounds.left, -secondBounds.top);
            Bitmap firstResult = BeautyBitmapUtils.createMaskedBitmap(workCanvas, firstRegion, firstPath, fillPaint, maskPaint, strength);
            if (firstResult != null && !firstResult.isRecycled()) {
                // Results are drawn back at each region's bounds, so they land where the outlines
                // were.
                canvas.drawBitmap(firstResult, firstBounds.left, firstBounds.top, null);
            }
            Bitmap secondResult = BeautyBitmapUtils.createMaskedBitmap(workCanvas, secondRegion, secondPath, fillPaint, maskPaint, strength);
            if (secondResult != null && !secondResult.isRecycled()) {
                canvas.drawBitmap(secondResult, secondBounds.left, secondBounds.top, null);
            }
            if (secondResult != null) {
                secondResult.recycle();
            }
            firstRegion.recycle();
            secondRegion.recycle();
        }
    }

    /**
     * Yes saves and then finishes, No finishes without saving, and Cancel just closes the dialog.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, miretix.pemple.remover.R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getString(miretix.pemple.remover.R.string.saveAlert)).setCancelable(true).setPositiveButton(getString(miretix.pemple.remover.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveImage();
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

    /**
     * Reads the face rectangles, keeps the one with the largest area, loads its landmarks into the
     * view's lists, widens the face bounds and prepares the overlay paints, then calls startInit.
     * It runs on the UI thread inside onCreate.
     */
    public void detectFaces(final EditorView beautyView, boolean detect) {
        faceDetecting = true;
        // When detect is false, detection runs first and a result of 0 means no face. With true,
        // the call is skipped by the short-circuit and the stored rectangles are read directly.
        if (!detect && BeautyJNI.detectFaces(sourceBitmap, currentPath) == 0) {
            startInit(this.beautyView, false);
        } else {
            int[] faceRects = BeautyJNI.getFaceRects();
            pixelBuffer = new int[4];
            int faceId = 0;
            int maxSize = 0;
            // Each face takes four ints, left, top, right and bottom, so face i starts at index i
            // * 4.
            for (int i = 0; i < faceRects.length / 4; i += 1) {
                int width = faceRects[i * 4 + 2] - faceRects[i * 4 + 0];
                int height = faceRects[i * 4 + 3] - faceRects[i * 4 + 1];
                int size = width * height;
                // A strictly larger area is needed, so the earlier of two equal faces wins.
                if (size > maxSize) {
                    // Left and top are raised to 0, and right and bottom are capped by width and
                    // height respectively.
                    pixelBuffer[0] = Math.max(0, faceRects[i * 4 + 0]);
                    pixelBuffer[1] = Math.max(0, faceRects[i * 4 + 1]);
                    pixelBuffer[2] = Math.min(faceRects[i * 4 + 2], sourceBitmap.getWidth());
                    pixelBuffer[3] = Math.min(faceRects[i * 4 + 3], sourceBitmap.getHeight());
                    faceId = i;
                    maxSize = size;
                }
            }
            // faceId stays at 0 when no rectangle has a positive area.
            faceLandmarks = BeautyJNI.getLandmarks(faceId);
            beautyView.faceResult = new FaceResult(faceLandmarks, pixelBuffer);
            // The lists are filled in place; a new EditorView starts them empty, so each detection
            // adds one face's points.
            beautyView.eyeLandmarks.addAll(beautyView.faceResult.getLeftEyeLandmarks());
            beautyView.rightEyeLandmarks.addAll(beautyView.faceResult.getRightEyeLandmarks());
            beautyView.controlPoints.addAll(beautyView.faceResult.getFaceOutline());
            beautyView.leftLandmarks.addAll(beautyView.faceResult.getLeftLandmarks());
            beautyView.rightLandmarks.addAll(beautyView.faceResult.getRightLandmarks());
            beautyView.contourLandmarks.addAll(beautyView.faceResult.getOuterLipLandmarks());
            beautyView.brushPointList.addAll(beautyView.faceResult.getInnerLipLandmarks());
            // faceBounds is widened in place one side at a time, and width() and height() are read
            // after earlier sides moved. For bounds 100..300 on both axes, left becomes 75, top 0,
            // right 300 + 225 / 8 = 328 and bottom 300 + 300 / 8 = 337, each clamped to the
            // bitmap.
            beautyView.faceBounds = beautyView.faceResult.getFaceBounds();
            beautyView.faceBounds.left = Math.max(0, beautyView.faceBounds.left - beautyView.faceBounds.width() / 8);
            beautyView.faceBounds.top = Math.max(0, beautyView.faceBounds.top - beautyView.faceBounds.height() / 2);
            beautyView.faceBounds.right = Math.max(0, Math.min(sourceBitmap.getWidth(), beautyView.faceBounds.right + beautyView.faceBounds.width() / 8));
            beautyView.faceBounds.bottom = Math.max(0, Math.min(sourceBitmap.getHeight(), beautyView.faceBounds.bottom + beautyView.faceBounds.height() / 8));
            beautyView.overlayPaint = new Paint();
            beautyView.overlayPaint.setFilterBitmap(true);
            // ADD blending for the overlay layers drawn by drawBaseOverlay, redrawDetail and the
            // foundation task.
            beautyView.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

            beautyView.maskPaint = new Paint();
            beautyView.maskPaint.setFilterBitmap(true);

            startInit(this.beautyView, true);
        }
    }

    /**
     * true means a face was found: the tools are enabled, detection is marked finished and the
     * three layer tasks start from the original photo. false only disables the tools;
     * faceDetecting stays true.
     */
    public void startInit(final EditorView beautyView, boolean detect) {
        if(detect){
            autoEnabled = true;
            faceDetecting = false;
            // A loading dialog shown by an early slider release closes here in either case.
            if(loadingDialog.isShowing()){
                try
                {
                    loadingDialog.dismiss();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            autoTask = new AutoBeautyTask(beautyView, sourceBitmap, "beauty init");
            // The auto-beauty task uses execute(), which is AsyncTask's serial executor, while
            // smoothing and acne run alongside it on the thread pool.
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

    /**
     * Apply-time cleanup for the tool in currentMode. It stores the tool's strength in editState,
     * frees its buffers and restarts the layer tasks, which then work from the baseBitmap that
     * Apply just updated.
     */
    private void releaseCurrentMode() {
        // Each case ends with break, so leaving a mode runs only that mode's case.
        switch (ModeSwitchMap.modeIndexMap[currentMode.ordinal()]) {
            case 1:
                editLabel.setVisibility(View.VISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                // The previous tool's page and mode come back: eye colour and lips use the palette
                // page, teeth the slider page.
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
                // Handles disappear from onDraw once the set is empty.
                if (beautyView.activeStateSet != null) {

                    beautyView.activeStateSet.clear();

                }

                // The lip contour and the teeth mask are rebuilt from the moved points next time.
                beautyView.contourReady = false;
                beautyView.blurReady = false;
                beautyView.invalidate();
                // Moved points change what the layers cover, so all three tasks restart.
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 2:
                // previewBitmap is filtered again with the committed index.
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                // The auto layers are freed; entering AUTO or releasing its slider maps them in
                // again from the temp files.
                if (beautyView.autoBeautyBitmap != null) {
                    beautyView.autoBeautyBitmap.recycle();
                }
                if (beautyView.smoothBitmap != null) {
                    beautyView.smoothBitmap.recycle();
                }
                // Smoothing and acne are restarted only when a strength is set.
                if (beautyView.alphaLevel != 0) {
                    beautyView.startSmoothTask();
                    beautyView.startAcneTask();
                }
                // The particle burst plays again in the next AUTO session.
                autoApplied = false;
                break;
            case 4:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                // Skin restarts only the auto-beauty and acne tasks, not smoothing.
                beautyView.editState.skinStrength = beautyView.alphaLevel;
                beautyView.startAutoBeautyTask();
                beautyView.startAcneTask();
                break;
            case 5:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.editState.slimStrength = beautyView.alphaLevel;
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 6:
                // The acne strength is stored only when the view is not busy.
                if (!beautyView.isBusy) {
                    beautyView.editState.acneStrength = beautyView.alphaLevel;

                    if (beautyView.acneBitmap != null) {
                        beautyView.acneBitmap.recycle();
                    }
                }

                // The acne working copies are freed, so the next acne session copies baseBitmap
                // again.
                if (beautyView.bitmap != null) {
                    beautyView.bitmap.recycle();
                }
                if (beautyView.overlayBitmap != null) {
                    beautyView.overlayBitmap.recycle();
                }
                if (((beautyView.handlePoints != null ? 1 : 0) & 0) != 0) {
                    beautyView.handlePoints.clear();
                }
                beautyView.startAcneTask();
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                break;
            case 7:
                // The eye-bag masks are freed and strokeReady cleared, so they are rebuilt from
                // the new committed image.
                if (beautyView.leftMask != null && !beautyView.leftMask.isRecycled()) {
                    beautyView.leftMask.recycle();
                }
                if (beautyView.rightMask != null && !beautyView.rightMask.isRecycled()) {
                    beautyView.rightMask.recycle();
                }
                beautyView.strokeReady = false;
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.editState.eyeBagStrength = beautyView.alphaLevel;
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 8:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.editState.enlargeStrength = beautyView.alphaLevel;
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 9:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.editState.brightenStrength = beautyView.alphaLevel;
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 10:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 11:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 12:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 13:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            case 14:
                EffectFragment.applyFilter(beautyView.editState.filterIndex, beautyView.previewBitmap);
                beautyView.startAutoBeautyTask();
                beautyView.startSmoothTask();
                beautyView.startAcneTask();
                break;
            default:
                break;
        }
    }

    /**
     * Cancel-time cleanup for the tool in currentMode. It does not restart the layer tasks,
     * because Cancel leaves baseBitmap unchanged.
     */
    private void releaseModeResources() {
        // Each case ends with break here too.
        switch (ModeSwitchMap.modeIndexMap[currentMode.ordinal()]) {
            case 1:
                editLabel.setVisibility(View.VISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                if (beautyView.activeStateSet != null) {
                    beautyView.activeStateSet.clear();
                }
                // Cancelling a landmark session copies the saved centres and points back into the
                // live fields before returning to the previous tool.
                if (previousMode.equals(BeautyMode.EYECOLOR)) {
                    showPage(5);
                    currentMode = previousMode;
                    if (beautyView.eyeCenter != null && beautyView.editState.savedEyeCenter != null) {
                        beautyView.eyeCenter.x = beautyView.editState.savedEyeCenter.x;
                        beautyView.eyeCenter.y = beautyView.editState.savedEyeCenter.y;
                    }
                    if (beautyView.rightEyeCenter != null && beautyView.editState.savedRightEyeCenter != null) {
                        beautyView.rightEyeCenter.x = beautyView.editState.savedRightEyeCenter.x;
                        beautyView.rightEyeCenter.y = beautyView.editState.savedRightEyeCenter.y;
                    }
                    if (beautyView.eyeLandmarks != null && beautyView.editState.savedEyeLandmarks != null) {
                        beautyView.eyeLandmarks.clear();
                        beautyView.eyeLandmarks.addAll(beautyView.editState.savedEyeLandmarks);
                    }
                    if (beautyView.rightEyeLandmarks != null && beautyView.editState.savedRightEyeLandmarks != null) {
                        beautyView.rightEyeLandmarks.clear();
                        beautyView.rightEyeLandmarks.addAll(beautyView.editState.savedRightEyeLandmarks);
                    }


                } else if (previousMode.equals(BeautyMode.LIP)) {
                    showPage(5);
                    currentMode = previousMode;
                    if (beautyView.contourLandmarks != null && beautyView.editState.savedContourLandmarks != null) {
                        beautyView.contourLandmarks.clear();
                        beautyView.contourLandmarks.addAll(beautyView.editState.savedContourLandmarks);
                    }
                    if (beautyView.brushPointList != null && beautyView.editState.savedBrushPoints != null) {
                        beautyView.brushPointList.clear();
                        beautyView.brushPointList.addAll(beautyView.editState.savedBrushPoints);
                    }


                } else if (previousMode.equals(BeautyMode.TEETH)) {
                    // Teeth goes back to the slider page, because its tool uses the intensity
                    // slider.
                    showPage(0);
                    currentMode = previousMode;
                    if (beautyView.brushPointList != null && beautyView.editState.savedBrushPoints != null) {
                        beautyView.brushPointList.clear();
                        beautyView.brushPointList.addAll(beautyView.editState.savedBrushPoints);
                    }
                }
                beautyView.invalidate();
                break;
            // Leaving AUTO by cancel frees acneBitmap unless AcneTask is running, and clears
            // autoApplied so the particle burst plays next time.
            case 2:
                if (!acneBusy) {
                    if (beautyView.acneBitmap != null) {
                        beautyView.acneBitmap.recycle();
                    }
                }
                autoApplied = false;
                break;
            case 6:
                if (!beautyView.isBusy) {
                    if (!acneBusy) {
                        if (beautyView.acneBitmap != null) {
                            beautyView.acneBitmap.recycle();
                        }
                    }
                }

                // Any failure while reading the size counts as having no patches.
                boolean hasPoints = beautyView.handlePoints != null;
                try {
                    hasPoints &= beautyView.handlePoints.size() > 0;
                } catch (Exception e) {
                    hasPoints = false;
                }

                // Cancel discards every acne patch made in the session.
                if (hasPoints) {
                    beautyView.handlePoints.clear();
                }


                // The acne working copies are freed, as on Apply.
                if (beautyView.bitmap != null) {
                    beautyView.bitmap.recycle();
                }
                if (beautyView.overlayBitmap != null) {
                    beautyView.overlayBitmap.recycle();
                }
                break;
            // EYECOLOR maps to 13, so cancelling it frees the eye-bag masks and clears
            // strokeReady.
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

    /**
     * Registered by ensureEffectFragment as the fragment's result listener. It sends each result
     * to the same targets as EffectBitmapListener.
     */
    class EffectResultListener implements EffectFragment.BitmapListener {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            if (beautyView.previewActive) {
                beautyView.baseCanvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                beautyView.previewCanvas.drawBitmap(bitmap, 0, 0, null);
            }

            beautyView.postInvalidate();
        }
    }

    /**
     * Teeth whitening on a worker thread. editedBitmap is reset from baseBitmap, and the teeth
     * layer from buildBlurMask is drawn over it at pathBounds; the shared progressDialog covers
     * the run.
     */
    public class TeethTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public TeethTask(EditorView view) {
            this.view = view;
        }

        protected Void applyTeethWhitening(Void... params) {

            // blurPaint exists only after buildBlurMask succeeded, so without it the task changes
            // nothing.
            if (view.blurPaint != null) {

                view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, view.bitmapPaint);
                // The alpha is multiplied by 4, so alphaLevel 60 gives 240; above 63 it passes
                // 255.
                view.blurPaint.setAlpha(view.alphaLevel * 4);

                if (view.blurBitmap != null && !view.blurBitmap.isRecycled()) {

                    // pathBounds puts the layer back where the inner lip outline was in the photo.
                    view.baseCanvas.drawBitmap(view.blurBitmap, view.pathBounds.left, view.pathBounds.top, view.blurPaint);
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyTeethWhitening(params);
        }

        @Override
        protected void onPreExecute() {

            // Shown on the UI thread before the background work starts.
            progressDialog.show();
        }

        /**
         * Refreshes the preview from editedBitmap, then closes the dialog; dismissal errors are
         * only printed.
         */
        protected void finishTeethWhitening(Void result) {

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
        protected void onPostExecute(Void result) {

            finishTeethWhitening(result);
        }

    }

    // Runs the native skin smoothing on the face region and writes both result bitmaps to temp files.
    public class SkinSmoothTask extends AsyncTask<Void, Void, Void> {

        private long mapSize;
        EditorView targetView;
        /**
         * Shadows the activity's sourceBitmap. startInit passes the original photo, and
         * startSmoothTask passes baseBitmap.
         */
        Bitmap sourceBitmap;
        String tag;

        public SkinSmoothTask(EditorView editorView, Bitmap bitmap, String logTag) {

            targetView = editorView;
            sourceBitmap = bitmap;
            tag = logTag;
        }

        protected Void smoothSkin(Void... params) {

            System.out.println(tag + " in");

            // Skipped entirely when faceBounds is missing or empty, as it is before detection.
            if (targetView.faceBounds != null && targetView.faceBounds.width() != 0 && targetView.faceBounds.height() != 0) {

                int regionWidth = targetView.faceBounds.width();
                int regionHeight = targetView.faceBounds.height();

                int[] pixels = new int[regionWidth * regionHeight];

                // If faceBounds does not span the whole bitmap width, pixels are read from its
                // offset; when it does, they are read from the top-left corner.
                if (sourceBitmap.getWidth() > regionWidth) {

                    sourceBitmap.getPixels(pixels, 0, regionWidth, targetView.faceBounds.left, targetView.faceBounds.top, regionWidth, regionHeight);
                } else {

                    sourceBitmap.getPixels(pixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);
                }

                // Checked before the native work, so a cancelled run writes no new files and the
                // earlier ones stay.
                if (!isCancelled()) {

                    System.out.println("basladi");

                    // The result of BeautyJNI.a goes into detailBitmap. pixels, after the
                    // two-argument BeautyJNI.a call, goes into originalBitmap.
                    int[] skinPixels = BeautyJNI.a(pixels, regionWidth, regionHeight, 3, 4);

                    System.out.println("bitti");

                    // RGB_565 uses 2 bytes per pixel, so a 300 by 400 region takes 240000 bytes in
                    // its file. getSkinBitmapFromBuffer must create its bitmaps with the same
                    // config and size.
                    targetView.detailBitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.RGB_565);
                    targetView.originalBitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.RGB_565);

                    if (targetView.detailBitmap == null || targetView.detailBitmap.isRecycled()) {
                        return null;
                    }

                    targetView.detailBitmap.setPixels(skinPixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);

                    BeautyJNI.a(pixels, skinPixels);

                    if (targetView.originalBitmap == null || targetView.originalBitmap.isRecycled()) {
                        return null;
                    }

                    targetView.originalBitmap.setPixels(pixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);

                    try {

                        // dstSkin.tmp receives detailBitmap and dtlSkin.tmp receives
                        // originalBitmap. getSkinBitmapFromBuffer reads them back in the same
                        // pairing.
                        File skinFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dstSkin.tmp");

                        // An existing file is replaced by an empty one, and the read-write mapping
                        // then grows it to the mapped length.
                        if (skinFile.exists()) {

                            skinFile.delete();
                            skinFile.createNewFile();
                        }

                        long skinBufferSize = targetView.detailBitmap.getRowBytes() * regionHeight;

                        // The mapping length is skinBufferSize, the row bytes times the height.
                        RandomAccessFile skinAccessFile = new RandomAccessFile(skinFile, "rw");
                        MappedByteBuffer skinBuffer = skinAccessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, skinBufferSize);

                        targetView.detailBitmap.copyPixelsToBuffer(skinBuffer);
                        skinAccessFile.close();

                        // After this the view's fields point at recycled bitmaps.
                        // getSkinBitmapFromBuffer makes new ones when it finds them recycled.
                        targetView.detailBitmap.recycle();

                        File origFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dtlSkin.tmp");

                        if (origFile.exists()) {

                            origFile.delete();
                            origFile.createNewFile();
                        }

                        RandomAccessFile origAccessFile = new RandomAccessFile(origFile, "rw");
                        FileChannel origChannel = origAccessFile.getChannel();
                        MappedByteBuffer origBuffer = origChannel.map(FileChannel.MapMode.READ_WRITE, 0, targetView.originalBitmap.getRowBytes() * regionHeight);

                        targetView.originalBitmap.copyPixelsToBuffer(origBuffer);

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
            // Runs on the UI thread before the work, so isProcessing is set before any slider
            // release can check it.
            isProcessing = true;
        }

        /**
         * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so this runs after a
         * normal finish. It redraws only when a skin release was deferred, then clears
         * isProcessing and closes the skin dialog.
         */
        protected void finishSmoothing(Void aVoid) {

            if (!isCancelled()) {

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

    /**
     * Face slimming. It warps a crop of faceBounds taken from baseBitmap with the mesh and draws
     * it into editedBitmap at the same place, so repeated releases replace one another instead of
     * stacking.
     */
    public class SlimTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public SlimTask(EditorView view) {
            this.view = view;
        }

        protected Void slimFace(Void... params) {

            Bitmap tempBitmap = Bitmap.createBitmap(view.baseBitmap, view.faceBounds.left, view.faceBounds.top, view.faceBounds.width(), view.faceBounds.height());

            // Both segment arrays are set only when left and right landmark groups exist;
            // otherwise the crop is not drawn.
            if (view.mesh.getFullSegments() != null && view.mesh.getPartialSegments() != null) {

                view.mesh.warp(tempBitmap, view.faceBounds.width(), view.faceBounds.height());

                if (tempBitmap != null && !tempBitmap.isRecycled()) {

                    view.baseCanvas.drawBitmap(tempBitmap, view.faceBounds.left, view.faceBounds.top, null);
                    tempBitmap.recycle();
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return slimFace(params);
        }

        @Override
        protected void onPreExecute() {

            // The shared dialog's message changes for this run only; finishSlim puts back the
            // please-wait text.
            progressDialog.setMessage(getString(miretix.pemple.remover.R.string.slimming));
            progressDialog.show();
        }

        protected void finishSlim(Void result) {

            view.resetPreview();
            view.invalidate();

            if (progressDialog.isShowing()) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                progressDialog.setMessage(getString(miretix.pemple.remover.R.string.pleaseWait));
            }
        }

        @Override
        protected void onPostExecute(Void result) {

            finishSlim(result);
        }

    }

    /**
     * Lip colouring on a worker thread. It uses the contour geometry, the colour layer skinBitmap
     * and the base pixels captured by buildContour.
     */
    public class LipColorTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public LipColorTask(EditorView view) {
            this.view = view;
        }

        protected Void applyLipColor(Void... params) {

            // skinPaint and contourPath exist only after buildContour completed; otherwise nothing
            // is drawn.
            if (view.skinPaint != null && view.contourPath != null) {

                // lipColorIndex indexes paletteColors directly, so the slider range must stay
                // within that array's bounds.
                view.skinPaint.setColor(BeautyBitmapUtils.paletteColors[lipColorIndex]);
                // The outer lip outline is filled with the chosen colour, in contourRegion
                // coordinates.
                view.skinCanvas.drawPath(view.contourPath, view.skinPaint);

                // clearPaint uses CLEAR with a 2-pixel blur, so the inner lip becomes a soft-edged
                // hole in the layer.
                if (mouthOpen) {

                    view.skinCanvas.drawPath(view.brushPath, view.clearPaint);
                }

                // The pixel buffer is sized from contourRegion and read from skinBitmap at the
                // origin, so skinBitmap is expected to be at least contourRegion's size.
                int[] pixels = new int[view.contourRegion.width() * view.contourRegion.height()];

                // The layer pixels and view.pixelBuffer go to blendMultiply, and the pixels array
                // as it leaves that call is written back into skinBitmap.
                view.skinBitmap.getPixels(pixels, 0, view.contourRegion.width(), 0, 0, view.contourRegion.width(), view.contourRegion.height());

                BeautyBitmapUtils.blendMultiply(view.pixelBuffer, pixels);

                view.skinBitmap.setPixels(pixels, 0, view.contourRegion.width(), 0, 0, view.contourRegion.width(), view.contourRegion.height());
                // editedBitmap is reset from baseBitmap before the layer goes on, so each run
                // replaces the previous colour instead of adding to it.
                view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, view.bitmapPaint);
                // The alpha is multiplied by 6; for example alphaLevel 40 gives 240, and values
                // above 42 exceed the 0 to 255 alpha range.
                view.edgeBlurPaint.setAlpha(view.alphaLevel * 6);

                if (view.skinBitmap != null && !view.skinBitmap.isRecycled()) {

                    // Drawing at contourRegion's origin undoes the offset that buildContour
                    // applied to the paths.
                    view.baseCanvas.drawBitmap(view.skinBitmap, view.contourRegion.left, view.contourRegion.top, view.edgeBlurPaint);

                    // The buffer is zeroed and written back so skinBitmap starts empty for the
                    // next colour pass.
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0;
                    }

                    view.skinBitmap.setPixels(pixels, 0, view.contourRegion.width(), 0, 0, view.contourRegion.width(), view.contourRegion.height());
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyLipColor(params);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishLipColor(Void result) {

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
        protected void onPostExecute(Void result) {

            finishLipColor(result);
        }

    }

    /**
     * Eye colouring on a worker thread. For each eye, the eye region is copied, everything outside
     * the eye outline is cleared, the tinted lens is drawn only onto what is left, and the result
     * is blended onto editedBitmap at alphaLevel with a 2-pixel blur.
     */
    public class EyeColorTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public EyeColorTask(EditorView view) {
            this.view = view;
        }

        protected Void applyEyeColor(Void... params) {

            // Starting from baseBitmap means changing the colour or strength replaces the previous
            // result.
            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            if (view.lensMaskPixels != null) {

                // The lens mask pixels are tinted with the chosen eye colour and written into
                // lensMaskBitmap.
                BeautyBitmapUtils.tintPixels(view.lensMaskPixels, BeautyBitmapUtils.eyeShadowColors[eyeColorIndex]);
                view.lensMaskBitmap.setPixels(view.lensMaskPixels, 0, view.lensMaskBitmap.getWidth(), 0, 0, view.lensMaskBitmap.getWidth(), view.lensMaskBitmap.getHeight());

                if (view.lensOverlayBitmap != null && !view.lensOverlayBitmap.isRecycled()) {

                    view.lensCanvas = new Canvas(view.lensOverlayBitmap);

                    Paint blendPaint = new Paint();
                    blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

                    if (view.lensMaskBitmap != null && !view.lensMaskBitmap.isRecycled()) {

                        // The tinted mask is drawn into lensOverlayBitmap without a paint.
                        view.lensCanvas.drawBitmap(view.lensMaskBitmap, 0.0f, 0.0f, null);

                        if (view.eyeBlurBitmap != null && !view.eyeBlurBitmap.isRecycled()) {

                            // eyeBlurBitmap was sized to eyeRegion by buildEyeLens, so the copy
                            // fills it exactly.
                            Canvas glowCanvas = new Canvas(view.eyeBlurBitmap);
                            // The eye region is copied into eyeBlurBitmap at the origin, so later
                            // path and lens coordinates are shifted by minus eyeRegion's left and
                            // top.
                            glowCanvas.drawBitmap(view.baseBitmap, view.eyeRegion, new Rect(0, 0, view.eyeRegion.width(), view.eyeRegion.height()), null);

                            if (view.eyeLandmarks != null && view.eyeLandmarks.size() != 0) {

                                view.primaryPath = BeautyBitmapUtils.toClosedPath(view.eyeLandmarks);
                                view.primaryPath.offset(-view.eyeRegion.left, -view.eyeRegion.top);
                                view.primaryPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

                                Paint clearPaint = new Paint();
                                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                // Together with the INVERSE_EVEN_ODD fill type set above, the
                                // CLEAR paint removes everything outside the eye outline.
                                glowCanvas.drawPath(view.primaryPath, clearPaint);

                                Paint srcInPaint = new Paint();
                                srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                                if (view.lensOverlayBitmap != null && !view.lensOverlayBitmap.isRecycled() && view.eyeCenter != null) {

                                    // SRC_IN keeps lens pixels only where the eye pixels survived
                                    // the clear. The lens is centred on eyeCenter: with eyeCenter
                                    // (500, 400), lensSize 60 and eyeRegion at (460, 370), it is
                                    // drawn at (10, 0).
                                    glowCanvas.drawBitmap(view.lensOverlayBitmap, view.eyeCenter.x - beautyView.lensSize / 2 - view.eyeRegion.left, view.eyeCenter.y - beautyView.lensSize / 2 - view.eyeRegion.top, srcInPaint);
                                    view.baseCanvas.drawBitmap(view.baseBitmap, 0.0f, 0.0f, null);

                                    Paint overlayPaint = new Paint();
                                    // The alpha is multiplied by 5; for example alphaLevel 50
                                    // gives 250.
                                    overlayPaint.setAlpha(view.alphaLevel * 5);
                                    overlayPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));

                                    if (view.eyeBlurBitmap != null && !view.eyeBlurBitmap.isRecycled()) {

                                        view.baseCanvas.drawBitmap(view.eyeBlurBitmap, view.eyeRegion.left, view.eyeRegion.top, overlayPaint);

                                        // The second eye is coloured only after the first. Any
                                        // failed check for the first eye stops the task, and a
                                        // failure on the second leaves the first coloured.
                                        if (view.rightEyeBlurBitmap != null && !view.rightEyeBlurBitmap.isRecycled()) {

                                            Canvas rightGlowCanvas = new Canvas(view.rightEyeBlurBitmap);
                                            rightGlowCanvas.drawBitmap(view.baseBitmap, view.rightEyeRegion, new Rect(0, 0, view.rightEyeRegion.width(), view.rightEyeRegion.height()), null);

                                            if (view.rightEyeLandmarks != null && view.rightEyeLandmarks.size() != 0) {

                                                view.secondaryEyePath = BeautyBitmapUtils.toClosedPath(view.rightEyeLandmarks);
                                                view.secondaryEyePath.offset(-view.rightEyeRegion.left, -view.rightEyeRegion.top);
                                                view.secondaryEyePath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                                rightGlowCanvas.drawPath(view.secondaryEyePath, clearPaint);

                                                if (view.lensOverlayBitmap != null && !view.lensOverlayBitmap.isRecycled() && view.rightEyeCenter != null) {

                                                    rightGlowCanvas.drawBitmap(view.lensOverlayBitmap, view.rightEyeCenter.x - beautyView.lensSize / 2 - view.rightEyeRegion.left, view.rightEyeCenter.y - beautyView.lensSize / 2 - view.rightEyeRegion.top, srcInPaint);

                                                    if (view.rightEyeBlurBitmap != null && !view.rightEyeBlurBitmap.isRecycled()) {

                                                        view.baseCanvas.drawBitmap(view.rightEyeBlurBitmap, view.rightEyeRegion.left, view.rightEyeRegion.top, overlayPaint);
                                                    }
                                                }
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
                } else {

                    return null;
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyEyeColor(params);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishEyeColor(Void result) {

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
        protected void onPostExecute(Void result) {

            finishEyeColor(result);
        }

    }

    /**
     * Eye enlarging on a worker thread. editedBitmap is reset from baseBitmap, then
     * drawContourWarp runs for each eye whose bounds from computeMaskBounds are not empty, with
     * alphaLevel as the amount.
     */
    public class EnlargeTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public EnlargeTask(EditorView view) {
            this.view = view;
        }

        protected Void applyEnlarge(Void... params) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            // Bounds are empty when computeMaskBounds found nothing for that eye, so that eye is
            // skipped.
            if (!view.primaryBounds.isEmpty()) {

                BeautyBitmapUtils.drawContourWarp(view.baseCanvas, view.editedBitmap,
                        view.eyeLandmarks, view.primaryBounds, view.alphaLevel, view.bitmapPaint);
            }

            if (!view.secondaryBounds.isEmpty()) {

                BeautyBitmapUtils.drawContourWarp(view.baseCanvas, view.editedBitmap,
                        view.rightEyeLandmarks, view.secondaryBounds, view.alphaLevel, view.bitmapPaint);
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyEnlarge(params);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishEnlarge(Void result) {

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
        protected void onPostExecute(Void result) {

            finishEnlarge(result);
        }

    }

    /**
     * Eye-bag reduction on a worker thread. Each eye's precomputed mask is combined through
     * createMaskedBitmap at alphaLevel and drawn back at that eye's mask bounds.
     */
    public class EyeBagTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public EyeBagTask(EditorView view) {
            this.view = view;
        }

        protected Void applyEyeBags(Void... params) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            Bitmap leftMasked = BeautyBitmapUtils.createMaskedBitmap(view.scratchCanvas, view.leftMask,
                    view.leftPath, view.fillPaint, view.outlinePaint, view.alphaLevel);

            // The right eye is processed only when the left result exists.
            if (leftMasked != null && !leftMasked.isRecycled()) {

                view.baseCanvas.drawBitmap(leftMasked, view.leftMaskBounds.left, view.leftMaskBounds.top, null);

                Bitmap rightMasked = BeautyBitmapUtils.createMaskedBitmap(view.scratchCanvas, view.rightMask,
                        view.rightPath, view.fillPaint, view.outlinePaint, view.alphaLevel);

                if (rightMasked != null && !rightMasked.isRecycled()) {

                    view.baseCanvas.drawBitmap(rightMasked, view.rightMaskBounds.left, view.rightMaskBounds.top, null);
                    rightMasked.recycle();
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyEyeBags(params);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishEyeBags(Void result) {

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
        protected void onPostExecute(Void result) {

            finishEyeBags(result);
        }

    }

    /**
     * Eye brightening. drawPathGlow runs for each eye path built by buildOutlinePaths at twice
     * alphaLevel, so the slider's 0 to 25 becomes 0 to 50.
     */
    public class BrightenTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public BrightenTask(EditorView view) {
            this.view = view;
        }

        protected Void applyBrighten(Void... params) {

            view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);

            // A missing path means buildOutlinePaths had no landmarks for that eye.
            if (view.primaryPath != null) {

                BeautyBitmapUtils.drawPathGlow(view.baseCanvas, view.scratchCanvas, view.baseBitmap, view.primaryPath,
                        view.primaryBlurBounds, view.fillPaint, view.outlinePaint, view.bitmapPaint, view.alphaLevel * 2);
            }

            if (view.secondaryEyePath != null) {

                BeautyBitmapUtils.drawPathGlow(view.baseCanvas, view.scratchCanvas, view.baseBitmap, view.secondaryEyePath,
                        view.secondaryBlurBounds, view.fillPaint, view.outlinePaint, view.bitmapPaint, view.alphaLevel * 2);
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyBrighten(params);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishBrighten(Void result) {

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
        protected void onPostExecute(Void result) {

            finishBrighten(result);
        }

    }

    /**
     * Blush on a worker thread. For each cheek, the stencil path is painted with the blush colour,
     * blended with the base pixels under it, drawn onto editedBitmap with strokePaint, and then
     * cleared for the next run.
     */
    public class MakeupTask extends AsyncTask<Void, Void, Void> {

        EditorView view;

        public MakeupTask(EditorView view) {
            this.view = view;
        }

        protected Void applyMakeup(Void... params) {

            // strokePaint exists only after buildStencil got past its landmark checks.
            if (view.strokePaint != null) {

                view.baseCanvas.drawBitmap(view.baseBitmap, 0, 0, null);
                // alphaLevel times 6: 15 gives 90, and the maximum of 25 gives 150.
                view.strokePaint.setAlpha(view.alphaLevel * 6);

                int[] pixels = new int[view.stencilBounds.width() * view.stencilBounds.height()];

                view.blushPaint.setColor(BeautyBitmapUtils.lipstickColors[blushColorIndex]);
                // drawCanvas targets stencilBitmap, so this paints the blurred cheek shape into
                // it.
                view.drawCanvas.drawPath(view.stencilPath, view.blushPaint);

                // The base pixels under the stencil are read at stencilBounds, so both arrays
                // cover the same area.
                view.baseBitmap.getPixels(pixels, 0, view.stencilBounds.width(), view.stencilBounds.left, view.stencilBounds.top, view.stencilBounds.width(), view.stencilBounds.height());
                view.stencilBitmap.getPixels(view.maskPixels, 0, view.stencilBounds.width(), 0, 0, view.stencilBounds.width(), view.stencilBounds.height());

                // The base pixels and the stencil pixels go to blendOverlay, and maskPixels as it
                // leaves that call becomes the new stencil content.
                BeautyBitmapUtils.blendOverlay(pixels, view.maskPixels);

                view.stencilBitmap.setPixels(view.maskPixels, 0, view.stencilBounds.width(), 0, 0, view.stencilBounds.width(), view.stencilBounds.height());

                if (view.stencilBitmap != null && !view.stencilBitmap.isRecycled()) {

                    beautyView.baseCanvas.drawBitmap(beautyView.stencilBitmap, beautyView.stencilBounds.left, beautyView.stencilBounds.top, view.strokePaint);

                    // Writing zeroed pixels back means the next run paints onto a transparent
                    // stencil.
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0;
                    }

                    view.stencilBitmap.setPixels(pixels, 0, view.stencilBounds.width(), 0, 0, view.stencilBounds.width(), view.stencilBounds.height());
                } else {
                    return null;
                }

                // Second cheek: the same steps with the secondary stencil, its bounds and its
                // pixel buffer.
                int[] maskPixels = new int[view.secondaryStencilBounds.width() * view.secondaryStencilBounds.height()];

                view.secondaryCanvas.drawPath(view.secondaryPath, view.blushPaint);

                view.baseBitmap.getPixels(maskPixels, 0, view.secondaryStencilBounds.width(), view.secondaryStencilBounds.left, view.secondaryStencilBounds.top, view.secondaryStencilBounds.width(), view.secondaryStencilBounds.height());
                view.secondaryBitmap.getPixels(view.secondaryPixels, 0, view.secondaryStencilBounds.width(), 0, 0, view.secondaryStencilBounds.width(), view.secondaryStencilBounds.height());

                BeautyBitmapUtils.blendOverlay(maskPixels, view.secondaryPixels);

                view.secondaryBitmap.setPixels(view.secondaryPixels, 0, view.secondaryStencilBounds.width(), 0, 0, view.secondaryStencilBounds.width(), view.secondaryStencilBounds.height());

                if (view.secondaryBitmap != null && !view.secondaryBitmap.isRecycled()) {

                    beautyView.baseCanvas.drawBitmap(beautyView.secondaryBitmap, beautyView.secondaryStencilBounds.left, beautyView.secondaryStencilBounds.top, view.strokePaint);

                    for (int i = 0; i < maskPixels.length; i++) {
                        maskPixels[i] = 0;
                    }

                    view.secondaryBitmap.setPixels(maskPixels, 0, view.secondaryStencilBounds.width(), 0, 0, view.secondaryStencilBounds.width(), view.secondaryStencilBounds.height());
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {

            return applyMakeup(params);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        protected void finishMakeup(Void result) {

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
        protected void onPostExecute(Void result) {

            finishMakeup(result);
        }

    }

    /**
     * Image view that owns the photo bitmaps, the view matrix, touch handling and the per-tool
     * geometry. Each tool's geometry is built on its first use and marked by a ready flag, which
     * the slider handlers check before starting a task.
     */
    public class EditorView extends View {

        /**
         * The pan-back animation moves in 20 steps posted 15 ms apart, about 300 ms in all.
         */
        int animationSteps = 20;
        /**
         * Acne brush radius in bitmap pixels. It is set from the slider by dividing by minScale,
         * so the brush appears the same size on screen at the fitted zoom.
         */
        int cursorX;
        /**
         * Mapped in from dtlSmth.tmp and dstSmth.tmp; both have faceBounds' size and use RGB_565.
         */
        Bitmap autoBeautyBitmap;
        /**
         * Mapped in from detail.tmp, which AcneTask writes.
         */
        Bitmap acneBitmap;
        /**
         * originalBitmap and detailBitmap come from dtlSkin.tmp and dstSkin.tmp, which
         * SkinSmoothTask writes.
         */
        Bitmap originalBitmap;
        Bitmap smoothBitmap;
        Bitmap detailBitmap;

        Bitmap secondaryBitmap;
        Bitmap tempBitmap;
        Bitmap maskBitmap;
        Canvas secondaryCanvas;
        Bitmap scratchBitmap;
        int[] secondaryPixels;
        /**
         * Size of the iris handles during landmark editing, set from the slider as the eye region
         * height times 1 + progress / 25.
         */
        int handleRadius;
        WarpMesh mesh;
        /**
         * Face rectangle widened by detectFaces, in bitmap coordinates. Every face-region layer
         * and temp file has its width and height.
         */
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
        /**
         * Landmark session: maps a pointer id to the handle it grabbed.
         */
        SparseArray<FaceRegion> pointerStates;
        /**
         * Handles or brushes currently under a finger. onDraw shows a loupe for each, and
         * redrawStrokes draws acne brush rings for them.
         */
        HashSet<FaceRegion> activePointers;
        /**
         * Acne patches in the order they were made, which undo relies on.
         */
        LinkedHashSet<BitmapInfo> handlePoints;
        /**
         * Manual acne: maps a pointer id to the brush it placed.
         */
        SparseArray<FaceRegion> pointerMap;
        /**
         * Handles that onDraw draws during a landmark session; the LinkedHashSet keeps them in the
         * order they were added.
         */
        HashSet<FaceRegion> activeStateSet;
        /**
         * Last touch in view coordinates. A drag moves the image by the difference and then stores
         * the new point.
         */
        float touchDownX;
        float touchDownY;
        /**
         * Half the loupe's side, in view pixels.
         */
        int brushRadius;
        RectF mappedRect;
        RectF loupeRect;
        /**
         * Maps bitmap coordinates to view coordinates. It is created by fitToView and is null
         * until the first layout, which is why onTouchEvent waits for inverseMatrix.
         */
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
        /**
         * Acne working copy of baseBitmap; redrawBase writes each automatic result back into it.
         */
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
        /**
         * Strength of the open tool, 0 to 25 from the slider; every tool task reads it.
         */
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
        /**
         * Acne result without the preview filter; Apply in acne mode commits it instead of
         * editedBitmap.
         */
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
        RectF viewRect = new RectF();
        PointF centerPoint = new PointF();
        float[] centerCoords = new float[2];
        int animationDelay = 15;
        /**
         * True while the compare button is held.
         */
        boolean previewActive = false;
        boolean lutReady = true;
        boolean scrollEnabled = true;
        boolean isDragging = false;
        private int activePointerId = 1;
        /**
         * Scale at which the image fits the view; pinch zoom never goes below it.
         */
        float minScale = 0.1f;
        int marginX = 0;
        int marginY = 0;
        float[] matrixValues = new float[9];
        RectF boundsRect = new RectF();
        /**
         * Each is an ARGB_8888 copy at 4 bytes per pixel, so a 2000 by 1500 photo takes 12 MB per
         * copy.
         */
        Bitmap editedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap previewBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap baseBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        /**
         * baseCanvas draws into editedBitmap, and workCanvas draws into baseBitmap; the names do
         * not match the bitmaps they target.
         */
        Canvas baseCanvas = new Canvas(editedBitmap);
        Canvas workCanvas = new Canvas(baseBitmap);
        Canvas previewCanvas = new Canvas(previewBitmap);
        /**
         * Has no bitmap of its own; helpers receive it to draw into their own targets.
         */
        Canvas scratchCanvas = new Canvas();
        /**
         * Committed per-tool values, plus the point snapshots used when a landmark session is
         * cancelled.
         */
        EditState editState = new EditState();
        Paint bitmapPaint = new Paint();
        int imageWidth;
        int imageHeight;
        private ScaleGestureDetector scaleDetector;
        Paint fillPaint;
        Paint outlinePaint;
        List<Landmark> eyeLandmarks;
        List<Landmark> rightEyeLandmarks;
        List<Landmark> controlPoints;
        List<Landmark> leftLandmarks;
        List<Landmark> rightLandmarks;
        List<Landmark> brushPointList;
        List<Landmark> contourLandmarks;
        /**
         * Lazy-build flags: blurReady for teeth, eyeLensReady for eye colour, foundationMaskReady
         * for foundation, isSecondaryReady for blush, sizesReady for the acne brush, meshReady for
         * slim, strokeReady for eye bags, maskReady for enlarge, xferReady for brighten, and
         * contourReady, declared further down, for lips.
         */
        boolean blurReady;
        boolean eyeLensReady;
        boolean foundationMaskReady;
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
        Path secondaryPath;
        Path edgePath;
        Paint foundationBlurPaint;
        Paint foundationPaint;
        Canvas maskCanvas;
        /**
         * Foundation mask pixels, sized on the first buildMask.
         */
        int[] lutBuffer;
        Paint blushPaint;
        int[] maskPixels;
        Rect stencilBounds;
        Rect secondaryStencilBounds;
        /**
         * Base pixels under contourRegion, captured by buildContour for the lip blend.
         */
        int[] pixelBuffer;
        Path cornerPathTopLeft;
        Path cornerPathTopRight;
        Path cornerPathBottomRight;
        Path cornerPathBottomLeft;
        Rect primaryRegion;
        Rect secondaryRegion;
        /**
         * Iris centres in bitmap coordinates, from the native search in buildEyeLens or, failing
         * that, the centres of the eye regions.
         */
        Point eyeCenter;
        Point rightEyeCenter;
        /**
         * Side of the square lens bitmaps: 1.5 times the height of the left eye region.
         */
        int lensSize;
        Rect eyeRegion;
        Rect rightEyeRegion;
        Bitmap lensMaskBitmap;
        int[] lensMaskPixels;
        Bitmap lensOverlayBitmap;
        Bitmap eyeBlurBitmap;
        Bitmap rightEyeBlurBitmap;
        Canvas lensCanvas;
        Path brushPath;
        Rect contourRegion;
        Paint edgeBlurPaint;
        Paint clearPaint;
        Bitmap skinBitmap;
        Canvas skinCanvas;
        Paint skinPaint;
        boolean contourReady;
        Paint overlayPaint;
        /**
         * True for the acne brush, false for the acne strength slider.
         */
        boolean manualMode;
        boolean isBusy;
        Bitmap foundationMask;
        RectF mappedImageRect = new RectF();
        Bitmap resultBitmap;
        Rect leftMaskBounds;
        Rect primaryBlurBounds;
        Rect primaryBounds;
        Rect leftLoupe;
        Bitmap leftMask;
        Path leftPath;
        Path primaryPath;
        Rect secondaryBounds;
        Bitmap blurBitmap;
        Rect pathBounds;
        Rect roundedRect;
        private RectF clampRect;
        Rect rightLoupe;
        Bitmap rightMask;
        Path rightPath;
        Path secondaryEyePath;
        Rect rightMaskBounds;
        Rect secondaryBlurBounds;
        Path outlinePath;
        /**
         * Stored as "isFirstTime" in the instance bundle; buildEyeLens clears it.
         */
        boolean ready = true;
        int activeTouches;

        /**
         * Pinch zoom about the gesture's focus point.
         */
        class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            private ScaleListener() {
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] point = {detector.getFocusX(), detector.getFocusY()};

                // Each event's factor is kept between 0.1 and 5.
                float scaleFactor = Math.max(0.1f, Math.min(detector.getScaleFactor(), 5.0f));
                imageMatrix.postScale(scaleFactor, scaleFactor, point[0], point[1]);

                imageMatrix.getValues(matrixValues);

                float scale = getScale();

                // If zooming out went past the fitted scale, a second scale about the same focus
                // point restores it. For example, with minScale 0.5 and scale 0.4, it applies
                // 1.25. getScale reads the scale, so this also holds after a rotation or a flip.
                if (scale < minScale) {
                    imageMatrix.postScale(minScale / scale, minScale / scale, point[0], point[1]);
                }

                invalidate();
                return true;
            }
        }

        /**
         * A curve point: x and y, plus alpha and ctrlInY, the x and y offsets that cubicTo uses
         * for the control points.
         */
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

        /**
         * Mutable float point for the slim mesh control points.
         */
        public class FloatPoint {
            float x;
            float y;

            FloatPoint(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }

        /**
         * An acne patch and its top-left corner in bitmap coordinates.
         */
        class BitmapInfo {
            Bitmap bitmap;
            int offsetX;
            int offsetY;
        }

        /**
         * Values that outlive a single tool session: strengths stored on Apply, the committed
         * filter index, the loupe side, and the landmark snapshots.
         */
        class EditState {
            public List<Landmark> savedBrushPoints = new ArrayList<>();
            public boolean loupeOnLeft = false;
            public boolean loupeOnRight = false;
            public List<Landmark> savedEyeLandmarks = new ArrayList<>();
            public Point savedEyeCenter = new Point();
            public List<Landmark> savedContourLandmarks = new ArrayList<>();
            public int acneStrength = 0;
            public int brightenStrength = 0;
            public int enlargeStrength = 0;
            public int eyeBagStrength = 0;
            public int slimStrength = 0;
            public int skinStrength = 0;
            public List<Landmark> savedRightEyeLandmarks = new ArrayList<>();
            public Point savedRightEyeCenter = new Point();
            public int filterIndex = 0;

            private EditState() {
            }

            /**
             * Clears every edit counter and point list, but keeps savedEyeCenter and
             * savedRightEyeCenter.
             */
            public void reset() {
                acneStrength = 0;
                slimStrength = 0;
                skinStrength = 0;
                eyeBagStrength = 0;
                enlargeStrength = 0;
                brightenStrength = 0;

                filterIndex = 0;

                loupeOnLeft = false;

                loupeOnRight = false;

                savedEyeLandmarks.clear();

                savedRightEyeLandmarks.clear();
                savedContourLandmarks.clear();

                savedBrushPoints.clear();
            }
        }

        /**
         * Moves the image by dx and dy in animationSteps equal parts, reposting itself every
         * animationDelay ms. With 20 steps, a dx of 100 moves 5 pixels per step.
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

                EditorView.this.postInvalidate();
            }
        }

        /**
         * Sets up the scale detector, empty landmark lists for detectFaces to fill, all ready
         * flags false, and the paints for handles and loupes.
         */
        public EditorView(Context context) {
            super(context);

            bitmapPaint.setFilterBitmap(true);

            // Stored so getCenterOfImage and setScaleMatrix can map the photo's centre without
            // reading sourceBitmap again.
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

            fillPaint = new Paint();
            outlinePaint = new Paint();

            eyeLandmarks = new ArrayList<>();
            rightEyeLandmarks = new ArrayList<>();
            controlPoints = new ArrayList<>();
            leftLandmarks = new ArrayList<>();
            rightLandmarks = new ArrayList<>();
            brushPointList = new ArrayList<>();
            contourLandmarks = new ArrayList<>();

            blurReady = false;
            eyeLensReady = false;
            foundationMaskReady = false;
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

        /**
         * Every size change refits the image, so any zoom or rotation is lost.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            viewWidth = w;
            viewHeight = h;

            fitToView(w, h);
        }

        /**
         * Normal drawing shows previewBitmap through imageMatrix, then the landmark handles, then
         * a loupe for each finger.
         */
        @Override
        public void onDraw(Canvas canvas) {
            if (previewActive) {

                // Compare in a committed state shows the original photo.
                if (currentMode.equals(BeautyMode.APPLY) ||
                        currentMode.equals(BeautyMode.CANCEL) ||
                        currentMode.equals(BeautyMode.NONE)) {
                    canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
                    return;
                } else {

                    // Inside a tool, compare shows the original when the fragment has an unsaved
                    // effect. Otherwise previewBitmap is rebuilt from the committed image with the
                    // committed filter, which is why releasing compare has to refresh the preview.
                    if (effectFragment.getEffectState().isModified()) {
                        canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
                        return;
                    }

                    previewCanvas.drawBitmap(baseBitmap, 0, 0, null);

                    EffectFragment.applyFilter(editState.filterIndex, previewBitmap);

                }
            }

            canvas.drawBitmap(previewBitmap, imageMatrix, bitmapPaint);

            if (activeStateSet != null) {
                for (FaceRegion p : activeStateSet) {

                    // Handles are stored in bitmap coordinates and mapped to the view, and
                    // mapRadius scales their size with the zoom.
                    float[] mappedPoint = new float[] {p.startX, p.startY};
                    beautyView.imageMatrix.mapPoints(mappedPoint);

                    dotFillPaint.setColor(p.brushColor);

                    if (p.brushType == -1) {

                        canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(handleRadius / 2), loupeFill);
                        canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(handleRadius / 10), dotFillPaint);

                        continue;
                    }

                    canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(p.brushRadius), dotFillPaint);
                    canvas.drawCircle(mappedPoint[0], mappedPoint[1], imageMatrix.mapRadius(p.brushRadius), dotStrokePaint);
                }
            }

            if (activePointers != null) {
                for (FaceRegion p : activePointers) {

                    // The loupe follows the finger's view position, kept in endX and endY.
                    drawLoupe(canvas, p.endX, p.endY);
                }
            }
        }

        private void drawBaseOverlay() {
            // The smooth and auto-beauty layers are blended into editedBitmap over faceBounds, at
            // alphaLevel.
            BeautyBitmapUtils.blendWithAlpha(baseCanvas, smoothBitmap, autoBeautyBitmap, faceBounds, alphaLevel, overlayPaint);
        }

        /**
         * Rebuilds editedBitmap from the acne working copy with every patch added and filtered.
         * contourBitmap is rebuilt from the same copy with the patches unfiltered, and that is
         * what Apply commits in acne mode.
         */
        private void redrawStrokes() {

            if (bitmap == null || bitmap.isRecycled())
                bitmap = beautyView.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (contourBitmap == null || contourBitmap.isRecycled()) {
                contourBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (bitmap != null && !bitmap.isRecycled()) {

                // editedBitmap is rebuilt from the saved base, and then the current effect count is
                // applied to it.
                baseCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

                EffectFragment.applyFilter(editState.filterIndex, editedBitmap);

                if (contourBitmap != null && !contourBitmap.isRecycled()) {

                    Canvas contourCanvas = new Canvas(contourBitmap);

                    // The contour copy is refreshed from the whole base first, so an undone patch
                    // does not stay in it.
                    contourCanvas.drawBitmap(bitmap, 0, 0, null);

                    for (BitmapInfo info : handlePoints) {
                        contourCanvas.drawBitmap(info.bitmap, info.offsetX, info.offsetY, null);

                        Bitmap temp = info.bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        EffectFragment.applyFilter(editState.filterIndex, temp);
                        baseCanvas.drawBitmap(temp, info.offsetX, info.offsetY, null);

                        temp.recycle();
                    }

                    // The brush ring is drawn into editedBitmap, so the loupe, which reads
                    // editedBitmap, shows it under the finger.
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
                BeautyBitmapUtils.blendAdditive(baseCanvas, baseBitmap, acneBitmap, faceBounds, alphaLevel, maskPaint);

                for (BitmapInfo info : handlePoints) {
                    baseCanvas.drawBitmap(info.bitmap, info.offsetX, info.offsetY, null);
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    Canvas acneCanvas = new Canvas(bitmap);
                    acneCanvas.drawBitmap(editedBitmap, 0, 0, null);

                    if (contourBitmap != null && !contourBitmap.isRecycled()) {
                        Canvas contourCanvas = new Canvas(contourBitmap);
                        contourCanvas.drawBitmap(editedBitmap, 0, 0, null);
                    }
                }
            }
        }

        /**
         * With strength 0, editedBitmap stays a plain copy of the committed image.
         */
        private void redrawDetail() {

            baseCanvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);

            if (alphaLevel != 0) {
                BeautyBitmapUtils.blendWithAlpha(baseCanvas, detailBitmap, originalBitmap, faceBounds, alphaLevel, overlayPaint);
            }
        }

        /**
         * Refreshes previewBitmap from editedBitmap with a filter. When the fragment has an
         * unsaved effect, applyEffect produces the preview instead.
         */
        private void resetPreview() {

            if (effectFragment.getEffectState().isModified()) {
                effectFragment.applyEffect();
                return;
            }

            previewCanvas.drawBitmap(editedBitmap, 0, 0, null);
            // This uses activeEffect, whereas onDraw uses editState.filterIndex, so the two paths can
            // show different effects.
            EffectFragment.applyFilter(activeEffect, previewBitmap);
        }

        private void getAcneBitmapFromBuffer() {
            // Must match what AcneTask wrote: faceBounds' size in RGB_565. Errors are only
            // printed, which leaves a blank bitmap.
            acneBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);

            try {
                File tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "detail.tmp");
                RandomAccessFile tempRAF = new RandomAccessFile(tempFile, "rw");

                FileChannel tempChannel = tempRAF.getChannel();
                MappedByteBuffer mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, acneBitmap.getRowBytes() * faceBounds.height());
                acneBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                tempChannel.close();
                tempRAF.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        private void getAutoBeautyBitmapFromBuffer() {
            // dtlSmth.tmp, written from the details array, fills autoBeautyBitmap, and dstSmth.tmp
            // fills smoothBitmap.
            autoBeautyBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);
            smoothBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);

            try {
                File tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dtlSmth.tmp");
                RandomAccessFile tempRAF = new RandomAccessFile(tempFile, "rw");

                FileChannel tempChannel = tempRAF.getChannel();
                MappedByteBuffer mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, autoBeautyBitmap.getRowBytes() * faceBounds.height());
                autoBeautyBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                tempChannel.close();
                tempRAF.close();

                tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dstSmth.tmp");
                tempRAF = new RandomAccessFile(tempFile, "rw");

                tempChannel = tempRAF.getChannel();
                mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, smoothBitmap.getRowBytes() * faceBounds.height());
                smoothBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                tempChannel.close();
                tempRAF.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        /**
         * A bitmap is created only when its file has content and the bitmap is missing or
         * recycled. originalBitmap comes from dtlSkin.tmp and detailBitmap from dstSkin.tmp.
         */
        private void getSkinBitmapFromBuffer() {

            try {

                File tempFile = new File(Environment.getExternalStorageDirectory() + getString(miretix.pemple.remover.R.string.directory) + "dtlSkin.tmp");

                if (tempFile.length() != 0) {
                    if (originalBitmap == null || originalBitmap.isRecycled())
                        originalBitmap = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.RGB_565);
                }
                RandomAccessFile tempRAF = new RandomAccessFile(tempFile, "rw");

                FileChannel tempChannel = tempRAF.getChannel();
                MappedByteBuffer mappedByteBuffer = tempChannel.map(FileChannel.MapMode.READ_WRITE, 0, originalBitmap.getRowBytes() * faceBounds.height());
                originalBitmap.copyPixelsFromBuffer(mappedByteBuffer);
                tempChannel.close();
                tempRAF.close();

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

            PointF point = getCenterOfImage();

            // Type 0 fits like fitToView but adds marginX and marginY, and leaves minScale and
            // inverseMatrix unchanged. For a 1080 by 1500 view and a 2000 by 1500 photo, the scale
            // is 0.54 and the image sits 345 pixels down.
            if (type == 0) {

                imageMatrix.reset();

                float scale = Math.min(viewWidth / (float)(imageWidth),
                        viewHeight / (float)(imageHeight));
                float tx = (marginX + (viewWidth - scale *
                        (imageWidth)) / 2);
                float ty = (marginY + (viewHeight - scale *
                        (imageHeight)) / 2);

                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate(tx, ty);
            }
            else if (type == 1) {

                fitToView(viewWidth, viewHeight);

            } else if (type == 3) {
                // Rotations and flips pivot on the image centre in view coordinates, so the
                // picture turns in place.
                imageMatrix.postRotate(-90, point.x, point.y);

            } else if (type == 2) {

                imageMatrix.postRotate(90, point.x, point.y);

            } else if (type == 4) {
                imageMatrix.postScale(-1, 1, point.x, point.y);

            } else if (type == 5) {

                imageMatrix.postScale(1, -1, point.x, point.y);

            }

            postInvalidate();
        }

        /**
         * Fits the whole photo centred in w by h and makes that scale the zoom floor. Zero sizes,
         * as before layout, change nothing.
         */
        private void fitToView(int w, int h) {
            float widthRatio = w / (float)sourceBitmap.getWidth();
            float heightRatio = h / (float)sourceBitmap.getHeight();

            float scale;

            if (w > 0 && h > 0) {

                scale = Math.min(widthRatio, heightRatio);
                minScale = scale;

                float imageWidth = (sourceBitmap.getWidth() * scale);
                float imageHeight = (sourceBitmap.getHeight() * scale);

                float left = (w - imageWidth) / 2;
                float top = (h - imageHeight) / 2;

                // New matrices replace the old ones, so anything still holding the previous
                // imageMatrix no longer affects the view.
                imageMatrix = new Matrix();
                inverseMatrix = new Matrix();
                imageMatrix.reset();
                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate(left, top);


                invalidate();
            }
        }

        /**
         * Returns the same PointF on every call, so callers must use it before the next call.
         */
        PointF getCenterOfImage() {
            // Find the centre of the bitmap in view coordinates
            if (centerPoint == null)
                centerPoint = new PointF();

            if (centerCoords == null)
                centerCoords = new float[2];

            if (centerCoords != null) {
                centerCoords[0] = imageWidth / 2.0f;
                centerCoords[1] = imageHeight / 2.0f;
                imageMatrix.mapPoints(centerCoords); // Centre x/y.
            }

            centerPoint.set(centerCoords[0], centerCoords[1]);

            return centerPoint;
        }

        /**
         * Touches are ignored until the first fit has made inverseMatrix. The scale detector sees
         * every event; the switch then filters gestures per mode, and single-finger events that
         * get past it edit acne, move landmarks or pan the image.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            if (inverseMatrix != null) {

                scaleDetector.onTouchEvent(ev);

                switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Outside acne and landmark modes, a down only records the start of a pan.
                        isDragging = false;
                        touchDownX = ev.getX();
                        touchDownY = ev.getY();
                        activePointerId = ev.getPointerId(0);

                        if (!currentMode.equals(BeautyMode.ACNE)
                                && !currentMode.equals(BeautyMode.LANDMARK)) {
                            return true;
                        }
                        // in acne and landmark mode a touch down goes on to the release handling

                    case MotionEvent.ACTION_UP:
                        // Releasing the finger pulls the image back into view with an animation.
                        clampTranslation();
                        activePointerId = 1;

                        if (!currentMode.equals(BeautyMode.ACNE)
                                && !currentMode.equals(BeautyMode.LANDMARK)) {
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    // A cancelled gesture is consumed without any edit.
                    case MotionEvent.ACTION_CANCEL:
                        activePointerId = 1;
                        return true;

                    // A second finger belongs to the pinch, which the scale detector already
                    // handled.
                    case MotionEvent.ACTION_POINTER_DOWN:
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
                        if (ev.getPointerId(1) != activePointerId && !currentMode.equals(BeautyMode.ACNE)) {
                            return true;
                        }
                        return true;

                    default:
                        return true;
                }

                // Two fingers belong to the pinch, not to the tools.
                if (ev.getPointerCount() >= 2) {
                    return true;
                }

                int action = ev.getAction() & MotionEvent.ACTION_MASK;
                int pointerId = ev.getPointerId(0);
                // The touch is mapped from view coordinates into bitmap coordinates.
                float[] point = new float[] {ev.getX(), ev.getY()};
                // The inverse is refreshed from the current matrix on every event, because pans
                // and zooms change imageMatrix.
                imageMatrix.invert(inverseMatrix);
                inverseMatrix.mapPoints(point);

                // In manual acne mode one finger places the brush, shown in the loupe while it is
                // down; lifting it adds a patch of the acne result under the brush circle.
                if (currentMode.equals(BeautyMode.ACNE) && manualMode) {
                    FaceRegion region = pointerMap.get(pointerId);
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The brush radius is cursorX. The start point is in bitmap coordinates,
                        // and the end point stays in view coordinates for the loupe.
                        region = new FaceRegion((int) point[0], (int) point[1], cursorX, (int) ev.getX(), (int) ev.getY(), Color.WHITE, Color.WHITE);
                        pointerMap.put(pointerId, region);
                        activePointers.add(region);
                    } else if (region != null) {
                        region.startX = (int) point[0];
                        region.startY = (int) point[1];
                        region.endX = (int) ev.getX();
                        region.endY = (int) ev.getY();
                    }

                    if (action == MotionEvent.ACTION_UP && region != null) {
                        // The acne layer is mapped in from detail.tmp if it was freed.
                        if (acneBitmap == null || acneBitmap.isRecycled()) {
                            getAcneBitmapFromBuffer();
                        }
                        // The patch is the brush square of the working bitmap with the acne layer
                        // added at full strength, cut to the brush circle.
                        BitmapInfo info = new BitmapInfo();
                        // For a brush of radius 40 at (300, 200), the patch is 80 by 80 with its
                        // corner at (260, 160), and the translated canvas lets bitmap coordinates
                        // be used unchanged.
                        info.offsetX = region.startX - region.brushRadius;
                        info.offsetY = region.startY - region.brushRadius;
                        info.bitmap = Bitmap.createBitmap(region.brushRadius * 2, region.brushRadius * 2, Bitmap.Config.ARGB_8888);
                        Canvas patchCanvas = new Canvas(info.bitmap);
                        patchCanvas.translate(-info.offsetX, -info.offsetY);
                        BeautyBitmapUtils.blendAdditive(patchCanvas, baseBitmap, acneBitmap, faceBounds, 25, new Paint());
                        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        patchCanvas.drawCircle(region.startX, region.startY, region.brushRadius, circlePaint);
                        handlePoints.add(info);

                        // Once released, the brush is dropped from both trackers, so its loupe and
                        // ring disappear.
                        pointerMap.remove(pointerId);
                        activePointers.remove(region);
                        undoButton.setImageResource(R.drawable.beauty_ic_undo);
                    }

                    // Redrawn on every event, so the brush ring follows the finger.
                    redrawStrokes();
                    resetPreview();
                    invalidate();
                    return true;
                }

                // In landmark mode a touch takes the nearest handle within its radius, and a drag
                // moves the handle and the landmark under it.
                if (currentMode.equals(BeautyMode.LANDMARK)) {
                    FaceRegion region = pointerStates.get(pointerId);
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The nearest handle whose radius contains the touch wins. A point handle
                        // has radius 5 in bitmap pixels, and an iris handle lensSize / 5.
                        double nearest = Double.MAX_VALUE;
                        for (FaceRegion p : activeStateSet) {
                            double distance = Math.hypot(p.startX - point[0], p.startY - point[1]);
                            if (distance <= p.brushRadius && distance < nearest) {
                                nearest = distance;
                                region = p;
                            }
                        }
                        if (region != null) {
                            pointerStates.put(pointerId, region);
                            activePointers.add(region);
                        }
                    } else if (region != null && action == MotionEvent.ACTION_MOVE) {
                        // The handle does not record which list it came from, so all four are
                        // searched; any landmark at the same whole-pixel position moves with it.
                        moveLandmark(eyeLandmarks, region, (int) point[0], (int) point[1]);
                        moveLandmark(rightEyeLandmarks, region, (int) point[0], (int) point[1]);
                        moveLandmark(contourLandmarks, region, (int) point[0], (int) point[1]);
                        moveLandmark(brushPointList, region, (int) point[0], (int) point[1]);
                        // Centres are matched against the handle's old position, so this must run
                        // before startX and startY are updated.
                        if (eyeCenter != null && eyeCenter.equals(region.startX, region.startY)) {
                            eyeCenter.set((int) point[0], (int) point[1]);
                        }
                        if (rightEyeCenter != null && rightEyeCenter.equals(region.startX, region.startY)) {
                            rightEyeCenter.set((int) point[0], (int) point[1]);
                        }
                        region.startX = (int) point[0];
                        region.startY = (int) point[1];
                    }

                    if (region != null) {
                        region.endX = (int) ev.getX();
                        region.endY = (int) ev.getY();
                        // On release the handle stays at its new place but no longer shows a
                        // loupe.
                        if (action == MotionEvent.ACTION_UP) {
                            pointerStates.remove(pointerId);
                            activePointers.remove(region);
                        }
                        invalidate();
                        return true;
                    }
                }

                // Any other single-finger move drags the picture; the release clamps it.
                if (action == MotionEvent.ACTION_MOVE) {
                    isDragging = true;
                    // The image moves by the finger's change since the last event.
                    imageMatrix.postTranslate(ev.getX() - touchDownX, ev.getY() - touchDownY);
                    touchDownX = ev.getX();
                    touchDownY = ev.getY();
                    invalidate();
                }
            }

            return true;
        }

        // Replaces the landmark at the handle's position with one at x, y; the edit state keeps
        // the replaced landmark for cancel.
        private void moveLandmark(List<Landmark> landmarks, FaceRegion region, int x, int y) {
            for (int i = 0; i < landmarks.size(); i++) {
                PointF landmarkPoint = landmarks.get(i).getPoint();
                // Positions are compared after truncation to whole pixels, the same way the
                // handles were created.
                if ((int) landmarkPoint.x == region.startX && (int) landmarkPoint.y == region.startY) {
                    landmarks.set(i, new Landmark(x, y, landmarks.get(i).getColor()));
                }
            }
        }

        private void clampTranslation() {
            float df_x = 0.0F;
            float df_y = 0.0F;
            // The image rectangle is mapped through the current matrix so its on-screen extent can
            // be compared with a view box of viewWidth by viewHeight.
            this.mappedImageRect.set(0.0F, 0.0F, BeautyActivity.this.sourceBitmap.getWidth(), BeautyActivity.this.sourceBitmap.getHeight());
            this.viewRect.set(0.0F, 0.0F, BeautyActivity.this.viewWidth, BeautyActivity.this.viewHeight);
            this.imageMatrix.mapRect(this.mappedImageRect);
            // Worked example: in a view 1000 wide, a mapped width of 800 with left 50 gives (1000
            // - 800) / 2 - 50 = 50, which centres it. A width of 1500 with left 100 gives -100,
            // which brings the left edge to 0.
            if (BeautyActivity.this.viewWidth < this.mappedImageRect.width()) {
                df_x = this.mappedImageRect.left > this.viewRect.left ? this.viewRect.left - this.mappedImageRect.left : 0.0F;
                if (this.mappedImageRect.right < this.viewRect.right)
                    df_x = this.viewRect.right - this.mappedImageRect.right;
            } else {
                df_x = BeautyActivity.this.viewWidth - this.mappedImageRect.width();
                df_x = df_x / 2.0F - this.mappedImageRect.left;
            }
            // The vertical axis follows the same rules as the horizontal one, using
            // viewHeight.
            if (BeautyActivity.this.viewHeight < this.mappedImageRect.height()) {
                df_y = this.mappedImageRect.top > this.viewRect.top ? this.viewRect.top - this.mappedImageRect.top : 0.0F;
                if (this.mappedImageRect.bottom < this.viewRect.bottom)
                    df_y = this.viewRect.bottom - this.mappedImageRect.bottom;
            } else {
                df_y = BeautyActivity.this.viewHeight - this.mappedImageRect.height();
                df_y = df_y / 2.0F - this.mappedImageRect.top;
            }
            // The correction is animated rather than applied at once.
            startScroll(df_x, df_y);
        }

        float getScale() {
            this.imageMatrix.getValues(this.matrixValues);
            float df_x = this.matrixValues[0];
            float df_y = this.matrixValues[3];
            // The length of the matrix's first column, so rotation and flips do not change it. A
            // 90-degree turn at scale 0.5 gives values 0 and 0.5, a horizontal flip gives -0.5 and
            // 0, and both give 0.5.
            float df_scale = (float) Math.sqrt(df_x * df_x + df_y * df_y);
            // A degenerate matrix reads as scale 1, so callers never divide by zero.
            if (df_scale <= 0.0F) {
                df_scale = 1.0F;
            }
            return df_scale;
        }

        /**
         * Any running pan-back is removed first, so two releases do not stack their moves.
         */
        public void startScroll(float dx, float dy) {
            this.animationStep = 0;
            this.animating = true;
            if (this.scrollAnimation != null) {
                removeCallbacks(this.scrollAnimation);
            }
            this.scrollAnimation = new TranslateAnimator(dx, dy);
            post(this.scrollAnimation);
        }

        /**
         * Builds both cheek stencils for blush style mode 1 to 4. It takes the cheek landmark
         * groups, drops points by mode, closes each group into a path, pads the bounds by a blur
         * radius, creates the stencil bitmaps, and scales each path about a pivot taken from its
         * landmarks.
         */
        public void buildStencil(int mode) {
            int blurRadius;
            if (faceResult != null) {
                // The blur is a twelfth of the face width, for example 20 for a face 240 wide, or
                // 50 without a face result.
                blurRadius = faceResult.getFaceBounds().width() / 12;
            } else {
                blurRadius = 50;
            }
            // Both cheek groups must have points, or nothing changes and isSecondaryReady stays as
            // it was.
            if ((leftLandmarks == null) || (leftLandmarks.size() == 0) || (this.rightLandmarks == null) || (this.rightLandmarks.size() == 0)) {
                return;
            }
            List<Landmark> leftList = new ArrayList();
            leftList.addAll(leftLandmarks);
            List<Landmark> rightList = new ArrayList<Landmark>();
            rightList.addAll(this.rightLandmarks);
            if ((leftList.size() == 0) && (faceResult != null) && (faceResult.getLeftLandmarks().size() != 0)) {
                leftList.addAll(faceResult.getLeftLandmarks());
            }
            if (leftList.size() == 0) {
                this.stencilPath = new Path();
            } else if ((mode == 3) || (mode == 4)) {
                this.stencilPath = BeautyBitmapUtils.toClosedPath(leftList);
            } else if (mode == 2) {
                // Mode 2 drops the first point, and mode 1 drops the first and last. With six
                // points, mode 1 keeps four, and its pivot then uses indices 0 and 2 of those.
                // Mode 3 reads index 4, so each group needs at least five points.
                leftList.remove(0);
                this.stencilPath = BeautyBitmapUtils.toClosedPath(leftList);
            } else if (mode == 1) {
                leftList.remove(0);
                leftList.remove(leftList.size() - 1);
                this.stencilPath = BeautyBitmapUtils.toClosedPath(leftList);
            }
            // The bounds are padded by blurRadius so the blur has room. The path is then shifted
            // into bitmap-local coordinates, so its origin is the bounds' top-left corner.
            this.stencilBounds = BeautyBitmapUtils.computeExpandedBounds(this.stencilPath, baseBitmap, blurRadius);
            this.stencilPath.offset(-this.stencilBounds.left, -this.stencilBounds.top);
            if (this.stencilBitmap != null) {
                this.stencilBitmap.recycle();
            }
            // The stencil bitmap has the padded bounds' size, so the blur has room at the edges.
            this.stencilBitmap = Bitmap.createBitmap(this.stencilBounds.width(), this.stencilBounds.height(), Bitmap.Config.ARGB_8888);
            if ((this.stencilBitmap == null) || (this.stencilBitmap.isRecycled())) {
                return;
            }
            this.drawCanvas = new Canvas(this.stencilBitmap);
            this.blushPaint = new Paint();
            // Painting with this paint softens the stencil edge by blurRadius pixels.
            this.blushPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            Matrix matrix = new Matrix();
            if (leftList.size() != 0) {
                if (mode == 4) {
                    // Each mode scales the shape down, for example to 45% wide and 65% tall for
                    // mode 4, about a pivot between two landmarks given in stencil coordinates.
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
            // Buffer for the stencil pixels that MakeupTask reads and writes on each run.
            this.maskPixels = new int[this.stencilBounds.width() * this.stencilBounds.height()];
            if ((rightList.size() == 0) && (faceResult != null) && (faceResult.getRightLandmarks().size() != 0)) {
                rightList.addAll(faceResult.getRightLandmarks());
            }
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
            this.secondaryStencilBounds = BeautyBitmapUtils.computeExpandedBounds(this.secondaryPath, baseBitmap, blurRadius);
            this.secondaryPath.offset(-this.secondaryStencilBounds.left, -this.secondaryStencilBounds.top);
            this.secondaryBitmap = Bitmap.createBitmap(this.secondaryStencilBounds.width(), this.secondaryStencilBounds.height(), Bitmap.Config.ARGB_8888);
            if ((this.secondaryBitmap == null) || (this.secondaryBitmap.isRecycled())) {
                return;
            }
            this.secondaryCanvas = new Canvas(this.secondaryBitmap);
            matrix = new Matrix();
            if (rightList.size() != 0) {
                if (mode == 4) {
                    // The second group's pivots are mirrored: x moves from point 1 towards point 3
                    // by subtraction, where the first group adds.
                    matrix.setScale(0.45F, 0.65F, (rightList.get(1).getPoint().x - (rightList.get(1).getPoint().x - rightList.get(3).getPoint().x) / 8.0F - this.secondaryStencilBounds.left), rightList.get(3).getPoint().y + (rightList.get(1).getPoint().y - rightList.get(3).getPoint().y) / 4.0F - this.secondaryStencilBounds.top);
                } else if (mode == 2) {
                    matrix.setScale(0.45F, 0.55F, (rightList.get(1).getPoint().x - (rightList.get(1).getPoint().x - rightList.get(3).getPoint().x) / 4.0F - this.secondaryStencilBounds.left), rightList.get(3).getPoint().y + (rightList.get(1).getPoint().y - rightList.get(3).getPoint().y) / 2.0F - this.secondaryStencilBounds.top);
                } else if (mode == 1) {
                    matrix.setScale(0.65F, 0.5F, (rightList.get(0).getPoint().x - (rightList.get(0).getPoint().x - rightList.get(2).getPoint().x) / 2.0F - this.secondaryStencilBounds.left), rightList.get(0).getPoint().y - this.secondaryStencilBounds.top);
                } else if (mode == 3) {
                    matrix.setScale(0.45F, 0.55F, (rightList.get(1).getPoint().x - (rightList.get(1).getPoint().x - rightList.get(4).getPoint().x) / 3.0F - this.secondaryStencilBounds.left), rightList.get(1).getPoint().y - this.secondaryStencilBounds.top);
                }
            }
            this.secondaryPath.transform(matrix);
            this.secondaryPixels = new int[this.secondaryStencilBounds.width() * this.secondaryStencilBounds.height()];
            // Set only after both stencils exist, so a partial build is redone next time.
            this.isSecondaryReady = true;
        }

        /**
         * Builds the foundation mask: a bitmap of faceBounds' size, an outline of the whole area,
         * a blur a sixth of the face width, and closed paths for the eyes and lips plus four
         * corner triangles, all in face-local coordinates.
         */
        public void buildMask() {
            if (foundationMask != null) {
                foundationMask.recycle();
            }
            // The product check also rejects negative sizes.
            if ((faceBounds == null) || (faceBounds.width() == 0) || (faceBounds.height() == 0) || (faceBounds.width() * faceBounds.height() <= 0)) {
                return;
            }
            foundationMask = Bitmap.createBitmap(faceBounds.width(), faceBounds.height(), Bitmap.Config.ARGB_8888);
            if ((foundationMask == null) || (foundationMask.isRecycled())) {
                return;
            }
            maskCanvas = new Canvas(foundationMask);
            boundsPath = new Path();
            boundsPath.moveTo(faceBounds.width() * 0.0F, faceBounds.height() * 0.0F);
            boundsPath.lineTo(faceBounds.width() * 1.0F, faceBounds.height() * 0.0F);
            boundsPath.lineTo(faceBounds.width() * 1.0F, faceBounds.height() * 1.0F);
            boundsPath.lineTo(faceBounds.width() * 0.0F, faceBounds.height() * 1.0F);
            boundsPath.lineTo(faceBounds.width() * 0.0F, faceBounds.height() * 0.0F);
            boundsPath.close();
            foundationBlurPaint = new Paint();
            // For a face 300 wide, the blur radius is 50.
            foundationBlurPaint.setMaskFilter(new BlurMaskFilter(faceBounds.width() / 6, BlurMaskFilter.Blur.NORMAL));
            if (lutBuffer == null) {
                lutBuffer = new int[faceBounds.width() * faceBounds.height()];
            }
            foundationPaint = new Paint();
            // Each missing landmark set stops the build early, and foundationMaskReady stays unset.
            if ((eyeLandmarks == null) || (eyeLandmarks.size() == 0)) {
                return;
            }
            outerPath = BeautyBitmapUtils.toClosedPath(eyeLandmarks);
            if ((rightEyeLandmarks == null) || (rightEyeLandmarks.size() == 0)) {
                return;
            }
            innerPath = BeautyBitmapUtils.toClosedPath(rightEyeLandmarks);
            if ((contourLandmarks == null) || (contourLandmarks.size() == 0)) {
                return;
            }
            edgePath = BeautyBitmapUtils.toClosedPath(contourLandmarks);

            // The corners are triangles; top-left, for example, joins (0, 0), a third of the width
            // along the top and half the height down the side. ColorOverlayTask paints them over
            // the coloured oval with a blur of a twelfth of the face width.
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

            outerPath.offset(-faceBounds.left, -faceBounds.top);
            innerPath.offset(-faceBounds.left, -faceBounds.top);
            edgePath.offset(-faceBounds.left, -faceBounds.top);
            // Set only after every path exists; any missing landmark set stops the build before
            // this.
            this.foundationMaskReady = true;
        }

        /**
         * Builds the eye colour geometry: eye outline paths and bounds, iris centres and lens
         * size, eye regions that hold both the eye and the lens, the scaled lens bitmaps, and the
         * two work bitmaps.
         */
        public void buildEyeLens() {
            if ((eyeLandmarks == null) || (eyeLandmarks.size() == 0) || (this.rightEyeLandmarks == null) || (this.rightEyeLandmarks.size() == 0)) {
                return;
            }
            this.primaryPath = BeautyBitmapUtils.toClosedPath(eyeLandmarks);
            this.secondaryEyePath = BeautyBitmapUtils.toClosedPath(this.rightEyeLandmarks);
            this.primaryRegion = BeautyBitmapUtils.computeClampedBounds(this.primaryPath, baseBitmap);
            this.secondaryRegion = BeautyBitmapUtils.computeClampedBounds(this.secondaryEyePath, baseBitmap);
            // The ready flag is cleared as it is read, so the native center search runs only once.
            // Later calls reuse eyeCenter, rightEyeCenter and lensSize.
            if (BeautyActivity.this.beautyView.ready) {
                BeautyActivity.this.beautyView.ready = false;
                int[] centerData = BeautyJNI.a(baseBitmap, this.primaryRegion.left, this.primaryRegion.top, this.primaryRegion.width(), this.primaryRegion.height());
                this.eyeCenter = new Point(this.primaryRegion.left + centerData[0], this.primaryRegion.top + centerData[1]);
                centerData = BeautyJNI.a(baseBitmap, this.secondaryRegion.left, this.secondaryRegion.top, this.secondaryRegion.width(), this.secondaryRegion.height());
                this.rightEyeCenter = new Point(this.secondaryRegion.left + centerData[0], this.secondaryRegion.top + centerData[1]);
                // For a left eye region 40 pixels high, the lens is 60 pixels square.
                this.lensSize = (int) (this.primaryRegion.height() * 1.5F);
            }
            // Without a native result, the centre of the eye bounds stands in for the iris.
            if ((this.eyeCenter == null) && (this.primaryRegion != null)) {
                this.eyeCenter = new Point(this.primaryRegion.centerX(), this.primaryRegion.centerY());
            }
            this.eyeRegion = new Rect();
            // eyeRegion is the union of the eye bounds and the lens square centred on eyeCenter.
            // Eye bounds 470..530 by 380..420, centre (500, 400) and a lens of 60 give 470..530 by
            // 370..430.
            this.eyeRegion.left = (this.primaryRegion.left > this.eyeCenter.x - lensSize / 2 ? this.eyeCenter.x - lensSize / 2 : this.primaryRegion.left);
            this.eyeRegion.top = (this.primaryRegion.top > this.eyeCenter.y - lensSize / 2 ? this.eyeCenter.y - lensSize / 2 : this.primaryRegion.top);
            this.eyeRegion.right = (this.primaryRegion.right > this.eyeCenter.x + lensSize / 2 ? this.primaryRegion.right : this.eyeCenter.x + lensSize / 2);
            this.eyeRegion.bottom = (this.primaryRegion.bottom > this.eyeCenter.y + lensSize / 2 ? this.primaryRegion.bottom : this.eyeCenter.y + lensSize / 2);
            if ((this.rightEyeCenter == null) && (this.secondaryRegion != null)) {
                this.rightEyeCenter = new Point(this.secondaryRegion.centerX(), this.secondaryRegion.centerY());
            }
            this.rightEyeRegion = new Rect();
            // The same union is taken for the second region around rightEyeCenter.
            this.rightEyeRegion.left = (this.secondaryRegion.left > this.rightEyeCenter.x - this.lensSize / 2 ? this.rightEyeCenter.x - this.lensSize / 2 : this.secondaryRegion.left);
            this.rightEyeRegion.top = (this.secondaryRegion.top > this.rightEyeCenter.y - this.lensSize / 2 ? this.rightEyeCenter.y - this.lensSize / 2 : this.secondaryRegion.top);
            this.rightEyeRegion.right = (this.secondaryRegion.right > this.rightEyeCenter.x + this.lensSize / 2 ? this.secondaryRegion.right : this.rightEyeCenter.x + this.lensSize / 2);
            this.rightEyeRegion.bottom = (this.secondaryRegion.bottom > this.rightEyeCenter.y + this.lensSize / 2 ? this.secondaryRegion.bottom : this.rightEyeCenter.y + this.lensSize / 2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoded as mutable, then scaled to a lensSize square without filtering.
            options.inMutable = true;
            if ((this.lensMaskBitmap != null) && (!this.lensMaskBitmap.isRecycled())) {
                this.lensMaskBitmap.recycle();
            }
            this.lensMaskBitmap = BitmapFactory.decodeResource(BeautyActivity.this.context.getResources(), miretix.pemple.remover.R.drawable.beauty_lens_mask, options);
            this.lensMaskBitmap = Bitmap.createScaledBitmap(this.lensMaskBitmap, this.lensSize, this.lensSize, false);
            // Kept as an array so EyeColorTask can tint it and write it back on every run.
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
            // The work bitmaps match the regions, because EyeColorTask copies each region into
            // them at the origin.
            this.eyeBlurBitmap = Bitmap.createBitmap(this.eyeRegion.width(), this.eyeRegion.height(), Bitmap.Config.ARGB_8888);
            if ((this.rightEyeBlurBitmap != null) && (!this.rightEyeBlurBitmap.isRecycled())) {
                this.rightEyeBlurBitmap.recycle();
            }
            this.rightEyeBlurBitmap = Bitmap.createBitmap(this.rightEyeRegion.width(), this.rightEyeRegion.height(), Bitmap.Config.ARGB_8888);
            this.eyeLensReady = true;
        }

        /**
         * Builds the lip geometry: closed outer and inner lip paths, a region padded by 5 pixels,
         * the blur and clear paints, the base pixels under the region, and an empty colour layer,
         * skinBitmap.
         */
        public void buildContour() {
            if ((this.contourLandmarks == null) || (this.contourLandmarks.size() == 0)) {
                return;
            }
            this.contourPath = BeautyBitmapUtils.toClosedPath(this.contourLandmarks);
            if ((brushPointList == null) || (brushPointList.size() == 0)) {
                return;
            }
            this.brushPath = BeautyBitmapUtils.toClosedPath(brushPointList);
            boolean first = true;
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
            for (int k = 0; k < contourLandmarks.size(); ++k) {
                BezierPoint  p1 = new BezierPoint();
                p1.x = contourLandmarks.get(k).getPoint().x;
                p1.y = contourLandmarks.get(k).getPoint().y;
                if (first) {
                    this.contourPath.moveTo(p1.x, p1.y);
                    first = false;
                } else {
                    BezierPoint  p2 = new BezierPoint();
                    p2.x = contourLandmarks.get(k - 1).getPoint().x;
                    p2.y = contourLandmarks.get(k - 1).getPoint().y;
                    this.contourPath.cubicTo(p2.x + p2.alpha, p2.y + p2.ctrlInY, p1.x - p1.alpha, p1.y - p1.ctrlInY, p1.x, p1.y);
                }
            }
            contourRegion = BeautyBitmapUtils.computeExpandedBounds(this.contourPath, baseBitmap, 5);
            // Both paths move into contourRegion coordinates to match skinBitmap.
            this.contourPath.offset(-contourRegion.left, -contourRegion.top);
            this.brushPath.offset(-contourRegion.left, -contourRegion.top);
            this.edgeBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.edgeBlurPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.edgeBlurPaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL));
            this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.clearPaint.setColor(0);
            this.clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.clearPaint.setMaskFilter(new BlurMaskFilter(2.0F, BlurMaskFilter.Blur.NORMAL));
            // An empty region stops the build before any buffer is allocated.
            if (contourRegion.width() * contourRegion.height() <= 0) {
                return;
            }
            this.pixelBuffer = new int[contourRegion.width() * contourRegion.height()];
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
            // Set last, so any early return leaves the tool to rebuild on its next use.
            this.contourReady = true;
        }

        /**
         * Builds the teeth layer. The inner-lip outline is filled with colour -1 and a 5-pixel
         * blur into a bitmap padded by 2 pixels, and its pixels and the base pixels under it go to
         * blendDoubleMultiply; the pixels as they leave that call become blurBitmap.
         */
        public void buildBlurMask() {
            // At least two inner-lip points are needed.
            if (this.brushPointList != null && this.brushPointList.size() > 1) {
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
                        path.cubicTo(previous.x + previous.alpha, previous.y + previous.ctrlInY, current.x - current.alpha, current.y - current.ctrlInY, current.x, current.y);
                    }
                }

                this.pathBounds = BeautyBitmapUtils.computeExpandedBounds(path, this.baseBitmap, 2);
                path.offset(-this.pathBounds.left, -this.pathBounds.top);
                Paint maskFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                maskFillPaint.setColor(-1);
                maskFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                maskFillPaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL));
                if (this.pathBounds.width() * this.pathBounds.height() > 0) {
                    int[] sourcePixels = new int[this.pathBounds.width() * this.pathBounds.height()];
                    this.baseBitmap.getPixels(sourcePixels, 0, this.pathBounds.width(), this.pathBounds.left, this.pathBounds.top, this.pathBounds.width(), this.pathBounds.height());
                    if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                        this.blurBitmap.recycle();
                    }

                    this.blurBitmap = Bitmap.createBitmap(this.pathBounds.width(), this.pathBounds.height(), Bitmap.Config.ARGB_8888);
                    if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                        new Canvas(this.blurBitmap).drawPath(path, maskFillPaint);
                        this.blurPaint = new Paint();
                        int[] pixels = new int[this.pathBounds.width() * this.pathBounds.height()];
                        this.blurBitmap.getPixels(pixels, 0, this.pathBounds.width(), 0, 0, this.pathBounds.width(), this.pathBounds.height());
                        BeautyBitmapUtils.blendDoubleMultiply(sourcePixels, pixels);
                        this.blurBitmap.setPixels(pixels, 0, this.pathBounds.width(), 0, 0, this.pathBounds.width(), this.pathBounds.height());
                        // Set only once the layer exists, so a failed build is retried on the next
                        // release.
                        this.blurReady = true;
                    }
                }
            }
        }

        /**
         * Builds the brighten geometry. Each eye outline is resampled, closed and offset into its
         * bounds padded by 5 pixels, and the fill and outline paints are set up for drawPathGlow.
         */
        public void buildOutlinePaths() {
            // Set at the start, so a build with missing landmarks is not retried.
            this.xferReady = true;
            this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.fillPaint.setColor(-1);
            this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.fillPaint.setAntiAlias(true);
            if (this.eyeLandmarks != null && this.eyeLandmarks.size() != 0) {
                List<Landmark> eyeResampled = Landmark.resamplePoints(this.eyeLandmarks, 2, 20, false);
                this.primaryPath = BeautyBitmapUtils.toClosedPath(eyeResampled);
                this.primaryBlurBounds = BeautyBitmapUtils.computeExpandedBounds(this.primaryPath, this.baseBitmap, 5);
                this.primaryPath.offset(-this.primaryBlurBounds.left, -this.primaryBlurBounds.top);
                if (this.rightEyeLandmarks != null && this.rightEyeLandmarks.size() != 0) {
                    List<Landmark> rightEyeResampled = Landmark.resamplePoints(this.rightEyeLandmarks, 2, 20, false);
                    this.secondaryEyePath = BeautyBitmapUtils.toClosedPath(rightEyeResampled);
                    this.secondaryBlurBounds = BeautyBitmapUtils.computeExpandedBounds(this.secondaryEyePath, this.baseBitmap, 5);
                    this.secondaryEyePath.offset(-this.secondaryBlurBounds.left, -this.secondaryBlurBounds.top);
                }
            }
        }

        /**
         * Enlarge bounds for each eye, computed from its landmarks and the face outline points and
         * kept within the photo.
         */
        public void computeMaskBounds() {
            this.primaryBounds = BeautyBitmapUtils.computeRegionRect(this.eyeLandmarks, this.controlPoints, BeautyActivity.this.sourceBitmap);
            this.secondaryBounds = BeautyBitmapUtils.computeRegionRect(this.rightEyeLandmarks, this.controlPoints, BeautyActivity.this.sourceBitmap);
            this.maskReady = true;
        }

        /**
         * Builds the eye-bag masks. Each eye outline is resampled and closed, its bounds clamped,
         * its average colour taken, and a lightening mask drawn; the paths are then offset into
         * their own mask bounds.
         */
        public void buildMaskBitmaps() {
            this.strokeReady = true;
            this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (this.eyeLandmarks != null && this.eyeLandmarks.size() != 0) {
                List<Landmark> eyeResampled = Landmark.resamplePointsDefault(this.eyeLandmarks, 2, 20);
                this.leftPath = BeautyBitmapUtils.toClosedPathUnchecked(eyeResampled);
                this.leftMaskBounds = BeautyBitmapUtils.computeClampedBounds(this.leftPath, this.baseBitmap);
                if (this.rightEyeLandmarks != null && this.rightEyeLandmarks.size() != 0) {
                    List<Landmark> rightEyeResampled = Landmark.resamplePointsDefault(this.rightEyeLandmarks, 2, 20);
                    this.rightPath = BeautyBitmapUtils.toClosedPathUnchecked(rightEyeResampled);
                    this.rightMaskBounds = BeautyBitmapUtils.computeClampedBounds(this.rightPath, this.baseBitmap);
                    int leftFill = BeautyBitmapUtils.averageColor(this.baseBitmap, this.leftMaskBounds);
                    this.fillPaint.setColor(leftFill);
                    this.leftMask = Bitmap.createBitmap(this.leftMaskBounds.width(), this.leftMaskBounds.height(), Bitmap.Config.ARGB_8888);
                    BeautyBitmapUtils.drawLightenMask(this.scratchCanvas, this.leftPath, this.leftMaskBounds, this.baseBitmap, this.leftMask, this.fillPaint);
                    int rightFill = BeautyBitmapUtils.averageColor(this.baseBitmap, this.rightMaskBounds);
                    this.fillPaint.setColor(rightFill);
                    this.rightMask = Bitmap.createBitmap(this.rightMaskBounds.width(), this.rightMaskBounds.height(), Bitmap.Config.ARGB_8888);
                    BeautyBitmapUtils.drawLightenMask(this.scratchCanvas, this.rightPath, this.rightMaskBounds, this.baseBitmap, this.rightMask, this.fillPaint);
                    this.leftPath.offset(-this.leftMaskBounds.left, -this.leftMaskBounds.top);
                    this.rightPath.offset(-this.rightMaskBounds.left, -this.rightMaskBounds.top);
                }
            }
        }

        /**
         * Slim mesh: the full segment set, plus the partial set with four free slots for the
         * control segments.
         */
        public void initMesh() {
            this.meshReady = true;
            this.mesh = new WarpMesh();
            this.buildFullMesh(this.mesh);
            this.buildPartialMesh(this.mesh);
        }

        /**
         * Sets up manual acne: loupe size and positions, the accent-coloured stroke used for brush
         * rings, empty pointer and patch collections, and a fresh inverse matrix.
         */
        public void initDrawing() {
            this.sizesReady = true;
            if (BeautyActivity.this.viewWidth != 0) {
                this.brushRadius = BeautyActivity.this.viewWidth / 6;
            } else {
                this.brushRadius = BeautyActivity.this.sourceBitmap.getWidth() / 6;
            }
            this.leftLoupe = new Rect(0, 0, this.brushRadius * 2, this.brushRadius * 2);
            // The right loupe sits in the top-right corner. Its position depends on viewWidth,
            // so it assumes the width is already known.
            this.rightLoupe = new Rect(BeautyActivity.this.viewWidth - this.brushRadius * 2, 0, BeautyActivity.this.viewWidth, this.brushRadius * 2);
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
            this.imageMatrix.invert(this.inverseMatrix);
        }

        // Segments between neighbouring landmarks, leaving out the slots that updateMeshControls fills.
        private void buildPartialMesh(WarpMesh mesh) {
            if (this.leftLandmarks != null && this.leftLandmarks.size() != 0 && this.rightLandmarks != null && this.rightLandmarks.size() != 0) {
                // Fourteen slots, parallel to the full mesh. Slots 0, 5, 7 and 12 stay null here
                // for updateMeshControls; 6 is the left edge of the face area and 13 the right
                // edge.
                WarpMesh.WarpSegment[] segments = new WarpMesh.WarpSegment[14];
                segments[1] = new WarpMesh.WarpSegment((int) leftLandmarks.get(1).getPoint().x - faceBounds.left, (int) leftLandmarks.get(1).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(2).getPoint().x - faceBounds.left, (int) leftLandmarks.get(2).getPoint().y - faceBounds.top);
                segments[2] = new WarpMesh.WarpSegment((int) leftLandmarks.get(2).getPoint().x - faceBounds.left, (int) leftLandmarks.get(2).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(3).getPoint().x - faceBounds.left, (int) leftLandmarks.get(3).getPoint().y - faceBounds.top);
                segments[3] = new WarpMesh.WarpSegment((int) leftLandmarks.get(3).getPoint().x - faceBounds.left, (int) leftLandmarks.get(3).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(4).getPoint().x - faceBounds.left, (int) leftLandmarks.get(4).getPoint().y - faceBounds.top);
                segments[4] = new WarpMesh.WarpSegment((int) leftLandmarks.get(4).getPoint().x - faceBounds.left, (int) leftLandmarks.get(4).getPoint().y - faceBounds.top,
                        (int) leftLandmarks.get(5).getPoint().x - faceBounds.left, (int) leftLandmarks.get(5).getPoint().y - faceBounds.top);
                segments[6] = new WarpMesh.WarpSegment(0, 0, 0, faceBounds.height());
                segments[8] = new WarpMesh.WarpSegment((int) rightLandmarks.get(1).getPoint().x - faceBounds.left, (int) rightLandmarks.get(1).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(2).getPoint().x - faceBounds.left, (int) rightLandmarks.get(2).getPoint().y - faceBounds.top);
                segments[9] = new WarpMesh.WarpSegment((int) rightLandmarks.get(2).getPoint().x - faceBounds.left, (int) rightLandmarks.get(2).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(3).getPoint().x - faceBounds.left, (int) rightLandmarks.get(3).getPoint().y - faceBounds.top);
                segments[10] = new WarpMesh.WarpSegment((int) rightLandmarks.get(3).getPoint().x - faceBounds.left, (int) rightLandmarks.get(3).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(4).getPoint().x - faceBounds.left, (int) rightLandmarks.get(4).getPoint().y - faceBounds.top);
                segments[11] = new WarpMesh.WarpSegment((int) rightLandmarks.get(4).getPoint().x - faceBounds.left, (int) rightLandmarks.get(4).getPoint().y - faceBounds.top,
                        (int) rightLandmarks.get(5).getPoint().x - faceBounds.left, (int) rightLandmarks.get(5).getPoint().y - faceBounds.top);
                segments[13] = new WarpMesh.WarpSegment(faceBounds.width(), 0, faceBounds.width(), faceBounds.height());
                mesh.setPartialSegments(segments);
            }
        }

        // Closed loops around both landmark groups plus the left and right borders of the face area.
        private void buildFullMesh(WarpMesh mesh) {
            if (this.leftLandmarks != null && this.leftLandmarks.size() != 0 && this.rightLandmarks != null && this.rightLandmarks.size() != 0) {
                // Six segments close each group from point 0 through point 5 and back, so each
                // group needs six points. All coordinates are relative to faceBounds.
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
            float leftX = leftLandmarks.get(0).getPoint().x - faceBounds.left;
            float leftY = leftLandmarks.get(0).getPoint().y - faceBounds.top;
            float rightX = rightLandmarks.get(0).getPoint().x - faceBounds.left;
            float rightY = rightLandmarks.get(0).getPoint().y - faceBounds.top;
            if (leftY > rightY) {
                // The first points move towards each other by 4/30 of their gap times amount /
                // 100. With amount 25 and points at x 100 and 400, that is 10, giving 110 and 390;
                // the y part moves in the same proportion, with the sign chosen by which point is
                // lower.
                leftControl = new FloatPoint((rightX - leftX) / 30.0F * 4.0F * amount / 100.0F + leftX, leftY - (leftY - rightY) / 30.0F * 4.0F * amount / 100.0F);
            } else {
                leftControl = new FloatPoint((rightX - leftX) / 30.0F * 4.0F * amount / 100.0F + leftX, (rightY - leftY) / 30.0F * 4.0F * amount / 100.0F + leftY);
            }
            if (leftY > rightY) {
                rightControl = new FloatPoint(rightX - (rightX - leftX) / 30.0F * 4.0F * amount / 100.0F, rightY + (leftY - rightY) / 30.0F * 4.0F * amount / 100.0F);
            } else {
                rightControl = new FloatPoint(rightX - (rightX - leftX) / 30.0F * 4.0F * amount / 100.0F, rightY - (rightY - leftY) / 30.0F * 4.0F * amount / 100.0F);
            }
            WarpMesh.WarpSegment leftStart = new WarpMesh.WarpSegment((int) leftControl.x, (int) leftControl.y, (int) leftLandmarks.get(1).getPoint().x - faceBounds.left, (int) leftLandmarks.get(1).getPoint().y - faceBounds.top);
            WarpMesh.WarpSegment leftEnd = new WarpMesh.WarpSegment((int) leftLandmarks.get(5).getPoint().x - faceBounds.left, (int) leftLandmarks.get(5).getPoint().y - faceBounds.top, (int) leftControl.x, (int) leftControl.y);
            WarpMesh.WarpSegment rightStart = new WarpMesh.WarpSegment((int) rightControl.x, (int) rightControl.y, (int) rightLandmarks.get(1).getPoint().x - faceBounds.left, (int) rightLandmarks.get(1).getPoint().y - faceBounds.top);
            WarpMesh.WarpSegment rightEnd = new WarpMesh.WarpSegment((int) rightLandmarks.get(5).getPoint().x - faceBounds.left, (int) rightLandmarks.get(5).getPoint().y - faceBounds.top, (int) rightControl.x, (int) rightControl.y);
            if (mesh == null) {
                mesh = new WarpMesh();
                buildFullMesh(mesh);
                buildPartialMesh(mesh);
            } else if (mesh.getPartialSegments()[1] == null || mesh.getFullSegments()[1] == null) {
                buildFullMesh(mesh);
                buildPartialMesh(mesh);
            }
            // Slots 0 and 5 join the left control point to left points 1 and 5, and slots 7 and 12
            // do the same on the right.
            mesh.getPartialSegments()[0] = leftStart;
            mesh.getPartialSegments()[5] = leftEnd;
            mesh.getPartialSegments()[7] = rightStart;
            mesh.getPartialSegments()[12] = rightEnd;
        }

        // Draws a magnified view of the area around the touch into a corner loupe,
        // switching corners when the finger moves over the active one.
        private void drawLoupe(Canvas canvas, int x, int y) {
            int lt = 0;
            // The loupe side is kept in editState, so it survives recreation through the bundle.
            // It switches when the finger enters the active corner and defaults to the left.
            if (this.leftLoupe.contains(x, y) && this.editState.loupeOnLeft) {
                this.editState.loupeOnLeft = false;
                this.editState.loupeOnRight = true;
            } else if (this.rightLoupe.contains(x, y) && this.editState.loupeOnRight) {
                this.editState.loupeOnLeft = true;
                this.editState.loupeOnRight = false;
            } else if (this.editState.loupeOnLeft) {
                this.editState.loupeOnLeft = true;
                this.editState.loupeOnRight = false;
            } else if (this.editState.loupeOnRight) {
                this.editState.loupeOnLeft = false;
                this.editState.loupeOnRight = true;
            } else {
                this.editState.loupeOnLeft = true;
                this.editState.loupeOnRight = false;
            }

            // The loupe source is a square of side 2 * brushRadius whose top-left is the finger
            // minus brushRadius, kept at 0 or more. With radius 180 and a finger at (100, 500), it
            // spans 0..360 by 320..680 in view pixels.
            int lf = x >= this.brushRadius ? x - this.brushRadius : 0;
            if (y >= this.brushRadius) {
                lt = y - this.brushRadius;
            }

            int rt = this.brushRadius * 2 + lf;
            int bt = this.brushRadius * 2 + lt;
            this.loupeRect.left = lf;
            this.loupeRect.top = lt;
            this.loupeRect.right = rt;
            this.loupeRect.bottom = bt;
            this.imageMatrix.invert(this.inverseMatrix);
            // The square is mapped into bitmap coordinates and then shifted back inside the photo.
            this.inverseMatrix.mapRect(this.mappedRect, this.loupeRect);
            if (this.mappedRect.left < 0.0F) {
                this.mappedRect.right -= this.mappedRect.left;
                this.mappedRect.left = 0.0F;
            }

            if (this.mappedRect.top < 0.0F) {
                // clampRect is the same object as mappedRect, so moving its edge moves
                // mappedRect's edge.
                this.clampRect = this.mappedRect;
                this.clampRect.bottom -= this.mappedRect.top;
                this.mappedRect.top = 0.0F;
            }

            if (this.mappedRect.right > BeautyActivity.this.sourceBitmap.getWidth()) {
                this.clampRect = this.mappedRect;
                this.clampRect.left -= this.mappedRect.right - BeautyActivity.this.sourceBitmap.getWidth();
                this.mappedRect.right = BeautyActivity.this.sourceBitmap.getWidth();
            }

            if (this.mappedRect.bottom > BeautyActivity.this.sourceBitmap.getHeight()) {
                this.clampRect = this.mappedRect;
                this.clampRect.top -= this.mappedRect.bottom - BeautyActivity.this.sourceBitmap.getHeight();
                this.mappedRect.bottom = BeautyActivity.this.sourceBitmap.getHeight();
            }

            // Rounded to whole pixels for drawBitmap's source rectangle.
            this.mappedRect.round(this.roundedRect);
            if (this.editState.loupeOnLeft) {
                // The loupe draws from editedBitmap, without the filter the preview adds.
                canvas.drawBitmap(this.editedBitmap, this.roundedRect, this.leftLoupe, this.bitmapPaint);
            } else {
                canvas.drawBitmap(this.editedBitmap, this.roundedRect, this.rightLoupe, this.bitmapPaint);
            }
        }

        /**
         * Cancels the running auto task, judged by autoBeautyBusy, and starts a new one on the
         * current baseBitmap through the serial executor.
         */
        private void startAutoBeautyTask() {
            if (BeautyActivity.this.autoBeautyBusy) {
                BeautyActivity.this.autoTask.cancel(true);
            }
            BeautyActivity.this.autoTask = new BeautyActivity.AutoBeautyTask(BeautyActivity.this.beautyView, baseBitmap, "update auto beauty");
            BeautyActivity.this.autoTask.execute(new Void[0]);
        }

        /**
         * Same for smoothing, judged by isProcessing, and run on the thread pool.
         */
        private void startSmoothTask() {
            if (BeautyActivity.this.isProcessing) {
                BeautyActivity.this.smoothTask.cancel(true);
            }
            BeautyActivity.this.smoothTask = new SkinSmoothTask(BeautyActivity.this.beautyView, baseBitmap, "update smooth");
            BeautyActivity.this.smoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        /**
         * Same for acne, judged by acneBusy.
         */
        private void startAcneTask() {
            if (BeautyActivity.this.acneBusy) {
                BeautyActivity.this.acneTask.cancel(true);
            }
            BeautyActivity.this.acneTask = new BeautyActivity.AcneTask(BeautyActivity.this.beautyView, baseBitmap, "update acne");
            BeautyActivity.this.acneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

    }

    /**
     * Builds the auto-beauty layers for faceBounds. It crops the face, runs the make-up mask and
     * the BeautyJNI.a steps, adds the result back at alpha 204, redraws both eye regions, runs the
     * last BeautyJNI.a pair, and maps the two results into dstSmth.tmp and dtlSmth.tmp.
     * Cancellation is checked between stages.
     */
    public class AutoBeautyTask extends AsyncTask<Void, Void, Void> {
        Bitmap source;
        EditorView editor;
        String tag;

        public AutoBeautyTask(EditorView editor, Bitmap source, String tag) { this.editor = editor; this.source = source; this.tag = tag; }

        @Override
        protected Void doInBackground(Void... params) {

            System.out.println(tag + " in");

            // Nothing is done until detection has set a non-empty faceBounds.
            if(editor.faceBounds == null || (editor.faceBounds != null && (editor.faceBounds.width() == 0 || editor.faceBounds.height() == 0))) { return null; }
            int width = editor.faceBounds.width(), height = editor.faceBounds.height(), pixelBuffer[] = new int[width * height], out[];
            source.getPixels(pixelBuffer, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);

            Bitmap bmpTmp = Bitmap.createBitmap(width, height, source.getConfig());
            if(bmpTmp == null || bmpTmp.isRecycled()) { return null; }
            Canvas tmpCanvas = new Canvas(bmpTmp);
            if(source == null || source.isRecycled()) { return null; }
            // bmpTmp receives the face crop at its origin, so later work is in face-local
            // coordinates.
            tmpCanvas.drawBitmap(source, editor.faceBounds, new Rect(0, 0, width, height), null);

            if(!isCancelled()) {

                BeautyBitmapUtils.applyMakeupMask(bmpTmp, pixelBuffer, editor.faceBounds, editor.eyeLandmarks, editor.rightEyeLandmarks);

                // Read again from the source, so pixelBuffer holds the original face pixels
                // whatever applyMakeupMask did with it.
                source.getPixels(pixelBuffer, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);
            }

            Bitmap dstSmth = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Bitmap dtlSmth = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);


            if(!isCancelled()) {

                int details[] = new int[width * height];
                int result[] = new int[details.length];

                bmpTmp.getPixels(result, 0, width, 0, 0, width, height);

                // result, the processed crop, and pixelBuffer go to BeautyJNI.a, and result as it
                // leaves the call becomes bMask.
                BeautyJNI.a(result, pixelBuffer);

                Bitmap bMask = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bMask.setPixels(result, 0, width, 0, 0, width, height);

                if(source == null || source.isRecycled()) { return null; }

                // The crop is redrawn from the source before the additive step, so it starts from
                // the original face.
                tmpCanvas.drawBitmap(source, editor.faceBounds, new Rect(0, 0, width, height), null);

                Paint p = new Paint();
                // 204 of 255 is an 80% alpha for the additive blend.
                p.setAlpha(204);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

                if(bMask == null || bMask.isRecycled()) { return null; }

                tmpCanvas.drawBitmap(bMask, 0, 0, p);

                // Redraws the two eye regions with a 15-pixel setting after the additive
                // blend, so those areas are kept apart from the smoothing result.
                drawRegionPair(editor.eyeLandmarks, editor.rightEyeLandmarks,
                        bmpTmp, editor.faceBounds, tmpCanvas, 15);


                if(bmpTmp.getWidth() > editor.faceBounds.width()) { bmpTmp.getPixels(details, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height); }
                else { bmpTmp.getPixels(details, 0, width, 0, 0, width, height); }


                System.out.println("basladi");
                // BeautyJNI.a on the crop's details gives out, which becomes dstSmth. details
                // after the two-argument call becomes dtlSmth.
                out = BeautyJNI.a(details, width, height, 3, 4);

                System.out.println("bitti");
                dstSmth.setPixels(out, 0, width, 0, 0, width, height);

                BeautyJNI.a(details, out);
                dtlSmth.setPixels(details, 0, width, 0, 0, width, height);

                bMask.recycle();
                bmpTmp.recycle();
            }

            // A cancelled run writes no files, so readers keep getting the previous results.
            if(!isCancelled()) {

                try {

                    File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "dstSmth.tmp");
                    if(file.exists()) {file.delete(); file.createNewFile();}

                    // Each mapping is the bitmap's row bytes times the height, the size the view's
                    // readers expect.
                    RandomAccessFile smoothFile = new RandomAccessFile(file, "rw");
                    MappedByteBuffer smoothBuffer = smoothFile.getChannel().map(FileChannel.MapMode.READ_WRITE,
                            0, dstSmth.getRowBytes() * height);
                    dstSmth.copyPixelsToBuffer(smoothBuffer);
                    dstSmth.recycle();
                    smoothFile.close();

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
            // autoBeautyBusy stays true while the task is running. It is cleared only on normal
            // completion, because a cancelled task returns before clearing it.
            autoBeautyBusy = true;
        }

        /**
         * Redraws only when the AUTO slider was released during the run, and plays the particle
         * burst on the first such redraw of a session.
         */
        @Override
        protected void onPostExecute(Void result) {

            if(isCancelled()) { return; }

            autoBeautyBusy = false;

            if(autoDialog.isShowing() && autoPending) {

                editor.getAutoBeautyBitmapFromBuffer();
                editor.drawBaseOverlay();
                editor.resetPreview();
                editor.invalidate();

                autoPending = false;

                if(!autoApplied) {

                    playIntroAnimation();

                    autoApplied = true;

                }

            }

            // The auto dialog is closed whether or not a redraw happened.
            try { autoDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }

        }
    }

    /**
     * Foundation on a worker thread. It paints the mask, blends it with the base face pixels
     * through applyGradientBlend, and draws it onto editedBitmap over faceBounds.
     */
    public class ColorOverlayTask extends AsyncTask<Void, Void, Void> {
        EditorView editor;

        public ColorOverlayTask(EditorView editor) { this.editor = editor; }

        @Override
        protected Void doInBackground(Void... params) {
            // cornerPathTopLeft exists only after buildMask got past every landmark check.
            if(editor.overlayPaint != null && editor.cornerPathTopLeft != null) {
                editor.baseCanvas.drawBitmap(editor.baseBitmap, 0, 0, null);
                // alphaLevel is scaled by 10, so 0..25 maps to 0..250 alpha. Values above 25 go
                // past the 0..255 range.
                editor.overlayPaint.setAlpha(editor.alphaLevel * 10);
                int[] pixels = new int[editor.faceBounds.width() * editor.faceBounds.height()];
                editor.foundationPaint.setColor(BeautyBitmapUtils.warmColors[foundationColorIndex]);
                // The face area gets an oval in the chosen colour before the other paths are
                // painted over it.
                editor.maskCanvas.drawOval(new RectF(0, 0, editor.faceBounds.width(), editor.faceBounds.height()), editor.foundationPaint);

                // white blurred paths are painted over the colored oval
                Paint paint = new Paint();
                paint.setColor(-1);
                paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
                editor.maskCanvas.drawPath(editor.outerPath, paint);
                editor.maskCanvas.drawPath(editor.innerPath, paint);
                editor.maskCanvas.drawPath(editor.edgePath, paint);
                // The corner triangles get a wider blur, a twelfth of the face width.
                paint.setMaskFilter(new BlurMaskFilter(editor.faceBounds.width() / 12, BlurMaskFilter.Blur.NORMAL));
                editor.maskCanvas.drawPath(editor.cornerPathTopLeft, paint);
                editor.maskCanvas.drawPath(editor.cornerPathTopRight, paint);
                editor.maskCanvas.drawPath(editor.cornerPathBottomRight, paint);
                editor.maskCanvas.drawPath(editor.cornerPathBottomLeft, paint);

                editor.baseBitmap.getPixels(pixels, 0, editor.faceBounds.width(), editor.faceBounds.left, editor.faceBounds.top,
                        editor.faceBounds.width(), editor.faceBounds.height());
                editor.foundationMask.getPixels(editor.lutBuffer, 0, editor.faceBounds.width(), 0, 0,
                        editor.faceBounds.width(), editor.faceBounds.height());
                // Mode 2 is used for the first colour and mode 1 for the rest. lutBuffer as it
                // leaves the call becomes the mask.
                BeautyBitmapUtils.applyGradientBlend(pixels, editor.lutBuffer, editor.faceBounds.width(), editor.faceBounds.height(),
                        foundationColorIndex == 0 ? 2 : 1);
                editor.foundationMask.setPixels(editor.lutBuffer, 0, editor.faceBounds.width(), 0, 0,
                        editor.faceBounds.width(), editor.faceBounds.height());

                if(editor.foundationMask != null && !editor.foundationMask.isRecycled()) {
                    // overlayPaint is the ADD paint made in detectFaces and shared with the auto
                    // and skin overlays, so the alpha set above stays on it.
                    beautyView.baseCanvas.drawBitmap(beautyView.foundationMask, beautyView.faceBounds.left,
                            beautyView.faceBounds.top, editor.overlayPaint);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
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

    /**
     * Builds the acne layer for faceBounds from the given source, maps it into detail.tmp and
     * frees it. The view maps it back when the slider or a brush needs it.
     */
    public class AcneTask extends AsyncTask<Void, Void, Void> {

        Bitmap source;
        EditorView editor;
        String tag;

        public AcneTask(EditorView editor, Bitmap source, String tag) { this.editor = editor; this.source = source; this.tag = tag; }

        @Override
        protected void onPreExecute() {
            acneBusy = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            System.out.println(tag + " in");
            // Nothing is done until detection has set a non-empty faceBounds.
            if(editor.faceBounds != null && (editor.faceBounds.width() != 0 && editor.faceBounds.height() != 0)) {

                int width = editor.faceBounds.width(), height = editor.faceBounds.height(), facePixels[] = new int[width * height], out[];
                source.getPixels(facePixels, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);

                Bitmap bmpTmp = Bitmap.createBitmap(width, height, source.getConfig());

                if(bmpTmp == null || bmpTmp.isRecycled()) { return null; }
                Canvas tmpCanvas = new Canvas(bmpTmp);

                if(source == null || source.isRecycled()) { return null; }
                // bmpTmp receives the face crop at its origin.
                tmpCanvas.drawBitmap(source, editor.faceBounds, new Rect(0, 0, width, height), null);

                if(!isCancelled()) {

                    System.out.println("Girdi");

                    BeautyBitmapUtils.applyMakeupMask(bmpTmp, facePixels, editor.faceBounds, editor.eyeLandmarks, editor.rightEyeLandmarks);

                    // Read again from the source, so facePixels holds the original face pixels for
                    // the next step.
                    source.getPixels(facePixels, 0, width, editor.faceBounds.left, editor.faceBounds.top, width, height);

                    System.out.println("2");

                    System.out.println("cikti");

                    out = new int[width * height];

                    bmpTmp.getPixels(out, 0, width, 0, 0, width, height);

                    // The two-argument BeautyJNI.a receives the processed crop and the original
                    // face pixels, and out as it leaves the call becomes acneBitmap.
                    BeautyJNI.a(out, facePixels);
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
                        // Recycled after writing, which is why onPostExecute and the slider check
                        // isRecycled before using it.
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

            // Redraws only when an acne release was deferred during the run.
            if(acnePending) {

                // The freshly written layer is mapped back in from detail.tmp.
                if(editor.acneBitmap.isRecycled()) {
                    editor.getAcneBitmapFromBuffer();
                }

                editor.redrawBase();

                editor.resetPreview();
                editor.invalidate();
                acnePending = false;

            }

            // acneBusy is cleared even when no result is pending, but not when the task was
            // cancelled.
            acneBusy = false;

            if(acneDialog.isShowing()) {

                try { acneDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }

            }

        }
    }

    /**
     * Updates the mouth label and flag, and once landmarks are ready reruns the lip colouring so
     * the change shows at once.
     */
    class MouthSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if(mouthSwitch.isChecked()) {
                mouthLabel.setText(R.string.mouth_open);
                mouthOpen = true;
            }

            else {
                mouthLabel.setText(R.string.mouth_closed);
                mouthOpen = false;
            }

            if(!faceDetecting) {
                if(!beautyView.contourReady) { beautyView.buildContour(); }
                new LipColorTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

        }

    }

    /**
     * Seekbar 변화
     */
    class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
        int pendingProgress;
        int progressValue;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Progress lands in progressValue during landmark editing and in pendingProgress
            // otherwise, so resizing handles does not overwrite a tool's strength.
            if (currentMode.equals(BeautyMode.LANDMARK))
                progressValue = progress;
            else
                pendingProgress = progress;

            switch (currentMode) {

                case LANDMARK:

                    // An eye colour landmark session requires eyeCenter, which only buildEyeLens
                    // sets, together with primaryRegion.
                    beautyView.handleRadius = (int) ((beautyView.primaryRegion.height() * (1f + progressValue / 25f)));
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
            // While detection runs, all bars go back to 0 and the loading dialog waits for
            // startInit.
            if (faceDetecting && autoEnabled) {
                autoSeekBar.setProgress(0);
                beautySeekBar.setProgress(0);
                customSeekBar.setProgress(0);

                loadingDialog.show();
            } else {
                switch (currentMode) {
                    case LANDMARK:
                        if (autoEnabled) {

                            // On release in an eye colour session, the lens is rebuilt at the new
                            // handle size and the eyes are recoloured.
                            beautyView.handleRadius = (int) ((beautyView.primaryRegion.height() * (1f + progressValue / 25f)));

                            if (previousMode.equals(BeautyMode.EYECOLOR)) {
                                beautyView.buildEyeLens();
                                new EyeColorTask(beautyView)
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

                            beautyView.alphaLevel = pendingProgress;

                            // A running auto task defers the redraw to its onPostExecute through
                            // autoPending.
                            if (autoBeautyBusy) {
                                autoPending = true;
                                autoDialog.show();
                                return;
                            }

                            // The layers are mapped in fresh each time, since Apply and Cancel
                            // free them.
                            beautyView.getAutoBeautyBitmapFromBuffer();
                            autoDialog.show();

                            // The dialog appears for about 250 ms while the overlay is drawn on
                            // the UI thread.
                            final Runnable r = new AutoDismissTask();
                            final Thread t = new Thread(r);
                            t.start();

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
                    // FILTER falls through to the skin handler.
                    case SKIN:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            // A running smoothing task defers the redraw through isPreviewReady.
                            if (isProcessing) {
                                isPreviewReady = true;
                                skinDialog.show();
                                return;
                            }

                            // The skin layers are mapped in from their temp files before
                            // redrawDetail uses them.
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

                            beautyView.alphaLevel = pendingProgress;

                            // The mesh is built on first use. A strength of 0 leaves the control
                            // slots as they were, and SlimTask still runs.
                            if (!beautyView.meshReady) {

                                beautyView.initMesh();

                            }

                            if (pendingProgress != 0) {

                                if ((beautyView.mesh.getFullSegments() != null) && (beautyView.mesh.getPartialSegments() != null)) {
                                    beautyView.updateMeshControls(beautyView.mesh, pendingProgress);
                                }
                            }


                            new SlimTask(beautyView)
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
                        if (beautyView.manualMode) {
                            // Manual acne: progress sets the brush radius in bitmap pixels.
                            // Progress 20 at minScale 0.5 gives (10 + 10) / 0.5 = 40.
                            beautyView.cursorX = (int) (((pendingProgress / 2) + 10) / beautyView.minScale);
                        } else {
                            if (autoEnabled) {

                                beautyView.alphaLevel = pendingProgress;

                                // A running acne task defers the redraw through acnePending.
                                if (acneBusy) {
                                    acnePending = true;
                                    acneDialog.show();
                                    return;
                                }

                                // Maps the layer from detail.tmp if it was freed.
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

                            beautyView.alphaLevel = pendingProgress;

                            // Each remaining tool builds its geometry on first use and then runs
                            // its task with the released strength.
                            if (!beautyView.strokeReady) {
                                beautyView.buildMaskBitmaps();
                            }

                            new EyeBagTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case ENLARGE:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.maskReady) {
                                // Enlarge needs only the eye bounds, computed once until
                                // save-reset clears maskReady.
                                beautyView.computeMaskBounds();
                            }

                            new EnlargeTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case BRIGHTEN:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.xferReady) {
                                // Brighten builds its paths once; xferReady is set even if
                                // landmarks were missing.
                                beautyView.buildOutlinePaths();
                            }

                            new BrightenTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case LIP:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.contourReady) {
                                // Lips need the contour geometry and colour layer before
                                // LipColorTask can draw.
                                beautyView.buildContour();
                            }

                            new LipColorTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case BLUSH:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.isSecondaryReady) {
                                // Blush falls back to style 1 when no stencil exists yet.
                                beautyView.buildStencil(1);
                            }

                            new MakeupTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case BASE:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.foundationMaskReady) {
                                beautyView.buildMask();
                            }

                            new ColorOverlayTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case EYECOLOR:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.eyeLensReady) {
                                beautyView.buildEyeLens();
                            }

                            new EyeColorTask(beautyView)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {

                            Toast toast = Toast.makeText(context, R.string.detectFailed, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }

                        break;

                    case TEETH:
                        if (autoEnabled) {

                            beautyView.alphaLevel = pendingProgress;

                            if (!beautyView.blurReady) {
                                beautyView.buildBlurMask();
                            }

                            new TeethTask(beautyView)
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
}

package com.elvalia.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import miretix.pemple.remover.R;
import unnamed.BeautyColors;
import unnamed.FaceDetector;

/**
 * Effect page: a header with two tabs, the filter list (tab 0) and a blur slider (tab 1). Each
 * change applies the chosen filter and blur to a copy of the bitmap and hands the copy to the
 * listener.
 */
public class EffectFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        FaceDetector.OnFilterChangeListener, FaceDetector.OnFilterClickListener {

    /**
     * Each call gets a new bitmap; the fragment's own bitmap is never changed.
     */
    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * The effect chosen on this page. Filter 0 is the original picture and blur 0 is no blur.
     */
    public static class EffectState {
        /**
         * Indexes FILTERS, colorFilters and BeautyColors.presetColors alike, so it must stay below
         * FILTERS.length.
         */
        int filterIndex;
        /**
         * The blur seek bar's progress; 0 skips the blur.
         */
        int blurRadius;

        public boolean isModified() {
            return filterIndex != 0 || blurRadius != 0;
        }

        public void reset() {
            filterIndex = 0;
            blurRadius = 0;
        }
    }

    /**
     * One colour filter per filter index, as saturation, contrast and red, green, blue gains.
     * Contrast scales around mid grey, so -1 gives the negative.
     */
    private static final float[][] FILTERS = {
            {1, 1, 1, 1, 1},                // original
            {0, 1, 1, 1, 1},                // mono
            {0, 1.3f, 1, 1, 1},             // mono, strong
            {0, 1, 1.1f, 0.95f, 0.75f},     // sepia
            {0.4f, 0.9f, 1.08f, 1, 0.85f},  // faded sepia
            {1.5f, 1, 1, 1, 1},             // vivid
            {2, 1.1f, 1, 1, 1},             // extra vivid
            {0.5f, 1, 1, 1, 1},             // muted
            {1, 1.3f, 1, 1, 1},             // contrast
            {1, 0.75f, 1, 1, 1},            // soft
            {1, 1, 1.15f, 1, 0.9f},         // warm
            {1, 1, 0.9f, 1, 1.15f},         // cool
            {1, 1, 1.2f, 1.05f, 0.8f},      // golden
            {1, 1, 0.85f, 1.05f, 1.2f},     // ice
            {1, 1, 1.1f, 0.9f, 1.1f},       // rose
            {1, 1, 0.9f, 1.12f, 0.9f},      // green
            {1, 1, 1.2f, 0.9f, 0.9f},       // red
            {1, 1, 0.9f, 0.9f, 1.2f},       // blue
            {1, 1, 1.1f, 1.1f, 0.85f},      // yellow
            {1, 1, 0.85f, 1.1f, 1.1f},      // cyan
            {1.2f, 1.2f, 1.1f, 1, 0.9f},    // warm, punchy
            {0.7f, 0.9f, 0.95f, 1, 1.1f},   // cool, faded
            {0, 1, 0.8f, 0.9f, 1.1f},       // blue mono
            {0, 1.1f, 0.9f, 1.1f, 0.8f},    // green mono
            {1, 1, 1.2f, 1.2f, 1.2f},       // bright
            {1, 1, 0.75f, 0.75f, 0.75f},    // dark
            {1.3f, 1.1f, 1.05f, 1, 0.95f},  // rich
            {0.8f, 0.85f, 1.05f, 1.05f, 1}, // matte
            {1, -1, 1, 1, 1},               // negative
            {1.4f, 1.3f, 1, 0.95f, 0.9f},   // dramatic
            {0.6f, 1.2f, 1, 1, 1},          // bleach
            {1.2f, 0.9f, 1.1f, 0.95f, 1.05f}, // pastel pink
            {0.3f, 1.2f, 0.95f, 1, 1.05f},  // steel
    };

    /** The colour filters of FILTERS, built once by initColorFilters. */
    public static ColorMatrixColorFilter[] colorFilters;

    Bitmap bitmap;
    BitmapListener bitmapListener;
    boolean headerVisible = true;
    int selectedTab;
    EffectState effectState = new EffectState();

    View header;
    ViewFlipper tabs;

    /**
     * Saturation comes first, then contrast and gains. With c = 1.3 the offset is -38.4, so 128
     * stays 128 while 200 becomes 221.6. With c = -1 the offset is 256, so v becomes 256 - v.
     */
    public static void initColorFilters() {
        ColorMatrixColorFilter[] filters = new ColorMatrixColorFilter[FILTERS.length];
        for (int i = 0; i < FILTERS.length; i++) {
            float[] f = FILTERS[i];
            float c = f[1];
            float offset = 128 * (1 - c);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(f[0]);
            matrix.postConcat(new ColorMatrix(new float[]{
                    c * f[2], 0, 0, 0, offset,
                    0, c * f[3], 0, 0, offset,
                    0, 0, c * f[4], 0, offset,
                    0, 0, 0, 1, 0}));
            filters[i] = new ColorMatrixColorFilter(matrix);
        }
        // Assigned only once every entry is built, so the array is never seen half filled.
        colorFilters = filters;
    }

    /**
     * Applies filter index in place; bitmap must be mutable. Index 0 leaves it as it is.
     */
    public static void applyFilter(int index, Bitmap bitmap) {
        if (index == 0) {
            return;
        }
        // Built on first use, so callers need not call initColorFilters first.
        if (colorFilters == null) {
            initColorFilters();
        }
        // Reads from a separate copy because the canvas draws into the same bitmap.
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // An index past FILTERS.length - 1 throws ArrayIndexOutOfBoundsException.
        paint.setColorFilter(colorFilters[index]);
        // SRC replaces each pixel, alpha included, instead of blending the filtered picture over
        // the old one.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        source.recycle();
    }

    /**
     * Blurs bitmap in place (mutable) with radius: two box passes each way, close to a gaussian.
     */
    public static void functionToBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Two int buffers of width * height each; 1000 x 1000 takes 4 MB per buffer.
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each boxBlurRows call writes its output transposed. The second call therefore blurs the
        // columns and turns the picture back, so pixels ends up in its original layout.
        for (int pass = 0; pass < 2; pass++) {
            boxBlurRows(pixels, turned, width, height, radius);
            boxBlurRows(turned, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    // Blurs each row of in (width x height) and writes the result transposed into out.
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int radius) {
        // Window width; radius 2 averages 5 pixels.
        int size = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // Positions outside the row repeat the edge pixel. This primes the window for x = 0.
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Integer division truncates, keeping each channel within 0 to 255.
                out[x * height + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                // Slides the window by one pixel: the pixel at x + radius + 1 enters and the one
                // at x - radius leaves. Both are clamped to the row, as in the priming loop.
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int sub = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header visibility, tab and blur set before the view existed are applied here.
        View view = inflater.inflate(R.layout.lyrebird_effect_fragment, container, false);
        header = view.findViewById(R.id.effect_header);
        header.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        tabs = (ViewFlipper) view.findViewById(R.id.effect_tabs);
        tabs.setDisplayedChild(selectedTab);
        view.findViewById(R.id.effect_tab_filter).setOnClickListener(this);
        view.findViewById(R.id.effect_tab_blur).setOnClickListener(this);

        RecyclerView filterList = (RecyclerView) view.findViewById(R.id.effect_filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter's positions are the filter indices, and it reports both changes and clicks
        // to this fragment.
        FaceDetector filterAdapter = new FaceDetector(BeautyColors.presetColors, this,
                android.R.color.transparent, R.color.colorAccent, 100, false);
        filterAdapter.setChangeListener(this);
        filterList.setAdapter(filterAdapter);
        SeekBar blurBar = (SeekBar) view.findViewById(R.id.effect_blur_seekbar);
        // Set before the listener is attached, so restoring the value does not trigger
        // applyEffect.
        blurBar.setProgress(effectState.blurRadius);
        blurBar.setOnSeekBarChangeListener(this);
        return view;
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        // header is null until onCreateView, which applies the stored value.
        if (header != null) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
        if (tabs != null) {
            tabs.setDisplayedChild(tab);
        }
    }

    public void setBitmapListener(BitmapListener listener) {
        bitmapListener = listener;
    }

    public EffectState getEffectState() {
        return effectState;
    }

    /**
     * Back from another tab returns to the filter tab and is used up; on the filter tab it is
     * left to the host.
     */
    public boolean handleBackPress() {
        if (selectedTab != 0) {
            setSelectedTab(0);
            return true;
        }
        return false;
    }

    /** Clicks of this page's views, also forwarded by the host for ids it does not handle. */
    public void myClickHandler(int viewId) {
        if (viewId == R.id.effect_tab_filter) {
            setSelectedTab(0);
        } else if (viewId == R.id.effect_tab_blur) {
            setSelectedTab(1);
        }
    }

    /** Applies the chosen filter and blur to a copy of the bitmap and hands it to the listener. */
    public void applyEffect() {
        // Does nothing until both a bitmap and a listener are set.
        if (bitmap == null || bitmapListener == null) {
            return;
        }
        // A fresh mutable copy each time keeps effects from stacking, since the filter and blur
        // work in place.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        applyFilter(effectState.filterIndex, result);
        if (effectState.blurRadius > 0) {
            functionToBlur(result, effectState.blurRadius);
        }
        bitmapListener.onBitmapReady(result);
    }

    @Override
    public void onClick(View v) {
        myClickHandler(v.getId());
    }

    @Override
    public void onFilterChanged(int position) {
        // Only records the choice; the picture is rendered on the click.
        effectState.filterIndex = position;
    }

    @Override
    public void onFilterClicked(int position) {
        applyEffect();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so every step re-renders the whole picture, including while
        // dragging and on programmatic changes.
        effectState.blurRadius = progress;
        applyEffect();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

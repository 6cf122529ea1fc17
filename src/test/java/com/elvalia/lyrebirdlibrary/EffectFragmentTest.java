/*
 * Tests EffectFragment's filters on a 4 by 4 picture of one colour. The static applyFilter is run
 * on a fresh picture for each index: index 0 must leave the pixel unchanged and every other index
 * below the number of preset colours must alter it. A second test hosts the fragment in an
 * activity, taps a list item and compares the reported bitmap with applyFilter's own result. It
 * also checks the modified flag and the back-press handling after switching tabs.
 */
package com.elvalia.lyrebirdlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import miretix.pemple.remover.R;
import unnamed.BeautyColors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFragmentTest {

    static final int COLOR = 0xFFB45A3C;

    /**
     * A new bitmap for each use, because applyFilter writes into the bitmap it is given and the
     * assertions read that same bitmap afterwards.
     */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        return bitmap;
    }

    @Test
    public void everyListedFilterButTheOriginalChangesThePicture() {
        Bitmap bitmap = picture();
        EffectFragment.applyFilter(0, bitmap);
        assertEquals(COLOR, bitmap.getPixel(1, 1));
        // The number of filters checked follows the length of the preset colour table.
        for (int i = 1; i < BeautyColors.presetColors.length; i++) {
            bitmap = picture();
            EffectFragment.applyFilter(i, bitmap);
            assertNotEquals("filter " + i, COLOR, bitmap.getPixel(1, 1));
        }
    }

    @Test
    public void pickingAFilterReportsTheFilteredBitmap() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        EffectFragment fragment = new EffectFragment();
        fragment.setBitmap(picture());
        // A one-element array lets the anonymous listener hand back the bitmap, since captured
        // locals must be effectively final.
        final Bitmap[] reported = new Bitmap[1];
        fragment.setBitmapListener(new EffectFragment.BitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                reported[0] = bitmap;
            }
        });
        // commitNow attaches the fragment at once; the looper idle then lets the list lay out its
        // children.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.effect_filter_list);
        // On a freshly laid-out list the fourth child is at adapter position 3, matching filter 3
        // below.
        list.getChildAt(3).performClick();
        Bitmap expected = picture();
        EffectFragment.applyFilter(3, expected);
        assertEquals(expected.getPixel(1, 1), reported[0].getPixel(1, 1));
        assertTrue(fragment.getEffectState().isModified());

        activity.findViewById(R.id.effect_tab_blur).performClick();
        // After switching to the blur tab, the first back press is consumed and the second is
        // passed on.
        assertTrue(fragment.handleBackPress());
        assertFalse(fragment.handleBackPress());
    }
}

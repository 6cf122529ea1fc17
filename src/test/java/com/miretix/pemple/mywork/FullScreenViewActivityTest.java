/*
 * Saves three pictures through MyImageViewerTest.savePicture, opens FullScreenViewActivity at
 * position 1, and checks three things: a right-to-left drag on the ViewPager moves it to item 2;
 * the share button on the page now shown writes that page's picture into a new MediaStore row and
 * offers it in a chooser; and the close button finishes the activity. NATIVE graphics mode gives
 * real bitmaps, so the written bytes can be decoded and measured. The test relies on ImageLoader
 * listing paths in the same order the pager shows them.
 */
package com.miretix.pemple.mywork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.miretix.pemple.MyImageViewerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import miretix.pemple.remover.R;
import unnamed.ImageLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenViewActivityTest {

    @Test
    public void swipesToTheNextPictureSharesItAndCloses() throws Exception {
        // The three sizes differ (60x40, 40x60, 50x70), so decoded dimensions alone tell the
        // pictures apart; the third is 50x70.
        MyImageViewerTest.savePicture("Square_01012020_101010.jpg", 60, 40);
        MyImageViewerTest.savePicture("Square_01012020_101011.jpg", 40, 60);
        MyImageViewerTest.savePicture("Square_01012020_101012.png", 50, 70);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class)
                .putExtra("position", 1);
        FullScreenViewActivity activity = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // A finger dragged from right to left over the picture turns the page.
        long t = SystemClock.uptimeMillis();
        // Dragging along the vertical middle keeps every move purely horizontal.
        float y = pager.getHeight() / 2f;
        // The finger goes down 40 px from the right edge, moves left in ten 25 px steps 10 ms
        // apart, and lifts at width minus 290: a 250 px drag over 110 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 40, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 40 - i * 25, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, pager.getWidth() - 290, y, 0));
        // The current item changes when the finger lifts; idling the main looper then lets the
        // pager finish scrolling and laying out, so each page's left edge is final.
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();

        // The page swiped in is the right-most one.
        View page = pager.getChildAt(0);
        // ViewPager keeps neighbouring pages as children, and their child order does not follow
        // item order, so the page is found by position instead of by index.
        for (int i = 1; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() > page.getLeft()) {
                page = pager.getChildAt(i);
            }
        }
        // The first row Robolectric's resolver inserts gets id 1.
        Uri inserted = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // registerOutputStream makes any openOutputStream on the inserted Uri write into this
        // buffer, which captures what the share button saves.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(inserted, written);
        page.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(inserted, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // What was written is the page's picture.
        Bitmap shared = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        // Index 2 of ImageLoader's paths is the picture at pager item 2, as long as both use the
        // same order.
        Bitmap third = BitmapFactory.decodeFile(new ImageLoader(activity).loadImagePaths().get(2));
        // Only width and height are compared, since re-encoding can change individual pixel
        // values.
        assertEquals(third.getWidth(), shared.getWidth());
        assertEquals(third.getHeight(), shared.getHeight());

        page.findViewById(R.id.btnClose).performClick();
        // isFinishing turns true once the close button has called finish on the activity.
        assertTrue(activity.isFinishing());
    }
}

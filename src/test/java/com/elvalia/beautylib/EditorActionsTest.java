/*
 * Exercises the editor's actions: holding compare, cancel and apply on the slider, auto and colour
 * pages, reset, save and the back key on each kind of page. Two views of the picture are compared:
 * shown, shared with EditorPassesTest, copies the preview bitmap's pixels, while drawn renders the
 * whole view as it paints on screen. Every action that starts work is followed by
 * Editors.runBackground before pixels are read, and dialogs are answered by clicking their buttons
 * and idling the main looper.
 */
package com.elvalia.beautylib;

import static com.elvalia.beautylib.EditorPassesTest.opened;
import static com.elvalia.beautylib.EditorPassesTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import miretix.pemple.remover.R;
import unnamed.ImageLoader;

/** The editor's actions (issue 8): compare, apply / cancel, reset, save, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActionsTest {

    /** Opens a tool and releases its slider at 25, the background work done. */
    private static int[] slide(BeautyActivity editor, int button, int seekBar) {
        // The button is clicked first so that the slider found next is the one on that tool's
        // page; the pixels returned are the tool's result before any apply.
        editor.findViewById(button).performClick();
        Editors.release((SeekBar) editor.findViewById(seekBar), 25);
        Editors.runBackground();
        return shown(editor);
    }

    /**
     * Renders the whole view into a bitmap of the view's size, so it captures what the main page
     * paints, which previewBitmap alone does not show.
     */
    private static int[] drawn(BeautyActivity editor) {
        View view = editor.beautyView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void touch(BeautyActivity editor, int action) {
        // Dispatches a down or up touch at (1, 1) straight to the compare button, so its touch
        // handling runs without a click.
        editor.findViewById(R.id.beauty_button_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /**
     * Recursive search of the view tree for a TextView with exactly this text; a hidden match
     * returns false and the search goes on through its siblings, so only a visible match counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void holdingCompareShowsTheUneditedPictureOnAToolPageAndOnTheMainPage() throws Exception {
        BeautyActivity editor = opened();
        int[] photo = shown(editor);
        int[] photoDrawn = drawn(editor);
        int[] smooth = slide(editor, R.id.beauty_button_skin, R.id.beauty_seekbar);
        // The result of drawn is thrown away; it only makes the view draw while compare is held.
        touch(editor, MotionEvent.ACTION_DOWN);
        drawn(editor);
        assertArrayEquals(photo, shown(editor));
        touch(editor, MotionEvent.ACTION_UP);
        assertArrayEquals(smooth, shown(editor));

        // After apply the editor is on the main page, where compare is checked on the drawn view:
        // holding it must paint the same pixels the unedited photo drew.
        editor.findViewById(R.id.beauty_action_apply).performClick();
        Editors.runBackground();
        int[] smoothDrawn = drawn(editor);
        touch(editor, MotionEvent.ACTION_DOWN);
        assertArrayEquals(photoDrawn, drawn(editor));
        touch(editor, MotionEvent.ACTION_UP);
        assertArrayEquals(smoothDrawn, drawn(editor));
    }

    @Test
    public void cancelReturnsToThePictureBeforeTheToolOnEachKindOfPage() throws Exception {
        BeautyActivity editor = opened();
        int[] photo = shown(editor);
        // Each row holds a tool button, its slider and that page's cancel button; the rows run in
        // turn on one editor, so each cancel must restore exactly the photo for the next row.
        int[][] tools = {
                {R.id.beauty_button_slim, R.id.beauty_seekbar, R.id.beauty_action_cancel},
                {R.id.beauty_auto, R.id.beauty_auto_seekbar, R.id.beauty_action_cancel_auto},
                {R.id.beauty_button_lips, R.id.beauty_color_seekbar, R.id.beauty_action_cancel_color}};
        for (int[] tool : tools) {
            assertFalse(Arrays.equals(photo, slide(editor, tool[0], tool[1])));
            editor.findViewById(tool[2]).performClick();
            Editors.runBackground();
            assertArrayEquals(photo, shown(editor));
            // Child 4 is the page the flipper returns to after cancel or apply.
            assertEquals(4, editor.viewFlipper.getDisplayedChild());
        }
        // Apply on the colour page is the counter-check: the lips result stays and the flipper
        // still returns to child 4.
        int[] lips = slide(editor, R.id.beauty_button_lips, R.id.beauty_color_seekbar);
        editor.findViewById(R.id.beauty_action_apply_color).performClick();
        Editors.runBackground();
        assertArrayEquals(lips, shown(editor));
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
    }

    @Test
    public void resetReturnsThePictureAndEveryToolLevelToTheOpenedPhoto() throws Exception {
        BeautyActivity editor = opened();
        int[] photo = shown(editor);
        // Two different tools are applied, so reset has to undo more than one step and clear each
        // tool's level.
        for (int button : new int[] {R.id.beauty_button_slim, R.id.beauty_button_skin}) {
            slide(editor, button, R.id.beauty_seekbar);
            editor.findViewById(R.id.beauty_action_apply).performClick();
            Editors.runBackground();
        }
        editor.findViewById(R.id.beauty_button_save_reset).performClick();
        Editors.runBackground();
        assertArrayEquals(photo, shown(editor));
        // A tool's page opens with its stored level on the slider, so 0 here means reset cleared
        // it; cancel closes the slim page before the skin button is clicked.
        editor.findViewById(R.id.beauty_button_slim).performClick();
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.beauty_seekbar)).getProgress());
        editor.findViewById(R.id.beauty_action_cancel).performClick();
        editor.findViewById(R.id.beauty_button_skin).performClick();
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.beauty_seekbar)).getProgress());
    }

    @Test
    public void applyKeepsTheLevelOfThatToolOnly() throws Exception {
        BeautyActivity editor = opened();
        slide(editor, R.id.beauty_button_slim, R.id.beauty_seekbar);
        editor.findViewById(R.id.beauty_action_apply).performClick();
        Editors.runBackground();
        editor.findViewById(R.id.beauty_button_slim).performClick();
        assertEquals(25, ((SeekBar) editor.findViewById(R.id.beauty_seekbar)).getProgress());
        editor.findViewById(R.id.beauty_action_cancel).performClick();
        // Eye bags shares the same slider yet opens at 0, so the 25 kept after apply belongs to
        // the slim tool, not to the slider.
        editor.findViewById(R.id.beauty_button_eye_bag).performClick();
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.beauty_seekbar)).getProgress());
    }

    @Test
    public void saveWritesTheEditedPictureIntoMyCreationsScansItAndSaysSo() throws Exception {
        BeautyActivity editor = opened();
        slide(editor, R.id.beauty_button_slim, R.id.beauty_seekbar);
        editor.findViewById(R.id.beauty_action_apply).performClick();
        Editors.runBackground();
        int[] edited = drawn(editor);
        editor.findViewById(R.id.beauty_button_save_image).performClick();
        // Idling the main looper for a second runs what the save posts, including anything delayed
        // up to that long, before the results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly one saved picture must exist, in the folder checked next, with a name of an
        // eight-digit and a six-digit group.
        List<String> saved = new ImageLoader(editor).loadImagePaths();
        assertEquals(1, saved.size());
        File file = new File(saved.get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Face Beauty Makeup"), file.getParentFile());
        assertTrue(file.getName().matches("Square_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertTrue(shows(editor.getWindow().getDecorView(), "Image Saved Successfully"));
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        int[] pixels = new int[edited.length];
        jpeg.getPixels(pixels, 0, jpeg.getWidth(), 0, 0, jpeg.getWidth(), jpeg.getHeight());
        // JPEG compression shifts colours slightly, so only the green channel is compared, with a
        // tolerance of 19; the array is sized from the drawn view, so the saved picture may not be
        // larger than it.
        for (int i = 0; i < pixels.length; i++) {
            assertTrue(Math.abs(Color.green(pixels[i]) - Color.green(edited[i])) < 20);
        }
    }

    @Test
    public void backCancelsAToolLeavesTheFilterPageAndOnTheMainPageAsksToSave() throws Exception {
        BeautyActivity editor = opened();
        int[] photo = shown(editor);
        slide(editor, R.id.beauty_button_slim, R.id.beauty_seekbar);
        // Back on a tool page acts as cancel: the photo returns and the flipper goes back to child
        // 4.
        editor.onBackPressed();
        Editors.runBackground();
        assertArrayEquals(photo, shown(editor));
        assertEquals(4, editor.viewFlipper.getDisplayedChild());

        editor.findViewById(R.id.beauty_button_filter).performClick();
        editor.findViewById(R.id.effect_tab_blur).performClick();
        editor.onBackPressed();
        // With the blur tab picked, the first back returns to child 2, the page the filter button
        // opens, and only the second back reaches child 4.
        assertEquals(2, editor.viewFlipper.getDisplayedChild());
        editor.onBackPressed();
        assertEquals(4, editor.viewFlipper.getDisplayedChild());

        // On the main page back opens a dialog: the negative button keeps the editor open, the
        // neutral one finishes it without saving anything.
        editor.onBackPressed();
        editor.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.alertDialog.isShowing() || editor.isFinishing());
        editor.onBackPressed();
        editor.alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertTrue(new ImageLoader(editor).loadImagePaths().isEmpty());

        // A fresh editor is needed for the positive button because the first has finished; that
        // button saves exactly one picture before finishing.
        editor = opened();
        editor.onBackPressed();
        editor.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals(1, new ImageLoader(editor).loadImagePaths().size());
    }
}

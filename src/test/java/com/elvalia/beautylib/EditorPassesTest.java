/*
 * Checks the editor's picture passes on a face whose opening jobs have run, comparing the preview
 * bitmap before and after each pass. opened gives such an editor and shown copies the preview's
 * pixels; EditorActionsTest uses both. slide drives a tool through its slider and apply while
 * asserting that apply changes no pixel, and changed then counts differing pixels inside or
 * outside the face bounds to prove a pass stays on the face or, for filters, covers the whole
 * picture.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import miretix.pemple.remover.R;

/** The editor's picture passes (issue 7), each from its button with the face's first passes done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPassesTest {

    static BeautyActivity opened() throws Exception {
        BeautyActivity editor = Editors.open(Editors.face());
        Editors.runBackground();
        return editor;
    }

    static int[] shown(BeautyActivity editor) {
        Bitmap bitmap = editor.beautyView.previewBitmap;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** How many pixels differ between a and b inside (or outside) r; width is the picture's. */
    static int changed(int[] a, int[] b, int width, Rect r, boolean inside) {
        int count = 0;
        for (int i = 0; i < a.length; i++) {
            // i % width and i / width turn the flat index back into x and y, so for a
            // 100-pixel-wide picture index 250 is (50, 2); Rect.contains leaves out the right and
            // bottom edges.
            if (a[i] != b[i] && r.contains(i % width, i / width) == inside) {
                count++;
            }
        }
        return count;
    }

    /** Opens a tool, releases its slider at 20 and applies; returns the picture before and with it. */
    static int[][] slide(BeautyActivity editor, int button, int seekBar, int apply) {
        int[] before = shown(editor);
        editor.findViewById(button).performClick();
        Editors.release((SeekBar) editor.findViewById(seekBar), 20);
        Editors.runBackground();
        int[] edited = shown(editor);
        editor.findViewById(apply).performClick();
        Editors.runBackground();
        // After apply the flipper is back on child 4 and the preview equals the slider's result,
        // so apply itself must change nothing.
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
        assertArrayEquals(edited, shown(editor));
        return new int[][] {before, edited};
    }

    static void assertOnlyTheFaceChanged(BeautyActivity editor, int[][] run) {
        int width = editor.sourceBitmap.getWidth();
        // More than 1000 changed pixels are required inside the face bounds, so a handful of stray
        // changes does not count as a pass, and none at all outside them.
        assertTrue(changed(run[0], run[1], width, editor.beautyView.faceBounds, true) > 1000);
        assertEquals(0, changed(run[0], run[1], width, editor.beautyView.faceBounds, false));
    }

    @Test
    public void autoBeautyChangesTheFaceOnly() throws Exception {
        BeautyActivity editor = opened();
        assertOnlyTheFaceChanged(editor, slide(editor, R.id.beauty_auto, R.id.beauty_auto_seekbar, R.id.beauty_action_apply_auto));
    }

    @Test
    public void theSkinToolSmoothsTheFaceOnly() throws Exception {
        BeautyActivity editor = opened();
        int[][] run = slide(editor, R.id.beauty_button_skin, R.id.beauty_seekbar, R.id.beauty_action_apply);
        assertOnlyTheFaceChanged(editor, run);
        assertEquals(20, editor.beautyView.editState.skinStrength);
    }

    @Test
    public void theSlimToolMovesTheCheeksIn() throws Exception {
        BeautyActivity editor = opened();
        int[][] run = slide(editor, R.id.beauty_button_slim, R.id.beauty_seekbar, R.id.beauty_action_apply);
        assertOnlyTheFaceChanged(editor, run);
        int width = editor.sourceBitmap.getWidth();
        // The y of the first left landmark is truncated and multiplied by the width, giving the
        // start of that row in the flat array.
        int row = (int) editor.beautyView.leftLandmarks.get(0).getPoint().y * width;
        int[] skin = new int[2];
        for (int x = 0; x < width; x++) {
            for (int i = 0; i < 2; i++) {
                // Pixels equal to FacePictures.SKIN are counted along the row before and after;
                // slimming must leave more than four fewer of them.
                skin[i] += run[i][row + x] == FacePictures.SKIN ? 1 : 0;
            }
        }
        assertTrue(skin[1] < skin[0] - 4);
        assertEquals(20, editor.beautyView.editState.slimStrength);
    }

    @Test
    public void aFilterPickedInTheAutoListOrOnTheFilterPageRecoloursThePicture() throws Exception {
        BeautyActivity editor = opened();
        int width = editor.sourceBitmap.getWidth();
        Rect face = editor.beautyView.faceBounds;
        int[] before = shown(editor);
        editor.findViewById(R.id.beauty_auto).performClick();
        // Idling the main looper lets the auto page's filter list lay out its rows before its
        // second row is clicked; the filter shows without any background run and changes pixels
        // both in and out of the face.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) editor.findViewById(R.id.beauty_filter_recycler_view)).getChildAt(1).performClick();
        int[] auto = shown(editor);
        assertTrue(changed(before, auto, width, face, true) > 1000);
        assertTrue(changed(before, auto, width, face, false) > 1000);
        editor.findViewById(R.id.beauty_action_apply_auto).performClick();
        Editors.runBackground();
        assertEquals(1, editor.beautyView.editState.filterIndex);

        editor.findViewById(R.id.beauty_button_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, editor.viewFlipper.getDisplayedChild());
        ((RecyclerView) editor.findViewById(R.id.effect_filter_list)).getChildAt(3).performClick();
        int[] filtered = shown(editor);
        assertTrue(changed(auto, filtered, width, face, true) > 1000);
        assertTrue(changed(auto, filtered, width, face, false) > 1000);
    }
}

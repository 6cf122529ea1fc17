/*
 * Opens a face, lets its first work finish, then drives one tool per test from its button and
 * checks the preview bitmap. Landmark lists from the view become boxes and centres: changed counts
 * differing pixels inside a box, assertUnchanged checks one pixel the tool should leave alone, and
 * assertApplyKeeps checks that apply leaves the preview as it was. Every click and slider release
 * is followed by Editors.runBackground, so the pixels read always include the tool's work.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import miretix.pemple.remover.R;
import unnamed.Landmark;

/**
 * The face tools of the editor, each opened from its button and used as a user would, checked on
 * what the view shows (previewBitmap): the tool's region changes, a point away from it does not,
 * and apply keeps the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    /**
     * Both fields are set by open, so each test must call it before any other helper.
     */
    private BeautyActivity editor;
    private BeautyActivity.EditorView view;

    private void open(int button) throws Exception {
        editor = Editors.open(Editors.face());
        Editors.runBackground();
        view = editor.beautyView;
        click(button);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        Editors.runBackground();
    }

    private void release(int bar, int progress) {
        Editors.release((SeekBar) editor.findViewById(bar), progress);
        Editors.runBackground();
    }

    private void pickColour(int position) {
        Editors.pickColour(editor, position);
    }

    private int[] shown() {
        Bitmap bitmap = view.previewBitmap;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Rect box(List<Landmark> points) {
        // The box starts at the first landmark, so an empty list throws, and grows by union over
        // every point with coordinates truncated; its right and bottom are real point coordinates,
        // not one past them.
        int x = (int) points.get(0).getPoint().x;
        int y = (int) points.get(0).getPoint().y;
        Rect box = new Rect(x, y, x, y);
        for (Landmark point : points) {
            box.union((int) point.getPoint().x, (int) point.getPoint().y);
        }
        return box;
    }

    private static Point centre(List<Landmark> points) {
        Rect box = box(points);
        // Integer middle of the box: for corners (10, 20) and (30, 41) it is (20, 30).
        return new Point(box.centerX(), box.centerY());
    }

    /** How many pixels inside region differ from before. */
    private int changed(int[] before, Rect region) {
        int[] now = shown();
        int width = view.previewBitmap.getWidth();
        int count = 0;
        // Both loops include region.right and region.bottom, matching box, whose edges lie on
        // landmark points.
        for (int y = region.top; y <= region.bottom; y++) {
            for (int x = region.left; x <= region.right; x++) {
                count += now[y * width + x] != before[y * width + x] ? 1 : 0;
            }
        }
        return count;
    }

    private int at(int[] pixels, Point point) {
        // A point's flat index is y times the bitmap width plus x.
        return pixels[point.y * view.previewBitmap.getWidth() + point.x];
    }

    private void assertUnchanged(int[] before, Point point) {
        assertEquals(at(before, point), at(shown(), point));
    }

    private void assertApplyKeeps(int applyButton) {
        int[] edited = shown();
        click(applyButton);
        assertArrayEquals(edited, shown());
    }

    /** A slider tool on both eyes: released at a strength, it changes both eyes and not the mouth. */
    private void eyeTool(int button) throws Exception {
        open(button);
        int[] before = shown();
        release(R.id.beauty_seekbar, 20);
        assertTrue(changed(before, box(view.eyeLandmarks)) > 0);
        assertTrue(changed(before, box(view.rightEyeLandmarks)) > 0);
        // The contour's centre stands for a point away from both eyes.
        assertUnchanged(before, centre(view.contourLandmarks));
        assertApplyKeeps(R.id.beauty_action_apply);
    }

    @Test
    public void eyeBagsWorkOnBothEyes() throws Exception {
        eyeTool(R.id.beauty_button_eye_bag);
    }

    @Test
    public void enlargeEyesWorksOnBothEyes() throws Exception {
        eyeTool(R.id.beauty_button_enlarge);
    }

    @Test
    public void brightenWorksOnBothEyes() throws Exception {
        eyeTool(R.id.beauty_button_brighten);
    }

    @Test
    public void teethWhitenTheMouthOpeningOnly() throws Exception {
        open(R.id.beauty_button_teeth);
        int[] before = shown();
        release(R.id.beauty_seekbar, 20);
        // Whitening must reach the box around brushPointList while the centre of the eye landmarks
        // keeps its pixel.
        assertTrue(changed(before, box(view.brushPointList)) > 0);
        assertUnchanged(before, centre(view.eyeLandmarks));
        assertApplyKeeps(R.id.beauty_action_apply);
    }

    @Test
    public void lipstickColoursTheLipsAndTheClosedMouthColoursTheOpeningToo() throws Exception {
        open(R.id.beauty_button_lips);
        int[] before = shown();
        pickColour(3);
        assertTrue(changed(before, box(view.contourLandmarks)) > 0);
        // With the mouth open, lipstick leaves the centre of brushPointList untouched.
        assertUnchanged(before, centre(view.brushPointList));
        assertUnchanged(before, centre(view.eyeLandmarks));
        int[] coloured = shown();
        release(R.id.beauty_color_seekbar, 25);
        assertTrue(changed(coloured, box(view.contourLandmarks)) > 0);

        click(R.id.beauty_action_switch_mouth);
        assertFalse(editor.mouthOpen);
        // After the switch the mouth is closed and that same centre pixel now differs from the
        // photo.
        assertNotEquals(at(before, centre(view.brushPointList)), at(shown(), centre(view.brushPointList)));
        assertApplyKeeps(R.id.beauty_action_apply_color);
    }

    @Test
    public void blushColoursTheCheeksAndAStyleMovesIt() throws Exception {
        open(R.id.beauty_button_blush);
        int[] before = shown();
        pickColour(2);
        assertTrue(changed(before, box(view.leftLandmarks)) > 0);
        assertTrue(changed(before, box(view.rightLandmarks)) > 0);
        assertUnchanged(before, centre(view.contourLandmarks));
        int[] style1 = shown();

        click(R.id.blush_style_4);
        int[] style4 = shown();
        int moved = 0;
        for (int i = 0; i < before.length; i++) {
            // Counts pixels that style 1 left as in the photo but style 4 changed, so the blush
            // has reached new places rather than only recolouring the old ones.
            moved += style1[i] == before[i] && style4[i] != before[i] ? 1 : 0;
        }
        assertTrue(moved > 0);
        assertApplyKeeps(R.id.beauty_action_apply_color);
    }

    @Test
    public void foundationColoursTheFaceInThePickedColour() throws Exception {
        open(R.id.beauty_button_base);
        int[] before = shown();
        pickColour(0);
        assertTrue(changed(before, view.faceBounds) > 0);
        // The bottom-left corner stands for a pixel away from the face.
        Point outside = new Point(0, view.previewBitmap.getHeight() - 1);
        assertUnchanged(before, outside);
        int[] first = shown();

        pickColour(4);
        // The second colour is compared with the first colour's result, so it must repaint the
        // face again, while the corner still matches the photo.
        assertTrue(changed(first, view.faceBounds) > 0);
        assertUnchanged(before, outside);
        assertApplyKeeps(R.id.beauty_action_apply_color);
    }

    @Test
    public void eyeColourRecoloursTheIrises() throws Exception {
        open(R.id.beauty_button_eyecolor);
        int[] before = shown();
        pickColour(3);
        // Each iris is checked by the single pixel at its eye centre changing.
        assertNotEquals(at(before, view.eyeCenter), at(shown(), view.eyeCenter));
        assertNotEquals(at(before, view.rightEyeCenter), at(shown(), view.rightEyeCenter));
        assertUnchanged(before, centre(view.contourLandmarks));
        assertApplyKeeps(R.id.beauty_action_apply_color);
    }
}

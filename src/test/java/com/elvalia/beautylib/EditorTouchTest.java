/*
 * Each test starts a fresh editor on the generated face picture and reads the editor view's public
 * state directly: imageMatrix, previewBitmap, the landmark lists, activePointers and
 * activeStateSet. touch() aims at picture coordinates such as landmark centres. fingers() takes
 * view coordinates, so pans and pinches are measured in screen pixels. Pixel checks either compare
 * previewBitmap with a snapshot copied before the action, or compare render() output, which shows
 * overlays that previewBitmap does not hold. Background work is queued by Editors and runs only
 * when a test calls runBackground or a helper that does.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import miretix.pemple.remover.R;
import unnamed.Landmark;

/**
 * The editor's acne tools, landmark editing, view actions and help overlay, driven through its
 * buttons and through touches on the picture (bitmap points mapped through imageMatrix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTouchTest {

    /**
     * Editors.open only queues the editor's AsyncTasks, so runBackground must run before any
     * landmark, preview or matrix is read. The width check confirms the view has been measured,
     * which touch mapping and render() both need.
     */
    private static BeautyActivity open() throws Exception {
        BeautyActivity editor = Editors.open(Editors.face());
        Editors.runBackground();
        assertTrue(editor.beautyView.getWidth() > 0);
        return editor;
    }

    /** One pointer at bitmap point x, y. */
    private static void touch(BeautyActivity editor, int action, float x, float y) {
        float[] point = {x, y};
        // mapPoints overwrites the array in place with view coordinates. For example, with scale
        // 0.8 and x translation 40, bitmap x 100 becomes 120. Without this step a touch would miss
        // its landmark whenever the picture is scaled or centred.
        editor.beautyView.imageMatrix.mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the final 0 is the meta state; the view only
        // sees the action and position.
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        editor.beautyView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** count pointers at view points (x, y) and (x2, y): one finger, or two as in a pinch. */
    private static void fingers(BeautyActivity editor, int action, int count, float x, float x2, float y) {
        // Both arrays always hold two entries, but obtain uses only the first count of them, so
        // with count 1 the x2 value is ignored.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer ids must differ; index 0 keeps the default id 0.
        properties[1].id = 1;
        coords[0].x = x;
        coords[1].x = x2;
        // Both fingers share one y, so a pinch changes only the horizontal gap between them.
        coords[0].y = coords[1].y = y;
        long now = SystemClock.uptimeMillis();
        // After coords come metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags
        // 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        editor.beautyView.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Each coordinate is divided by the list size before it is added, so the sum is the mean. For
     * example, (10, 20) and (30, 40) give (5 + 15, 10 + 20) = (20, 30). An empty list returns (0,
     * 0).
     */
    private static PointF centre(List<Landmark> loop) {
        PointF centre = new PointF();
        for (Landmark landmark : loop) {
            centre.offset(landmark.getPoint().x / loop.size(), landmark.getPoint().y / loop.size());
        }
        return centre;
    }

    /**
     * Draws the view as it appears on screen, including anything painted over the picture such as
     * the loupe or landmark handles, at the view's own size. A zero-sized view would make
     * createBitmap throw.
     */
    private static Bitmap render(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    /**
     * Only red and green are compared, each within 24 of SKIN; blue is ignored. The cheek spot
     * colour differs by 44 in red and 62 in green, so it fails, while (210, 160, any) passes.
     */
    private static boolean skin(int color) {
        return Math.abs(Color.red(color) - Color.red(FacePictures.SKIN)) < 25 && Math.abs(Color.green(color) - Color.green(FacePictures.SKIN)) < 25;
    }

    /**
     * Returns the nine entries of imageMatrix, to be read with the Matrix index constants.
     */
    private static float[] values(BeautyActivity editor) {
        float[] values = new float[9];
        editor.beautyView.imageMatrix.getValues(values);
        return values;
    }

    @Test
    public void autoAcneRemovesTheCheekSpotsAndNothingElse() throws Exception {
        BeautyActivity editor = open();
        BeautyActivity.EditorView view = editor.beautyView;
        // FacePictures draws a spot of radius 3 at each cheek's landmark centre, so these points
        // start spot-coloured, as the first assertion confirms.
        PointF left = centre(view.leftLandmarks);
        PointF right = centre(view.rightLandmarks);
        Bitmap before = view.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(skin(before.getPixel((int) left.x, (int) left.y)));

        // Opens the acne tool, chooses the automatic mode and lets go of its slider at 25; the
        // release drives the pass.
        editor.findViewById(R.id.beauty_button_acne).performClick();
        editor.findViewById(R.id.beauty_panel_auto).performClick();
        Editors.release((SeekBar) editor.findViewById(R.id.beauty_custom_seekbar), 25);

        assertTrue(skin(view.previewBitmap.getPixel((int) left.x, (int) left.y)));
        assertTrue(skin(view.previewBitmap.getPixel((int) right.x, (int) right.y)));
        // Control points: the eye and contour centres, 20 px above the left spot, 15 px right of
        // the right spot (both well outside a 3 px spot) and a point near the top-left corner.
        // Each must be unchanged exactly, so the pass may touch only the spots.
        for (PointF rest : new PointF[] {centre(view.eyeLandmarks), centre(view.contourLandmarks),
                new PointF(left.x, left.y - 20), new PointF(right.x + 15, right.y), new PointF(5, 5)}) {
            assertEquals(before.getPixel((int) rest.x, (int) rest.y), view.previewBitmap.getPixel((int) rest.x, (int) rest.y));
        }
    }

    @Test
    public void manualAcneStrokeHealsTheSpotUnderItWithTheLoupeShownAndUndoTakesItBack() throws Exception {
        BeautyActivity editor = open();
        BeautyActivity.EditorView view = editor.beautyView;
        PointF left = centre(view.leftLandmarks);
        PointF right = centre(view.rightLandmarks);
        editor.findViewById(R.id.beauty_button_acne).performClick();
        editor.findViewById(R.id.beauty_panel_manual).performClick();
        Bitmap before = view.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The idle render is the reference for whether the loupe is drawn.
        Bitmap idle = render(view);
        int loupeX = view.leftLoupe.centerX();
        int loupeY = view.leftLoupe.centerY();

        // While the finger is down, the screen at the loupe centre must differ from the idle
        // render; after the finger lifts it must match again.
        touch(editor, MotionEvent.ACTION_DOWN, left.x, left.y);
        assertNotEquals(idle.getPixel(loupeX, loupeY), render(view).getPixel(loupeX, loupeY));
        touch(editor, MotionEvent.ACTION_UP, left.x, left.y);
        assertEquals(idle.getPixel(loupeX, loupeY), render(view).getPixel(loupeX, loupeY));
        assertTrue(skin(view.previewBitmap.getPixel((int) left.x, (int) left.y)));
        for (int y = 0; y < before.getHeight(); y++) {
            for (int x = 0; x < before.getWidth(); x++) {
                // Any pixel farther than cursorX + 1 from the touch must be untouched. For
                // example, with cursorX 10, a pixel 12 px away is checked and one 11 px away is
                // not. The loop runs in bitmap coordinates, the same space as touch().
                if (Math.hypot(x - left.x, y - left.y) > view.cursorX + 1) {
                    assertEquals(x + "," + y, before.getPixel(x, y), view.previewBitmap.getPixel(x, y));
                }
            }
        }
        // Snapshot taken after the first stroke, so undo is checked against one level of history
        // rather than the original picture.
        Bitmap healed = view.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);

        touch(editor, MotionEvent.ACTION_DOWN, right.x, right.y);
        touch(editor, MotionEvent.ACTION_UP, right.x, right.y);
        assertTrue(skin(view.previewBitmap.getPixel((int) right.x, (int) right.y)));
        editor.findViewById(R.id.beauty_undo).performClick();
        assertTrue(healed.sameAs(view.previewBitmap));
    }

    @Test
    public void eyeAndLipLandmarksShowAsHandlesADragMovesOneApplyKeepsItAndCancelRestoresIt() throws Exception {
        BeautyActivity editor = open();
        BeautyActivity.EditorView view = editor.beautyView;
        editor.findViewById(R.id.beauty_button_eyecolor).performClick();
        // Choosing an eye colour and running the queued work precedes the landmark-edit check,
        // which asserts the button is shown at that point.
        Editors.release((SeekBar) editor.findViewById(R.id.beauty_color_seekbar), 15);
        Editors.runBackground();
        // Rendered before edit mode, so a drawn handle shows up as a pixel difference.
        Bitmap plain = render(view);
        assertTrue(editor.findViewById(R.id.beauty_button_landmark_edit).isShown());
        editor.findViewById(R.id.beauty_button_landmark_edit).performClick();
        assertEquals(18, view.activeStateSet.size());
        // Landmark 2 is copied into a new PointF so the expected position stays fixed while the
        // drag moves the landmark.
        PointF top = new PointF(view.eyeLandmarks.get(2).getPoint().x, view.eyeLandmarks.get(2).getPoint().y);
        float[] shown = {top.x, top.y};
        view.imageMatrix.mapPoints(shown);
        assertNotEquals(plain.getPixel((int) shown[0], (int) shown[1]), render(view).getPixel((int) shown[0], (int) shown[1]));

        // A 6 px upward drag in picture space: one pointer is tracked during the move, and none
        // after the release.
        touch(editor, MotionEvent.ACTION_DOWN, top.x, top.y);
        touch(editor, MotionEvent.ACTION_MOVE, top.x, top.y - 6);
        assertEquals(1, view.activePointers.size());
        touch(editor, MotionEvent.ACTION_UP, top.x, top.y - 6);
        assertEquals(top.y - 6, view.eyeLandmarks.get(2).getPoint().y, 0.5f);
        assertTrue(view.activePointers.isEmpty());
        // Apply keeps the moved point and returns to the eye-colour mode.
        editor.findViewById(R.id.beauty_action_apply).performClick();
        assertEquals(BeautyActivity.BeautyMode.EYECOLOR, editor.currentMode);
        assertEquals(top.y - 6, view.eyeLandmarks.get(2).getPoint().y, 0.5f);

        // This second drag is cancelled: x returns to its original value, while y stays at the
        // applied value. Cancel therefore rolls back only to the last apply, not to the detected
        // landmarks.
        editor.findViewById(R.id.beauty_button_landmark_edit).performClick();
        touch(editor, MotionEvent.ACTION_DOWN, top.x, top.y - 6);
        touch(editor, MotionEvent.ACTION_MOVE, top.x + 5, top.y);
        touch(editor, MotionEvent.ACTION_UP, top.x + 5, top.y);
        assertEquals(top.x + 5, view.eyeLandmarks.get(2).getPoint().x, 0.5f);
        editor.findViewById(R.id.beauty_action_cancel).performClick();
        assertEquals(BeautyActivity.BeautyMode.EYECOLOR, editor.currentMode);
        assertEquals(top.x, view.eyeLandmarks.get(2).getPoint().x, 0.5f);
        assertEquals(top.y - 6, view.eyeLandmarks.get(2).getPoint().y, 0.5f);

        // The lip corner dragged outwards: the next lipstick colour reaches the new corner.
        editor.findViewById(R.id.beauty_action_apply_color).performClick();
        editor.findViewById(R.id.beauty_button_lips).performClick();
        Editors.pickColour(editor, 3);
        // Finds the leftmost contour point. The strict comparison keeps the earlier index on ties;
        // for x values 120, 110, 110 it picks index 1.
        int corner = 0;
        for (int i = 0; i < view.contourLandmarks.size(); i++) {
            corner = view.contourLandmarks.get(i).getPoint().x < view.contourLandmarks.get(corner).getPoint().x ? i : corner;
        }
        PointF old = new PointF(view.contourLandmarks.get(corner).getPoint().x, view.contourLandmarks.get(corner).getPoint().y);
        editor.findViewById(R.id.beauty_button_landmark_edit).performClick();
        touch(editor, MotionEvent.ACTION_DOWN, old.x, old.y);
        touch(editor, MotionEvent.ACTION_MOVE, old.x - 14, old.y);
        touch(editor, MotionEvent.ACTION_UP, old.x - 14, old.y);
        assertEquals(old.x - 14, view.contourLandmarks.get(corner).getPoint().x, 0.5f);
        // runBackground runs anything the apply queued before the mode and pixels are read.
        editor.findViewById(R.id.beauty_action_apply).performClick();
        Editors.runBackground();
        assertEquals(BeautyActivity.BeautyMode.LIP, editor.currentMode);
        // Snapshot taken after the drag but before colour 5 is picked, so any change comes from
        // that pick alone.
        Bitmap before = view.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Editors.pickColour(editor, 5);
        int coloured = 0;
        // Scans the corner's row from 12 to 7 px left of the old corner, inside the 14 px the
        // corner moved. For example, with old.x 150 it scans x 138 to 143. At least one of these
        // pixels must change.
        for (int x = (int) old.x - 12; x <= old.x - 7; x++) {
            coloured += before.getPixel(x, (int) old.y) != view.previewBitmap.getPixel(x, (int) old.y) ? 1 : 0;
        }
        assertTrue(coloured > 0);
    }

    @Test
    public void rotateFlipResetPinchAndDragMoveThePictureWithinItsLimits() throws Exception {
        BeautyActivity editor = open();
        BeautyActivity.EditorView view = editor.beautyView;
        // A copy, because imageMatrix is changed in place by the buttons below.
        Matrix fitted = new Matrix(view.imageMatrix);
        float scale = values(editor)[Matrix.MSCALE_X];
        float left = values(editor)[Matrix.MTRANS_X];
        // A positive x translation means the fitted picture sits inside the view with a margin on
        // the left, which the pan checks depend on.
        assertTrue(left > 0);

        editor.findViewById(R.id.button_straighten_rotate_left).performClick();
        // After a left turn the scale appears in MSKEW_X, as a quarter-turn rotation would place
        // it; the right turn then undoes it.
        assertEquals(scale, values(editor)[Matrix.MSKEW_X], 1e-4f);
        editor.findViewById(R.id.button_straighten_rotate_right).performClick();
        editor.findViewById(R.id.button_straighten_flip_horizontal).performClick();
        assertEquals(-scale, values(editor)[Matrix.MSCALE_X], 1e-4f);
        editor.findViewById(R.id.button_straighten_flip_vertical).performClick();
        assertEquals(-scale, values(editor)[Matrix.MSCALE_Y], 1e-4f);
        editor.findViewById(R.id.beauty_edit_reset).performClick();
        // Matrix.equals compares all nine values, so reset must restore the fitted matrix exactly.
        assertEquals(fitted, view.imageMatrix);

        // Pinching in past the fitted size stops at it, after a flip as well.
        editor.findViewById(R.id.button_straighten_flip_horizontal).performClick();
        // ACTION_POINTER_DOWN (5) with pointer index 1 in the index bits (1 << 8), giving 261.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The gap shrinks from 400 px to 380 px and then to 342 px. The scale stays at the fitted
        // value, with the flip's negative sign kept.
        fingers(editor, MotionEvent.ACTION_DOWN, 1, -40, 0, 150);
        fingers(editor, second, 2, -40, 360, 150);
        fingers(editor, MotionEvent.ACTION_MOVE, 2, -30, 350, 150);
        fingers(editor, MotionEvent.ACTION_MOVE, 2, -11, 331, 150);
        assertEquals(-scale, values(editor)[Matrix.MSCALE_X], 1e-4f);
        editor.findViewById(R.id.beauty_edit_reset).performClick();

        // A drag pans; the release centres the fitted picture again.
        fingers(editor, MotionEvent.ACTION_DOWN, 1, 100, 0, 100);
        // A one-finger drag of 50 px moves the x translation by exactly 50.
        fingers(editor, MotionEvent.ACTION_MOVE, 1, 150, 0, 100);
        assertEquals(left + 50, values(editor)[Matrix.MTRANS_X], 1e-3f);
        fingers(editor, MotionEvent.ACTION_UP, 1, 150, 0, 100);
        // After release, the looper runs for a second of simulated time; by then the fitted
        // picture must be back at its centred translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left, values(editor)[Matrix.MTRANS_X], 1e-3f);

        // Spreading the fingers zooms in; a drag then pans, and the release pulls the picture
        // back to the view's left edge.
        fingers(editor, MotionEvent.ACTION_DOWN, 1, 80, 0, 150);
        // The gap grows from 200 px to 240 px and then to 480 px, 2.4 times in all, yet the scale
        // must end at exactly twice the fitted scale.
        fingers(editor, second, 2, 80, 280, 150);
        fingers(editor, MotionEvent.ACTION_MOVE, 2, 60, 300, 150);
        fingers(editor, MotionEvent.ACTION_MOVE, 2, -60, 420, 150);
        assertEquals(2 * scale, values(editor)[Matrix.MSCALE_X], 1e-3f);
        // The second finger lifts first (ACTION_POINTER_UP for index 1), then the first finger,
        // ending the gesture before the next drag.
        fingers(editor, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, -60, 420, 150);
        fingers(editor, MotionEvent.ACTION_UP, 1, -60, 0, 150);

        float zoomed = values(editor)[Matrix.MTRANS_X];
        fingers(editor, MotionEvent.ACTION_DOWN, 1, 100, 0, 100);
        fingers(editor, MotionEvent.ACTION_MOVE, 1, 400, 0, 100);
        // When zoomed, a 300 px drag also moves the translation by exactly 300.
        assertEquals(zoomed + 300, values(editor)[Matrix.MTRANS_X], 1e-3f);
        fingers(editor, MotionEvent.ACTION_UP, 1, 400, 0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After release, the translation returns to 0, so the picture's left edge meets the view's
        // left edge, and the zoom is kept.
        assertEquals(0, values(editor)[Matrix.MTRANS_X], 1e-3f);
        assertEquals(2 * scale, values(editor)[Matrix.MSCALE_X], 1e-3f);
    }

    @Test
    public void helpShowsTheAcneOverlayOnceATapOrBackHidesIt() throws Exception {
        BeautyActivity editor = open();
        editor.findViewById(R.id.beauty_button_acne).performClick();
        editor.findViewById(R.id.beauty_help).performClick();
        View overlay = editor.findViewById(R.id.beauty_acne_help_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // performClick returns true only when the overlay has a click listener, and that click
        // hides the overlay.
        assertTrue(overlay.performClick());
        assertEquals(View.GONE, overlay.getVisibility());

        editor.findViewById(R.id.beauty_help).performClick();
        // Showing help again must reuse the same overlay view.
        assertSame(overlay, editor.findViewById(R.id.beauty_acne_help_layout));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        // Back closes only the overlay; the tool panels stay visible.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.beauty_view_flipper).getVisibility());
    }
}

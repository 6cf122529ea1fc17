/*
 * Drives the beauty editor under Robolectric with native graphics on three kinds of input and
 * checks its flags, dialogs and toasts. A face queues three background jobs on opening and keeps
 * its busy flags set until Editors.runBackground runs them; a slider released on the auto page in
 * that time is only recorded as pending behind a dialog. A single-colour picture queues nothing
 * and leaves the auto tools off, and a file that does not decode finishes the activity with an
 * error toast.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miretix.pemple.remover.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyActivityTest {

    @Test
    public void opensAFaceRunsTheAutoPassesAndPlaysTheIntroOnTheFirstAutoResult() throws Exception {
        BeautyActivity editor = Editors.open(Editors.face());
        assertTrue(editor.autoEnabled);
        assertFalse(editor.faceDetecting);
        assertFalse(editor.loadingDialog.isShowing());
        assertNotNull(editor.beautyView.faceBounds);
        // None of the three queued jobs has run yet, which is why every busy flag below is still
        // set.
        assertEquals(3, Editors.background.size());
        assertTrue(editor.autoBeautyBusy);
        assertTrue(editor.isProcessing);
        assertTrue(editor.acneBusy);

        // The auto slider is released while the jobs are still queued, so its result cannot be
        // shown; the editor marks it pending and shows its dialog instead.
        editor.findViewById(R.id.beauty_auto).performClick();
        Editors.release((SeekBar) editor.findViewById(R.id.beauty_auto_seekbar), 20);
        assertTrue(editor.autoPending);
        assertTrue(editor.autoDialog.isShowing());

        // The listener is set only now, so it records just the views added to the content frame
        // while the queued jobs run and the pending result is shown.
        final List<String> added = new ArrayList<>();
        ((ViewGroup) editor.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        added.add(child.getClass().getSimpleName());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        Editors.runBackground();
        assertFalse(editor.autoBeautyBusy);
        assertFalse(editor.isProcessing);
        assertFalse(editor.acneBusy);
        assertTrue(editor.autoApplied);
        assertFalse(editor.autoDialog.isShowing());
        // Exactly one view, of class ParticleField, must be added in that span; none or a second
        // one fails the list comparison.
        assertEquals(Arrays.asList("ParticleField"), added);
    }

    @Test
    public void aSingleColourPictureOpensWithoutAutoToolsAndASliderSaysNoFace() throws Exception {
        BeautyActivity editor = Editors.open(Editors.plain());
        assertFalse(editor.autoEnabled);
        assertTrue(Editors.background.isEmpty());

        editor.findViewById(R.id.beauty_button_eye_bag).performClick();
        Editors.release((SeekBar) editor.findViewById(R.id.beauty_seekbar), 10);
        // With no face, releasing the slider ends in the detect-failed toast.
        assertEquals(editor.getString(R.string.detectFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPathThatDoesNotDecodeShowsTheLoadingErrorAndFinishes() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // Three arbitrary bytes make a file the decoder cannot read as a picture.
        java.nio.file.Files.write(broken.toPath(), new byte[] {1, 2, 3});
        BeautyActivity editor = Editors.open(broken);
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.save_image_lib_loading_error_message), ShadowToast.getTextOfLatestToast());
    }
}

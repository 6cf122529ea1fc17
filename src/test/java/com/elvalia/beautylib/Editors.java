package com.elvalia.beautylib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miretix.pemple.remover.R;

/**
 * Opens the editor as the home screen does, with its AsyncTasks held in a queue that the test
 * runs when it chooses.
 */
final class Editors {
    /**
     * The queue is shared by all tests and cleared by open(), so tasks left over from one test
     * never run in the next.
     */
    static final List<Runnable> background = new ArrayList<>();

    private Editors() {
    }

    static File face() throws Exception {
        return FacePictures.writeFace(RuntimeEnvironment.getApplication().getCacheDir());
    }

    static File plain() throws Exception {
        return FacePictures.writePlain(RuntimeEnvironment.getApplication().getCacheDir());
    }

    /** Starts BeautyActivity with the extras the home screen sends; its tasks are queued, not run. */
    static BeautyActivity open(File picture) {
        background.clear();
        // AsyncTask work is added to the queue instead of being executed, and runs only when
        // runBackground() is called.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Every media source reports a duration of 150 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(150, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)
                .putExtra("selectedImagePath", picture.getAbsolutePath())
                .putExtra("isSession", false)
                .putExtra("MAX_SIZE", 470);
        return Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
    }

    /** Runs every queued task, and what they queue in turn, with the main looper in between. */
    static void runBackground() {
        shadowOf(Looper.getMainLooper()).idle();
        // Tasks run first in, first out. Tasks queued while one runs join the same loop, so this
        // never returns if each task queues another.
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves a slider to progress and lets go of it, as a finger would. */
    static void release(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // The listener is called by hand with fromUser true, because setProgress itself reports
        // the change as not from the user.
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the colour at position in the tool's colour list, once the list is laid out. */
    static void pickColour(BeautyActivity editor, int position) {
        // Idling first lets the list lay out. findViewHolderForAdapterPosition gives null for a
        // position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(R.id.beauty_color_recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        runBackground();
    }
}

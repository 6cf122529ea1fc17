/*
 * Writes pictures into the folder MyImageViewer lists from external storage, then checks its grid.
 * Two pictures saved with the editor's naming appear as thumbnails, and a plain text file beside
 * them does not. Tapping a thumbnail starts FullScreenViewActivity with that position. The second
 * test counts this process's open file descriptors under /proc/self/fd that point into the folder,
 * to show that building the thumbnails leaves no picture open. It relies on a procfs, as on Linux.
 */
package com.miretix.pemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.miretix.pemple.mywork.FullScreenViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import miretix.pemple.remover.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImageViewerTest {

    /** Saves a one-colour picture into the folder the editor saves to, as the editor names them. */
    public static void savePicture(String name, int width, int height) throws Exception {
        // mkdirs returns false without failing when the folder already exists, so repeated calls
        // are harmless.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Face Beauty Makeup");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // The format follows the extension; any name not ending in .png is written as JPEG.
        bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    @Test
    public void showsTheSavedPicturesAndATapOpensThatOneFullScreen() throws Exception {
        savePicture("Square_01012020_101010.jpg", 60, 40);
        savePicture("Square_01012020_101011.png", 40, 60);
        // A file that is not a picture; the grid count of 2 below shows it is skipped.
        new File(Environment.getExternalStorageDirectory() + "/Face Beauty Makeup", "notes.txt").createNewFile();

        MyImageViewer activity = Robolectric.setupActivity(MyImageViewer.class);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(2, grid.getChildCount());
        // The second thumbnail is tapped, so the started intent must carry position 1.
        ImageView thumb = (ImageView) grid.getChildAt(1);
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());

        thumb.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
    }

    /** How many of this process's open files are in the folder the editor saves to. */
    private static long openFilesInTheSaveFolder() throws Exception {
        // The canonical path matches the resolved targets that readSymbolicLink returns for each
        // descriptor link.
        String dir = new File(Environment.getExternalStorageDirectory() + "/Face Beauty Makeup").getCanonicalPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().startsWith(dir);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void showingTheThumbnailsLeavesNoPictureOpen() throws Exception {
        savePicture("Square_01012020_101010.jpg", 60, 40);
        savePicture("Square_01012020_101011.png", 40, 60);

        MyImageViewer activity = Robolectric.setupActivity(MyImageViewer.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((GridView) activity.findViewById(R.id.grid_view)).getChildCount());
        // Every thumbnail must already be on screen before this check, so any stream left open by
        // decoding would show here.
        assertEquals(0, openFilesInTheSaveFolder());
    }
}

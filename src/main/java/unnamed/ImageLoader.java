package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the pictures the beauty editor saved, for the My Creation grid and the full-screen viewer.
 */
public class ImageLoader {

    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Paths of the image files (extensions in ImageFormats.IMAGE_EXTENSIONS) in the folder the
     * editor saves to; empty when the folder is missing or holds none.
     */
    public ArrayList<String> loadImagePaths() {
        ArrayList<String> filePaths = new ArrayList<String>();
        // Must match the folder the editor saves to.
        File directory = new File(Environment.getExternalStorageDirectory() + "/Face Beauty Makeup");
        File[] files = directory.listFiles();
        // listFiles returns null when the folder is missing or cannot be read.
        if (files == null) {
            return filePaths;
        }
        for (File file : files) {
            String name = file.getName();
            // A name without a dot is taken whole as its extension. Locale.US makes "JPG"
            // lowercase the same in every device locale.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            // Only files count, so a folder named like a picture is skipped.
            if (file.isFile() && ImageFormats.IMAGE_EXTENSIONS.contains(ext)) {
                filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths;
    }

    /** Width of the display in pixels. */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}

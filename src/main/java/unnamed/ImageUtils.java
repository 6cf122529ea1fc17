package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

/**
 * Reads pictures' sizes without decoding their pixels.
 */
public class ImageUtils {

    /**
     * The picture's size scaled down, keeping its shape, so that its longer side is at most
     * {@code maxSize}; (-1, -1) when the file is no picture that can be read.
     */
    public static Point readImageSize(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in. No pixels are
        // allocated, and they stay 0 or -1 when the file does not decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new Point(-1, -1);
        }
        // Scale is capped at 1, so small pictures keep their size. For example, 4000x3000 with
        // maxSize 1000 gives scale 0.25, which is 1000x750.
        float scale = Math.min(1f, maxSize / (float) Math.max(options.outWidth, options.outHeight));
        return new Point(Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
    }
}

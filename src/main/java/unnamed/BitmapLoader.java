package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    /**
     * Decodes the picture file so that neither side is larger than maxSize (0 or less leaves the
     * size as it is). Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeScaled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sizes stay at or below 0 when the file cannot be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int largest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Halving while decoding keeps the memory down; the exact size is set afterwards.
        options.inSampleSize = 1;
        // The sample size never takes the picture below maxSize. Largest 3000 with maxSize 1000
        // decodes at 2, giving 1500, which is scaled to 1000 below.
        while (maxSize > 0 && largest / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || maxSize <= 0 || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Math.max(1, ...) keeps a very thin side at least one pixel.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may return its input, which must then not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

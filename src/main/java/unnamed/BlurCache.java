/*
 * Produces a blurred, downscaled copy of a bitmap and keeps the scaled copy and the blurred result
 * between calls. A repeat call with the same bitmap and radius returns the stored result at once;
 * a new bitmap rebuilds the scaled copy, and a new radius only resets the result from that copy
 * and blurs it again. The returned bitmap stays with the cache, and later calls overwrite or
 * replace it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.elvalia.lyrebirdlibrary.EffectFragment;

public class BlurCache {

    private static final String TAG = BlurCache.class.getSimpleName();

    int lastRadius = -1;

    // The bitmap last passed in; source is its scaled copy.
    Bitmap original;

    Bitmap source;

    Bitmap blurred;

    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    Matrix matrix = new Matrix();

    public Bitmap blur(final Bitmap src, int radius) {
        // Computed before original is replaced below, because after that the comparison would
        // always find them equal.
        final boolean isSourceChanged = this.original != src;

        // Radii of 2 or less are all treated as 2, so 0 and 2 share one cached result.
        if (radius <= 2) {
            radius = 2;
        }

        if (this.lastRadius == radius && this.blurred != null && !isSourceChanged) {
            return this.blurred;
        }
        if (this.source == null || isSourceChanged) {
            // The old scaled copy is recycled before a new one is made, freeing its pixels.
            if (this.source != null) {
                this.source.recycle();
                this.source = null;
            }

            // Scales to 40% and raises odd sides to even: a width of 1003 gives round(401.2) =
            // 401, then 402; a width of 1 gives 0, which the check below lifts to 2.
            int scaledWidth = Math.round(src.getWidth() * 0.4f);
            int scaledHeight = Math.round(src.getHeight() * 0.4f);

            if (scaledWidth % 2 == 1) {
                scaledWidth++;
            }
            if (scaledHeight % 2 == 1) {
                scaledHeight++;
            }

            if (scaledWidth <= 0) {
                scaledWidth = 2;
            }

            if (scaledHeight <= 0) {
                scaledHeight = 2;
            }

            if (Build.VERSION.SDK_INT < 12) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = true;
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                if (src != null && !src.isRecycled()) {
                    this.source = scaleBitmap(src, scaledWidth, scaledHeight, false);
                }
            } else if (src != null && !src.isRecycled()) {
                this.source = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, false);
            }
            this.original = src;
        }
        // Null when no scaled copy exists, that is when the source is recycled.
        if (this.source == null) {
            return null;
        }
        // Within one source the result is reset by drawing the unblurred copy over it, so each
        // radius starts from clean pixels rather than from an already blurred image.
        if (this.blurred == null || this.blurred.isRecycled() || isSourceChanged) {
            this.blurred = this.source.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            final Canvas canvas = new Canvas(this.blurred);
            canvas.drawBitmap(this.source, 0, 0, this.paint);
        }
        EffectFragment.functionToBlur(this.blurred, radius);

        this.lastRadius = radius;
        return this.blurred;
    }


    /**
     * Draws source into a new ARGB_8888 bitmap through a scale matrix, e.g. 1000 to 400 wide gives
     * a factor of 0.4; filter turns bitmap filtering on or off.
     */
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight, boolean filter) {
        final Matrix matrix = new Matrix();
        matrix.setScale(newWidth / (float) source.getWidth(), newHeight / (float) source.getHeight());
        final Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(source, matrix, paint);
        return bitmap;
    }
}

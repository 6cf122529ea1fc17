package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Picture sizes that suit the device's screen.
 */
public class SizeUtils {

    /**
     * The longer side of the screen, in pixels, times {@code scale}, but no more than {@code limit}.
     */
    public static int getMaxSize(Context context, int scale, float limit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen side times scale is an int product. For example, 1920 * 2 = 3840.
        int side = Math.max(metrics.widthPixels, metrics.heightPixels) * scale;
        // Continuing that example, a limit of 2048 gives 2048. The cast drops any fraction of the
        // limit.
        return (int) Math.min(side, limit);
    }

    /**
     * Frees what memory it can before the editor decodes a picture.
     */
    public static void prepare(Context context) {
        // System.gc is only a request; the runtime may ignore it.
        System.gc();
    }
}

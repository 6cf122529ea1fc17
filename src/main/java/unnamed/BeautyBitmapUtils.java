/*
 * Draws makeup-style effects onto Android bitmaps around regions given by face landmarks. It
 * builds closed paths and clamped bounding rectangles from landmark lists, composites bitmaps
 * through canvases using alpha, blur, lighten and additive modes, and applies per-pixel blend
 * formulas to int ARGB arrays, rewriting the second array in place from the first. Rectangles from
 * computeRegionRect, computeClampedBounds or computeExpandedBounds choose the sub-area that the
 * drawing methods read and write, and toClosedPath outlines feed the path drawing and the eye
 * cut-outs. applyMakeupMask histograms chroma and hue over a region, picks a distance threshold,
 * and draws thresholded masks into a scratch bitmap that is handed to native BeautyJNI calls. Many
 * methods retarget caller-owned Canvas objects or change caller-owned Paint alpha, filters or
 * transfer modes, and callers keep those changes afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elvalia.beautylib.BeautyJNI;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeautyBitmapUtils {
    /**
     * Colour table of packed ARGB ints written as signed decimals; an alpha byte of 128 or more
     * sets bit 31, which is why every entry is negative.
     */
    public static int[] lipstickColors = {
            -251761,
            -307566,
            -39519,
            -1142822,
            -6553596,
            -65536,
            -46080,
            -373699,
            -35000,
            -2543280,
            -1624490,
            -4177570,
            -1352083,
            -1082488,
            -2924936,
            -2526840,
            -1930340,
            -6083036
    };

    /**
     * Same ARGB packing as lipstickColors.
     */
    public static int[] eyeShadowColors = {
            -16736513,
            -16726273,
            -8804330,
            -4349163,
            -1340927,
            -10937663,
            -3815995,
            -15066598,
            -8570600,
            -13421815
    };

    /**
     * Same ARGB packing as lipstickColors.
     */
    public static int[] warmColors = {
            -3082,
            -274484,
            -1261154,
            -2177866,
            -3103333,
            -1988751,
            -1144447,
            -2384766,
            -6791885,
            -4491697,
            -8169654,
            -10211050,
            -10535896,
            -12838650,
            -1988737
    };

    /**
     * Same ARGB packing as lipstickColors.
     */
    public static int[] paletteColors = {
            -2079108,
            -492098,
            -1016670,
            -5826257,
            -3800785,
            -1703893,
            -2866599,
            -1071694,
            -2226104,
            -2024616,
            -1893255,
            -51814,
            -3043354,
            -8841899,
            -7466410,
            -5240204,
            -5027445,
            -5483914,
            -4246940,
            -2279839,
            -1424566,
            -2414307,
            -44719,
            -174040,
            -1409187,
            -2653841,
            -2714742,
            -4496545,
            -4818593,
            -5546921,
            -5552813,
            -6539208,
            -7077376,
            -5308404,
            -10018014,
            -9754313,
            -11204045,
            -12310990,
            -16777216,
            -16164064,
            -12511508,
            -15015915,
            -14946595,
            -14848,
            -5131086,
            -500667
    };
    /**
     * Static scratch fields overwritten for each pixel inside applyMakeupMask; because every call
     * shares them, that method's class lock is what keeps concurrent calls from mixing values.
     */
    private static int redValue;
    private static int greenValue;
    private static int blueValue;
    /**
     * Chroma value computed as (red - luma) * 0.713 + 128, so a grey pixel gives 128 and red-heavy
     * pixels give more.
     */
    private static int crValue;
    /**
     * Angle in degrees between the RGB vector and the blue axis, acos(b / |rgb|): pure blue gives
     * 0, any colour with no blue gives 90.
     */
    private static int hueAngle;

    /**
     * Allocates a bitmap with the source's size and config, retargets mainCanvas to it, draws the
     * path at alpha 5 * strength, then draws the source on top with a non-antialiased paint.
     * Strength 0..51 maps to alpha 0..255, so strength 20 gives 100. Returns null, and leaves the
     * canvas untouched, when the source is null or recycled.
     */
    public static Bitmap createMaskedBitmap(Canvas mainCanvas, Bitmap sourceBitmap, Path path, Paint copyPaint, Paint paint, int strength) {
        Bitmap resultBitmap;
        copyPaint.setAlpha(5 * strength);
        paint.setAntiAlias(false);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            mainCanvas.setBitmap(resultBitmap);
            mainCanvas.drawPath(path, copyPaint);
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                mainCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
            }
        } else {
            resultBitmap = null;
        }
        return resultBitmap;
    }

    /**
     * Draws the first bitmap opaque at the rect's top-left corner, then the second over it at
     * alpha 255 - 10 * alpha. So alpha 0 shows the second fully and alpha 25 leaves it at 5.
     * Nothing is drawn unless both bitmaps are present and not recycled.
     */
    public static void blendWithAlpha(Canvas mainCanvas, Bitmap firstBitmap, Bitmap secondBitmap, Rect rect, int alpha, Paint paint) {
        if (firstBitmap != null && !firstBitmap.isRecycled() && secondBitmap != null && !secondBitmap.isRecycled()) {
            mainCanvas.drawBitmap(firstBitmap, rect.left, rect.top, null);
            paint.setAlpha(255 - (10 * alpha));
            mainCanvas.drawBitmap(secondBitmap, rect.left, rect.top, paint);
        }
    }

    /**
     * Builds a rect-sized ARGB_8888 scratch mask through glowCanvas, composites it at the rect's
     * corner with glowPaint, and then recycles it. glowCanvas is left pointing at the recycled
     * mask, so it needs a new bitmap before reuse. Bitmap.createBitmap throws on a zero width or
     * height, so the rect must be non-empty.
     */
    public static void drawPathGlow(Canvas mainCanvas, Canvas glowCanvas, Bitmap groundImage, Path path, Rect rect, Paint pathPaint, Paint groundPaint, Paint glowPaint, int intensity) {
        Bitmap maskBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        glowCanvas.setBitmap(maskBitmap);
        drawBlurredPath(glowCanvas, groundImage, path, intensity, rect, groundPaint, pathPaint);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            mainCanvas.drawBitmap(maskBitmap, rect.left, rect.top, glowPaint);
        }
        maskBitmap.recycle();
    }

    /**
     * Thin wrapper; all the work happens in applyRadialWarp.
     */
    public static void drawContourWarp(Canvas mainCanvas, Bitmap groundImage, List<Landmark> faceContour, Rect rect, int strength, Paint mainPaint) {
        applyRadialWarp(mainCanvas, faceContour, groundImage, rect, strength, mainPaint);
    }

    /**
     * Joins the landmark points in list order and back to the first, so A, B, C becomes A-B-C-A.
     * Returns null for a null or empty list; a single landmark gives a degenerate path.
     */
    public static Path toClosedPath(List<Landmark> landmarks) {
        if (landmarks == null || landmarks.size() == 0) {
            return null;
        }
        Path path = new Path();
        path.moveTo(landmarks.get(0).getPoint().x, landmarks.get(0).getPoint().y);
        for (int i = 1; i < landmarks.size(); i++) {
            path.lineTo(landmarks.get(i).getPoint().x, landmarks.get(i).getPoint().y);
        }
        path.lineTo(landmarks.get(0).getPoint().x, landmarks.get(0).getPoint().y);
        path.close();
        return path;
    }

    /**
     * Scales R, G and B by 1 + intensity / 200 and leaves alpha alone, so intensity 100 brightens
     * by 1.5x and intensity 0 keeps the colours. The path is drawn with a 5px blur and no offset,
     * so its coordinates must already be local to the rect-sized canvas. The ground region is then
     * scaled from rect into (0, 0, w, h) on top. The filters stay set on the caller's paints.
     */
    private static void drawBlurredPath(Canvas canvas, Bitmap groundImage, Path path, int intensity, Rect rect, Paint groundPaint, Paint pathPaint) {
        float factor = (intensity / 200.0f) + 1.0f;
        groundPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                factor, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, factor, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, factor, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f}
        )));
        Rect bounds = new Rect(0,0,rect.width(),rect.height());
        pathPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, pathPaint);
        if (groundImage != null && !groundImage.isRecycled()) {
            canvas.drawBitmap(groundImage, rect, bounds, groundPaint);
        }
    }

    /**
     * Starts top and left at the bitmap size and right and bottom at 0, so any landmark inside the
     * bitmap tightens them. The box is then widened and clamped to the bitmap. An empty or null
     * landmark list returns an empty Rect. A non-empty contour must hold at least two points
     * because get(1) is read.
     */
    public static Rect computeRegionRect(List<Landmark> landmarks, List<Landmark> faceContour, Bitmap bitmap) {
        int top = bitmap.getHeight();
        int left = bitmap.getWidth();
        int right = 0;
        int bottom = 0;
        Rect rect;
        if (landmarks == null || landmarks.size() == 0) {
            rect = new Rect();
        } else {
            for (Landmark landmark : landmarks) {
                if (landmark.getPoint().y > bottom) {
                    bottom = (int) landmark.getPoint().y;
                }
                if (landmark.getPoint().y < top) {
                    top = (int) landmark.getPoint().y;
                }
                if (landmark.getPoint().x > right) {
                    right = (int) landmark.getPoint().x;
                }
                if (landmark.getPoint().x < left) {
                    left = (int) landmark.getPoint().x;
                }
            }
            double d = 0.0d;
            if (!(faceContour == null || faceContour.size() == 0)) {
                // Distance between the first two contour points; it stays 0 when no contour is
                // given.
                d = Math.sqrt(Math.pow((double) (faceContour.get(0).getPoint().x - faceContour.get(1).getPoint().x), 2.0d) + Math.pow((double) (faceContour.get(0).getPoint().y - faceContour.get(1).getPoint().y), 2.0d));
            }
            // Widens left and right by 20% of the width and raises top by 10% of the height, and
            // sets bottom to the vertical midpoint plus half the contour distance. For x 100..200,
            // y 50..150 and a distance of 80, the result is (80, 40, 220, 140).
            rect = new Rect((int) (((double) left) + (((double) (left - right)) * 0.2d)), (int) (((double) top) + (((double) (top - bottom)) * 0.1d)), (int) (((double) right) + (((double) (right - left)) * 0.2d)), (int) ((((double) ((bottom + top) / 2)) + (d / 2))));
            rect.left = rect.left >= 0 ? rect.left : 0;
            rect.top = rect.top >= 0 ? rect.top : 0;
            rect.right = rect.right > bitmap.getWidth() ? bitmap.getWidth() : rect.right;
            rect.bottom = rect.bottom > bitmap.getHeight() ? bitmap.getHeight() : rect.bottom;
        }
        return rect;
    }

    /**
     * Magnifies pixels inside a circle centred on the contour's centroid. Each pixel within radius
     * r samples the source at distance dist * (dist / r)^k along the same angle, with k = strength
     * / 125. Pixels outside the circle copy themselves, and samples that fall outside the rect
     * stay 0 (transparent). The result is written back into the bitmap, which must therefore be
     * mutable, and the whole bitmap is then drawn at the origin.
     */
    private static void applyRadialWarp(Canvas mainCanvas, List<Landmark> faceContour, Bitmap bitmap, Rect rect, int strength, Paint mainPaint) {
        if (faceContour != null && faceContour.size() != 0) {
            double k = ((double) strength) / 125.0d;
            int cx = 0;
            int cy = 0;
            // Radius is half the horizontal distance between the first contour point and the
            // middle one.
            int r = (int) (Math.abs(faceContour.get(0).getPoint().x - faceContour.get(faceContour.size() / 2).getPoint().x) / 2);
            for (Landmark landmark : faceContour) {
                // The running sums are cast back to int after each point, so fractional
                // coordinates are dropped as they add up.
                cx = (int) (((float) cx) + landmark.getPoint().x);
                cy = (int) (((float) cy) + landmark.getPoint().y);
            }
            // Integer-averaged centroid, shifted into rect-local coordinates to match the pixel
            // indices below.
            cx = (cx / faceContour.size()) - rect.left;
            cy = (cy / faceContour.size()) - rect.top;
            int width = rect.width();
            int height = rect.height();
            int[] pixels = new int[(width * height)];
            int[] dst = new int[(width * height)];
            bitmap.getPixels(pixels, 0, width, rect.left, rect.top, width, height);
            for (int idx = 0; idx < pixels.length; idx++) {
                int x = idx % width;
                int y = idx / width;
                int dx = x - cx;
                int dy = y - cy;
                int sqrDist = (dx * dx) + (dy * dy);
                if (sqrDist < r * r) {
                    double dist = Math.sqrt((double) sqrDist);
                    double angle = Math.atan2((double) dy, (double) dx);
                    double scale = Math.pow(dist / ((double) r), k);
                    // Both lines reduce to centre + cos/sin(angle) * scale * dist. For r = 100 and
                    // strength 50 (k = 0.4), a pixel at distance 50 samples from about 37.9;
                    // strength 0 gives scale 1 and no change.
                    x = (int) (x + (Math.cos(angle) * (scale * dist) + cx - x));
                    y = (int) (Math.sin(angle) * (scale * dist) + cy - y + y);
                }
                if (x >= 0 && x < width && y >= 0 && y < height) {
                    dst[idx] = pixels[(y * width) + x];
                }
            }
            bitmap.setPixels(dst, 0, width, rect.left, rect.top, width, height);
            if (bitmap != null && !bitmap.isRecycled()) {
                mainCanvas.drawBitmap(bitmap, 0.0f, 0.0f, mainPaint);
            }
        }
    }

    /**
     * Copies the ground region unchanged, then adds the masked bitmap channel-wise with ADD at
     * alpha intensity * 10.2, so intensity 25 gives 255. The ADD transfer mode stays on mainPaint
     * afterwards.
     */
    public static void blendAdditive(Canvas mainCanvas, Bitmap groundImage, Bitmap maskedBitmap, Rect rect, int intensity, Paint mainPaint) {
        if (maskedBitmap != null && !maskedBitmap.isRecycled()) {
            mainCanvas.drawBitmap(groundImage, rect, rect, null);
            mainPaint.setAlpha((int) (((double) intensity) * 10.2d));
            mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            mainCanvas.drawBitmap(maskedBitmap, (float) rect.left, (float) rect.top, mainPaint);
        }
    }

    /**
     * Same outline as toClosedPath, but the list must be non-null and non-empty because get(0) is
     * read first.
     */
    public static Path toClosedPathUnchecked(List<Landmark> landmarks) {
        Path path = new Path();
        path.moveTo(landmarks.get(0).getPoint().x, landmarks.get(0).getPoint().y);
        for (int i = 1; i < landmarks.size(); i++) {
            path.lineTo(landmarks.get(i).getPoint().x, landmarks.get(i).getPoint().y);
        }
        path.lineTo(landmarks.get(0).getPoint().x, landmarks.get(0).getPoint().y);
        path.close();
        return path;
    }

    // Averages the 10 pixel rows just below the rect.
    public static int averageColor(Bitmap bitmap, Rect rect) {
        // A rect whose 10-row strip below runs past the bitmap's bottom gives 0; the strip's
        // sides are not screened by this check.
        if (bitmap == null || rect.width() == 0 || rect.height() == 0 || (rect.height() * rect.width()) < 0 || (rect.bottom + 10) > bitmap.getHeight()) {
            return 0;
        }
        // Sums every channel over width * 10 pixels and integer-divides each sum by that count. A
        // 4-wide rect therefore averages 40 pixels.
        int width = rect.width();
        boolean hasAlpha = bitmap.hasAlpha();
        int bSum = 0;
        int pixelCount = width * 10;
        int[] pixels = new int[pixelCount];
        // Reads the 10 rows starting at rect.bottom, which is the first row outside a Rect.
        bitmap.getPixels(pixels, 0, width, rect.left, rect.bottom, width, 10);
        int rSum = 0;
        int gSum = 0;
        int aSum = 0;
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[(y * width) + x];
                // Masking with 255 after the shift drops the sign-extended bits of a negative ARGB
                // int.
                rSum += (pixel >> 16) & 255;
                gSum += (pixel >> 8) & 255;
                bSum += pixel & 255;
                if (hasAlpha) {
                    // The unsigned shift keeps alpha values of 128 and above from turning
                    // negative.
                    aSum += pixel >>> 24;
                }
            }
        }
        // Bitmaps without alpha report fully opaque.
        return Color.argb(hasAlpha ? aSum / pixelCount : 255, rSum / pixelCount, gSum / pixelCount, bSum / pixelCount);
    }

    /**
     * Takes the path's float bounds, clamps left and top to at least 0, and clamps right and
     * bottom into 0..size. It then truncates to ints: bounds (-3.5, 10.7, 120.9, 50) on a 100-wide
     * bitmap give (0, 10, 100, 50).
     */
    public static Rect computeClampedBounds(Path path, Bitmap bitmap) {
        RectF rect = new RectF();
        path.computeBounds(rect, false);
        rect.left = rect.left >= 0.0f ? rect.left : 0.0f;
        rect.top = rect.top >= 0.0f ? rect.top : 0.0f;
        rect.right = rect.right > ((float) bitmap.getWidth()) ? (float) bitmap.getWidth() : rect.right;
        rect.right = rect.right >= 0.0f ? rect.right : 0.0f;
        rect.bottom = rect.bottom > ((float) bitmap.getHeight()) ? (float) bitmap.getHeight() : rect.bottom;
        rect.bottom = rect.bottom >= 0.0f ? rect.bottom : 0.0f;
        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Grows the path bounds by padding on each side before the same clamping. Bounds (5, 20, 50,
     * 60) with padding 10 become (-5, 10, 60, 70) and are then clamped to left 0.
     */
    public static Rect computeExpandedBounds(Path path, Bitmap bitmap, int padding) {
        RectF rect = new RectF();
        path.computeBounds(rect, false);
        rect.left -= (float) padding;
        rect.top -= (float) padding;
        rect.right += (float) padding;
        rect.bottom += (float) padding;
        rect.left = rect.left >= 0.0f ? rect.left : 0.0f;
        rect.top = rect.top >= 0.0f ? rect.top : 0.0f;
        rect.right = rect.right > ((float) bitmap.getWidth()) ? (float) bitmap.getWidth() : rect.right;
        rect.right = rect.right >= 0.0f ? rect.right : 0.0f;
        rect.bottom = rect.bottom > ((float) bitmap.getHeight()) ? (float) bitmap.getHeight() : rect.bottom;
        rect.bottom = rect.bottom >= 0.0f ? rect.bottom : 0.0f;
        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Retargets mainCanvas to maskedBitmap and copies the path shifted by minus the rect's origin
     * into rect-local coordinates; the caller's path is not moved. The copy is drawn with a 10px
     * blur. The ground region is then drawn in LIGHTEN mode, which keeps the larger value per
     * channel. The blur stays on the caller's paint.
     */
    public static void drawLightenMask(Canvas mainCanvas, Path path, Rect rect, Bitmap groundImage, Bitmap maskedBitmap, Paint paint) {
        int width = rect.width();
        int height = rect.height();
        mainCanvas.setBitmap(maskedBitmap);
        Path neededPath = new Path();
        path.offset((float) (-rect.left), (float) (-rect.top), neededPath);
        paint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
        mainCanvas.drawPath(neededPath, paint);
        Paint lightenPaint = new Paint();
        lightenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        if (groundImage != null && !groundImage.isRecycled()) {
            mainCanvas.drawBitmap(groundImage, rect, new Rect(0, 0, width, height), lightenPaint);
        }
    }

    /**
     * Overlay-style blend in which the ground channel is first squeezed into 64..191 by (g >> 1) +
     * 64. Zero pixels are skipped, and the second array's alpha is kept. With ground 200 (squeezed
     * to 164), second 100 gives 128 and second 200 gives 216. groundPixels must be at least as
     * long as secondPixels.
     */
    public static void blendOverlay(int[] groundPixels, int[] secondPixels) {
        for (int i = 0; i < secondPixels.length; i++) {
            if (secondPixels[i] != 0) {
                int alpha = Color.alpha(secondPixels[i]);
                int groundRed = Color.red(groundPixels[i]);
                int groundGreen = Color.green(groundPixels[i]);
                int groundBlue = Color.blue(groundPixels[i]);
                int secondRed = Color.red(secondPixels[i]);
                int secondGreen = Color.green(secondPixels[i]);
                int secondBlue = Color.blue(secondPixels[i]);
                secondPixels[i] = Color.argb(alpha, secondRed < 128 ? ((groundRed >> 1) + 64) * 2 * secondRed / 255 : 255 - (255 - ((groundRed >> 1) + 64)) * 2 * (255 - secondRed) / 255, secondGreen < 128 ? ((groundGreen >> 1) + 64) * 2 * secondGreen / 255 : 255 - (255 - ((groundGreen >> 1) + 64)) * 2 * (255 - secondGreen) / 255, secondBlue < 128 ? ((groundBlue >> 1) + 64) * 2 * secondBlue / 255 : 255 - (255 - ((groundBlue >> 1) + 64)) * 2 * (255 - secondBlue) / 255);
            }
        }
    }

    /**
     * Per-channel multiply scaled back by 255, so 128 and 200 give 100; zero pixels are skipped
     * and alpha comes from the second array.
     */
    public static void blendMultiply(int[] groundPixels, int[] secondPixels) {
        for (int i = 0; i < secondPixels.length; i++) {
            if (secondPixels[i] != 0) {
                secondPixels[i] = Color.argb(Color.alpha(secondPixels[i]), (Color.red(secondPixels[i]) * Color.red(groundPixels[i])) / 255, (Color.green(secondPixels[i]) * Color.green(groundPixels[i])) / 255, (Color.blue(secondPixels[i]) * Color.blue(groundPixels[i])) / 255);
            }
        }
    }

    /**
     * Replaces the RGB of each non-zero pixel with mColor's RGB and keeps the pixel's own alpha;
     * mColor's alpha is ignored.
     */
    public static void tintPixels(int[] pixels, int mColor) {
        int mRed = Color.red(mColor);
        int mGreen = Color.green(mColor);
        int mBlue = Color.blue(mColor);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                pixels[i] = Color.argb(Color.alpha(pixels[i]), mRed, mGreen, mBlue);
            }
        }
    }

    // Alpha fades out towards the edges of the region.
    public static void applyGradientBlend(int[] groundPixels, int[] secondPixels, int width, int height, int intencity) {
        // x and y are the pixel's fractional position in the region, with width and height giving
        // the row length and row count.
        float x, y;
        for (int i = 0; i < secondPixels.length; i++) {
            if (secondPixels[i] != 0) {
                x = ((float) (i % width)) / ((float) width);
                y = ((float) (i / width)) / ((float) height);
                int groundRed = Color.red(groundPixels[i]);
                int groundGreen = Color.green(groundPixels[i]);
                int groundBlue = Color.blue(groundPixels[i]);
                int secondRed = Color.red(secondPixels[i]);
                int secondGreen = Color.green(secondPixels[i]);
                int secondBlue = Color.blue(secondPixels[i]);
                // The middle band 0.2..0.8 is flattened to 0.2, values of 0.8 and above are
                // mirrored to 1 - x, and values below 0.2 are kept. Each factor therefore peaks at
                // 0.2 and falls to 0 at the edges.
                if (x > 0.2f && x < 0.8f) {
                    x = 0.2f;
                } else if (x >= 0.8d) {
                    x = 1.0f - x;
                }
                if (y > 0.2f && y < 0.8f) {
                    y = 0.2f;
                } else if (y >= 0.8d) {
                    y = 1.0f - y;
                }
                // Alpha peaks at 0.2 * 0.2 * 3000 = 120; x = 0.1, y = 0.2 gives 60. Channels are
                // ground * intencity * second / 255 capped at 255, so 100, 2 and 200 give 156.
                secondPixels[i] = Color.argb((int) (y * (x * 3000.0f)), Math.min(255, ((groundRed * intencity) * secondRed) / 255), Math.min(255, ((groundGreen * intencity) * secondGreen) / 255), Math.min(255, ((groundBlue * intencity) * secondBlue) / 255));
            }
        }
    }

    /**
     * Multiply with the ground doubled, capped at 255: ground 200 with second 200 gives 313, which
     * is clamped to 255.
     */
    public static void blendDoubleMultiply(int[] groundPixels, int[] secondPixels) {
        for (int i = 0; i < secondPixels.length; i++) {
            if (secondPixels[i] != 0) {
                secondPixels[i] = Color.argb(Color.alpha(secondPixels[i]), Math.min(255, ((Color.red(groundPixels[i]) * 2) * Color.red(secondPixels[i])) / 255), Math.min(255, ((Color.green(groundPixels[i]) * 2) * Color.green(secondPixels[i])) / 255), Math.min(255, ((Color.blue(groundPixels[i]) * 2) * Color.blue(secondPixels[i])) / 255));
            }
        }
    }

    // Builds a skin mask from the region: pixels outside the skin tone range are cleared,
    // the rest are thresholded by their distance from the dominant Cr/hue values.
    public static synchronized void applyMakeupMask(Bitmap bitmap, int[] pixels, Rect rect, List<Landmark> leftEye, List<Landmark> rightEye) {
        synchronized (BeautyBitmapUtils.class) {
            synchronized (BeautyBitmapUtils.class) {
                // The region's size drives every buffer and scratch bitmap below.
                int width = rect.width();
                int height = rect.height();
                // The pixels come from the bitmap's top-left corner, sized by the rect, so the
                // bitmap must already hold only the region. The caller's array is filled and
                // rewritten in place, and it must hold at least width * height entries.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                Map<Integer, Integer> crCounts = new HashMap();
                Map<Integer, Integer> hueCounts = new HashMap();
                for (int j2 = 0; j2 < pixels.length; j2++) {
                    int r = Color.red(pixels[j2]);
                    int g = Color.green(pixels[j2]);
                    int b = Color.blue(pixels[j2]);
                    double y = 0.299d * r + 0.587d * g + 0.114d * b;
                    double cb = -0.147d * r - 0.289d * g + 0.436d * b + 128.0d;
                    double cr = 0.615d * r + -0.515d * g + -0.1d * b + 128.0d;
                    double sqrt = Math.sqrt((double) (((r * r) + (g * g)) + (b * b)));
                    // Zeroes any pixel outside the Cb/Cr window or below the channel minimums.
                    // Black never passes because r must exceed 80, so b / sqrt below never divides
                    // by zero.
                    if (!(cb <= 80.0d || cb >= 130.0d || cr <= 136.0d || cr >= 200.0d || cr <= cb)
                            && r > 80 && g > 30 && b > 15 && Math.abs(r - g) > 15) {
                        // The histogram key uses the same chroma formula as crValue, not the cr
                        // used in the window test.
                        int cR = (int) ((((double) r) - y) * 0.713d + 128.0d);
                        int hAngle = (int) ((Math.acos(((double) b) / sqrt) * 180.0d) / Math.PI);
                        Integer cRCnt = crCounts.get(Integer.valueOf(cR));
                        Integer hACnt = hueCounts.get(Integer.valueOf(hAngle));
                        if (cRCnt == null) {
                            cRCnt = Integer.valueOf(0);
                        }
                        crCounts.put(Integer.valueOf(cR), Integer.valueOf(cRCnt.intValue() + 1));
                        if (hACnt == null) {
                            hACnt = Integer.valueOf(0);
                        }
                        hueCounts.put(Integer.valueOf(hAngle), Integer.valueOf(hACnt.intValue() + 1));
                    } else {
                        pixels[j2] = 0;
                    }
                }
                // Most frequent Cr and hue among skin pixels, with 150 and 60 as fallbacks when no
                // pixel survived.
                int dominantCr = findDominantKey(crCounts, 0);
                int dominantHue = findDominantKey(hueCounts, 1);
                crCounts.clear();
                hueCounts.clear();
                HashMap<Integer, Integer> histogram = new HashMap();
                int freq = 0;
                int count = 0;
                int index = 0;
                float mostFrequent = 0.0f;
                // count tallies cleared pixels. For the rest, the integer distance from the
                // dominant (Cr, hue) pair is histogrammed. freq and mostFrequent update only when
                // a distance repeats, so a histogram whose distances each occur once leaves both
                // at 0.
                while (index < pixels.length) {
                    if (pixels[index] == 0) {
                        count++;
                    } else {
                        redValue = Color.red(pixels[index]);
                        greenValue = Color.green(pixels[index]);
                        blueValue = Color.blue(pixels[index]);
                        crValue = (int) ((((double) redValue) - (((0.299d * ((double) redValue)) + (0.587d * ((double) greenValue))) + (0.114d * ((double) blueValue)))) * 0.713d + 128.0d);
                        hueAngle = (int) ((Math.acos(((double) blueValue) / Math.sqrt((double) (((redValue * redValue) + (greenValue * greenValue)) + (blueValue * blueValue)))) * 180.0d) / Math.PI);
                        int distance = (int) Math.sqrt((double) (((crValue - dominantCr) * (crValue - dominantCr)) + ((hueAngle - dominantHue) * (hueAngle - dominantHue))));

                        if (histogram.containsKey(distance)) {
                            Integer valueFrequency = histogram.get(distance) + 1;
                            histogram.put(distance, valueFrequency);
                            if (valueFrequency > freq) {
                                mostFrequent = distance;
                                freq = valueFrequency;
                            }
                        } else {
                            histogram.put(distance, 1);
                        }
                    }
                    index++;
                }

                // Sorted ascending so that position i in probList matches the i-th smallest
                // distance.
                ArrayList<Integer> hKeys = new ArrayList(histogram.keySet());
                Collections.sort(hKeys);
                // Share of surviving pixels at the most common distance; this is float division,
                // so zero survivors gives NaN rather than an exception.
                float mostFreqProb = ((float) freq) / ((float) (pixels.length - count));
                // Entry [i][j] is the Poisson probability with mean j evaluated at |i -
                // mostFrequent| + j. For i = mostFrequent and j = 1 this is e^-1, about 0.368;
                // Math.pow(0, 0) is 1, so [mostFrequent][0] is 1.
                float[][] poissonTable = (float[][]) Array.newInstance(Float.TYPE, new int[]{histogram.size(), histogram.size()});
                for (index = 0; index < histogram.size(); index++) {
                    for (int j3 = 0; j3 < histogram.size(); j3++) {
                        poissonTable[index][j3] = (float) (Math.pow((double) j3, (double) (Math.abs(index - mostFrequent) + j3)) / factorial((int) Math.abs(index - mostFrequent) + j3) * Math.exp((double) (-j3)));
                    }
                }
                double[][] normalizedPoissonTable = (double[][]) Array.newInstance(Double.TYPE, new int[]{histogram.size(), histogram.size()});
                float[] probList = new float[histogram.size()];
                index = 0;
                Iterator<Integer> it = hKeys.iterator();
                while (it.hasNext()) {
                    int hKey = it.next().intValue();
                    // Each row is scaled so that its peak equals mostFreqProb.
                    float max = findMax(poissonTable[index]);
                    // Observed share of surviving pixels at this distance.
                    float currentProb = ((float) histogram.get(Integer.valueOf(hKey)).intValue()) / ((float) (pixels.length - count));

                    float minDiff = 1000.0f;
                    for (int j4 = 0; j4 < histogram.size(); j4++) {
                        normalizedPoissonTable[index][j4] = poissonTable[index][j4] * (mostFreqProb / max);
                        float currentDiff = (float) Math.abs(normalizedPoissonTable[index][j4] - ((double) currentProb));
                        // Only currentProb is ever stored, so probList[index] becomes this
                        // distance's observed share once any column lies within 1000 of it.
                        if (currentDiff < minDiff) {
                            probList[index] = currentProb;
                            minDiff = currentDiff;
                        }
                    }
                    index++;
                }

                // index is reused here as the position of the last histogram entry. It becomes
                // the upper bound of the threshold sweep.
                index = histogram.size() - 1;
                histogram.clear();
                float thresholdStart = 0.0f;
                int boundary = 0;
                // boundary is the position of the largest drop between neighbouring probabilities.
                // For [0.1, 0.3, 0.05, 0.04] the drops are -0.2, 0.25 and 0.01, so boundary is 1;
                // with no positive drop it stays 0.
                for (int i2 = 0; i2 < probList.length - 1; i2++) {
                    if (probList[i2] - probList[i2 + 1] > thresholdStart) {
                        thresholdStart = probList[i2] - probList[i2 + 1];
                        boundary = i2;
                    }
                }
                int[] newArray = new int[pixels.length];
                // Newly created ARGB_8888 bitmaps start transparent, so the mask stays empty if
                // the sweep below never runs.
                Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Bitmap duplicateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (duplicateBitmap != null && !duplicateBitmap.isRecycled()) {
                    Canvas maskCanvas = new Canvas(duplicateBitmap);
                    // Sweeps the threshold from boundary up to the last histogram position in
                    // steps of 2, comparing i4 directly with the integer distance. Each pass
                    // redraws the whole mask over the previous one.
                    for (int i4 = boundary; i4 < index; i4 += 2) {
                        for (int j2 = 0; j2 < pixels.length; j2++) {
                            if (pixels[j2] == 0) {
                                newArray[j2] = Color.BLACK;
                            } else {
                                redValue = Color.red(pixels[j2]);
                                greenValue = Color.green(pixels[j2]);
                                blueValue = Color.blue(pixels[j2]);
                                crValue = (int) ((((double) redValue) - (((0.299d * ((double) redValue)) + (0.587d * ((double) greenValue))) + (0.114d * ((double) blueValue)))) * 0.713d + 128.0d);
                                hueAngle = (int) ((Math.acos(((double) blueValue) / Math.sqrt((double) (((redValue * redValue) + (greenValue * greenValue)) + (blueValue * blueValue)))) * 180.0d) / Math.PI);
                                if (((int) Math.sqrt((double) (((crValue - dominantCr) * (crValue - dominantCr)) + ((hueAngle - dominantHue) * (hueAngle - dominantHue))))) > i4) {
                                    // -1 has all bits set: opaque white for skin pixels farther
                                    // than the threshold; cleared and nearer pixels get opaque
                                    // black.
                                    newArray[j2] = -1;
                                } else {
                                    newArray[j2] = Color.BLACK;
                                }
                            }
                        }
                        tempBitmap.setPixels(newArray, 0, width, 0, 0, width, height);
                        // The scratch mask goes to the native call with a value of one per 600
                        // region pixels before it is drawn onto the accumulated mask.
                        BeautyJNI.a(tempBitmap, (width * height) / 600);
                        if (tempBitmap != null && !tempBitmap.isRecycled()) {
                            maskCanvas.drawBitmap(tempBitmap, 0.0f, 0.0f, null);
                        }
                    }
                    Paint fillPaint = new Paint();
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(Color.BLACK);
                    Path preciseEyeBorder;
                    // Each eye outline is shifted into region coordinates and filled black, so the
                    // eye areas read black whatever the threshold.
                    if (!(leftEye == null || leftEye.size() == 0)) {
                        preciseEyeBorder = toClosedPath(leftEye);
                        preciseEyeBorder.offset((float) (-rect.left), (float) (-rect.top));
                        maskCanvas.drawPath(preciseEyeBorder, fillPaint);
                    }
                    if (!(rightEye == null || rightEye.size() == 0)) {
                        preciseEyeBorder = toClosedPath(rightEye);
                        preciseEyeBorder.offset((float) (-rect.left), (float) (-rect.top));
                        maskCanvas.drawPath(preciseEyeBorder, fillPaint);
                    }
                    // The scratch bitmap is recycled before the final native call combines the
                    // original bitmap with the mask. The caller's pixel array keeps the
                    // skin-filtered copy, not the mask.
                    tempBitmap.recycle();
                    BeautyJNI.a(bitmap, duplicateBitmap, 1);
                    duplicateBitmap.recycle();
                }
            }
        }
    }

    /**
     * Copies the entries into a LinkedList, sorts them ascending by count, and returns the last
     * key, which has the highest count. Collections.sort is stable, so ties go to the entry that
     * HashMap iteration yields last. An empty map returns 150 for keyType 0 and 60 for any other
     * keyType.
     */
    private static int findDominantKey(Map<Integer, Integer> hashKeys, int keyType) {
        List<Map.Entry<Integer, Integer>> sortedKeys = new LinkedList(hashKeys.entrySet());
        Collections.sort(sortedKeys, new EntryValueComparator());
        return sortedKeys.size() != 0 ? sortedKeys.get(sortedKeys.size() - 1).getKey().intValue() : keyType == 0 ? 150 : 60;
    }

    /**
     * The array must be non-empty because values[0] is read first; callers pass rows of
     * histogram.size() entries only inside non-empty loops.
     */
    private static float findMax(float[] values) {
        float max = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        return max;
    }

    /**
     * Product held in a double, so n of 0 or less gives 1, and n above 170 overflows to Infinity
     * instead of wrapping.
     */
    private static double factorial(int n) {
        double result = 1.0;
        for (int k = 1; k <= n; k++) {
            result *= (double) k;
        }
        return result;
    }

    /**
     * Orders map entries ascending by their values through Comparable, with no null handling.
     */
    static class EntryValueComparator implements Comparator {
        EntryValueComparator() {
        }

        @Override
        public int compare(Object first, Object second) {
            return ((Comparable) ((Map.Entry) first).getValue()).compareTo(((Map.Entry) second).getValue());
        }
    }
}

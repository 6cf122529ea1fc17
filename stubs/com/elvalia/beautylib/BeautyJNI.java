/*
 * Stand-in for the native beauty library, which cannot be had. Its pixel calls do their work in
 * plain Java. Face detection is a plain stand-in: no face in a single-colour picture, otherwise
 * one face over the picture's centre with its landmarks in the layout FaceResult reads.
 */
package com.elvalia.beautylib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BeautyJNI {

    /**
     * The landmark template in FaceResult's order: x in half-widths and y in half-heights of the
     * face rectangle, from its centre.
     */
    private static final float[] FACE = new float[114];

    private static int[] faceRects = new int[0];
    private static int[][] faceLandmarks = new int[0][];

    static {
        int n = 0;
        // face outline: the lower half of an oval from temple to temple
        for (int k = 0; k <= 8; k++, n += 2) {
            double phi = Math.PI + k * Math.PI / 8;
            FACE[n] = (float) Math.cos(phi);
            FACE[n + 1] = (float) (-0.45 - 1.45 * Math.sin(phi));
        }
        // eyes: left then right, from the outer-left corner over the top
        for (float ex = -0.45f; ex < 1; ex += 0.9f) {
            for (int k = 0; k < 8; k++, n += 2) {
                double theta = Math.PI - k * Math.PI / 4;
                FACE[n] = (float) (ex + 0.22 * Math.cos(theta));
                FACE[n + 1] = (float) (-0.45 - 0.09 * Math.sin(theta));
            }
        }
        // cheeks: left then the mirrored right, starting on the face outline
        float[] cheek = {-0.91f, 0.15f, -0.8f, -0.25f, -0.55f, -0.25f, -0.3f, -0.15f, -0.35f, 0.3f, -0.7f, 0.5f};
        for (int side = -1; side <= 1; side += 2) {
            for (int k = 0; k < cheek.length; k += 2, n += 2) {
                FACE[n] = -side * cheek[k];
                FACE[n + 1] = cheek[k + 1];
            }
        }
        // outer lip line, then the mouth opening: left corner, upper line, right corner, lower line
        n = lipLine(n, 0.35f, 0.12f, 0.15f, 6);
        lipLine(n, 0.25f, 0.04f, 0.05f, 4);
    }

    private static int lipLine(int n, float halfWidth, float up, float down, int half) {
        for (int k = 0; k < 2 * half; k++, n += 2) {
            boolean upper = k <= half;
            int j = upper ? k : k - half;
            FACE[n] = upper ? -halfWidth + j * halfWidth / (half / 2f) : halfWidth - j * halfWidth / (half / 2f);
            FACE[n + 1] = (float) (0.55 + (upper ? -up : down) * Math.sin(Math.PI * j / half));
        }
        return n;
    }

    /**
     * Returns the number of faces found (0 or 1) and keeps them for getFaceRects and getLandmarks.
     */
    public static synchronized int detectFaces(Bitmap bitmap, String path) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int first = bitmap.getPixel(0, 0);
        boolean singleColour = true;
        for (int y = 0; y < height && singleColour; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width && singleColour; x++) {
                singleColour = row[x] == first;
            }
        }
        if (singleColour) {
            faceRects = new int[0];
            faceLandmarks = new int[0][];
            return 0;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        float a = 0.28f * width;
        float b = 0.25f * height;
        faceRects = new int[]{Math.round(cx - a), Math.round(cy - b), Math.round(cx + a), Math.round(cy + b)};
        int[] landmarks = new int[FACE.length];
        for (int i = 0; i < FACE.length; i += 2) {
            landmarks[i] = Math.round(cx + FACE[i] * a);
            landmarks[i + 1] = Math.round(cy + FACE[i + 1] * b);
        }
        faceLandmarks = new int[][]{landmarks};
        return 1;
    }

    /**
     * left, top, right, bottom of each face found by the last detectFaces.
     */
    public static synchronized int[] getFaceRects() {
        return faceRects.clone();
    }

    /**
     * x, y pairs of the face's landmarks; empty when there is no such face.
     */
    public static synchronized int[] getLandmarks(int faceId) {
        return faceId >= 0 && faceId < faceLandmarks.length ? faceLandmarks[faceId].clone() : new int[0];
    }

    /**
     * Edge-keeping smoothing: each channel moves towards the mean of the (2 * radius + 1) square
     * around it, fully where the square varies little and hardly at all across an edge; level
     * sets how much variation counts as little (a standard deviation of 10 per level).
     */
    public static int[] a(int[] pixels, int width, int height, int radius, int level) {
        int[] out = new int[pixels.length];
        float noise = (10f * level) * (10f * level);
        int stride = width + 1;
        for (int shift = 16; shift >= 0; shift -= 8) {
            long[] sum = new long[stride * (height + 1)];
            long[] squares = new long[stride * (height + 1)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    long v = (pixels[y * width + x] >> shift) & 255;
                    int i = (y + 1) * stride + x + 1;
                    sum[i] = v + sum[i - 1] + sum[i - stride] - sum[i - stride - 1];
                    squares[i] = v * v + squares[i - 1] + squares[i - stride] - squares[i - stride - 1];
                }
            }
            for (int y = 0; y < height; y++) {
                int y0 = Math.max(0, y - radius);
                int y1 = Math.min(height, y + radius + 1);
                for (int x = 0; x < width; x++) {
                    int x0 = Math.max(0, x - radius);
                    int x1 = Math.min(width, x + radius + 1);
                    float count = (x1 - x0) * (y1 - y0);
                    float mean = (sum[y1 * stride + x1] - sum[y0 * stride + x1] - sum[y1 * stride + x0] + sum[y0 * stride + x0]) / count;
                    float variance = (squares[y1 * stride + x1] - squares[y0 * stride + x1] - squares[y1 * stride + x0] + squares[y0 * stride + x0]) / count - mean * mean;
                    variance = Math.max(0f, variance);
                    int v = (pixels[y * width + x] >> shift) & 255;
                    int smooth = Math.round(mean + variance / (variance + noise) * (v - mean));
                    out[y * width + x] |= Math.max(0, Math.min(255, smooth)) << shift;
                }
            }
        }
        for (int i = 0; i < out.length; i++) {
            out[i] |= 0xFF000000;
        }
        return out;
    }

    /**
     * The detail layer: each channel of pixels becomes pixels minus base, floored at 0, so that
     * adding the result onto base gives back the brighter parts of pixels.
     */
    public static void a(int[] pixels, int[] base) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(Math.max(0, Color.red(pixels[i]) - Color.red(base[i])),
                    Math.max(0, Color.green(pixels[i]) - Color.green(base[i])),
                    Math.max(0, Color.blue(pixels[i]) - Color.blue(base[i])));
        }
    }

    /**
     * Searches the region for the eye's centre: the mean position of its darkest pixels (those in
     * the lowest quarter of the region's brightness range), relative to the region's corner.
     */
    public static int[] a(Bitmap bitmap, int left, int top, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, left, top, width, height);
        int min = 255;
        int max = 0;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000;
            min = Math.min(min, pixels[i]);
            max = Math.max(max, pixels[i]);
        }
        int threshold = min + (max - min) / 4;
        long sumX = 0;
        long sumY = 0;
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] <= threshold) {
                sumX += i % width;
                sumY += i / width;
                count++;
            }
        }
        return new int[]{(int) (sumX / count), (int) (sumY / count)};
    }

    /**
     * Turns a black and white mask into a spot mask: white patches (8-connected) of at most
     * maxArea pixels stay white, and everything else becomes transparent, so that masks drawn
     * over each other add up their spots.
     */
    public static void a(Bitmap mask, int maxArea) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] seen = new boolean[pixels.length];
        int[] patch = new int[pixels.length];
        for (int start = 0; start < pixels.length; start++) {
            if (seen[start]) {
                continue;
            }
            if (!isMarked(pixels[start])) {
                pixels[start] = Color.TRANSPARENT;
                continue;
            }
            seen[start] = true;
            patch[0] = start;
            int size = 1;
            for (int head = 0; head < size; head++) {
                int x = patch[head] % width;
                int y = patch[head] / width;
                for (int ny = Math.max(0, y - 1); ny <= Math.min(height - 1, y + 1); ny++) {
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(width - 1, x + 1); nx++) {
                        int j = ny * width + nx;
                        if (!seen[j] && isMarked(pixels[j])) {
                            seen[j] = true;
                            patch[size++] = j;
                        }
                    }
                }
            }
            if (size > maxArea) {
                for (int k = 0; k < size; k++) {
                    pixels[patch[k]] = Color.TRANSPARENT;
                }
            }
        }
        mask.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Fills the pixels of bitmap under the white parts of mask from their surroundings, from the
     * edge inwards: each round, every masked pixel with unmasked pixels within step of it takes
     * their mean, until nothing masked is left.
     */
    public static void a(Bitmap bitmap, Bitmap mask, int step) {
        int width = Math.min(bitmap.getWidth(), mask.getWidth());
        int height = Math.min(bitmap.getHeight(), mask.getHeight());
        int[] pixels = new int[width * height];
        int[] marks = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mask.getPixels(marks, 0, width, 0, 0, width, height);
        boolean[] hole = new boolean[pixels.length];
        List<Integer> holes = new ArrayList<>();
        for (int i = 0; i < pixels.length; i++) {
            if (isMarked(marks[i])) {
                hole[i] = true;
                holes.add(i);
            }
        }
        while (!holes.isEmpty() && holes.size() < pixels.length) {
            List<Integer> left = new ArrayList<>();
            List<int[]> filled = new ArrayList<>();
            for (int i : holes) {
                int x = i % width;
                int y = i / width;
                int[] sum = new int[4];
                int count = 0;
                for (int ny = Math.max(0, y - step); ny <= Math.min(height - 1, y + step); ny++) {
                    for (int nx = Math.max(0, x - step); nx <= Math.min(width - 1, x + step); nx++) {
                        int p = pixels[ny * width + nx];
                        if (!hole[ny * width + nx]) {
                            sum[0] += Color.alpha(p);
                            sum[1] += Color.red(p);
                            sum[2] += Color.green(p);
                            sum[3] += Color.blue(p);
                            count++;
                        }
                    }
                }
                if (count == 0) {
                    left.add(i);
                } else {
                    filled.add(new int[]{i, Color.argb(sum[0] / count, sum[1] / count, sum[2] / count, sum[3] / count)});
                }
            }
            for (int[] fill : filled) {
                pixels[fill[0]] = fill[1];
                hole[fill[0]] = false;
            }
            if (filled.isEmpty()) {
                break;
            }
            holes = left;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static boolean isMarked(int pixel) {
        return Color.alpha(pixel) > 127 && Color.red(pixel) > 127;
    }
}

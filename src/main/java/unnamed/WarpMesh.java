package unnamed;

import android.graphics.Bitmap;

/**
 * Warps a bitmap by pairs of line segments (field morphing): what lies on each full segment is
 * moved onto the partial segment of the same slot, and every other pixel follows the segments
 * by their weighted influence, the nearer the stronger. Slots where either segment is null
 * take no part.
 */
public class WarpMesh {
    private WarpSegment[] fullSegments;
    private WarpSegment[] partialSegments;

    public static class WarpSegment {
        final float startX;
        final float startY;
        final float endX;
        final float endY;

        public WarpSegment(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }

    public WarpSegment[] getFullSegments() {
        return fullSegments;
    }

    public void setFullSegments(WarpSegment[] fullSegments) {
        this.fullSegments = fullSegments;
    }

    public WarpSegment[] getPartialSegments() {
        return partialSegments;
    }

    public void setPartialSegments(WarpSegment[] partialSegments) {
        this.partialSegments = partialSegments;
    }

    /**
     * Warps the top-left width x height of the (mutable) bitmap in place, from the full segments
     * to the partial ones.
     */
    public void warp(Bitmap bitmap, int width, int height) {
        // Both segment arrays must be set before this call. width x height must lie inside the
        // bitmap, or getPixels throws.
        int[] source = new int[width * height];
        // A separate output buffer means every pixel samples the unwarped source, never pixels
        // already moved in this pass.
        int[] result = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = 0;
                float dy = 0;
                float weightSum = 0;
                for (int i = 0; i < Math.min(fullSegments.length, partialSegments.length); i++) {
                    WarpSegment to = partialSegments[i];
                    WarpSegment from = fullSegments[i];
                    if (to == null || from == null) {
                        continue;
                    }
                    float toX = to.endX - to.startX;
                    float toY = to.endY - to.startY;
                    float toLength = (float) Math.hypot(toX, toY);
                    float fromX = from.endX - from.startX;
                    float fromY = from.endY - from.startY;
                    float fromLength = (float) Math.hypot(fromX, fromY);
                    // A zero-length segment would divide by zero in u and v, so it is skipped.
                    if (toLength == 0 || fromLength == 0) {
                        continue;
                    }
                    // u runs along the segment (0 at its start, 1 at its end), v is the
                    // distance from its line.
                    float u = ((x - to.startX) * toX + (y - to.startY) * toY) / (toLength * toLength);
                    float v = ((x - to.startX) * -toY + (y - to.startY) * toX) / toLength;
                    // (u, v) is mapped back onto the full segment. u scales with its length, while
                    // v stays in pixels. For example, with to (0,0)-(10,0), from (0,0)-(20,0) and
                    // pixel (5,2): u = 0.5 and v = 2, giving source (10,2).
                    float sourceX = from.startX + u * fromX - v * fromY / fromLength;
                    float sourceY = from.startY + u * fromY + v * fromX / fromLength;
                    // Past a segment's ends, the distance is measured to the nearer endpoint
                    // rather than to the infinite line.
                    float distance = u < 0 ? (float) Math.hypot(x - to.startX, y - to.startY)
                            : u > 1 ? (float) Math.hypot(x - to.endX, y - to.endY) : Math.abs(v);
                    // A pixel on the segment weighs 1, at distance 1 it weighs 1/4, and at
                    // distance 2 it weighs 1/9.
                    float weight = 1f / ((1f + distance) * (1f + distance));
                    dx += (sourceX - x) * weight;
                    dy += (sourceY - y) * weight;
                    weightSum += weight;
                }
                // A pixel with no usable segment keeps its own colour.
                result[y * width + x] = weightSum == 0 ? source[y * width + x]
                        : sample(source, width, height, x + dx / weightSum, y + dy / weightSum);
            }
        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
    }

    // Bilinear sample, with positions outside the area taken from its nearest edge.
    private static int sample(int[] pixels, int width, int height, float x, float y) {
        // Clamping first keeps x1 and y1 inside the area. At the last column x0 is width - 1 and
        // fx is 0.
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        int x0 = (int) x;
        int y0 = (int) y;
        int x1 = Math.min(width - 1, x0 + 1);
        int y1 = Math.min(height - 1, y0 + 1);
        float fx = x - x0;
        float fy = y - y0;
        int result = 0;
        // Each 8-bit channel, alpha included, is blended on its own. A rounded value never exceeds
        // 255, so it cannot spill into the next channel.
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((pixels[y0 * width + x0] >>> shift) & 255) * (1 - fx) + ((pixels[y0 * width + x1] >>> shift) & 255) * fx;
            float bottom = ((pixels[y1 * width + x0] >>> shift) & 255) * (1 - fx) + ((pixels[y1 * width + x1] >>> shift) & 255) * fx;
            result |= Math.round(top * (1 - fy) + bottom * fy) << shift;
        }
        return result;
    }
}

package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One face landmark: a point in bitmap coordinates and a colour that the editor passes on as its
 * handle's type when the landmarks are edited (white, -1, would draw it as a sized handle).
 */
public class Landmark {
    private final PointF point;
    private final int color;

    public Landmark(float x, float y, int color) {
        this.point = new PointF(x, y);
        this.color = color;
    }

    public PointF getPoint() {
        return point;
    }

    public int getColor() {
        return color;
    }

    /**
     * resamplePoints for a closed outline.
     */
    public static List<Landmark> resamplePointsDefault(List<Landmark> points, int iterations, int count) {
        return resamplePoints(points, iterations, count, true);
    }

    /**
     * Smooths the point list with the given number of corner-cutting passes (each corner is
     * replaced by points at 1/4 and 3/4 of its two edges), then returns count points spaced
     * evenly along the smoothed line. An open list (closed false) keeps its first and last points;
     * a closed one also smooths the edge from the last point back to the first. Lists of fewer
     * than three points come back as copies.
     */
    public static List<Landmark> resamplePoints(List<Landmark> points, int iterations, int count, boolean closed) {
        List<Landmark> result = new ArrayList<>();
        // A count below 2 also returns early. The new list holds the same Landmark objects, not
        // copies of them.
        if (points.size() < 3 || count < 2) {
            result.addAll(points);
            return result;
        }
        // Every output point takes the first point's colour.
        int color = points.get(0).getColor();
        List<PointF> line = new ArrayList<>();
        for (Landmark landmark : points) {
            line.add(new PointF(landmark.getPoint().x, landmark.getPoint().y));
        }
        for (int pass = 0; pass < iterations; pass++) {
            List<PointF> cut = new ArrayList<>();
            // A closed line has one edge per point, the last one wrapping back to the first. An
            // open line has one fewer.
            int edges = closed ? line.size() : line.size() - 1;
            if (!closed) {
                cut.add(line.get(0));
            }
            for (int i = 0; i < edges; i++) {
                PointF p = line.get(i);
                // The modulo only wraps for a closed line. In an open line i + 1 stays below size.
                PointF q = line.get((i + 1) % line.size());
                cut.add(new PointF(0.75f * p.x + 0.25f * q.x, 0.75f * p.y + 0.25f * q.y));
                cut.add(new PointF(0.25f * p.x + 0.75f * q.x, 0.25f * p.y + 0.75f * q.y));
            }
            if (!closed) {
                cut.add(line.get(line.size() - 1));
            }
            // Each pass turns n points into 2n (closed) or 2n (open, with its two kept ends). A
            // closed square of 4 points becomes 16 after two passes.
            line = cut;
        }
        if (closed) {
            // Repeating the first point lets the arc lengths include the closing edge.
            line.add(line.get(0));
        }
        // Arc length at each point of the line.
        float[] length = new float[line.size()];
        for (int i = 1; i < line.size(); i++) {
            length[i] = length[i - 1] + (float) Math.hypot(line.get(i).x - line.get(i - 1).x, line.get(i).y - line.get(i - 1).y);
        }
        float total = length[length.length - 1];
        // A closed line ends where it starts, so its last sample stops one step short of the end.
        int steps = closed ? count : count - 1;
        int segment = 1;
        for (int k = 0; k < count; k++) {
            float target = total * k / steps;
            // Targets only grow, so segment only moves forward. It stops at the last segment even
            // if float rounding puts a target past the end.
            while (segment < line.size() - 1 && length[segment] < target) {
                segment++;
            }
            PointF a = line.get(segment - 1);
            PointF b = line.get(segment);
            float span = length[segment] - length[segment - 1];
            // A zero-length segment from duplicate points gives t 0. The min keeps a rounded-over
            // target on the segment.
            float t = span == 0 ? 0 : Math.min(1f, (target - length[segment - 1]) / span);
            result.add(new Landmark(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, color));
        }
        return result;
    }
}

/*
 * Tests Landmark's resampling: an open zigzag keeps its end points while its corners are rounded
 * off, and a closed square comes back as evenly spaced points starting at its first corner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandmarkTest {

    @Test
    public void openResamplingKeepsTheEndPointsAndSmoothsTheCorners() {
        List<Landmark> zigzag = Arrays.asList(point(0, 0), point(10, 10), point(20, 0), point(30, 10));

        List<Landmark> line = Landmark.resamplePoints(zigzag, 2, 20, false);

        assertEquals(20, line.size());
        assertPoint(0, 0, line.get(0));
        assertPoint(30, 10, line.get(19));
        // the corner at (10, 10) is cut off
        for (Landmark landmark : line) {
            // Every point within 3 px of x 10 must lie below y 8.5, so none reaches the corner at
            // (10, 10).
            assertTrue(Math.abs(landmark.getPoint().x - 10) > 3 || landmark.getPoint().y < 8.5f);
        }
    }

    @Test
    public void closedResamplingStartsAtTheFirstPointAndSpacesThePointsRound() {
        List<Landmark> square = Arrays.asList(point(0, 0), point(10, 0), point(10, 10), point(0, 10));

        List<Landmark> outline = Landmark.resamplePointsDefault(square, 0, 8);

        // The square's perimeter is 40, so 8 points lie 5 apart: index 2, 10 along, is (10, 0);
        // index 4, 20 along, is (10, 10); index 7, 35 along, is (0, 5) on the way back down.
        assertEquals(8, outline.size());
        assertPoint(0, 0, outline.get(0));
        assertPoint(10, 0, outline.get(2));
        assertPoint(10, 10, outline.get(4));
        assertPoint(0, 5, outline.get(7));
    }

    private static Landmark point(float x, float y) {
        return new Landmark(x, y, Color.WHITE);
    }

    private static void assertPoint(float x, float y, Landmark landmark) {
        assertEquals(x, landmark.getPoint().x, 0.01f);
        assertEquals(y, landmark.getPoint().y, 0.01f);
    }
}

/*
 * Checks that FaceResult splits a flat array of 114 ints, read as 57 x,y pairs, into seven
 * landmark groups by index range, and that it hands out the face rectangle as a copy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceResultTest {

    @Test
    public void splitsTheLandmarkArrayIntoTheEditorsGroups() {
        int[] landmarks = new int[114];
        // Point i sits at (i, 100 + i), so every point's coordinates reveal which index it came
        // from.
        for (int i = 0; i < 57; i++) {
            landmarks[2 * i] = i;
            landmarks[2 * i + 1] = 100 + i;
        }
        FaceResult face = new FaceResult(landmarks, new int[]{1, 2, 30, 40});

        // The ranges hold 9, 8, 8, 6, 6, 12 and 8 points, which cover indices 0 to 56 without gap
        // or overlap.
        assertGroup(face.getFaceOutline(), 0, 8);
        assertGroup(face.getLeftEyeLandmarks(), 9, 16);
        assertGroup(face.getRightEyeLandmarks(), 17, 24);
        assertGroup(face.getLeftLandmarks(), 25, 30);
        assertGroup(face.getRightLandmarks(), 31, 36);
        assertGroup(face.getOuterLipLandmarks(), 37, 48);
        assertGroup(face.getInnerLipLandmarks(), 49, 56);
        Rect bounds = face.getFaceBounds();
        assertEquals(new Rect(1, 2, 30, 40), bounds);
        // The editor widens the rectangle it gets; the face keeps its own.
        bounds.left = 0;
        assertEquals(1, face.getFaceBounds().left);
    }

    @Test
    public void hasEmptyGroupsWithoutLandmarks() {
        // An empty landmark array must give empty groups rather than throw.
        FaceResult face = new FaceResult(new int[0], new int[4]);

        assertTrue(face.getLeftEyeLandmarks().isEmpty());
        assertTrue(face.getInnerLipLandmarks().isEmpty());
    }

    /**
     * Checks the group's size and then each point exactly, with a delta of 0.
     */
    private static void assertGroup(List<Landmark> group, int first, int last) {
        assertEquals(last - first + 1, group.size());
        for (int i = first; i <= last; i++) {
            assertEquals(i, group.get(i - first).getPoint().x, 0f);
            assertEquals(100 + i, group.get(i - first).getPoint().y, 0f);
        }
    }
}

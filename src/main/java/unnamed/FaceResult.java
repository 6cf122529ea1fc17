package unnamed;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One detected face: its rectangle and its landmarks, split into the point groups the editor
 * works on. The landmark array holds x, y pairs in bitmap pixels, 57 points in this order:
 * <pre>
 *  0- 8  face outline, left temple down to the chin (4) and up to the right temple
 *  9-16  left eye outline, corners at 9 and 13
 * 17-24  right eye outline, corners at 17 and 21
 * 25-30  left cheek loop, 25 on the face outline
 * 31-36  right cheek loop, 31 on the face outline
 * 37-48  outer lip line, left corner 37, upper lip, right corner 43, lower lip
 * 49-56  inner lip line (mouth opening), left corner 49, right corner 53
 * </pre>
 * The rectangle is left, top, right, bottom.
 */
public class FaceResult {
    private final int[] landmarks;
    private final Rect faceRect;

    public FaceResult(int[] landmarks, int[] faceRect) {
        // A null array becomes empty, so every group comes back as an empty list instead of
        // throwing.
        this.landmarks = landmarks == null ? new int[0] : landmarks;
        // faceRect needs at least four entries; null throws NullPointerException.
        this.faceRect = new Rect(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
    }

    private List<Landmark> points(int first, int last) {
        List<Landmark> list = new ArrayList<>();
        // A group is returned only if the array reaches its last point. With 100 ints (50 points),
        // the outer lip (needs 98) is returned but the inner lip (needs 114) is empty.
        if (landmarks.length >= 2 * (last + 1)) {
            for (int i = first; i <= last; i++) {
                // New objects on every call, so changing them leaves this result unchanged.
                list.add(new Landmark(landmarks[2 * i], landmarks[2 * i + 1], Color.BLACK));
            }
        }
        return list;
    }

    public List<Landmark> getFaceOutline() {
        return points(0, 8);
    }

    public List<Landmark> getLeftEyeLandmarks() {
        return points(9, 16);
    }

    /**
     * The right eye; the editor keeps it beside the left eye.
     */
    public List<Landmark> getRightEyeLandmarks() {
        return points(17, 24);
    }

    public List<Landmark> getLeftLandmarks() {
        return points(25, 30);
    }

    public List<Landmark> getRightLandmarks() {
        return points(31, 36);
    }

    public List<Landmark> getOuterLipLandmarks() {
        return points(37, 48);
    }

    public List<Landmark> getInnerLipLandmarks() {
        return points(49, 56);
    }

    /**
     * A copy, so the caller may widen it.
     */
    public Rect getFaceBounds() {
        return new Rect(faceRect);
    }
}

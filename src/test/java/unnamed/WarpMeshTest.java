package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarpMeshTest {

    @Test
    public void movesWhatLiesOnAFullSegmentOntoItsPartialSegment() {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(10, 10, Color.WHITE);
        WarpMesh mesh = new WarpMesh();
        // The second slot has no partial segment yet, as before the slim controls are set, so it
        // takes no part and the first pair alone moves everything 5 pixels right.
        mesh.setFullSegments(new WarpMesh.WarpSegment[]{
                new WarpMesh.WarpSegment(10, 0, 10, 20), new WarpMesh.WarpSegment(0, 0, 0, 20)});
        mesh.setPartialSegments(new WarpMesh.WarpSegment[]{new WarpMesh.WarpSegment(15, 0, 15, 20), null});

        // The white pixel on the full segment at x 10 should land on the partial segment at x 15,
        // and its old place should take the black around it.
        mesh.warp(bitmap, 30, 20);

        assertEquals(Color.WHITE, bitmap.getPixel(15, 10));
        assertEquals(Color.BLACK, bitmap.getPixel(10, 10));
    }
}

/*
 * Checks that a ParcelableMatrix built from a rotated, scaled and translated Matrix comes back
 * from a Parcel with equal values.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableMatrixTest {

    @Test
    public void comesBackFromAParcelWithTheSameValues() {
        Matrix m = new Matrix();
        m.setRotate(30f, 10f, 20f);
        m.postScale(1.5f, 0.5f);
        m.postTranslate(7f, -3f);
        ParcelableMatrix original = new ParcelableMatrix(m);

        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds the parcel to where writing began; without this the read would start after the
        // written data.
        parcel.setDataPosition(0);
        ParcelableMatrix copy = ParcelableMatrix.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(copy.equalsValues(original));
        // Moving only the copy must make the values differ, so the copy does not share the
        // original's matrix.
        copy.postTranslate(1f, 0f);
        assertFalse(copy.equalsValues(original));
    }
}

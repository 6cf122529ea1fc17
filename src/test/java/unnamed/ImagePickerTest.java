/*
 * Checks that ImagePicker.handleResult takes imagePath from a MediaStore content Uri, through the
 * DATA column of the provider that Gallery registers, or from a file Uri's path, that it calls the
 * listener once for each pick, and that it ignores a null result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Gallery;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void readsThePathOfAMediaStoreUriOrAFileUriAndIgnoresACancelledPick() {
        // A one-element array lets the anonymous listener count calls.
        final int[] picks = {0};
        ImagePicker picker = new ImagePicker(RuntimeEnvironment.getApplication());
        picker.setListener(new ImagePicker.Listener() {
            @Override
            public void onPicked() {
                picks[0]++;
            }
        });

        picker.handleResult(new Intent().setData(Gallery.pick("/sdcard/DCIM/a.jpg")));
        assertEquals("/sdcard/DCIM/a.jpg", picker.imagePath);
        picker.handleResult(new Intent().setData(Uri.parse("file:///sdcard/Pictures/b.png")));
        assertEquals("/sdcard/Pictures/b.png", picker.imagePath);
        // A null intent, as from a cancelled pick, must neither call the listener nor change the
        // count of 2.
        picker.handleResult(null);
        assertEquals(2, picks[0]);
    }
}

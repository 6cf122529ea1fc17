package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the gallery's answer to a pick into the picked picture's file path.
 */
public class ImagePicker {

    /** Told when a picture has been picked; its path is then in {@link #imagePath}. */
    public interface Listener {
        void onPicked();
    }

    /** The path of the picture picked last. */
    public String imagePath;

    private final Context context;
    private Listener listener;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the gallery's result: a content Uri of MediaStore (its file path is in the DATA
     * column) or a file Uri. A cancelled pick (no data) or a Uri with no file picks nothing.
     */
    public void handleResult(Intent data) {
        // A cancelled pick (null Intent) and an Intent without a Uri both end here, leaving
        // imagePath as it was and the listener untold.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        String path;
        if ("content".equals(uri.getScheme())) {
            path = null;
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor leaves path null, so a Uri that MediaStore cannot resolve picks
                // nothing.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } else {
            path = uri.getPath();
        }
        if (path == null) {
            return;
        }
        // Set before the callback, since onPicked reads the path from this field.
        imagePath = path;
        if (listener != null) {
            listener.onPicked();
        }
    }
}

package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The system gallery's answer to a pick: MediaStore's content Uri of the picked file, whose DATA
 * column holds the file's path.
 */
public class Gallery extends ContentProvider {

    private final String path;

    private Gallery(String path) {
        this.path = path;
    }

    /** Puts the file in MediaStore and returns the Uri the gallery answers a pick of it with. */
    public static Uri pick(String path) {
        // Registering replaces any earlier provider for the authority, so only the latest pick's
        // path is answered.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(path));
        // The Uri always carries id 1; query ignores the id, the selection and the order.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // One row, with the path in DATA and null in every other requested column.
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            row.add(MediaStore.MediaColumns.DATA.equals(column) ? path : null);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/jpeg, whatever the file's extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert gives null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

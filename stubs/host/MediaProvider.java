package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which the host does not serve. It
 * answers the one call the app leads to: an app below target SDK 30 that hands the camera a file://
 * uri has it scanned by the platform (MediaStore.scanFile, method "scan_file" with the file's
 * path), which enters the file once and hands it on as content://media/external/file/&lt;id&gt;.
 * The tests register it.
 */
public class MediaProvider extends ContentProvider {

    private final List<String> files = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        if (!"scan_file".equals(method)) {
            throw new UnsupportedOperationException(method);
        }
        if (!files.contains(path)) {
            // The path is entered without reading the file, and ids count from one in order of
            // first scan; the platform's store scans the file itself.
            files.add(path);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.indexOf(path) + 1));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries throw here, unlike the platform's media store.
        throw new UnsupportedOperationException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException(uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(uri.toString());
    }
}

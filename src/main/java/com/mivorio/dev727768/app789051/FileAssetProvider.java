package com.mivorio.dev727768.app789051;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Exposes app assets by URI path; writes do nothing and every file is reported as JPEG.
 */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strips the leading slash, so path "/img/a.jpg" opens asset "img/a.jpg".
        String lastFileName = uri.getPath().substring(1);
        if (lastFileName != null) {
            try {
                // openFd only succeeds for assets stored uncompressed; any IOException becomes
                // FileNotFoundException.
                return assetManager.openFd(lastFileName);
            } catch (IOException ex) {
                throw new FileNotFoundException(createNotFoundMessage(uri));
            }
        }
        throw new FileNotFoundException(createNotFoundMessage(uri));
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String lastFileName = uri.getPath().substring(1);
        if (lastFileName != null) {
            try {
                return assetManager.openFd(lastFileName);
            } catch (IOException ex) {
                throw new FileNotFoundException(createNotFoundMessage(uri));
            }
        }
        throw new FileNotFoundException(createNotFoundMessage(uri));
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);
        long bytes = 0;
        if (fileName != null) {
            try {
                AssetFileDescriptor assetFD = assetManager.openFd(fileName);
                if (assetFD != null) {
                    bytes = assetFD.getLength();
                    // Opened only to read the length, then closed at once.
                    assetFD.close();
                }
            } catch (IOException e) {
                // size stays unknown when the asset cannot be opened
            }
        }
        String[] cols;
        // Zero covers a missing, unreadable or empty asset; the _size column is then left out.
        if (bytes == 0) {
            cols = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            cols = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor mc = new MatrixCursor(cols);
        Object[] row;
        if (bytes == 0) {
            // _data holds the last path segment, not a filesystem path.
            row = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            row = new Object[]{uri.getLastPathSegment(), Long.valueOf(bytes), "image/jpeg", uri.getLastPathSegment()};
        }
        mc.addRow(row);
        return mc;
    }

    private static String createNotFoundMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, new Object[]{uri});
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

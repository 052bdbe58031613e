/*
 * Serves bundled app assets through content URIs. The URI path, without its leading slash, names
 * an asset that is opened with AssetManager.openFd. Every asset is reported as image/jpeg. query
 * describes the file in a one-row cursor, and the write methods change nothing and report zero
 * rows or null.
 */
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
        // Cached here because every open and query call uses it.
        assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For example, the path "/photos/a.jpg" becomes the asset name "photos/a.jpg".
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // openFd throws IOException for assets stored compressed or missing. That
                // exception is turned into FileNotFoundException with a localized message.
                return assetManager.openFd(assetPath);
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
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            } catch (IOException ex) {
                throw new FileNotFoundException(createNotFoundMessage(uri));
            }
        }
        throw new FileNotFoundException(createNotFoundMessage(uri));
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);
        // The size stays 0 when the asset cannot be opened or is empty.
        long bytes = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor assetFD = assetManager.openFd(assetPath);
                if (assetFD != null) {
                    // The descriptor is opened only to read its length and is closed right after.
                    bytes = assetFD.getLength();
                    assetFD.close();
                }
            } catch (IOException e) {
                // size stays unknown when the asset cannot be opened
            }
        }
        String[] columns;
        // With no known size, the _size column is left out, so the column list and the row always
        // have the same length.
        if (bytes == 0) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row;
        if (bytes == 0) {
            // The display name and _data both use the URI's last path segment.
            row = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            row = new Object[]{uri.getLastPathSegment(), bytes, "image/jpeg", uri.getLastPathSegment()};
        }
        cursor.addRow(row);
        return cursor;
    }

    private static String createNotFoundMessage(Uri uri) {
        // Builds the message from an app string resource, with the URI as its format argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

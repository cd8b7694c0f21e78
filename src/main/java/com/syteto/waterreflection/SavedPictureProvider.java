/*
 * Lets the app that ShareActivity shares with read a saved picture through a content Uri, which
 * Android 7 and later require in place of a file path.
 */
package com.syteto.waterreflection;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class SavedPictureProvider extends ContentProvider {

    /**
     * getUri puts this authority into each Uri, so Android routes reads of those Uris to this
     * provider.
     */
    public static final String AUTHORITY = "com.syteto.waterreflection.pictures";
    public static final String TYPE = "image/png";

    /**
     * Only the file name goes into the Uri, and openFile resolves that name back against the
     * saved-pictures folder, so the round trip holds only for files directly in that folder.
     */
    public static Uri getUri(File file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last path segment is taken as a name inside the folder MainActivity lists, and the
        // requested mode is ignored: the file is always opened read-only.
        File file = new File(MainActivity.getSavedFolder(getContext()), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return TYPE;
    }

    /**
     * This provider supports only file access. Queries return no cursor, and insert, delete and
     * update change nothing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Hands files to other apps as content URIs. getUri wraps a file for the library's FileProvider,
 * getMimeType picks a type from the extension, and viewFile combines both into a view intent that
 * grants read access.
 */
package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens files in other apps through the library's FileProvider, declared in the manifest under the
 * authority "<package>.storagelib.fileprovider".
 */
public class FileViewer {

    static Uri getUri(Activity activity, File file) {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".storagelib.fileprovider", file);
    }

    static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    /**
     * Shows the file in an app that views its type.
     */
    public static void viewFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(activity, file), getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open " + file.getName(), Toast.LENGTH_LONG).show();
        }
    }
}

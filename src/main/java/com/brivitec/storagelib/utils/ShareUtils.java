package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ShareUtils {

    /**
     * Offers the image at the path to the apps that can share it.
     */
    public static void ShareImage(Activity activity, String imagePath) {
        File file = new File(imagePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileViewer.getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, FileViewer.getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share image"));
    }
}

package com.brivitec.storagelib.interfaces;

/**
 * A measurement's dialog, and the server calls made on its measurement from the dialog or from the
 * bulk actions of the list screens.
 */
public interface MeasurementDialog {

    /**
     * @param onDbStateChanged run after the dialog changed the stored row, so lists can reload
     */
    void show(Runnable onDbStateChanged);

    void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone);

    void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone);

    void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone);

    /**
     * Receives the local path of the downloaded file.
     */
    interface OnDownloadSuccessful {
        void run(String path);
    }
}

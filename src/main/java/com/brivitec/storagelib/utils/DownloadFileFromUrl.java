/*
 * Downloads the content at an HTTPS URL into a local file on a background thread while a
 * cancellable horizontal progress dialog shows the percentage done, then tells a listener whether
 * it succeeded. AsyncTask drives the order: onPreExecute builds and shows the dialog,
 * doInBackground copies the stream and publishes percentages for onProgressUpdate to put on the
 * bar, and onPostExecute dismisses the dialog and calls the listener. Two fields carry state
 * across these phases: cancelled, set when the user cancels the dialog and checked by the copy
 * loop, and failureException, whose presence picks onError over onComplete. The context is held
 * weakly.
 */
package com.brivitec.storagelib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brivitec.apilib.apis.common.ToastUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.CancellationException;

import javax.net.ssl.HttpsURLConnection;

public class DownloadFileFromUrl extends AsyncTask<Void, String, String> {
    private static final String TAG = "DownloadFileFromUrl";

    private String url;
    private String dest;
    private ProgressDialog dialog;
    private DownloadListener listener;
    private WeakReference<Context> context;
    private boolean cancelled = false;
    private Exception failureException;

    public DownloadFileFromUrl(Context context, String url, String dest, DownloadListener listener) {
        this.url = url;
        this.dest = dest;
        this.listener = listener;
        this.context = new WeakReference<>(context);
    }

    /**
     * Wraps one Runnable as both callbacks, so the caller learns that the download ended but not
     * whether it failed or was cancelled.
     */
    public DownloadFileFromUrl(Context context, String url, String dest, Runnable onDone) {
        this.url = url;
        this.dest = dest;
        this.listener = new DownloadListener() {
            @Override
            public void onComplete() {
                onDone.run();
            }

            @Override
            public void onError(Exception e) {
                onDone.run();
            }
        };
        this.context = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(this.context.get());
        dialog.setTitle("Downloading");
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(true);
        // Cancelling only sets the flag; the background loop notices it after its next read and
        // stops copying.
        dialog.setOnCancelListener(di -> cancelled = true);
        dialog.show();
    }

    /**
     * Background Async Task to download file
     */
    @Override
    protected String doInBackground(Void... unused) {
        try {
            // input stream to read file - with 8k buffer
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            int fileLength = urlConnection.getContentLength();
            try (InputStream input = new BufferedInputStream(urlConnection.getURL()
                    .openStream(), 8192);

            // Output stream to write file
            OutputStream output = new FileOutputStream(dest)) {

            byte data[] = new byte[1024];

            long total = 0;

            int count;
            while ((count = input.read(data)) != -1 && !cancelled) {
                // total is a long, so total*100 does not overflow int for large files; for example
                // 512,000 of 1,024,000 bytes publishes "50".
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress(""+(int)((total*100)/fileLength));

                // writing data to file
                output.write(data, 0, count);
            }
            // A cancelled download leaves the bytes written so far at dest and is reported through
            // onError with a CancellationException.
            if (cancelled) {
                failureException = new CancellationException("Download cancelled");
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            } finally {
                urlConnection.disconnect();
            }

        } catch (Exception e) {
            // Any failure, including opening the connection or the destination file, is stored so
            // onPostExecute reports it instead of completion.
            failureException = e;
            Context context = this.context.get();
            if (context != null) {
                ToastUtils.toast(context, "Download aborted due to network error: " + e.toString());
            }
            Log.e(TAG, "Download error", e);
            Log.e(TAG, "Download error:" + e.toString());
        }

        // The result is always null; onPostExecute decides the outcome from failureException
        // alone.
        return null;
    }

    /**
     * Updating progress bar
     * */
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        dialog.setProgress(Integer.parseInt(progress[0]));
    }


    /**
     * After completing background task
     * **/
    @Override
    protected void onPostExecute(String file_url) {
        // dismiss the dialog after the file was downloaded
        dialog.dismiss();
        if (failureException == null) {
            listener.onComplete();
        } else {
            listener.onError(failureException);
        }
    }

    /**
     * Each run that reaches onPostExecute calls exactly one of these, after the dialog is
     * dismissed.
     */
    public interface DownloadListener {
        void onComplete();
        void onError(Exception e);
    }
}

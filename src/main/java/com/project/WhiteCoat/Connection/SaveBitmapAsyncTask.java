/*
 * Writes a Bitmap as a PNG file on a background thread and hands the resulting File, or null, to a
 * JsonCallback. Constructing the task starts it at once, so callers only create it. onPreExecute
 * may show a progress dialog. doInBackground picks a folder, writes the file and asks the media
 * scanner to index it. onPostExecute closes the dialog and calls callbackJson with processID as
 * the result code and 0 as the method.
 */
package com.project.WhiteCoat.Connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.project.WhiteCoat.Dialog.DialogProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class SaveBitmapAsyncTask extends AsyncTask<String, String, Object> {
    /**
     * Stays empty in the shown code, so onPostExecute decides success by the returned object
     * alone.
     */
    private String errorString = "";
    private Context context;
    private Object object;
    private JsonCallback callback;
    private DialogProgressBar progressDialog;
    /**
     * Passed back to the callback as its result argument, so the caller can tell which save
     * finished.
     */
    private int processID;
    private String savePath = "";
    private Bitmap bitmap = null;
    private View view;
    private boolean showDialog;

    public SaveBitmapAsyncTask(Context context, Bitmap bitmap, int processID, JsonCallback callback, boolean showDialog) {
        this.context = context;
        this.processID = processID;
        this.callback = callback;
        this.bitmap = bitmap;
        this.showDialog = showDialog;

        // Built even when showDialog is false, because onPostExecute dismisses it unconditionally.
        progressDialog = new DialogProgressBar(context, true);
        progressDialog.setCancelable(true);

        // Runs the task from the constructor, so every field must be set above this line; an
        // AsyncTask runs only once, so each save needs a new instance.
        this.execute();
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            progressDialog.show();
        }

        // Going offline only closes the dialog; the task is not cancelled, so the save still runs
        // and the callback still fires.
        if (!isOnline()) {
            if (progressDialog != null && showDialog) {
                progressDialog.dismiss();
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which yields false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The third argument is passed to the scanner as the MIME type; with null, the scanner infers
     * the type from the file extension.
     */
    public static void scanFile(Context context, String imageToAddToGallery, String imageDescription) {
        final Client client = new Client(imageToAddToGallery, imageDescription);
        // The connection is stored on the client before connect so that onMediaScannerConnected
        // can reach it.
        client.connection = new MediaScannerConnection(context, client);
        client.connection.connect();
    }

    private static final class Client implements MediaScannerConnection.MediaScannerConnectionClient {

        MediaScannerConnection connection;
        private final String path;
        private final String mimeType;

        public Client(String path, String mimeType) {
            this.path = path;
            this.mimeType = mimeType;
        }

        @Override
        public void onMediaScannerConnected() {
            // Scanning begins only once the service is bound, and the scanner reports the result
            // to onScanCompleted.
            connection.scanFile(path, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Unbinds after the single scan so the connection is not held open.
            connection.disconnect();
        }

    }

    @Override
    protected void onPostExecute(Object object) {
        progressDialog.dismiss();
        // Example: a save that threw returns null, so the else branch passes null; a written file
        // is passed through as the File.
        if (errorString.equals("") && object != null) {
            callback.callbackJson(object, processID, 0, view);
        } else {
            callback.callbackJson((Object) null, processID, 0, view);
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected Object doInBackground(String... params) {
        File file = null;
        try {
            // Relaxes this thread's StrictMode policy to allow all operations during the disk
            // write.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            File folder_saved;
            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            // With mounted external storage the file goes under a "WhiteCoat" folder in the app's
            // external files directory; otherwise it falls back to the device data directory.
            if (isSDPresent) {
                folder_saved = new File(context.getExternalFilesDir(null), "WhiteCoat");
            } else {
                folder_saved = Environment.getDataDirectory();
            }

            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream throws and the catch returns null.
            folder_saved.mkdirs();

            // Epoch milliseconds are the same in any time zone, so the zone does not change the
            // name; e.g. a millis value of 1234 gives V_1234.png, and File joins the leading slash
            // under the folder.
            String filename = "/V_" + Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
                    .getTimeInMillis() + ".png";
            file = new File(folder_saved, filename);
            String saveUrl = file.getAbsolutePath();


            FileOutputStream ostream = new FileOutputStream(file);

            // PNG is lossless, so Android ignores the quality value of 50.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, ostream);
            // The scan request is asynchronous and passes a null MIME type.
            scanFile(context, saveUrl.toString(), null);

            String filePath = "/WhiteCoat/" + filename;
            ostream.flush();
            ostream.close();

        } catch (Exception e) {
            String s = "";
            s = e.toString();
            // Any failure drops the File reference so the caller receives null.
            file = null;

        }
        // Returns null if opening or writing the file failed.
        return file;
    }


    @Override
    protected void onProgressUpdate(String... progress) {
    }
}

package com.brirarix.manager;

import android.os.AsyncTask;
import android.util.Log;

import com.brirarix.activities.DiscoverDetailPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

/**
 * Async Task for Audio download in detail page
 */
public class AsyncTaskRunner extends AsyncTask<String, String, String> {

    private static final String TAG = AsyncTaskRunner.class.getName();
    // Number of downloads finished so far
    public static int i = 0;
    private static String SUCCESS = "success";
    private static String FAIL = "fail";
    /**
     * Also static, so a batch with several failures shows the failure alert only once.
     */
    public static boolean isAlertShown = false;
    private Integer index, size;
    private String audioUrl, fileSize;
    public int trackId;
    private File outputFile;
    private DiscoverDetailPageActivity detailPageActivity;

    /**
     * Constructor
     */
    public AsyncTaskRunner(Integer index, DiscoverDetailPageActivity discoverDetailPageActivity, String audioUrl, int trackId, int size) {
        this.index = index;
        this.detailPageActivity = discoverDetailPageActivity;
        this.audioUrl = audioUrl;
        this.trackId = trackId;
        this.size = size;
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {

        if (result.equalsIgnoreCase(SUCCESS)) {
            i++;
            Log.e("", "@@@size" + size);
            Log.e("", "@@@i" + i);
            Log.e("", "finished downloading" + index);
            detailPageActivity.updateProgress(size, i);
            // The last completed download of the batch finishes the activity's download state and
            // resets the shared flags for the next batch.
            if (i == size) {
                detailPageActivity.finishDownloading();
                i = 0;
                isAlertShown = false;
            }

        } else {
            if (!isAlertShown) {
                if (!detailPageActivity.isFinishing()) {
                    detailPageActivity.showSyncFailAlert();
                }
                isAlertShown = true;
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        detailPageActivity.onCancel();
        isAlertShown = false;
        Log.e("AsyncTaskRunner Cancel", "onCancelled>>>");
        i = 0;

    }

    @Override
    protected String doInBackground(String... params) {

        try {
            if (!isCancelled()) {
                Log.e("", "audio url>>>" + audioUrl);
                URL url = new URL(audioUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // This is -1 when the server sends no length.
                final int length = c.getContentLength();
                Log.d(TAG, "Content length " + length);
                // doInBackground runs off the UI thread, so the activity's progress UI is updated
                // through runOnUiThread.
                detailPageActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        detailPageActivity.startDownload(length, index);
                        Log.e("", "@@@@startdown>>" + String.valueOf(index));
                    }
                });

                InputStream input = c.getInputStream();

                String outputFileName = trackId + ".m4a";
                File outputDir = StorageManager.getInstance().getMediaStorageDir(detailPageActivity.getBaseContext());

                // Delete files if already exists
                for (File mFile : outputDir.listFiles()) {
                    String mFileName = FilenameUtils.getBaseName(mFile.getName());
                    if (mFileName.equalsIgnoreCase(String.valueOf(trackId))) {
                        mFile.delete();
                    }
                }

                outputFile = new File(outputDir, outputFileName);
                FileOutputStream output = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                int total = 0;
                int count;
                try {
                    while (!isCancelled() && (count = input.read(data)) != -1) {
                        total += count;
                        Log.d(TAG, "Total Received " + total);
                        output.write(data, 0, count);
                    }
                } finally {
                    output.close();
                    input.close();
                    c.disconnect();
                }
                // A cancelled download leaves no part file and is not marked downloaded.
                if (isCancelled()) {
                    outputFile.delete();
                    return FAIL;
                }

                Log.d(TAG, "Finished downloading..");

                DbManager.getInstance().setTrackDownloadStatus(trackId, true);
                return SUCCESS;
            } else {
                return FAIL;
            }
        } catch (Exception e) {
            // Any exception marks the track as not downloaded. A task cancelled before it starts
            // returns FAIL without changing the stored status.
            DbManager.getInstance().setTrackDownloadStatus(trackId, false);
            Log.e(TAG, e.getMessage(), e);
            return FAIL;
        }
    }
}

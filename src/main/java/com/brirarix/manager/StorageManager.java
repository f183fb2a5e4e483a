package com.brirarix.manager;

import android.content.Context;

import java.io.File;

/**
 * StorageManager gives the app-private folder that holds the downloaded tracks.
 */
public class StorageManager {

    private static StorageManager storageManager;

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        if (storageManager == null) {
            storageManager = new StorageManager();
        }
        return storageManager;
    }

    /**
     * Returns the media folder, creating it when needed.
     */
    public File getMediaStorageDir(Context context) {
        File mediaStorageDir = new File(context.getFilesDir(), "media");
        mediaStorageDir.mkdirs();
        return mediaStorageDir;
    }
}

/*
 * Singleton that builds the storage list on each call from the external storage directory.
 */
package brivotix.fileextractor.classes;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The storages the drawer lists: the external storage root.
 */
public class StorageProvider {
    private static final StorageProvider instance = new StorageProvider();

    public static StorageProvider getInstance() {
        return instance;
    }

    public List<StorageItem> getStorageItems() {
        File root = Environment.getExternalStorageDirectory();
        // A one-element immutable list, so get(0) always finds the root.
        return Collections.singletonList(new StorageItem("External storage", root.getAbsolutePath(), Uri.fromFile(root)));
    }
}

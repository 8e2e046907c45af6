/*
 * Holds the display name, absolute path and uri of one storage root; nothing changes them after
 * construction.
 */
package brivotix.fileextractor.classes;

import android.net.Uri;

public class StorageItem {
    private String name;
    private String path;
    private Uri uri;

    public StorageItem(String name, String path, Uri uri) {
        this.name = name;
        this.path = path;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}

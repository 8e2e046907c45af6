/*
 * Turns a uri into a FileItem only after storage read permission is granted, and asks the system
 * for read and write permission.
 */
package brivotix.fileextractor.classes;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class StorageAccessHelper {
    /**
     * Throws SecurityException while storage permission is missing.
     */
    public static FileItem toFileItem(Activity activity, Uri uri) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Storage permission missing");
        }
        // Only the uri's path part is used; the scheme is dropped.
        return new FileItem(new File(uri.getPath()));
    }

    public static void requestAccess(Activity activity) {
        // The answer arrives later in the activity's onRequestPermissionsResult, with this request
        // code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 125);
    }
}

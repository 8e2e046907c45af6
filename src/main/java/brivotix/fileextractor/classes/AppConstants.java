/*
 * Holds the name of the app's base folder.
 */
package brivotix.fileextractor.classes;

public class AppConstants {

    /** The base folder's name under external storage. */
    public static String folderName = "FileExtractor";
}

/*
 * Static suffix lists that sort names into archives and extraction output folders.
 */
package brivotix.fileextractor.classes;

public class FileExtensions {

    /** Lower case and without the dot: the formats 7-Zip extracts. */
    public static String[] archiveExtensions = {"zip", "7z", "rar", "tar", "gz", "bz2", "xz"};
    /** The suffix of the folders that extraction makes. */
    public static String[] supportedExtensions = {"-ext"};
}

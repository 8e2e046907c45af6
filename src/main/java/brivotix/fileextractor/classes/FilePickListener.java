/*
 * Receives the one file picked while FileManager is picking.
 */
package brivotix.fileextractor.classes;

public interface FilePickListener {
    void onFilePicked(FileItem item);
}

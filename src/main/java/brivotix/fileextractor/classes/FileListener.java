/*
 * Events that the file fragment reports back to its activity.
 */
package brivotix.fileextractor.classes;

public interface FileListener {
    void onDirectoryOpened(FileItem item);

    void onFileViewCreated();

    void onSelectionModeChanged(boolean selectionMode);
}

/*
 * Receiver of the picker's result: either a whole selection or one picked file.
 */
package brivotix.fileextractor.classes;

import java.util.List;

public interface FileListListener {
    void loadFileList(List<FileItem> list);

    void selectFile(FileItem file);
}

/*
 * Process-wide singleton shared by the picker and its caller. register stores the receiver and
 * turns picking on. getFilePickListener hands out a forwarder only while picking is on. select
 * ends picking and sets the folder.
 */
package brivotix.fileextractor.classes;

import brivotix.fileextractor.Subfile.SubfileConfig;

/**
 * Shared state of the picker: the current folder and the receiver of picked files.
 */
public class FileManager {
    /**
     * Created once when the class loads and never replaced.
     */
    private static final FileManager instance = new FileManager();

    private final SubfileConfig config = new SubfileConfig();
    private FileItem currentDirectory;
    private FileListListener fileListListener;
    /**
     * False until register runs; select turns it back off.
     */
    private boolean picking;

    public static FileManager getInstance() {
        return instance;
    }

    public FileItem getCurrentDirectory() {
        return currentDirectory;
    }

    public void setCurrentDirectory(FileItem currentDirectory) {
        this.currentDirectory = currentDirectory;
    }

    /**
     * The receiver of picks; picking stays on until select() is called.
     */
    public void register(FileListListener listener) {
        fileListListener = listener;
        picking = true;
    }

    public FileListListener getFileListListener() {
        return fileListListener;
    }

    /**
     * Null when nothing is picking, so the picker opens files instead.
     */
    public FilePickListener getFilePickListener() {
        if (fileListListener == null || !picking) {
            return null;
        }
        // Returns a fresh forwarder on each call; it sends each picked file to the receiver's
        // selectFile.
        return new FilePickListener() {
            @Override
            public void onFilePicked(FileItem item) {
                fileListListener.selectFile(item);
            }
        };
    }

    /**
     * Makes item the folder the picker shows and stops picking, so files open in viewers.
     */
    public void select(FileItem item) {
        // Does not clear fileListListener, so the Done path can still find the receiver.
        currentDirectory = item;
        picking = false;
    }

    public SubfileConfig getConfig() {
        return config;
    }
}

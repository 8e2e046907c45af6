/*
 * Wraps a File for the picker. Type questions are answered from the name's extension and directory
 * questions from the disk. It also carries a selection flag that only setSelected changes.
 */
package brivotix.fileextractor.classes;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A file or folder shown by the picker, with its selection flag.
 */
public class FileItem {
    private File file;
    private boolean selected;

    public FileItem(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    public boolean isDirectory() {
        // Asks the file system on every call, so it turns false once the file is deleted.
        return file.isDirectory();
    }

    public boolean isImage() {
        return hasExtension("jpg", "jpeg", "png", "bmp", "gif");
    }

    public boolean isAudio() {
        return hasExtension("mp3", "m4a", "wav", "ogg");
    }

    private boolean hasExtension(String... extensions) {
        String name = getName().toLowerCase();
        // Takes the text after the last dot. For example, "Photo.JPG" lowers to "photo.jpg",
        // lastIndexOf gives 5, and "jpg" matches. With no dot, -1 + 1 is 0, so the whole name is
        // compared.
        return Arrays.asList(extensions).contains(name.substring(name.lastIndexOf(".") + 1));
    }

    /**
     * A new list on every call; an unreadable folder gives an empty one.
     */
    public ArrayList<FileItem> getChildren() {
        ArrayList<FileItem> children = new ArrayList<>();
        // listFiles also returns null when the file is not a directory.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                children.add(new FileItem(child));
            }
        }
        return children;
    }

    /**
     * Null at the external storage root, so back there leaves the picker.
     */
    public FileItem getParentItem() {
        File parent = file.getParentFile();
        if (parent == null || file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return null;
        }
        return new FileItem(parent);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

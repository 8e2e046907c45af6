/*
 * Serializable record of one listed item, so an ArrayList of them can travel between screens
 * inside an Intent extra. Only name, path, directory and type can be read back.
 */
package brivotix.fileextractor.classes;

import java.io.File;
import java.io.Serializable;

/**
 * One listed item: a picked file or folder, or an entry of the base folder.
 */
public class FileInfo implements Serializable {

    private String name, path;
    private long size;
    private boolean directory;
    private int childCount;
    /**
     * May be null when the no-argument constructor was used.
     */
    private FileType type;
    private File file;

    /**
     * Leaves every field at its default: name, path, type and file are null, and size and child
     * count are zero.
     */
    public FileInfo() {
    }

    /**
     * Size, child count and file keep their defaults until their setters run.
     */
    public FileInfo(String name, String path, boolean isDirectory, FileType type) {
        this.name = name;
        this.path = path;
        this.directory = isDirectory;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public void setFile(File file) {
        this.file = file;
    }
}

/*
 * Kinds of listed items, stored as FileInfo's type.
 */
package brivotix.fileextractor.classes;

public enum FileType {
    fileAudio, fileImage, filearchive, folderEmpty, folderFull
}

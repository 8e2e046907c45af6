/*
 * Static flags that choose the compress or extract flow and the picker's selection style.
 */
package brivotix.fileextractor.classes;

public class ExtractMode {

    /** 0 makes FilesActivity offer Compress, 1 Extract. */
    public static int value;
    /** 1 turns multi-selection off in the picker. */
    public static int mode;
}

/*
 * Supplies the layout ids for the picker's screens and keeps the last MainActivity choice in a
 * static field.
 */
package brivotix.fileextractor.Subfile;

import brivotix.fileextractor.R;

/**
 * The picker's layouts. state is the MainActivity control used last: 1 Archive, 2 Extract,
 * 3 Archived files, 4 Extracted files.
 */
public class SubfileConfig {
    /**
     * Starts at 0, which matches no control.
     */
    public static int state = 0;

    public int getFileLayout() {
        return R.layout.fragment_noob_file;
    }

    public int getFileItemLayout() {
        return R.layout.item_noob_file;
    }

    public int getDrawerItemLayout() {
        return R.layout.item_noob_storage;
    }
}

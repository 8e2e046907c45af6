/*
 * Hosts the picker's two fragments, a storage drawer and a file list, and relays between them and
 * the rest of the app. A storage tap makes the file fragment open that storage. The file fragment
 * reports the opened folder, which becomes the toolbar title, and its selection mode, which
 * decides whether the menu carries Done. Done sends a copy of the selection to the
 * FileListListener held by FileManager and closes the picker. Back is offered to the file fragment
 * first.
 */
package brivotix.fileextractor.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import brivotix.fileextractor.R;
import brivotix.fileextractor.classes.DrawerListener;
import brivotix.fileextractor.classes.FileItem;
import brivotix.fileextractor.classes.FileListListener;
import brivotix.fileextractor.classes.FileListener;
import brivotix.fileextractor.classes.FileManager;
import brivotix.fileextractor.classes.ItemClickListener;
import brivotix.fileextractor.classes.NoobDrawerFragment;
import brivotix.fileextractor.classes.NoobFileFragment;
import brivotix.fileextractor.classes.StorageItem;
import brivotix.fileextractor.classes.StorageProvider;

/**
 * File picker and browser: the storage list above the files of the current folder.
 */
public class NoobFileActivity extends AppCompatActivity {

    private NoobDrawerFragment drawerFragment;
    private NoobFileFragment fileFragment;
    /**
     * Mirrors the file fragment's selection mode so that onCreateOptionsMenu can rebuild the menu
     * from it; it stays false until the fragment reports otherwise.
     */
    private boolean selectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noob_file);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Both fragments call their listeners when their views are created, so these are set
        // before the fragments are added.
        drawerFragment = NoobDrawerFragment.newInstance();
        drawerFragment.setListener(new DrawerListener() {
            @Override
            public void onDrawerViewCreated() {
                drawerFragment.refreshAdapter();
            }
        });
        drawerFragment.setCallback(new ItemClickListener<StorageItem>() {
            @Override
            public void onItemClick(StorageItem item, View v) {
                // fileFragment is read at tap time, after onCreate has assigned it below, so this
                // forward reference holds.
                fileFragment.openFile(NoobFileActivity.this, item);
            }

            @Override
            public void onItemLongClick(StorageItem item, View v) {
            }
        });

        fileFragment = NoobFileFragment.newInstance();
        fileFragment.setListener(new FileListener() {
            @Override
            public void onDirectoryOpened(FileItem item) {
                // The title shows the full path of each folder the fragment opens, so it changes
                // on every step down or up.
                getSupportActionBar().setTitle(item.getFile().getAbsolutePath());
            }

            @Override
            public void onFileViewCreated() {
                // Opens the first storage unless FileManager remembers a folder.
                fileFragment.loadFiles(StorageProvider.getInstance().getStorageItems().get(0), false);
            }

            @Override
            public void onSelectionModeChanged(boolean selectionMode) {
                NoobFileActivity.this.selectionMode = selectionMode;
                // Makes the framework call onCreateOptionsMenu again, which adds Done only while
                // selectionMode is true.
                invalidateOptionsMenu();
            }
        });

        // commitNow runs the transaction before onCreate returns, so both fragments are attached
        // before the activity goes on to start.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.noob_drawer_container, drawerFragment)
                .replace(R.id.noob_file_container, fileFragment)
                .commitNow();
    }

    /**
     * Back leaves selection mode or goes up a folder before it leaves the picker.
     */
    @Override
    public void onBackPressed() {
        if (!fileFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectionMode) {
            menu.add("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true shows the menu even when it is empty outside selection mode.
        return true;
    }

    /**
     * Done, the only item: hands over a copy of the selection, as the fragment's list is live.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When no receiver is registered, the selection is dropped but the picker still finishes.
        FileListListener listener = FileManager.getInstance().getFileListListener();
        if (listener != null) {
            listener.loadFileList(new ArrayList<>(fileFragment.getSelectedFiles()));
        }
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; on a grant the first storage is loaded again,
        // this time with true as loadFiles' second argument.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fileFragment.loadFiles(StorageProvider.getInstance().getStorageItems().get(0), true);
        }
    }
}

/*
 * Lists the files in the app's folder on external storage once the read permission is granted,
 * filtered by MainActivity.mode: archives in mode 0, supported files in mode 1. Each matching file
 * becomes a FileInfo shown through FolderAdapter, and this activity listens to the adapter for
 * share and tap events. Sharing works only in mode 0. A tap selects the file in FileManager and
 * opens NoobFileActivity only when mode is 1 and MainActivity.extractMode is set.
 */
package brivotix.fileextractor.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import brivotix.fileextractor.R;
import brivotix.fileextractor.classes.AppConstants;
import brivotix.fileextractor.classes.FileExtensions;
import brivotix.fileextractor.classes.FileInfo;
import brivotix.fileextractor.classes.FileItem;
import brivotix.fileextractor.classes.FileManager;
import brivotix.fileextractor.classes.FolderAdapter;

public class FolderActivity extends AppCompatActivity implements FolderAdapter.FolderItemListener {

    File rootDir;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this screen's permission
     * request.
     */
    public static int permissionRequestCode = 123;

    RecyclerView storedItemsList;
    ArrayList<FileInfo> fileInfos;
    Toolbar toolbar;
    LinearLayout noFileLayout;
    LinearLayoutManager layoutManager;


    private final Handler handler = new Handler();
    /**
     * browseDirectory replaces this before any scan, and scanFiles uses its path length to cut
     * display names.
     */
    private File currentDir = new File("/");

    /**
     * The display name is the absolute path with the folder prefix and separator removed. For
     * currentDir "/sdcard/Out" (11 chars), nameStart is 12 and "/sdcard/Out/a.7z" shows as "a.7z".
     * The adapter is rebuilt for each added item.
     */
    private void addFileItem(int nameStart, File f) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setName(f.getAbsolutePath().substring(nameStart, f.getAbsolutePath().length()));
        fileInfo.setPath(f.getPath());
        fileInfos.add(fileInfo);
        FolderAdapter fileInfoAdapter = new FolderAdapter(FolderActivity.this, fileInfos);
        storedItemsList.setAdapter(fileInfoAdapter);
        fileInfoAdapter.refresh();
        fileInfoAdapter.setListener(FolderActivity.this);
    }

    /**
     * A null listing (unreadable folder), an empty one or one with no file for the current mode
     * hides the list and shows the no-file layout instead.
     */
    private void scanFiles(final File[] files) {
        if (files != null && files.length != 0) {
            try {
                // Waits 10 ms on the calling thread, which is the main thread on both call paths,
                // before reading the listing.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // fileInfos is appended to without being cleared, so items from an earlier scan stay
            // in the list.
            int nameStart = currentDir.getAbsolutePath().length() + 1;
            for (File file : files) {
                // Mode 0 shows only archives, matched by exact extension. Mode 1, or any other
                // value, shows files whose names end with a supported extension.
                if (MainActivity.mode == 0) {
                    if (hasArchiveExtension(file)) {
                        addFileItem(nameStart, file);
                    }
                } else if (isSupportedFile(file)) {
                    addFileItem(nameStart, file);
                }
            }
            // Returning here leaves the list visible; it is hidden only when nothing matched.
            if (!fileInfos.isEmpty()) {
                return;
            }
        }
        storedItemsList.setVisibility(View.GONE);
        noFileLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Tests the lowercased full name with endsWith, so "Photo.JPG" matches an entry "jpg" or
     * ".jpg". The result is false when no entry matches or the array is empty.
     */
    public static boolean isSupportedFile(File file) {
        boolean supported = false;
        for (String ext : FileExtensions.supportedExtensions) {
            if (file.getName().toLowerCase().endsWith(ext)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    private void browseDirectory(File newDir) {
        // A missing folder is created first, so the first visit makes the app folder and then
        // shows the empty layout.
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        if (newDir.isDirectory()) {
            // currentDir must be updated before scanFiles, which reads its length to strip the
            // folder prefix from names.
            this.currentDir = newDir;
            scanFiles(newDir.listFiles());
        }
    }

    /**
     * Takes the text after the last dot, lowercased, so "data.tar.GZ" gives "gz". A name with no
     * dot gives lastIndexOf -1, so the whole name is compared.
     */
    private static boolean hasArchiveExtension(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();

        for (String acceptedExt : FileExtensions.archiveExtensions) {
            if (ext.equals(acceptedExt))
                return true;
        }
        return false;
    }

    @Override
    public void onShareItem(final int position, View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(FolderActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Share");
        builder.setMessage("You want to share " + fileInfos.get(position).getName() + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        File file = new File(fileInfos.get(position).getPath());
                        if (MainActivity.mode == 0) {
                            if (file.exists()) {
                                share.setType("application/octet-stream");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileInfos.get(position).getPath()));
                                share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                                share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                                startActivity(Intent.createChooser(share, "Share File"));
                            }
                            return;
                        }
                        Toast.makeText(FolderActivity.this,"This file cannot be shared",Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * Taps act only in extract browsing, where MainActivity.openExtractBrowser or FilesActivity
     * has set both mode 1 and extractMode. The tapped file becomes the FileManager selection
     * before NoobFileActivity opens.
     */
    @Override
    public void onItemClick(FolderAdapter.FolderItemHolder holder, int position) {
        if (MainActivity.mode == 1 && MainActivity.extractMode) {
            FileManager.getInstance().select(new FileItem(new File(fileInfos.get(position).getPath())));
            startActivity(new Intent(this, NoobFileActivity.class));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Without the read permission, the scan waits for onRequestPermissionsResult; with it, the app
     * folder is scanned at once.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            rootDir = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
            if (rootDir != null) {
                System.out.println(rootDir.getAbsolutePath());
                browseDirectory(rootDir);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fileInfos = new ArrayList<FileInfo>();
        noFileLayout = (LinearLayout) findViewById(R.id.layout_nofilefound);
        storedItemsList = (RecyclerView) findViewById(R.id.rv_storedItems);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        storedItemsList.setLayoutManager(layoutManager);

        // Runs last because browsing fills the list views that are bound above.
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only the first result is checked. A denial leaves the list empty and shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                rootDir = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
                if (rootDir != null) {
                    System.out.println(rootDir.getAbsolutePath());
                    browseDirectory(rootDir);
                }
            } else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

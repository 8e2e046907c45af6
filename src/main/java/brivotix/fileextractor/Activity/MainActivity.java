/*
 * Home screen that starts both jobs and owns static state read by the other screens: mode,
 * extractMode and the fileInfos list passed to FilesActivity. Tapping the archive or extract
 * layout builds a FileListListener and opens NoobFileActivity when no item is held yet. When that
 * listener is called, picks become FileInfo objects and FilesActivity opens with them. The two
 * browse buttons instead open FolderActivity in mode 0 for archives or mode 1 for extractable
 * files. Every click also registers the current listener with the FileManager singleton and runs
 * the SelectionManager's active task if it is running.
 */
package brivotix.fileextractor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brivotix.fileextractor.R;
import brivotix.fileextractor.Subfile.SelectionManager;
import brivotix.fileextractor.Subfile.SubfileConfig;
import brivotix.fileextractor.classes.ExtractMode;
import brivotix.fileextractor.classes.FileExtensions;
import brivotix.fileextractor.classes.FileInfo;
import brivotix.fileextractor.classes.FileItem;
import brivotix.fileextractor.classes.FileListListener;
import brivotix.fileextractor.classes.FileManager;
import brivotix.fileextractor.classes.FileType;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout archiveButton, extractButton;

    private LinearLayout archiveLayout;
    private LinearLayout extractLayout;
    private LinearLayout buttonsLayout;

    private FileItem selectedFile;

    /**
     * 0 for archive browsing, 1 for extract browsing. FolderActivity reads it to pick its filter,
     * and FilesActivity sets it before reopening that list.
     */
    public static int mode = 0;
    /**
     * Replaced in onCreate and cleared by FilesActivity.onCreate. loadFileList and selectFile both
     * clear it before filling it.
     */
    public static ArrayList<FileInfo> fileInfos;
    /**
     * Set true only by openExtractBrowser and FilesActivity. FolderActivity needs it together with
     * mode 1 before a tap opens a file.
     */
    public static boolean extractMode = false;
    public static int requestCode = 124;

    SelectionManager subfileHelper;

    FileListListener listener;

    /**
     * Converts every picked item into a FileInfo, in order. A directory gets folderEmpty, or
     * folderFull with the child count when its listing has at least one entry: a folder with three
     * entries gets childCount 3, while a null listing stays folderEmpty. Files are typed as
     * archive first, then image, then audio, and other files keep FileInfo's default type.
     */
    private void loadFileList(List<FileItem> list) {
        fileInfos.clear();
        for (FileItem file : list) {
            selectedFile = file;
            FileInfo t = new FileInfo();
            t.setName(selectedFile.getName());
            t.setSize(selectedFile.getFile().length());
            t.setPath(selectedFile.getFile().getAbsolutePath());

            if (selectedFile.isDirectory()) {
                t.setDirectory(true);
                t.setType(FileType.folderEmpty);
                String[] children = selectedFile.getFile().list();
                if (children != null && children.length > 0) {
                    t.setChildCount(children.length);
                    t.setType(FileType.folderFull);
                }
            } else {
                t.setSize(selectedFile.getFile().length());
                t.setPath(selectedFile.getFile().getAbsolutePath());
                if (isArchiveFile(file.getFile())) {
                    t.setType(FileType.filearchive);
                } else if (selectedFile.isImage()) {
                    t.setType(FileType.fileImage);
                } else if (selectedFile.isAudio()) {
                    t.setType(FileType.fileAudio);
                }
            }
            fileInfos.add(t);
        }
    }

    /**
     * The extension is the text after the last dot, lowercased and compared exactly with each
     * archive extension, so "Backup.ZIP" gives "zip".
     */
    private static boolean isArchiveFile(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();

        for (String acceptedExt : FileExtensions.archiveExtensions) {
            if (ext.equals(acceptedExt))
                return true;
        }
        return false;
    }

    private void bindViews() {
        archiveLayout = (LinearLayout) findViewById(R.id.layout_archive);
        extractLayout = (LinearLayout) findViewById(R.id.layout_extract);
        buttonsLayout = (LinearLayout) findViewById(R.id.layout_btns_mains);
        archiveButton = (LinearLayout) findViewById(R.id.btn_archive_files);
        extractButton = (LinearLayout) findViewById(R.id.btn_extract_files);

        archiveButton.setOnClickListener(this);
        extractButton.setOnClickListener(this);
        archiveLayout.setOnClickListener(this);
        extractLayout.setOnClickListener(this);
    }

    /**
     * In extract mode (ExtractMode.value 1), a single pick must be an archive or it is refused
     * with a toast; any other value accepts any file. A list of picks is not filtered.
     */
    private void setupListener() {
        listener = new FileListListener() {
            public void loadFileList(List<FileItem> list) {
                MainActivity.this.loadFileList(list);
                MainActivity.this.openFilesScreen();
            }

            public void selectFile(FileItem file) {
                if (ExtractMode.value != 1) {
                    MainActivity.this.selectFile(file);
                    MainActivity.this.openFilesScreen();
                } else if (isArchiveFile(file.getFile())) {
                    MainActivity.this.selectFile(file);
                    MainActivity.this.openFilesScreen();
                } else {
                    Toast.makeText(MainActivity.this, "This is not Archived file", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // NoobFileActivity starts right away when the static list holds no item yet.
        if (fileInfos.size() == 0) {
            startActivity(new Intent(this, NoobFileActivity.class));
        }
    }

    /**
     * Nothing opens for an empty list. The list goes into the extra "fileInfoList", which
     * FilesActivity.onCreate reads.
     */
    private void openFilesScreen() {
        if (fileInfos.size() > 0) {
            Intent i = new Intent(MainActivity.this, FilesActivity.class);
            Bundle args = new Bundle();
            args.putSerializable("fileInfoList", fileInfos);
            i.putExtras(args);
            startActivity(i);
        }
    }


    /**
     * Builds the gms interstitial; closing it loads the next one, so later calls to
     * showInterstitialAd can find a loaded ad.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();

            }
        });
        return interstitialAd;
    }


    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private InterstitialAd fbInterstitialAd;

    /**
     * Recreated in every onResume, so each return to this screen loads a new ad.
     */
    private void loadFbInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }

    private void showFbInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        // extractMode is reset and the static list replaced each time this screen is created, so
        // FolderActivity taps stay inactive until openExtractBrowser runs again.
        extractMode = false;
        fileInfos = new ArrayList<FileInfo>();
        subfileHelper = new SelectionManager();
        // attach must run before any click, because onClick reads subfileHelper.getActive().
        subfileHelper.attach(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        bindViews();
    }

    /**
     * Works like loadFileList for a single item, but clears the list first so it holds only this
     * pick, and also stores the File on the FileInfo.
     */
    public void selectFile(FileItem file) {
        fileInfos.clear();
        selectedFile = file;
        FileInfo t = new FileInfo();
        t.setName(selectedFile.getName());
        t.setSize(selectedFile.getFile().length());
        t.setPath(selectedFile.getFile().getAbsolutePath());
        t.setFile(selectedFile.getFile());

        if (selectedFile.isDirectory()) {
            t.setDirectory(true);
            t.setType(FileType.folderEmpty);
            String[] children = selectedFile.getFile().list();
            if (children != null && children.length > 0) {
                t.setChildCount(children.length);
                t.setType(FileType.folderFull);
            }
        } else {
            t.setSize(selectedFile.getFile().length());
            t.setPath(selectedFile.getFile().getAbsolutePath());
            if (isArchiveFile(selectedFile.getFile()))
                t.setType(FileType.filearchive);
            else if (selectedFile.isImage()) {
                t.setType(FileType.fileImage);

            } else if (selectedFile.isAudio()) {
                t.setType(FileType.fileAudio);

            }
        }
        fileInfos.add(t);
    }

    /**
     * Archive picking: ExtractMode.value 0 makes FilesActivity show only its compress button and
     * lets any single file be selected.
     */
    public void setArchiveMode() {
        extractMode = false;
        ExtractMode.value = 0;
        setupListener();
    }

    /**
     * Extract picking: ExtractMode.value 1 shows FilesActivity's extract button and limits single
     * picks to archives. extractMode stays false, so FolderActivity taps stay inactive.
     */
    public void setExtractMode() {
        extractMode = false;
        ExtractMode.value = 1;
        setupListener();
    }

    public void openArchiveBrowser() {
        mode = 0;
        startActivity(new Intent(this, FolderActivity.class));
        showFbInterstitial();
    }

    /**
     * Sets every flag that FolderActivity.onItemClick checks, so tapping a listed file selects it
     * and opens NoobFileActivity.
     */
    public void openExtractBrowser() {
        MainActivity.extractMode = true;
        ExtractMode.value = 1;
        mode = 1;
        startActivity(new Intent(this, FolderActivity.class));
        showInterstitialAd();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != MainActivity.requestCode) {
        }
    }

    public void onClick(View v) {
        // The clicked view sets SubfileConfig.state to 1, 2, 3 or 4 before its mode work runs.
        switch (v.getId()) {
            case R.id.layout_archive:
                SubfileConfig.state = 1;
                setArchiveMode();
                showFbInterstitial();
                break;
            case R.id.layout_extract:
                SubfileConfig.state = 2;
                setExtractMode();
                showInterstitialAd();
                break;
            case R.id.btn_archive_files:
                SubfileConfig.state = 3;
                openArchiveBrowser();
                break;
            case R.id.btn_extract_files:
                SubfileConfig.state = 4;
                openExtractBrowser();
                break;
        }
        // Registered after the switch, so the browse buttons register whichever listener the last
        // layout tap built.
        FileManager.getInstance().register(listener);
        if (subfileHelper.getActive().isRunning())
            subfileHelper.getActive().run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFbInterstitial();
    }
}

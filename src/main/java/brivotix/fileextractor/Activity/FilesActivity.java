/*
 * Shows the items the user picked and runs one 7-Zip command on them through P7ZipApi, away from
 * the main thread. To archive, each picked path is first copied into a named folder under a base
 * folder on external storage, and that folder is then packed into a sibling .7z file. To extract,
 * only the first item is unpacked, into a folder named after it with "-ext" appended. The static
 * mode field records which job ran, and the completion path reads it to pick the toast and to
 * decide how FolderActivity reopens.
 */
package brivotix.fileextractor.Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import brivotix.fileextractor.R;
import brivotix.fileextractor.classes.AppConstants;
import brivotix.fileextractor.classes.ExtractMode;
import brivotix.fileextractor.classes.FileInfo;
import brivotix.fileextractor.classes.FileInfoAdapter;
import brivotix.fileextractor.classes.FileType;
import brivotix.fileextractor.classes.SevenZipCommands;

public class FilesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both are written on the io thread during the copy loop. After the loop, currentFile names
     * the last copied entry, and it supplies the name of the FileInfo handed to archiveFile.
     */
    File sourceFile,currentFile;

    TextView compressButton,extractButton;
    RecyclerView filesList;

    LinearLayoutManager layoutManager;
    ArrayList<FileInfo> fileInfos;
    ProgressDialog progressDialog;

    /**
     * Set from the dialog's name input as baseFolder/<name>; every picked item is copied into it
     * before it is archived.
     */
    public static File outputFolder;
    public static File baseFolder;
    Toolbar toolbar;
    /**
     * 0 means the running job is an archive, 1 an extract. It must be set before runCommand,
     * because hideProgressAndOpen and showResult read it only when the command ends.
     */
    public static int mode = 0;
    String archiveName;

    /**
     * Runs the 7-Zip command line on an io thread and delivers its integer exit code on the main
     * thread. There the dialog is dismissed, the next screen opened and the code reported. The
     * progress dialog is shown first so it covers the whole run.
     */
    private void runCommand(final String command) {
        showProgress();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter){
                // executeCommand blocks until 7-Zip ends, so this single value arrives only after
                // the job is done.
                emitter.onNext(P7ZipApi.executeCommand(command));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer exitCode) {
                try {
                    // hideProgressAndOpen must run before showResult: on success showResult calls
                    // onBackPressed, and by then the FolderActivity start has already been issued.
                    hideProgressAndOpen();
                    showResult(exitCode);
                } catch (Exception e) {
                    // The user still hears that the command ended, even if the result could not
                    // be shown.
                    Toast.makeText(getApplicationContext(), "Could not show the result: " + e, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The fileInfo path here is the folder that holds the copies. For outputFolder <base>/docs,
     * the command packs <base>/docs into <base>/docs.7z using the 7z format.
     */
    private void archiveFile(FileInfo fileInfo) {
        mode = 0;
        runCommand(SevenZipCommands.archiveCommand(fileInfo.getPath(), fileInfo.getPath() + ".7z", "7z"));
    }

    /**
     * Unpacks into a folder beside the source, so /sdcard/a.zip goes to /sdcard/a.zip-ext.
     */
    private void extractFile(FileInfo fileInfo) {
        mode = 1;
        runCommand(SevenZipCommands.extractCommand(fileInfo.getPath(), fileInfo.getPath() + "-ext"));
    }

    /**
     * Maps the 7-Zip exit code to a toast. Only 0 closes this screen. Codes 1 (warning), 2 (fatal
     * error), 7 (command line error), 8 (out of memory) and 255 (stopped by user) each show their
     * string resource and keep the screen open; any other code shows nothing.
     */
    private void showResult(final int exitCode) {
        switch (exitCode) {
            case 0:
                if (mode == 1) {
                    // The message names the folder that extractFile had 7-Zip write into.
                    Toast.makeText(this, "File is extracted at " + fileInfos.get(0).getPath() + "-ext", Toast.LENGTH_SHORT).show();
                    // Closing this screen after FolderActivity has been started means going back
                    // from the folder list does not return to the finished job.
                    FilesActivity.this.onBackPressed();
                    return;
                }
                // The archive is outputFolder plus ".7z" and sits inside baseFolder, so the toast
                // names the parent folder rather than the file.
                Toast.makeText(this, "File is archived at " + baseFolder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                FilesActivity.this.onBackPressed();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), R.string.msg_ret_warning, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(getApplicationContext(), R.string.msg_ret_fault, Toast.LENGTH_SHORT).show();
                return;
            case 7:
                Toast.makeText(getApplicationContext(), R.string.msg_ret_command, Toast.LENGTH_SHORT).show();
                return;
            case 8:
                Toast.makeText(getApplicationContext(), R.string.msg_ret_memmory, Toast.LENGTH_SHORT).show();
                return;
            case 255:
                Toast.makeText(getApplicationContext(), R.string.msg_ret_user_stop, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Creates the app's folder under the external storage root when it is missing;
     * showArchiveDialog later makes outputFolder inside it.
     */
    private void createBaseDir() {

        baseFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        try {
            if (baseFolder.exists()) {
                System.out.println("Both Directories have been created!");
            } else {
                baseFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once and reused for every later job. It cannot be cancelled, so it stays
     * up until runCommand's result or a copy failure dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.progress_title);
            progressDialog.setMessage(getText(R.string.progress_message));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Navigation happens only while the dialog is showing. After an archive, FolderActivity opens
     * in mode 0 and lists archives. After an extract, the static flags are set so that
     * FolderActivity lists supported files and a tap on an item opens NoobFileActivity.
     */
    private void hideProgressAndOpen() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (mode == 0) {
                MainActivity.mode = 0;
                startActivity(new Intent(this, FolderActivity.class));
                showInterstitialAd();
            } else if (mode == 1) {
                MainActivity.extractMode = true;
                ExtractMode.value = 1;
                MainActivity.mode = 1;
                startActivity(new Intent(this, FolderActivity.class));
                showFbInterstitial();
            }
        }
    }

    /**
     * Which button shows follows ExtractMode.value, set by MainActivity before this screen opens:
     * 0 shows only compress, and any other value shows only extract.
     */
    private void initViews() {
        compressButton = (TextView) findViewById(R.id.btn_compress);
        compressButton.setOnClickListener(this);

        extractButton = (TextView) findViewById(R.id.btn_extract);
        extractButton.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));

        filesList = (RecyclerView) findViewById(R.id.rv_files);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        filesList.setLayoutManager(layoutManager);

        if (ExtractMode.value == 0) {
            compressButton.setVisibility(View.VISIBLE);
            extractButton.setVisibility(View.GONE);
        } else {
            compressButton.setVisibility(View.GONE);
            extractButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for a folder name, then copies every picked item into baseFolder/<name> on an io thread
     * and archives that folder on the main thread. A copy failure dismisses the progress dialog
     * and shows the message instead of archiving. Cancel only closes the dialog.
     */
    private void showArchiveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Archive Name");

        final EditText nameInput = new EditText(this);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(nameInput);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                archiveName = nameInput.getText().toString();

                // createBaseDir ran in onCreate, so baseFolder is already set here.
                outputFolder = new File(baseFolder, archiveName);

                // The copy can take long, so it runs off the main thread behind the progress
                // dialog, and only the archive step comes back to it.
                showProgress();
                Observable.create(new ObservableOnSubscribe<FileInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<FileInfo> emitter) {
                        try {
                            // An existing folder is reused, so any files already in it also end up
                            // in the archive.
                            if (outputFolder.exists()) {
                                System.out.println("Directory is not created");
                            } else {
                                outputFolder.mkdirs();
                            }
                            // Each item keeps its own name inside outputFolder, and folders are
                            // copied with all their contents.
                            for (int i = 0; i < fileInfos.size(); i++) {

                                sourceFile = new File(fileInfos.get(i).getPath());

                                currentFile = new File(outputFolder.getAbsolutePath() + "/" +
                                        fileInfos.get(i).getName());
                                copyFileOrDir(sourceFile, currentFile);

                            }
                            // The emitted item carries outputFolder as its path, which is the only
                            // field archiveFile reads. The name and type come from the last copied
                            // entry and are not used there.
                            FileInfo fileInfo = new FileInfo(currentFile.getName(),
                                    outputFolder.getAbsolutePath(), currentFile.isDirectory(), FileType.fileAudio);
                            fileInfo.setName(currentFile.getName());
                            fileInfo.setPath(outputFolder.getAbsolutePath());
                            emitter.onNext(fileInfo);

                        } catch (Exception e) {
                            // Any copy failure lands here. The archive step is then skipped and
                            // the user is told.
                            Log.e("copy", "" + e.toString());
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FileInfo>() {
                    @Override
                    public void accept(FileInfo fileInfo) {
                        archiveFile(fileInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // progressDialog is non-null here because showProgress ran before the copy
                        // started.
                        progressDialog.dismiss();
                        Toast.makeText(FilesActivity.this, "Archive failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds the gms interstitial. Closing it starts loading the next one, so showInterstitialAd
     * can find a loaded ad again after a later job.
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

    /**
     * Shows nothing if the ad has not finished loading; the job's navigation has already started
     * and does not wait for it.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private InterstitialAd fbInterstitialAd;

    /**
     * Each call replaces the facebook.ads interstitial with a new one. Its listener callbacks are
     * empty, so a load error only means showFbInterstitial later finds no loaded ad.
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

    /**
     * Shown after an extract, while the gms ad follows an archive.
     */
    private void showFbInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        // The gms ad is loaded once here and reloads itself after each close.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        initViews();
        createBaseDir();

        // The list comes from MainActivity.openFilesScreen under the key "fileInfoList". Its order
        // matters: extracting and the extract toast use only element 0.
        fileInfos = (ArrayList<FileInfo>) getIntent().getSerializableExtra("fileInfoList");

        if (fileInfos.size() > 0) {
            filesList.setAdapter(new FileInfoAdapter(this, fileInfos));
        } else {
            Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT).show();
        }

        // Clears the static list in MainActivity so its next selection starts from an empty list.
        MainActivity.fileInfos.clear();
    }

    /*
    *  Copies a file, or a directory with all its contents, to the given destination.
    */
    public void copyFileOrDir(File src, File dest) throws IOException {
        // Walks directories depth first, creating each directory at the destination before copying
        // its entries into it. Source a holding b/c.txt becomes dest/b/c.txt.
        if (src.isDirectory()) {
            // if directory not exists, create it
            if (!dest.exists()) {
                if (!dest.mkdirs()) {
                    throw new IOException("Cannot create dir " + dest.getAbsolutePath());
                }
            }

            // list all the directory contents
            String files[] = src.list();

            for (String file : files) {
                // construct the src and dest file structure
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                // recursive copy
                copyFileOrDir(srcFile, destFile);
            }
        } else {
            // if file, then copy it
            // Use bytes stream to support all file types
            File parent = dest.getParentFile();
            // Parent folders are created for a single file too, so copying into a path that does
            // not exist yet still works. An existing dest file is overwritten by FileOutputStream.
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    throw new IOException("Cannot create dir " + parent.getAbsolutePath());
                }
            }
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);

            // With a 1024-byte buffer, a 2500-byte file is copied in reads of 1024, 1024 and 452
            // bytes; the fourth read returns -1 and ends the loop.
            byte[] buffer = new byte[1024];

            int length;
            // copy the file content in bytes
            // Both streams are closed even when a read or write fails.
            try {
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Compress goes through the naming dialog. Extract runs at once on the first item only, so
        // any further items in the list are ignored.
        switch (v.getId()) {
            case R.id.btn_compress:

                showArchiveDialog();
                break;

            case R.id.btn_extract:
                // A new FileInfo is built from the first item's name, path, directory flag and
                // type; extractFile reads only its path.
                FileInfo fileInfo = new FileInfo(fileInfos.get(0).getName(), fileInfos.get(0).getPath(),
                        fileInfos.get(0).isDirectory(), fileInfos.get(0).getType());
                fileInfo.setName(fileInfos.get(0).getName());
                fileInfo.setPath(fileInfos.get(0).getPath());
                extractFile(fileInfo);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The facebook.ads interstitial is recreated and reloaded each time this screen comes back
        // to the front.
        loadFbInterstitial();
    }
}

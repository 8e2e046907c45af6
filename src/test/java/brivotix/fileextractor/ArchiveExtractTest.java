/*
 * End-to-end Robolectric tests of the archive and extract flows. MainActivity opens the picker,
 * the picked items reach FilesActivity, 7-Zip runs through P7ZipApi, and FolderActivity lists the
 * result. Helpers start each next activity from the intent its caller queued, lay out lists so
 * rows exist, and tap rows by their text. Static state in SubfileConfig, ExtractMode, MainActivity
 * and FileManager survives between tests, so setUp resets it. RxJava schedulers are made
 * synchronous so background work finishes before assertions run.
 */
package brivotix.fileextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.libp7zip.P7ZipApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import brivotix.fileextractor.Activity.FilesActivity;
import brivotix.fileextractor.Activity.FolderActivity;
import brivotix.fileextractor.Activity.MainActivity;
import brivotix.fileextractor.Activity.NoobFileActivity;
import brivotix.fileextractor.Subfile.SubfileConfig;
import brivotix.fileextractor.classes.AppConstants;
import brivotix.fileextractor.classes.ExtractMode;
import brivotix.fileextractor.classes.FileInfo;
import brivotix.fileextractor.classes.FileManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ArchiveExtractTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private File root, base;
    private MainActivity main;

    @Before
    public void setUp() {
        // Trampoline runs io and main-thread work at once on the calling thread, so a tap's work
        // is done when the tap returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        root = Environment.getExternalStorageDirectory();
        base = new File(root, AppConstants.folderName);
        // These statics outlive each activity, so a previous test's values would change which flow
        // and folder the next test sees.
        FileManager.getInstance().setCurrentDirectory(null);
        SubfileConfig.state = 0;
        ExtractMode.mode = 0;
        MainActivity.mode = 0;
        // Granted before any activity starts; one test later denies READ.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the handlers, including the TestScheduler that one test installs, so they do not
        // reach other tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void write(File file, String text) throws Exception {
        // FileWriter truncates an existing file, so write also replaces any earlier content.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    private static String read(File file) throws Exception {
        // \A matches only at the start of the input, so next() returns the whole file; an empty
        // file would make it throw.
        try (Scanner in = new Scanner(file).useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** Follows the activity that from started last, with its intent parcelled as Android does. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // start made by that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Round-tripping through a Parcel fails the test if an extra, such as the FileInfo list,
        // cannot be written the way Android would write it.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return (T) Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /** The rows of a list, laid out. */
    private static List<View> rows(Activity activity, int list) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        // Idles first so that adapter updates posted to the main looper land before measuring.
        ShadowLooper.idleMainLooper();
        // A fixed 480 by 2000 layout makes the RecyclerView create a child for each row that fits;
        // rows below that height would be missing.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(Activity folders) {
        List<String> names = new ArrayList<>();
        for (View row : rows(folders, R.id.rv_storedItems)) {
            names.add(((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /** Taps the picker's row that shows name. */
    private static void tap(NoobFileActivity picker, String name, boolean longPress) {
        for (View row : rows(picker, R.id.noob_file_recycler_view)) {
            // Picker rows are bare TextViews, because FileViewHolder binds the name onto the root
            // view.
            if (((TextView) row).getText().toString().equals(name)) {
                if (longPress) {
                    row.performLongClick();
                } else {
                    row.performClick();
                }
                return;
            }
        }
        // No row showed the name, so the test fails with that name.
        throw new AssertionError(name);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void archiveCompressesPickedItemsAndListsTheArchive() throws Exception {
        write(new File(root, "in/a.txt"), "a");
        write(new File(root, "in/dir/b.txt"), "b");
        click(main, R.id.layout_archive);
        NoobFileActivity picker = next(main, NoobFileActivity.class);
        tap(picker, "in", false);
        // The long press starts selection on a.txt. The following tap on dir then adds it instead
        // of opening it, as the two rows asserted below show.
        tap(picker, "a.txt", true);
        tap(picker, "dir", false);
        // Runs pending UI work so the toolbar menu holds Done before item 0 is chosen.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        picker.onOptionsItemSelected(((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().getItem(0));

        // FilesActivity is started by MainActivity, which receives the picks, not by the picker.
        FilesActivity files = next(main, FilesActivity.class);
        assertEquals(2, rows(files, R.id.rv_files).size());
        assertEquals(View.VISIBLE, files.findViewById(R.id.btn_compress).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.btn_extract).getVisibility());
        click(files, R.id.btn_compress);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("box");
        // Swapping in a TestScheduler holds io work until triggerActions, so the assert below sees
        // the state before copying.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        yes();
        assertFalse(new File(base, "box/a.txt").exists()); // the copy waits for the io thread
        io.triggerActions();

        File box = new File(base, "box.7z");
        assertEquals("File is archived at " + base.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        File list = new File(root, "list.txt");
        // 7z l writes the archive listing into list.txt, and exit code 0 means the listing
        // succeeded.
        assertEquals(0, P7ZipApi.executeCommand("7z l '" + box + "' > '" + list + "'"));
        // Entries under box/ show that the picks were gathered in a folder named after the archive
        // before compressing, with dir keeping its content.
        assertTrue(read(list).contains("box/a.txt") && read(list).contains("box/dir/b.txt"));
        // The archive list that follows shows only the new archive.
        assertEquals(Arrays.asList("box.7z"), names(next(files, FolderActivity.class)));
    }

    @Test
    public void extractUnpacksPickedArchiveAndListsItsFolder() throws Exception {
        write(new File(base, "a.txt"), "a");
        write(new File(base, "dir/b.txt"), "b");
        // Builds box.7z in the base folder with a shell command line run through P7ZipApi; a.txt
        // and dir stay beside it.
        assertEquals(0, P7ZipApi.executeCommand("cd '" + base + "' && 7z a box.7z a.txt dir > /dev/null"));
        click(main, R.id.layout_extract);
        NoobFileActivity picker = next(main, NoobFileActivity.class);
        tap(picker, AppConstants.folderName, false);
        // In Extract mode a single tap picks the archive and moves on without a Done step.
        tap(picker, "box.7z", false);

        FilesActivity files = next(main, FilesActivity.class);
        assertEquals(View.GONE, files.findViewById(R.id.btn_compress).getVisibility());
        click(files, R.id.btn_extract);
        ShadowLooper.idleMainLooper();

        // Output goes to a folder named after the archive plus -ext, the suffix that
        // FileExtensions lists.
        File out = new File(base, "box.7z-ext");
        assertEquals("File is extracted at " + out.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals("b", read(new File(out, "dir/b.txt")));
        assertEquals("a", read(new File(out, "a.txt")));
        // Only box.7z-ext is listed, not box.7z or the loose files beside it.
        assertEquals(Arrays.asList("box.7z-ext"), names(next(files, FolderActivity.class)));
    }

    @Test
    public void extractRefusesNonArchiveAndReportsBrokenArchive() throws Exception {
        write(new File(root, "n.txt"), "n");
        write(new File(root, "bad.zip"), "garbage");
        click(main, R.id.layout_extract);
        tap(next(main, NoobFileActivity.class), "n.txt", false);
        assertEquals("This is not Archived file", ShadowToast.getTextOfLatestToast());
        // Null proves that the refused file started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.layout_extract);
        // bad.zip passes the extension check, since zip is an archive extension, and fails only
        // when 7-Zip reads it.
        tap(next(main, NoobFileActivity.class), "bad.zip", false);
        FilesActivity files = next(main, FilesActivity.class);
        click(files, R.id.btn_extract);
        ShadowLooper.idleMainLooper();
        assertEquals(files.getString(R.string.msg_ret_fault), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archivedFilesListArchivesSharesThemAndNeedsPermission() throws Exception {
        write(new File(base, "box.7z"), "x");
        write(new File(base, "notes.txt"), "x");
        click(main, R.id.btn_archive_files);
        FolderActivity folders = next(main, FolderActivity.class);
        // notes.txt is left out because txt is not an archive extension.
        assertEquals(Arrays.asList("box.7z"), names(folders));
        rows(folders, R.id.rv_storedItems).get(0).findViewById(R.id.btn_share).performClick();
        // Share asks for confirmation first; the chooser starts only after yes.
        yes();
        Intent chooser = shadowOf(folders).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a file: uri of the archive's path.
        assertEquals(Uri.parse("file://" + new File(base, "box.7z").getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        click(main, R.id.btn_archive_files);
        folders = next(main, FolderActivity.class);
        // With READ denied, FolderActivity asks for it itself.
        assertEquals(READ, shadowOf(folders).getLastRequestedPermission().requestedPermissions[0]);
        // The test supplies the system's answer, because Robolectric records the request but never
        // answers it.
        folders.onRequestPermissionsResult(FolderActivity.permissionRequestCode, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // After the denial no entries are listed, even though box.7z is still on disk.
        assertTrue(names(folders).isEmpty());
    }

    private FilesActivity filesActivity() {
        // An empty list is enough for tests that call FilesActivity's methods directly.
        Intent intent = new Intent(main, FilesActivity.class).putExtra("fileInfoList", new ArrayList<FileInfo>());
        return Robolectric.buildActivity(FilesActivity.class, intent).setup().get();
    }

    @Test
    public void exitCodesShowTheirMessages() throws Exception {
        FilesActivity files = filesActivity();
        // showResult is private, so reflection reaches it with setAccessible.
        Method showResult = FilesActivity.class.getDeclaredMethod("showResult", int.class);
        showResult.setAccessible(true);
        // codes[i] must toast messages[i], the resource at the same index: 1, 7, 8 and 255 each
        // have their own text.
        int[] codes = {1, 7, 8, 255};
        int[] messages = {R.string.msg_ret_warning, R.string.msg_ret_command, R.string.msg_ret_memmory, R.string.msg_ret_user_stop};
        for (int i = 0; i < codes.length; i++) {
            showResult.invoke(files, codes[i]);
            assertEquals(files.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // Clearing the toasts lets the null check below prove that code 3 showed none.
        ShadowToast.reset();
        showResult.invoke(files, 3);
        assertNull(ShadowToast.getLatestToast());
        // Code 3 also leaves the activity open.
        assertTrue(!files.isFinishing());
    }

    @Test
    public void listsFilterByArchiveExtensionOrExtractedSuffix() throws Exception {
        // Mixed case shows the filters ignore case. b.tar.gz counts by its last extension, and
        // c.txt matches neither list.
        for (String name : new String[]{"A.ZIP", "b.tar.gz", "c.txt", "d.7z-ext", "E.RAR-EXT"}) {
            write(new File(base, name), "x");
        }
        // MainActivity.mode is still 0 from setUp, which selects the archive list.
        List<String> archives = names(Robolectric.buildActivity(FolderActivity.class).setup().get());
        // 1 switches FolderActivity to extracted folders.
        MainActivity.mode = 1;
        List<String> extracted = names(Robolectric.buildActivity(FolderActivity.class).setup().get());
        // Natural String order puts upper case first: 'A' is 65 and 'b' is 98, 'E' is 69 and 'd'
        // is 100.
        archives.sort(null);
        extracted.sort(null);
        assertEquals(Arrays.asList("A.ZIP", "b.tar.gz"), archives);
        assertEquals(Arrays.asList("E.RAR-EXT", "d.7z-ext"), extracted);
    }

    @Test
    public void copyFileOrDirCopiesTreeIntoExistingFolder() throws Exception {
        char[] big = new char[3000];
        Arrays.fill(big, 'z');
        write(new File(root, "src/big.txt"), new String(big));
        write(new File(root, "src/d/e/b.txt"), "b");
        // The old target is 27 + 3000 = 3027 characters long, so a copy that did not truncate
        // would leave a tail after the new 3000.
        write(new File(root, "dest/big.txt"), "old and longer than nothing" + new String(big));
        write(new File(root, "dest/keep.txt"), "k");
        // dest already exists and holds keep.txt, so the copy must merge into it.
        filesActivity().copyFileOrDir(new File(root, "src"), new File(root, "dest"));
        assertEquals(new String(big), read(new File(root, "dest/big.txt")));
        // The nested d/e folders are created along the way.
        assertEquals("b", read(new File(root, "dest/d/e/b.txt")));
        assertEquals("k", read(new File(root, "dest/keep.txt")));
    }
}

/*
 * Robolectric tests that drive the main screen into the NoobFileActivity picker and check
 * browsing, selecting, permission handling and the hand-over of picked files to FilesActivity.
 * setUp builds a small tree under the external storage root (docs/inner, a.txt and b.jpg) and
 * resets the static state of FileManager, SubfileConfig, ExtractMode and MainActivity, so no test
 * sees another's modes or directory. Each test follows the same path: open() turns the intent a
 * click started into a running picker, row() lays out a list and finds a row by its text, then
 * done() or picked() check what reached FilesActivity.
 */
package brivotix.fileextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import brivotix.fileextractor.Activity.FilesActivity;
import brivotix.fileextractor.Activity.FolderActivity;
import brivotix.fileextractor.Activity.MainActivity;
import brivotix.fileextractor.Activity.NoobFileActivity;
import brivotix.fileextractor.Subfile.SubfileConfig;
import brivotix.fileextractor.classes.AppConstants;
import brivotix.fileextractor.classes.ExtractMode;
import brivotix.fileextractor.classes.FileManager;
import brivotix.fileextractor.classes.NoobDrawerFragment;
import brivotix.fileextractor.classes.NoobDrawerFragment_ViewBinding;
import brivotix.fileextractor.classes.NoobFileFragment;
import brivotix.fileextractor.classes.NoobFileFragment_ViewBinding;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /**
     * One constant serves both the grant in setUp and the denial in the permission test.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private File root;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The created files live under this root, and the picker's title is compared with its
        // absolute path.
        root = Environment.getExternalStorageDirectory();
        new File(root, "docs/inner").mkdirs();
        new File(root, "a.txt").createNewFile();
        new File(root, "b.jpg").createNewFile();
        // These values are static and outlive a single activity, so each test clears the directory
        // and listener and sets every mode back to zero.
        FileManager.getInstance().setCurrentDirectory(null);
        FileManager.getInstance().register(null);
        SubfileConfig.state = 0;
        ExtractMode.mode = 0;
        MainActivity.mode = 0;
        // Both permissions are granted up front so the picker lists files at once; only
        // missingPermissionIsAskedAndGrantListsFiles takes READ away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A control of 0 clicks nothing and uses an intent the caller already started, as after a
     * FolderActivity row tap; the assert makes a wrong target fail here rather than later.
     */
    private NoobFileActivity open(Activity from, int control) {
        if (control != 0) {
            from.findViewById(control).performClick();
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NoobFileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NoobFileActivity.class, intent).setup().get();
    }

    /** The row of list that shows name (the first row for null), or null. */
    private View row(Activity activity, int list, String name) {
        // Rows are cast to TextView, so this only works where each list row is a TextView.
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        // Pending adapter updates are posted to the main looper, so they must run before the
        // layout or the list would still show old rows.
        ShadowLooper.idleMainLooper();
        // RecyclerView creates no child views until it is measured and laid out; 2000 px is tall
        // enough for every row in these small folders to exist.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (name == null || ((TextView) view.getChildAt(i)).getText().toString().equals(name)) {
                return view.getChildAt(i);
            }
        }
        return null;
    }

    private View file(Activity activity, String name) {
        return row(activity, R.id.noob_file_recycler_view, name);
    }

    private String title(NoobFileActivity picker) {
        return ((Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private int picked() {
        // The hand-over is recorded on main, not on the picker, and the count is the size of the
        // list sent as fileInfoList.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), intent.getComponent().getClassName());
        return ((ArrayList<?>) intent.getSerializableExtra("fileInfoList")).size();
    }

    private boolean bordered(View v) {
        // Selection shows as the bg_selection_border background, so comparing the drawable's
        // resource id tells selected rows from others.
        return shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.bg_selection_border;
    }

    private void done(NoobFileActivity picker) {
        // The toolbar menu is built by posted work, so queued and delayed UI tasks run first or
        // the menu could still be empty.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Toolbar toolbar = (Toolbar) picker.findViewById(R.id.toolbar);
        assertEquals("Done", toolbar.getMenu().getItem(0).getTitle().toString());
        picker.onOptionsItemSelected(toolbar.getMenu().getItem(0));
    }

    @Test
    public void archiveOpensStorageAndBrowsesFolders() {
        NoobFileActivity picker = open(main, R.id.layout_archive);
        assertEquals(root.getAbsolutePath(), title(picker));
        assertNotNull(file(picker, "a.txt"));
        // Tapping a folder moves into it; the first back returns to the parent, and only the back
        // at the root finishes the picker.
        file(picker, "docs").performClick();
        assertEquals(new File(root, "docs").getAbsolutePath(), title(picker));
        assertNotNull(file(picker, "inner"));
        picker.onBackPressed();
        assertEquals(root.getAbsolutePath(), title(picker));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void tapPicksOneAndDoneHandsOverTheSelection() {
        NoobFileActivity picker = open(main, R.id.layout_archive);
        // Outside a selection a single tap picks the file and closes the picker at once.
        file(picker, "a.txt").performClick();
        assertEquals(1, picked());
        assertTrue(picker.isFinishing());

        MainActivity.fileInfos.clear(); // as FilesActivity does when it takes the list
        picker = open(main, R.id.layout_archive);
        // A long press starts a selection, in which later taps add files instead of picking
        // straight away.
        file(picker, "a.txt").performLongClick();
        file(picker, "b.jpg").performClick();
        assertTrue(bordered(file(picker, "a.txt")) && bordered(file(picker, "b.jpg")));
        done(picker);
        assertEquals(2, picked());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void extractLongPressStartsNoSelection() {
        // The extract control sets ExtractMode.mode to 1; in that mode a long press selects
        // nothing and no Done item appears.
        NoobFileActivity picker = open(main, R.id.layout_extract);
        assertEquals(1, ExtractMode.mode);
        file(picker, "a.txt").performLongClick();
        assertFalse(bordered(file(picker, "a.txt")));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(0, ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void extractedFolderOpensFilesInViewers() throws Exception {
        // FolderActivity lists folders under AppConstants.folderName, so the test folder must sit
        // there to show up as the first row.
        File folder = new File(root, AppConstants.folderName + "/x-ext");
        folder.mkdirs();
        String[] names = {"t.txt", "p.jpg", "s.mp3"};
        // Expected MIME types, paired by index with names.
        String[] types = {"text/*", "image/*", "audio/*"};
        for (String name : names) {
            new File(folder, name).createNewFile();
        }
        main.findViewById(R.id.btn_extract_files).performClick();
        FolderActivity folders = Robolectric.buildActivity(FolderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A null name takes the first row, which is the only stored folder here.
        row(folders, R.id.rv_storedItems, null).performClick();
        NoobFileActivity picker = open(folders, 0);
        assertEquals(folder.getAbsolutePath(), title(picker));
        for (int i = 0; i < names.length; i++) {
            // In this folder a tap opens the file in a viewer with an ACTION_VIEW intent instead
            // of picking it.
            file(picker, names[i]).performClick();
            Intent view = shadowOf(picker).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(types[i], view.getType());
            assertEquals(Uri.fromFile(new File(folder, names[i])), view.getData());
        }
    }

    @Test
    public void storageListOpensStorage() {
        NoobFileActivity picker = open(main, R.id.layout_archive);
        file(picker, "docs").performClick();
        // The drawer's "External storage" entry goes back to the root from any folder.
        row(picker, R.id.noob_drawer_recycler_view, "External storage").performClick();
        assertEquals(root.getAbsolutePath(), title(picker));
        assertNotNull(file(picker, "a.txt"));
    }

    @Test
    public void missingPermissionIsAskedAndGrantListsFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        NoobFileActivity picker = open(main, R.id.layout_archive);
        assertEquals(READ, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // While the request is open the list stays empty.
        assertNull(file(picker, "a.txt"));
        // The grant is made real before the callback arrives, so a fresh permission check also
        // passes; 125 is given back as the request code with a granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        picker.onRequestPermissionsResult(125, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(file(picker, "a.txt"));
    }

    @Test
    public void backEndsSelectionAndClearsBordersBeforeLeaving() {
        NoobFileActivity picker = open(main, R.id.layout_archive);
        file(picker, "a.txt").performLongClick();
        // The first back only ends the selection and clears the borders; the second one leaves.
        picker.onBackPressed();
        assertTrue(!picker.isFinishing() && !bordered(file(picker, "a.txt")));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void tapsToggleSelectionAndEndedSelectionStartsAfresh() {
        NoobFileActivity picker = open(main, R.id.layout_archive);
        View a = file(picker, "a.txt");
        a.performLongClick();
        // Inside a selection taps toggle: the first removes a.txt, the second adds it again.
        a.performClick();
        assertFalse(bordered(a));
        a.performClick();
        assertTrue(bordered(a));
        // Ending the selection drops earlier choices, so the new long press starts over and the
        // count is 1.
        picker.onBackPressed();
        a.performLongClick();
        done(picker);
        assertEquals(1, picked());
    }

    @Test
    public void bindingsUnbindOnlyOnce() {
        // The layouts are inflated without any fragment host so the generated bindings can be
        // built directly.
        View drawer = View.inflate(main, R.layout.fragment_noob_drawer, null);
        View files = View.inflate(main, R.layout.fragment_noob_file, null);
        butterknife.Unbinder[] bindings = {new NoobDrawerFragment_ViewBinding(new NoobDrawerFragment(), drawer),
                new NoobFileFragment_ViewBinding(new NoobFileFragment(), files)};
        for (butterknife.Unbinder binding : bindings) {
            // ButterKnife bindings clear themselves on unbind and throw IllegalStateException on a
            // second call; fail() marks a binding that did not.
            binding.unbind();
            try {
                binding.unbind();
                fail();
            } catch (IllegalStateException expected) {
            }
        }
    }
}

/*
 * Robolectric test that MainActivity starts with the app name as its toolbar title and a click
 * listener on each of its four main controls.
 */
package brivotix.fileextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brivotix.fileextractor.Activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityOpensWithTitleAndControls() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        // A control without a listener would do nothing when tapped, so every id must have one.
        int[] controls = {R.id.layout_archive, R.id.layout_extract, R.id.btn_archive_files, R.id.btn_extract_files};
        for (int id : controls) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }
}

/*
 * Robolectric tests for the two store adapters and the preference helper. They cover the
 * RecyclerView adapter's rows, its click intents and its not-installed toast, row reuse in the
 * ListView adapter, and stored strings read back.
 */
package brivotix.fileextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import brivotix.fileextractor.a.AppStoreAdapter;
import brivotix.fileextractor.a.LegacyAppStoreAdapter;
import brivotix.fileextractor.b.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    private Activity activity;
    /**
     * Parallel lists: index i of urls, logos and names describes one app.
     */
    private final ArrayList<String> urls = new ArrayList<>(Arrays.asList("market://details?id=one", "market://details?id=two"));
    private final ArrayList<String> logos = new ArrayList<>(Arrays.asList("http://localhost/1.png", "http://localhost/2.png"));
    private final ArrayList<String> names = new ArrayList<>(Arrays.asList("One", "Two"));

    @Before
    public void setUp() {
        // A plain Activity is enough, because each test builds its own views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void recyclerRowsShowAppsAndOpenTheirUrls() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AppStoreAdapter(activity, urls, logos, names));
        activity.setContentView(list);
        // An exact 480 by 800 measure and layout makes the RecyclerView create its child rows,
        // which it does not do before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getChildCount());
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        // The logo view must hold some drawable after binding.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imglogo)).getDrawable());

        list.getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching it; the click must send
        // ACTION_VIEW with the row's own url.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(urls.get(1), started.getDataString());

        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves, so the next click takes the adapter's not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listViewReusesRecycledRow() {
        ListView parent = new ListView(activity);
        LegacyAppStoreAdapter adapter = new LegacyAppStoreAdapter(activity, urls, logos, names);
        View row = adapter.getView(0, null, parent);
        assertEquals("One", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        // Passing the row back as convertView must return that same view, now rebound to the
        // second app.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Two", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
    }

    @Test
    public void prefsGiveBackStoredStringOrEmpty() {
        PrefsHelper.getInstance(activity).putString("last", "box.7z");
        assertEquals("box.7z", PrefsHelper.getInstance(activity).getString("last"));
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", PrefsHelper.getInstance(activity).getString("missing"));
    }
}

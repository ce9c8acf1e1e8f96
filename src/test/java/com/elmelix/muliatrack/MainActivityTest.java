/*
 * Robolectric tests of the hub. The first checks that the hub is the package's launcher activity,
 * that it fills the shared POI and asset lists, and that it lists the assets. The second opens the
 * event report through the report screen and narrows its search, which leaves the shared asset
 * list narrowed. It then brings the hub back to check that the list shows that narrowing and that
 * a row opens playback. The third starts no server and expects the hub's error snackbar text. With
 * no class rule here, each test that needs the server starts it and stops it in finally.
 */
package com.elmelix.muliatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resolves the package's launch intent and asserts that it names MainActivity, so the
     * manifest's launcher entry is checked as well; setup runs the hub through create, start and
     * resume.
     */
    static MainActivity startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elmelix.muliatrack");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The hub, once it has loaded the lists that the other screens read. */
    static MainActivity loadedHub() throws InterruptedException {
        // Cleared first, because the static lists outlive each activity, so the wait below cannot
        // pass on assets left from an earlier load.
        MainActivity.mAssetArray.clear();
        MainActivity.mPoiArray.clear();
        MainActivity hub = startLauncher();
        TrackServerProcess.await(() -> !MainActivity.mAssetArray.isEmpty());
        return hub;
    }

    @Test
    public void hubListsTheGroupsAssetsAndFillsTheSharedLists() throws Exception {
        TrackServerProcess.start();
        try {
            MainActivity hub = startLauncher();
            ListView list = hub.findViewById(R.id.listView);
            TrackServerProcess.await(() -> list.getAdapter().getCount() == 7);

            // Five POIs and seven assets; the first asset shows the speed, mileage and temperature
            // forms that toAsset builds.
            assertEquals(5, MainActivity.mPoiArray.size());
            assertEquals("Kantor Pusat", MainActivity.mPoiArray.get(0).getmPointname());
            assertEquals(7, MainActivity.mAssetArray.size());
            ClassAssetParcel car = MainActivity.mAssetArray.get(0);
            assertEquals("B 1234 AB", car.getmObjectRegNum());
            assertEquals("85 kph", car.getmSpeed());
            assertEquals("12,085", car.getmMileage());
            assertEquals("0", car.getmTemperature());

            List<String> row = TrackServerProcess.row(list, 1);
            assertEquals("B 5678 CD", row.get(0));
            // The second row's text is its GPS time, here ending at 13:00:00.
            assertTrue(row.get(1).endsWith(" 13:00:00"));
        } finally {
            TrackServerProcess.stop();
        }
    }

    @Test
    public void hubShowsTheAssetsThatAReportsSearchLeftAndPlaysThemBack() throws Exception {
        TrackServerProcess.start();
        try {
            // Cleared so that the row count waited for below comes from this load.
            MainActivity.mAssetArray.clear();
            ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
            ListView list = hub.get().findViewById(R.id.listView);
            TrackServerProcess.await(() -> list.getChildCount() > 1);

            hub.get().findViewById(R.id.btnReport).performClick();
            // The hub is paused and stopped, as when the report screen covers it.
            hub.pause().stop();
            ReportActivity reports = TrackServerProcess.next(hub.get(), ReportActivity.class);
            reports.findViewById(R.id.btnEvent).performClick();
            EventActivity events = TrackServerProcess.next(reports, EventActivity.class);
            ((SearchView) TrackServerProcess.menuItem(events, R.id.menu_search).getActionView()).setQuery("5678", false);

            // Back, Back
            hub.restart().resume();
            // resume calls the hub's onResume, whose notifyDataSetChanged redraws the list down to
            // the one remaining asset.
            TrackServerProcess.await(() -> list.getChildCount() == 1);
            list.performItemClick(list.getChildAt(0), 0, 0);
            TrackServerProcess.next(hub.get(), PlaybackActivity.class);
            TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.txtHeader);
            // The playback dialog's header names the asset that the tapped row passed as
            // CURR_VNAME.
            assertEquals("Playback : B 5678 CD", header.getText().toString());
        } finally {
            TrackServerProcess.stop();
        }
    }

    @Test
    public void hubReportsAServerItCannotReach() throws Exception {
        // No server is started in this test, so the request fails and the error listener's
        // snackbar text must appear.
        MainActivity hub = startLauncher();
        TrackServerProcess.await(() -> TrackServerProcess.texts(hub.getWindow().getDecorView())
                .contains("Sorry, Can't Connect to Server !"));
    }
}

/*
 * Robolectric tests of the dashboard screen, which counts the server's assets by state and alarm.
 * Each count is opened from the hub's dashboard button, and the tests wait until the total leaves
 * "0" before checking it. One test opens an alarm's detail list and narrows it with the search
 * box. Another restarts the track server on a temporary data folder with three written positions.
 * That test checks that an asset last heard of more than two days ago counts as inactive and in
 * neither the On nor the Off count, then restarts the server on its default data. The last test
 * passes the screen to a shared broken-answer check.
 */
package com.elmelix.muliatrack;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CounterActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    /**
     * Reads a counter's text by view id; counters are compared as strings.
     */
    static String count(CounterActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private static CounterActivity dashboardFromHub() throws Exception {
        MainActivity hub = MainActivityTest.startLauncher();
        hub.findViewById(R.id.btnDashboard).performClick();
        CounterActivity dashboard = TrackServerProcess.next(hub, CounterActivity.class);
        // The total reads "0" until the answer is counted, so waiting for another value waits for
        // the data.
        TrackServerProcess.await(() -> !count(dashboard, R.id.txtTotal).equals("0"));
        return dashboard;
    }

    @Test
    public void dashboardCountsTheServersAssets() throws Exception {
        CounterActivity dashboard = dashboardFromHub();

        // Seven assets split into six active and one inactive, two with the engine on and two off.
        assertEquals("7", count(dashboard, R.id.txtTotal));
        assertEquals("6", count(dashboard, R.id.txtActive));
        assertEquals("1", count(dashboard, R.id.txtInactive));
        assertEquals("2", count(dashboard, R.id.txtOn));
        assertEquals("2", count(dashboard, R.id.txtOff));
        assertEquals("1", count(dashboard, R.id.txtAlert));
        // SOS, Over Idle, Sensor and Over Speed stand under these ids
        assertEquals("1", count(dashboard, R.id.txtSensor));
        // Under the ids named in the comment above, btnSos and txtSos belong to Over Idle, which
        // three assets have.
        assertEquals("3", count(dashboard, R.id.txtSos));
        assertEquals("1", count(dashboard, R.id.txtSpeed));
        assertEquals("2", count(dashboard, R.id.txtEngine));
    }

    @Test
    public void aCountOpensItsAssetsAndTheSearchNarrowsThem() throws Exception {
        CounterActivity dashboard = dashboardFromHub();
        dashboard.findViewById(R.id.btnSos).performClick();
        CounterDetailActivity detail = TrackServerProcess.next(dashboard, CounterDetailActivity.class);

        List<String> title = TrackServerProcess.texts(detail.getSupportActionBar().getCustomView());
        // The detail title is a custom view holding one text: the alarm's name and its count.
        assertEquals(Arrays.asList("Over Idle: 3"), title);
        ListView list = detail.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        List<String> row = TrackServerProcess.row(list, 1);
        assertEquals("B 9012 EF", row.get(0));
        // Row 1 is the second of the three Over Idle assets, with its status in the third text and
        // its POI in the sixth.
        assertEquals("Over Idle", row.get(2));
        assertEquals("Poi : Kantor Pusat", row.get(5));
        // The detail screen receives the counted assets as a serializable list under ASSET_LIST,
        // and the second entry keeps its direction.
        List<ClassAssetParcelCounter> sent = (List<ClassAssetParcelCounter>) detail.getIntent().getSerializableExtra("ASSET_LIST");
        assertEquals("180", sent.get(1).getmDirect());

        SearchView search = (SearchView) TrackServerProcess.menuItem(detail, R.id.menu_search).getActionView();
        // The search narrows the three Over Idle rows to the one whose registration number
        // contains 3456.
        search.setQuery("3456", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("B 3456 GH", TrackServerProcess.row(list, 0).get(0));
    }

    /**
     * A fresh folder for each test, removed after it, holds the data the restarted server reads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anAssetUnheardOfForTwoDaysIsInactiveAndInNoStatusList() throws Exception {
        // Heard of 47 and 49 hours ago, both last with ACC On; the third keeps today the newest day
        SimpleDateFormat gps = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One hour in milliseconds, 3,600,000.
        long hour = 3600 * 1000L;
        Path data = folder.getRoot().toPath();
        // The assets and POIs come from the default stub data; only the positions are replaced.
        Files.copy(new File("stubs/data/assets.csv").toPath(), data.resolve("assets.csv"));
        Files.copy(new File("stubs/data/poi.csv").toPath(), data.resolve("poi.csv"));
        // The header line, then three positions: 101 at 47 hours with ACC On, 102 at 49 hours with
        // ACC On, and 103 now with ACC Off.
        Files.write(data.resolve("positions.csv"), Arrays.asList(
                "Objectid,GpsTime,Lat,Lon,Speed,Direct,Statusdes,Statusdes2,Mileage,Temperature,Temp2,Fuel,GpsFlag,Sensor",
                "101," + gps.format(new Date(System.currentTimeMillis() - 47 * hour)) + ",-6.2,106.8,10,0,ACC On,,100,0,0,0,1,0",
                "102," + gps.format(new Date(System.currentTimeMillis() - 49 * hour)) + ",-6.2,106.8,10,0,ACC On,,100,0,0,0,1,0",
                "103," + gps.format(new Date()) + ",-6.2,106.8,0,0,ACC Off,,100,0,0,0,1,0"));
        TrackServerProcess.stop();
        // The server is restarted on the folder so the dashboard reads the three written
        // positions.
        TrackServerProcess.start(data.toString());
        try {
            CounterActivity dashboard = dashboardFromHub();

            assertEquals("3", count(dashboard, R.id.txtTotal));
            // Assets 101 and 103 are active and 102, past two days, is inactive; the On count
            // holds only 101 and the Off count only 103, so 102 appears in neither.
            assertEquals("2", count(dashboard, R.id.txtActive));
            assertEquals("1", count(dashboard, R.id.txtInactive));
            assertEquals("1", count(dashboard, R.id.txtOn));
            assertEquals("1", count(dashboard, R.id.txtOff));
        } finally {
            // Restores the server on its default data for the class's other tests, even after a
            // failure.
            TrackServerProcess.stop();
            TrackServerProcess.start();
        }
    }

    @Test
    public void aBrokenAnswerClosesTheDialog() throws Exception {
        TrackServerProcess.assertSaysABrokenAnswer(CounterActivity.class, new Intent());
    }
}

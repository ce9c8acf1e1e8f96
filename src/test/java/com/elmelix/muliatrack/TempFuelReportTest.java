/*
 * Checks the temperature and fuel report screens, reached through ReportActivityTest's helpers
 * against the server process that the class rule runs for the whole class. Each test first taps
 * asset 0, which only gives a toast saying it lacks that sensor. It then plays asset 1's range and
 * compares the record count and reading columns. The temperature test also reopens the range
 * dialog from the DATE menu with a range that holds no readings; the fuel test narrows the asset
 * list with a search and checks that the hub's array keeps all its assets.
 */
package com.elmelix.muliatrack;

import static com.elmelix.muliatrack.ReportActivityTest.TODAY;
import static com.elmelix.muliatrack.ReportActivityTest.pickAsset;
import static com.elmelix.muliatrack.ReportActivityTest.play;
import static com.elmelix.muliatrack.ReportActivityTest.report;
import static com.elmelix.muliatrack.ReportActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TempFuelReportTest {

    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    /** Taps the asset at the position and returns the toast it gave, if any. */
    private static String tapAsset(Activity screen, int position) {
        ListView assets = screen.findViewById(R.id.listViewAsset);
        assets.getAdapter().getView(position, null, assets).performClick();
        // If the tap shows no toast, this returns the last toast shown earlier in the same test,
        // or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void temperatureListsTheSensorAssetsReadings() throws Exception {
        TempReportActivity temperature = report(R.id.btnTemp, TempReportActivity.class);
        // Asset 0 has no temperature sensor, so the tap gives a toast instead of the date-time
        // dialog.
        assertEquals("This asset does not use temperature features", tapAsset(temperature, 0));

        ListView rows = play(temperature, pickAsset(temperature, 1));
        // Eleven records, one of them without a reading
        assertEquals("10 records", text(temperature, R.id.txtCount));
        assertEquals(Arrays.asList("GpsTime : " + TODAY + " 05:00:00", "Status : ACC Off"),
                TrackServerProcess.row(rows, 0).subList(0, 2));
        // subList(3, 6) skips index 2 and compares the mileage with its unit, then the two
        // temperature readings, each with two decimals.
        assertEquals(Arrays.asList("Mileage : 50200 Km", "-18.50", "-17.00"),
                TrackServerProcess.row(rows, 0).subList(3, 6));
        assertEquals("GpsTime : " + TODAY + " 09:00:00", TrackServerProcess.row(rows, 5).get(0));
        assertEquals("GpsTime : " + TODAY + " 10:00:00", TrackServerProcess.row(rows, 6).get(0));

        // DATE, then a range before the first reading: back on the asset list
        temperature.onOptionsItemSelected(TrackServerProcess.menuItem(temperature, R.id.menu_date));
        // The DATE menu reopens the range dialog, which is fetched as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editStart)).setText("00:00");
        ((EditText) dialog.findViewById(R.id.editEnd)).setText("04:00");
        // 00:00 to 04:00 ends before the first reading at 05:00, so no rows come back; the wait is
        // only for the dialog to close, since play would wait for rows.
        dialog.findViewById(R.id.btnPopPlay).performClick();
        TrackServerProcess.await(() -> !dialog.isShowing());
        ReportActivityTest.assertOnAssetList(temperature);
        // Back on the asset list, asset 1 can still be picked, its dialog showing.
        assertTrue(pickAsset(temperature, 1).isShowing());
    }

    @Test
    public void fuelListsTheSensorAssetsReadings() throws Exception {
        FuelReportActivity fuel = report(R.id.btnFuel, FuelReportActivity.class);
        assertEquals("This asset does not use fuel features", tapAsset(fuel, 0));
        // A search narrows this screen's asset list, not the hub's
        SearchView search = (SearchView) TrackServerProcess.menuItem(fuel, R.id.menu_search).getActionView();
        // '5678' matches one asset, B 5678 CD.
        search.setQuery("5678", false);
        assertEquals(1, ((ListView) fuel.findViewById(R.id.listViewAsset)).getAdapter().getCount());
        // The hub's array still holds all seven assets, so the search filtered only this screen's
        // adapter.
        assertEquals(7, MainActivity.mAssetArray.size());
        // Clearing the query restores the full list, so that position 1 below is the same asset as
        // it is without a search.
        search.setQuery("", false);

        ListView rows = play(fuel, pickAsset(fuel, 1));
        assertEquals("11 records", text(fuel, R.id.txtCount));
        // Fuel rows show the mileage without a unit, and the reading at index 4 with two decimals;
        // row 10 is the last of the eleven.
        assertEquals(Arrays.asList("Mileage : 50200", "180.00"), TrackServerProcess.row(rows, 0).subList(3, 5));
        assertEquals("152.00", TrackServerProcess.row(rows, 10).get(4));
    }
}

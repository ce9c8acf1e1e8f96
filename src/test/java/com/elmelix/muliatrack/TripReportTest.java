/*
 * Checks the journey, geotrip and odometer report screens through ReportActivityTest's helpers,
 * with the server process running around the whole class. Each test plays one asset's default
 * range and compares whole rows of texts: trip start and end times with their POIs, then distance,
 * travel and stop durations and average speed, some labels with an embedded newline. The geotrip
 * test then goes back and plays a second asset, and the odometer test ends by setting a start date
 * too far back.
 */
package com.elmelix.muliatrack;

import static com.elmelix.muliatrack.ReportActivityTest.TODAY;
import static com.elmelix.muliatrack.ReportActivityTest.pickAsset;
import static com.elmelix.muliatrack.ReportActivityTest.play;
import static com.elmelix.muliatrack.ReportActivityTest.report;
import static com.elmelix.muliatrack.ReportActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TripReportTest {

    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    @Test
    public void journeyListsEachTripOfTheDay() throws Exception {
        JourneyActivity journey = report(R.id.btnJourney, JourneyActivity.class);
        ListView rows = play(journey, pickAsset(journey, 0));

        assertEquals("3 records", text(journey, R.id.txtCount));
        // The expected numbers agree with one another: 30 km over 01:00:00 is 30 kph, and 36 km
        // over 01:00:00 in row 1 is 36 kph.
        assertEquals(Arrays.asList(TODAY + " 07:00:00", "POI : Kantor Pusat", TODAY + " 08:00:00",
                "POI : SPBU Kuningan", "Distance \n30 km", "Travel Dur \n01:00:00", "Stop Dur \n03:00:00",
                "Avg Speed \n30 kph"), TrackServerProcess.row(rows, 0));
        assertEquals(Arrays.asList(TODAY + " 11:00:00", "POI : SPBU Kuningan", TODAY + " 12:00:00",
                "POI : Parkir Senayan", "Distance \n36 km", "Travel Dur \n01:00:00", "Stop Dur \n02:30:00",
                "Avg Speed \n36 kph"), TrackServerProcess.row(rows, 1));
        // Journey keeps the third trip as a row, even though it covers no distance.
        assertEquals("Distance \n0 km", TrackServerProcess.row(rows, 2).get(4));
    }

    @Test
    public void geotripListsTheTripsWithTheirFuelAndLeavesOutAStandstill() throws Exception {
        GeotripActivity geotrip = report(R.id.btnGeoTrip, GeotripActivity.class);
        ListView rows = play(geotrip, pickAsset(geotrip, 1));

        assertEquals("2 records", text(geotrip, R.id.txtCount));
        // Geotrip adds a ninth text for fuel; 50 km over 01:30:00 is 33.3 kph, shown as 33.
        assertEquals(Arrays.asList(TODAY + " 06:00:00", "POI : Kantor Pusat", TODAY + " 07:30:00",
                "POI : Bank Mandiri Thamrin", "Distance\n50 km", "Travel\n01:30:00", "Stop\n02:30:00",
                "AvgSpeed\n33 kph", "Fuel \n10"), TrackServerProcess.row(rows, 0));
        assertEquals("Fuel \n16", TrackServerProcess.row(rows, 1).get(8));

        // The car's third trip of the day covers no distance
        geotrip.onOptionsItemSelected(TrackServerProcess.menuItem(geotrip, R.id.menu_asset));
        // Asset 0 gives two rows here, where journey gave it three; row 1 starts at 11:00, like
        // journey's second trip, so the trip left out is the third, the one of 0 km.
        rows = play(geotrip, pickAsset(geotrip, 0));
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(TODAY + " 11:00:00", TrackServerProcess.row(rows, 1).get(0));
    }

    @Test
    public void odometerListsEachDayAndRefusesMoreThanThreeDays() throws Exception {
        OdoActivity odo = report(R.id.btnOdo, OdoActivity.class);
        Dialog dialog = pickAsset(odo, 0);
        // The query starts a day before the chosen date
        ListView rows = play(odo, dialog);

        // The dialog's default date is today, and the range starts a day earlier, so one row comes
        // back for each of the two days.
        assertEquals("2 records", text(odo, R.id.txtCount));
        // Distance is end minus start: 12000 − 11950 = 50 km, then 12085 − 12000 = 85 km. EstFuel
        // matches distance over FuelRatio with the fraction dropped: 50/12 = 4.17 gives 4, and
        // 85/12 = 7.08 gives 7.
        assertEquals(Arrays.asList("Start Odo : 11950", "End   Odo : 12000", "FuelRatio : 12", "EstFuel : 4",
                "50\n km"), TrackServerProcess.row(rows, 0));
        assertEquals(Arrays.asList("Start Odo : 12000", "End   Odo : 12085", "FuelRatio : 12", "EstFuel : 7",
                "85\n km"), TrackServerProcess.row(rows, 1));
        odo.onOptionsItemSelected(TrackServerProcess.menuItem(odo, R.id.menu_asset));
        dialog = pickAsset(odo, 0);
        // 86400000 ms is one day; the date four days before now is written straight into the date
        // field.
        String fourDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 4 * 86400000L));
        ((EditText) dialog.findViewById(R.id.txtDate)).setText(fourDaysAgo);
        dialog.findViewById(R.id.btnPopPlay).performClick();
        // A start four days back is refused with the three-day message on the report screen's
        // window.
        TrackServerProcess.await(() -> TrackServerProcess.texts(odo.getWindow().getDecorView())
                .contains("Can't Query more than 3 day !"));
    }
}

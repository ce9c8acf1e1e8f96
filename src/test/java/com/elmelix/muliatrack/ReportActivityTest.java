/*
 * Tests the report screens behind the hub's Report button against the server process that the
 * class rule runs for the whole class. Its static helpers, which the temperature, fuel and trip
 * tests also import, follow one path: hub, report menu, report screen, an asset in that screen's
 * list, the asset's date-time dialog, its play button and the result rows. Every expected
 * timestamp is built from TODAY, so the server's records are compared as the current date's. The
 * tests cover history, event and sensor rows, going back to the asset list after a full or an
 * empty result, the dialog's range checks, and the history list opened directly with the hub's
 * assets.
 */
package com.elmelix.muliatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Formatted once, when the class loads, in the JVM's default time zone, in the same yyyy-MM-dd
     * form that the dialog's date field shows.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    /** From the hub's Report button, the report that the button opens. */
    static <T extends Activity> T report(int button, Class<T> screen) throws Exception {
        // Each call loads a fresh hub, then follows two started intents, the hub's to
        // ReportActivity and the button's to the report screen, and checks the target class of
        // each.
        MainActivity hub = MainActivityTest.loadedHub();
        hub.findViewById(R.id.btnReport).performClick();
        ReportActivity reports = TrackServerProcess.next(hub, ReportActivity.class);
        // button is the id of a button on ReportActivity, such as R.id.btnHistory.
        reports.findViewById(button).performClick();
        return TrackServerProcess.next(reports, screen);
    }

    /** Taps the asset in the report's asset list; its date-time dialog opens on today. */
    static Dialog pickAsset(Activity screen, int position) {
        ListView assets = screen.findViewById(R.id.listViewAsset);
        // getView builds the row for the position, so a click works even on a row that is not on
        // screen; the dialog it opens is taken as the latest one shown.
        assets.getAdapter().getView(position, null, assets).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Plays the dialog's range and waits for the rows. */
    static ListView play(Activity screen, Dialog dialog) throws InterruptedException {
        dialog.findViewById(R.id.btnPopPlay).performClick();
        ListView rows = screen.findViewById(R.id.listView);
        // The wait needs both a set adapter and a closed dialog, so play suits only ranges that
        // return rows; for empty ranges the tests wait on a message or on the dialog instead.
        TrackServerProcess.await(() -> rows.getAdapter() != null && !dialog.isShowing());
        return rows;
    }

    static String text(Activity screen, int id) {
        // id has to name a TextView, or the cast throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheAssetsPositionsOfTheRange() throws Exception {
        HistoryActivity history = report(R.id.btnHistory, HistoryActivity.class);
        Dialog dialog = pickAsset(history, 0);
        assertEquals(TODAY, ((EditText) dialog.findViewById(R.id.txtDate)).getText().toString());
        ListView rows = play(history, dialog);

        // The full default day for asset 0 gives 16 rows; the header checks below show the range
        // was 00:00:00 to 23:59:59.
        assertEquals(16, rows.getAdapter().getCount());
        // subList(1, 9) skips the row's first text and compares the next eight, from the time
        // through the three sensor values.
        assertEquals(Arrays.asList(TODAY + " 06:00:00", "ACC Off", "Speed : 0 kph", "Odo : 12,000 km",
                "Poi : Kantor Pusat", "Temp1: 0", "Temp2: 0", "Fuel: 0"), TrackServerProcess.row(rows, 0).subList(1, 9));
        Button badge = (Button) rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgStart);
        // Row 1's start badge shows only the hour and minute of its time, drawn in the colour
        // #FF02A963.
        assertEquals("07:00", badge.getText().toString());
        assertEquals(Color.parseColor("#FF02A963"), badge.getCurrentTextColor());
        // Index 5 is the POI text; by row 5 the asset is at a different POI than in row 0.
        assertEquals("Poi : SPBU Kuningan", TrackServerProcess.row(rows, 5).get(5));

        assertEquals("B 1234 AB", text(history, R.id.txtVname));
        assertEquals(TODAY + " 00:00:00", text(history, R.id.txtStartTime));
        assertEquals(TODAY + " 23:59:59", text(history, R.id.txtEndTime));
        assertEquals("16 records", text(history, R.id.txtCount));
    }

    /** The asset list is shown and the result list hidden. */
    static void assertOnAssetList(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listViewAsset).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void historyGoesBackToTheAssetsFromAResultAndFromAnEmptyOne() throws Exception {
        HistoryActivity history = report(R.id.btnHistory, HistoryActivity.class);
        play(history, pickAsset(history, 0));
        // The menu_asset item takes the screen from the result list back to the asset list.
        history.onOptionsItemSelected(TrackServerProcess.menuItem(history, R.id.menu_asset));
        assertOnAssetList(history);

        // B 1357 MN has no positions today
        Dialog dialog = pickAsset(history, 6);
        // The play button is clicked directly instead of through play, because an empty answer
        // gives no rows to wait on; the wait is on the empty message.
        dialog.findViewById(R.id.btnPopPlay).performClick();
        TrackServerProcess.await(() -> TrackServerProcess.texts(history.getWindow().getDecorView())
                .contains("No Data Found !"));
        // An empty answer also returns the screen to the asset list, and another asset can still
        // be picked, its dialog showing.
        assertOnAssetList(history);
        assertTrue(pickAsset(history, 1).isShowing());
    }

    @Test
    public void eventAndSensorListTheOnOffChangesOfTheRange() throws Exception {
        EventActivity events = report(R.id.btnEvent, EventActivity.class);
        ListView rows = play(events, pickAsset(events, 0));
        // Seven on/off changes for asset 0 today; row 0 is the ON at 07:00, with equal GPS and
        // event times.
        assertEquals("7 records", text(events, R.id.txtCount));
        assertEquals(Arrays.asList("ON", "GpsTime : " + TODAY + " 07:00:00", "EventTime : " + TODAY + " 07:00:00",
                "Status : ACC On", "Speed : 0 kph", "Poi : Kantor Pusat"), TrackServerProcess.row(rows, 0));
        assertEquals("OFF", TrackServerProcess.row(rows, 1).get(0));
        assertEquals("Poi : SPBU Kuningan", TrackServerProcess.row(rows, 1).get(5));

        // The sensor report is reached through a second, new hub within the same test, and picks
        // asset 1, B 5678 CD.
        SensorActivity sensors = report(R.id.btnSensor, SensorActivity.class);
        rows = play(sensors, pickAsset(sensors, 1));
        assertEquals("B 5678 CD", text(sensors, R.id.txtVname));
        assertEquals("4 records", text(sensors, R.id.txtCount));
        List<String> on = TrackServerProcess.row(rows, 0);
        assertEquals(Arrays.asList("ON", "GpsTime : " + TODAY + " 06:30:00"), on.subList(0, 2));
        // Index 2, the event time, is skipped; the sensor row shows speed as a two-decimal number
        // without a unit.
        assertEquals(Arrays.asList("Status : ACC On", "Speed : 40.00"), on.subList(3, 5));
        // Row 3, the last of the four records, is an OFF.
        assertEquals("OFF", TrackServerProcess.row(rows, 3).get(0));
    }

    @Test
    public void theDialogChecksItsRange() throws Exception {
        HistoryActivity history = report(R.id.btnHistory, HistoryActivity.class);
        Dialog dialog = pickAsset(history, 0);
        TextView error = dialog.findViewById(R.id.txtErrorRadius);

        // The end date a day later, through the end-date field and its picker
        dialog.findViewById(R.id.txtDateEnd).performClick();
        // The month is lowered by one since onDateSet takes a zero-based month, as
        // DatePickerDialog does; the day is raised by one to pick tomorrow.
        String[] day = TODAY.split("-");
        history.onDateSet(null, Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]) + 1);
        dialog.findViewById(R.id.btnPopPlay).performClick();
        // Today through tomorrow spans more than one day, so the dialog shows this error in its
        // error view.
        assertEquals("*Can't Query more than 1 day !", error.getText().toString());

        ((EditText) dialog.findViewById(R.id.txtDateEnd)).setText(TODAY);
        // Each time field is clicked before its onTimeSet call, which makes 10:00 the start and
        // 9:00 the end.
        dialog.findViewById(R.id.editStart).performClick();
        history.onTimeSet(null, 10, 0, 0);
        dialog.findViewById(R.id.editEnd).performClick();
        history.onTimeSet(null, 9, 0, 0);
        dialog.findViewById(R.id.btnPopPlay).performClick();
        assertEquals("*End Time Must be Higher than StartTime !", error.getText().toString());

        ((EditText) dialog.findViewById(R.id.editStart)).setText("00:00");
        ((EditText) dialog.findViewById(R.id.editEnd)).setText("05:00");
        dialog.findViewById(R.id.btnPopPlay).performClick();
        // A valid range, 00:00 to 05:00, leaves the error text empty, and the query runs; it
        // returns no rows, so the screen shows 'No Data Found !'.
        assertEquals("", error.getText().toString());
        TrackServerProcess.await(() -> TrackServerProcess.texts(history.getWindow().getDecorView())
                .contains("No Data Found !"));
    }

    @Test
    public void historyListPlaysTheChosenAssetsRange() throws Exception {
        // The hub is loaded only so that MainActivity.mAssetArray is filled; the array is passed
        // as ASSET_LIST to a HistoryListActivity built directly.
        MainActivityTest.loadedHub();
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class,
                new Intent().putExtra("ASSET_LIST", MainActivity.mAssetArray)).setup().get();
        ListView rows = play(history, pickAsset(history, 1));
        // Asset 1 over today's default range gives 11 rows, the first at 05:00:00.
        assertEquals(11, rows.getAdapter().getCount());
        assertTrue(TrackServerProcess.row(rows, 0).contains(TODAY + " 05:00:00"));
    }
}

/*
 * Robolectric tests of the playback screen, which opens from a row of the hub's asset list with a
 * date-time dialog. The tests play the dialog's range, wait for the route's polyline on the map,
 * and then run the marker playback to its end. Other tests check the list of played positions and
 * the map-type dialog. They also check that a pause resumes to the last marker and that a new
 * query during playback ends it without an uncaught exception on any thread. The last test points
 * the shared base URL at a server that answers badly and expects the progress dialog to close and
 * an error text.
 */
package com.elmelix.muliatrack;

import static com.elmelix.muliatrack.ReportActivityTest.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    /** Taps the asset in the hub's list; playback opens with its date-time dialog. */
    private static PlaybackActivity playbackFrom(MainActivity hub, int position) {
        ListView assets = hub.findViewById(R.id.listView);
        // The row view is built from the adapter and the position also serves as the id, as the
        // hub's adapter gives positions as ids.
        assets.performItemClick(assets.getAdapter().getView(position, null, assets), position, position);
        return TrackServerProcess.next(hub, PlaybackActivity.class);
    }

    private static PlaybackActivity playbackFromHub(int position) throws Exception {
        // loadedHub waits for the shared asset list, so the tapped position names a loaded asset.
        return playbackFrom(MainActivityTest.loadedHub(), position);
    }

    /** Plays the dialog's range and waits for the route on the screen's map. */
    private static GoogleMap playRange(PlaybackActivity playback) throws InterruptedException {
        MapFragment fragment = (MapFragment) playback.getFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the callback lambda store the map, since locals captured by a
        // lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        // Pressing play in the dialog queries the range; the wait ends once the route's polyline
        // is on the map.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPopPlay).performClick();
        TrackServerProcess.await(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        return map[0];
    }

    private static boolean says(PlaybackActivity playback, String text) {
        return TrackServerProcess.texts(playback.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void playbackDrawsTheDaysRouteAndPlaysItsMarkers() throws Exception {
        PlaybackActivity playback = playbackFromHub(0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Playback : B 1234 AB", ((TextView) dialog.findViewById(R.id.txtHeader)).getText().toString());
        GoogleMap map = playRange(playback);

        // The route runs through the day's sixteen positions, in time order
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Sixteen positions for the day, from the first coordinate to the last in time order.
        assertEquals(16, route.size());
        assertEquals(new LatLng(-6.2, 106.8166), route.get(0));
        assertEquals(new LatLng(-6.1925, 106.823), route.get(15));

        ((SeekBar) playback.findViewById(R.id.seekSpeed)).setProgress(400);
        playback.findViewById(R.id.imgPlay).performClick();
        // The finished message marks the end of the marker run; there is then one marker per route
        // point, and the last sits on the route's last point.
        TrackServerProcess.await(() -> says(playback, "Playback Finished !"));
        assertEquals(16, map.getMarkers().size());
        assertEquals(route.get(15), map.getMarkers().get(15).getPosition());
        // The last marker's info window is up
        List<String> window = TrackServerProcess.texts(playback.getFragmentManager().findFragmentById(R.id.map).getView());
        // The info window repeats the asset's latest position as the hub shows it: 16:30:00 today
        // at 85 kph.
        assertTrue(window.containsAll(Arrays.asList("B 1234 AB", ": " + TODAY + " 16:30:00", ": 85 kph")));
    }

    @Test
    public void listAndMapTypeDialogs() throws Exception {
        // Position 1 is B 5678 CD, and the date-time dialog closes once its range is played.
        PlaybackActivity playback = playbackFromHub(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnPopPlay).performClick();
        TrackServerProcess.await(() -> !dialog.isShowing());

        playback.findViewById(R.id.btnListPlayback).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("Playback of B 5678 CD", ((TextView) list.findViewById(R.id.txtCounterTitle)).getText().toString());
        ListView rows = list.findViewById(R.id.lvCounter);
        // Eleven positions for this asset's day; the first row is its 05:00:00 position with fuel
        // and both temperatures kept at two decimals.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals(Arrays.asList(TODAY + " 05:00:00", "ACC Off", "Speed : 0 kph", "Odometer : 50,200",
                "Fuel : 180.00", "Temp1 : -18.50", "Temp2 : -17.00"), TrackServerProcess.row(rows, 0));

        playback.onOptionsItemSelected(TrackServerProcess.menuItem(playback, R.id.mnMapType));
        Dialog types = ShadowDialog.getLatestDialog();
        // The map-type dialog starts on Normal; choosing Satellite and confirming must change the
        // live map's type.
        assertTrue(((RadioButton) types.findViewById(R.id.optNormal)).isChecked());
        ((RadioButton) types.findViewById(R.id.optSatellite)).setChecked(true);
        types.findViewById(R.id.btnDialog).performClick();
        MapFragment fragment = (MapFragment) playback.getFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        // The map is fetched again through getMapAsync to read the type that the dialog set.
        TrackServerProcess.await(() -> map[0] != null);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
    }

    @Test
    public void aPauseResumesAfterTheLastMarkerAndANewQueryEndsThePlayback() throws Exception {
        PlaybackActivity playback = playbackFrom(MainActivityTest.loadedHub(), 0);
        GoogleMap map = playRange(playback);
        ((SeekBar) playback.findViewById(R.id.seekSpeed)).setProgress(400);

        playback.findViewById(R.id.imgPlay).performClick();
        // Pausing after at least three markers and playing again still ends with all sixteen, so
        // play continues after the last marker drawn instead of starting over.
        TrackServerProcess.await(() -> map.getMarkers().size() >= 3);
        playback.findViewById(R.id.imgPause).performClick();
        playback.findViewById(R.id.imgPlay).performClick();
        TrackServerProcess.await(() -> says(playback, "Playback Finished !"));
        assertEquals(16, map.getMarkers().size());

        // A new query while playing: the playback ends before its list is cleared. An exception
        // that ends a thread would end the app on a device.
        List<Throwable> uncaught = new ArrayList<>();
        // The default handler is swapped for one that records what any thread throws, and it is
        // restored in finally so later tests keep the usual handler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            playback.findViewById(R.id.imgPlay).performClick();
            // The new query is made while the second play is still drawing markers.
            TrackServerProcess.await(() -> map.getMarkers().size() >= 2);
            playback.findViewById(R.id.btnDateTime).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btnPopPlay).performClick();
            TrackServerProcess.await(() -> !dialog.isShowing());
            // The pause gives a playback step that was already due time to run before the recorded
            // exceptions are checked.
            Thread.sleep(600);
            assertEquals(new ArrayList<Throwable>(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void aBrokenAnswerClosesTheProgressAndSaysSo() throws Exception {
        // The hub is created before the base URL is changed, because the hub's onCreate sets
        // baseUrl from resources and would undo the change.
        MainActivity hub = MainActivityTest.loadedHub();
        HttpServer broken = TrackServerProcess.brokenServer();
        try {
            // The playback screen builds its request from the hub's static baseUrl, so this one
            // assignment sends it to the broken server.
            MainActivity.baseUrl = TrackServerProcess.baseUrl(broken);
            PlaybackActivity playback = playbackFrom(hub, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btnPopPlay).performClick();
            // After play, the latest dialog is the progress dialog; the test waits for it to close
            // and then reads the error that the date-time dialog shows.
            Dialog progress = ShadowDialog.getLatestDialog();
            TrackServerProcess.await(() -> !progress.isShowing());
            assertEquals("Error on get data playback !",
                    ((TextView) dialog.findViewById(R.id.txtErrorRadius)).getText().toString());
        } finally {
            // Stops the broken server at once, with no delay for open exchanges.
            broken.stop(0);
        }
    }
}

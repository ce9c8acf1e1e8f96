/*
 * Drives the POI screens under Robolectric against the server process that the class rule runs for
 * the whole class. Every test enters through poiListFromHub, which opens the POI list from a
 * freshly loaded hub and returns only once the title reports five POIs, so all tests start from
 * the same list. From there the tests follow the count button into its popup and into a parcel, a
 * row click into the detail map, a search followed by a refresh, and a screen whose server never
 * answers or answers with a broken object.
 */
package com.elmelix.muliatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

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
public class PoiActivityTest {

    /**
     * The rule starts the server once before the first test and stops it after the last, so every
     * test here reads the same server data.
     */
    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    /**
     * Clicks the hub's POI button, builds PoiActivity from the intent the hub started, and waits
     * for the title before returning, so callers never see a list that has not loaded yet.
     */
    private static PoiActivity poiListFromHub() throws Exception {
        MainActivity hub = MainActivityTest.loadedHub();
        hub.findViewById(R.id.btnPoi).performClick();
        PoiActivity pois = TrackServerProcess.next(hub, PoiActivity.class);
        // await idles the main looper in 20 ms steps for up to 20 seconds, then fails the test
        // with a timeout if the title never shows five POIs.
        TrackServerProcess.await(() -> pois.getSupportActionBar().getTitle().equals("Poi List : 5"));
        return pois;
    }

    @Test
    public void poiListCountsTheAssetsWithin201Metres() throws Exception {
        PoiActivity pois = poiListFromHub();
        ListView list = pois.findViewById(R.id.listView);

        // row yields the visible texts of the row in layout order: name, type, remark, then the
        // asset count, here 2.
        assertEquals(Arrays.asList("Kantor Pusat", "Type : Building", "Remark : Head office", "2"),
                TrackServerProcess.row(list, 0));
        // Parkir Senayan: one asset 33 m away; the one 203 m away is left out
        assertEquals(Arrays.asList("1", "1", "1", "0"), Arrays.asList(TrackServerProcess.row(list, 1).get(3),
                TrackServerProcess.row(list, 2).get(3), TrackServerProcess.row(list, 3).get(3),
                TrackServerProcess.row(list, 4).get(3)));

        // getView builds a fresh row for position 3, Parkir Senayan, so its count button can be
        // clicked even though the row was never laid out on screen.
        View parking = list.getAdapter().getView(3, null, list);
        parking.findViewById(R.id.btnCount).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // texts walks the dialog's decor view, so element 0 is its first visible, non-empty text,
        // the title.
        assertEquals("Assets in Poi: Parkir Senayan", TrackServerProcess.texts(popup.getWindow().getDecorView()).get(0));
        ListView inPoi = popup.findViewById(R.id.lvCounter);
        assertEquals(1, inPoi.getAdapter().getCount());
        // Only the plate and the sensor state are compared; the row's other texts are left
        // unchecked.
        assertEquals(Arrays.asList("B 2468 KL", "Sensor On"), TrackServerProcess.row(inPoi, 0).subList(0, 2));

        // The count goes with the POI when the system parcels it
        Parcel parcel = Parcel.obtain();
        ((List<ClassPoiParcel>) pois.getIntent().getSerializableExtra("POI_LIST")).get(3).writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end of the data, where
        // createFromParcel would have nothing to read.
        parcel.setDataPosition(0);
        assertEquals(Integer.valueOf(1), ClassPoiParcel.CREATOR.createFromParcel(parcel).getmCountAsset());

        // Row 4 has a count of 0, so clicking its button gives the 'No Asset Found' text on the
        // POI screen's own window.
        list.getAdapter().getView(4, null, list).findViewById(R.id.btnCount).performClick();
        TrackServerProcess.await(() -> TrackServerProcess.texts(pois.getWindow().getDecorView())
                .contains("No Asset Found"));
    }

    @Test
    public void poiMapShowsThePoiAndItsAssetsWithTheirInfoWindows() throws Exception {
        PoiActivity pois = poiListFromHub();
        ListView list = pois.findViewById(R.id.listView);
        // Row 0 is Kantor Pusat; next checks that the list asked for PoiDetailActivity and builds
        // it from that intent.
        list.getAdapter().getView(0, null, list).performClick();
        PoiDetailActivity map = TrackServerProcess.next(pois, PoiDetailActivity.class);

        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the callback store the map, since a lambda may only capture
        // effectively final locals.
        GoogleMap[] googleMap = new GoogleMap[1];
        fragment.getMapAsync(ready -> googleMap[0] = ready);
        MapView mapView = (MapView) fragment.getView();
        // Three markers are expected: the POI's own, plus the two assets within 201 m that its
        // list row counted.
        TrackServerProcess.await(() -> googleMap[0] != null && googleMap[0].getMarkers().size() == 3);

        // The POI's marker, titled and showing its window, then one marker per asset within 201 m
        List<Marker> markers = googleMap[0].getMarkers();
        assertEquals("Kantor Pusat", markers.get(0).getTitle());
        // Only the POI's info window is open, so its title is the only visible text in the map
        // view.
        assertEquals(Arrays.asList("Kantor Pusat"), TrackServerProcess.texts(mapView));
        assertEquals(new LatLng(-6.1991, 106.8166), markers.get(1).getPosition());
        assertEquals(new LatLng(-6.19821, 106.8166), markers.get(2).getPosition());

        // A tap on the first asset's icon shows its window
        PointF at = mapView.project(markers.get(1).getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
        List<String> window = TrackServerProcess.texts(mapView);
        assertEquals("B 5678 CD", window.get(0));
        // Only the plate is checked by position; the other window texts are checked by
        // containsAll, whatever their order.
        assertTrue(window.containsAll(Arrays.asList(": ACC Off", ": 0 kph", ": 50,340", ": 152.00")));
    }

    @Test
    public void aRefreshAfterASearchRecountsEveryPoi() throws Exception {
        PoiActivity pois = poiListFromHub();
        ListView list = pois.findViewById(R.id.listView);
        SearchView search = (SearchView) TrackServerProcess.menuItem(pois, R.id.menu_search).getActionView();
        search.setQuery("Bank", false);
        assertEquals(1, list.getAdapter().getCount());

        // The old adapter object is kept so the wait below can tell when the refresh has replaced
        // it.
        Object before = list.getAdapter();
        pois.onOptionsItemSelected(TrackServerProcess.menuItem(pois, R.id.menu_refresh));
        TrackServerProcess.await(() -> list.getAdapter() != before);
        // Although the search still held 'Bank', the refresh counts all five POIs, and clearing
        // the query shows all five rows.
        assertEquals("Poi List : 5", pois.getSupportActionBar().getTitle());
        search.setQuery("", false);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aFailedOrBrokenAnswerClosesTheDialogAndTheSearchWaits() throws Exception {
        // Nothing answers: there is no list yet for the search to narrow
        Intent unanswered = TrackServerProcess.account(TrackServerProcess.closedUrl())
                .putExtra("POI_LIST", new ArrayList<ClassPoiParcel>());
        // closedUrl names a port that was free a moment ago, so the request fails; loaded returns
        // once the loading dialog has closed.
        PoiActivity pois = TrackServerProcess.loaded(PoiActivity.class, unanswered);
        SearchView search = (SearchView) TrackServerProcess.menuItem(pois, R.id.menu_search).getActionView();
        // No assertion follows: the query only has to be accepted without an exception while the
        // screen has no list.
        search.setQuery("Bank", false);

        // The same screen, now on a local server whose every answer lacks ObjectregNum, has to
        // show the parse error once its dialog closes.
        TrackServerProcess.assertSaysABrokenAnswer(PoiActivity.class,
                new Intent().putExtra("POI_LIST", new ArrayList<ClassPoiParcel>()));
    }
}

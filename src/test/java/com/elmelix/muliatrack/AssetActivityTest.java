/*
 * Robolectric tests of the asset list screen against the local track server that the class rule
 * manages around this class. The first test opens the screen from a hub that has loaded the shared
 * lists. It checks the count in the action bar title, the row texts, how the search box narrows
 * the rows, and that a refresh brings the full list back. The second test opens the screen
 * straight from an account intent with a role other than 2 or 5. The third sets a search on a
 * screen whose request gets no answer, then passes this screen and SUMActivity to a shared check
 * for a broken answer.
 */
package com.elmelix.muliatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = TrackServerProcess.aroundClass();

    /**
     * The screen shows its asset count in the title, so tests poll the title to know when data has
     * arrived.
     */
    static String title(AssetActivity screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void assetListShowsEachAssetsLatestPositionAndSearches() throws Exception {
        // loadedHub clears the shared lists and waits for the assets, so this screen opens after
        // the hub's load.
        MainActivity hub = MainActivityTest.loadedHub();
        hub.findViewById(R.id.btnAssets).performClick();
        AssetActivity assets = TrackServerProcess.next(hub, AssetActivity.class);
        // Seven assets means the hub's configured role reads the whole group.
        TrackServerProcess.await(() -> title(assets).equals("Asset List : 7"));

        ListView list = assets.findViewById(R.id.listView);
        List<String> row = TrackServerProcess.row(list, 0);
        assertEquals("B 1234 AB", row.get(0));
        assertTrue(row.get(1).endsWith(" 16:30:00"));
        // Seven texts after the name and time; the first asset shows 0 for both temperatures and
        // for fuel.
        assertEquals(Arrays.asList("ACC On,Over Speed", "Speed : 85 kph", "Odo : 12,085 Km",
                "Poi : Bank Mandiri Thamrin", "Temp1: 0", "Temp2: 0", "Fuel: 0"), row.subList(2, 9));
        // The second asset's fuel appears with its two decimals.
        assertEquals("Fuel: 152.00", TrackServerProcess.row(list, 1).get(8));

        SearchView search = (SearchView) TrackServerProcess.menuItem(assets, R.id.menu_search).getActionView();
        // Searching a part of a registration number leaves the one matching row.
        search.setQuery("5678", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("B 5678 CD", TrackServerProcess.row(list, 0).get(0));
        // A query of a single space shows all seven rows again.
        search.setQuery(" ", false);
        assertEquals(7, list.getAdapter().getCount());

        search.setQuery("9012", false);
        // The refresh is chosen with "9012" still in the search box.
        assets.onOptionsItemSelected(TrackServerProcess.menuItem(assets, R.id.menu_refresh));
        // Until the answer comes, the list knows that it is empty
        assertEquals(0, list.getCount());
        // After the reload all seven rows come back, so a refresh does not keep the earlier query.
        TrackServerProcess.await(() -> list.getAdapter().getCount() == 7);
        assertEquals("Asset List : 7", title(assets));
    }

    @Test
    public void aRoleOtherThanTwoOrFiveListsOnlyTheUsersAssets() throws Exception {
        // Role 3 is neither 2 nor 5, so only the user's own assets are expected: three, in the
        // order checked below.
        Intent intent = TrackServerProcess.account("http://127.0.0.1:8085/api/").putExtra("roleid_key", "3");
        AssetActivity assets = Robolectric.buildActivity(AssetActivity.class, intent).setup().get();
        TrackServerProcess.await(() -> title(assets).equals("Asset List : 3"));

        ListView list = assets.findViewById(R.id.listView);
        assertEquals("B 1234 AB", TrackServerProcess.row(list, 0).get(0));
        assertEquals("B 5678 CD", TrackServerProcess.row(list, 1).get(0));
        assertEquals("B 7890 IJ", TrackServerProcess.row(list, 2).get(0));
    }

    @Test
    public void aFailedOrBrokenAnswerClosesTheDialogAndTheSearchWaits() throws Exception {
        // Nothing answers: there is no list yet for the search to narrow
        AssetActivity unanswered = TrackServerProcess.loaded(AssetActivity.class,
                TrackServerProcess.account(TrackServerProcess.closedUrl()));
        SearchView search = (SearchView) TrackServerProcess.menuItem(unanswered, R.id.menu_search).getActionView();
        // The query is set before any list exists; the test passes only if this does not throw.
        search.setQuery("9012", false);

        // Both screens are started from empty intents for the shared broken-answer check.
        TrackServerProcess.assertSaysABrokenAnswer(AssetActivity.class, new Intent());
        TrackServerProcess.assertSaysABrokenAnswer(SUMActivity.class, new Intent());
    }
}

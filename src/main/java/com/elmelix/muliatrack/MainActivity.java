/*
 * Starts the app and acts as its hub. It reads the server address and the account from string
 * resources. It loads the group's POIs and then its assets into static lists that the other
 * screens read, shows the assets in a list, and opens the other screens from its buttons and rows.
 * The asset request is queued only from the POI answer's handler, so assets are fetched only after
 * the POI answer has been handled. One error listener serves both requests and ends the chain. A
 * non-cancelable progress dialog covers the whole load and is dismissed when the assets arrive or
 * either request fails.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start and hub: loads the assets and POIs that the other screens read from its static
 * lists, lists the assets, and starts the screens.
 */
public class MainActivity extends AppCompatActivity {

    // Read by the other screens; the lists are filled in place and never replaced
    public static String baseUrl;
    /**
     * Entries keep the order of the server's JSON array, and their positions are the adapter's
     * positions, which the row click uses as indexes.
     */
    public static ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    /**
     * Refilled before mAssetArray on each load, because the asset request starts only from the POI
     * answer.
     */
    public static ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();

    // Type codes 0 to 12 as the report screens pick their icons; 5 and 6 share the bus icon
    private static final int[] TYPE_ICONS = {R.drawable.car_icon, R.drawable.ambulance_icon,
            R.drawable.truck_icon, R.drawable.ship_icon, R.drawable.police_icon, R.drawable.bus_icon,
            R.drawable.bus_icon, R.drawable.taxi_icon, R.drawable.motor_icon, R.drawable.excavator_icon,
            R.drawable.cement_icon, R.drawable.people_icon, R.drawable.container_icon};

    /**
     * Read from string resources in onCreate and passed on by accountIntent; roleId must hold an
     * integer, because getAssetList parses it.
     */
    private String userId, groupCode, roleId;
    private ListView listView;
    private MyAppAdapter myAppAdapter;
    CoordinatorLayout coordinatorLayout;
    /**
     * Set by showProgress and dismissed by cancleProgress; null until getData first runs.
     */
    private ProgressDialog PD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        listView = (ListView) findViewById(R.id.listView);

        // --- Settings: the server and the account the app reads it as -----------------------------
        baseUrl = getString(R.string.base_url);
        userId = getString(R.string.user_id);
        groupCode = getString(R.string.group_code);
        roleId = getString(R.string.role_id);

        // --- Screens ------------------------------------------------------------------------------
        findViewById(R.id.btnDashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard, asset and POI screens get the four account extras; the report
                // screen below gets only the two lists.
                startActivity(accountIntent(CounterActivity.class));
            }
        });
        findViewById(R.id.btnAssets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(accountIntent(AssetActivity.class));
            }
        });
        findViewById(R.id.btnPoi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The POI list sent is whatever the shared list holds at the click, which is empty
                // if no POI answer has been handled yet.
                startActivity(accountIntent(PoiActivity.class).putExtra("POI_LIST", mPoiArray));
            }
        });
        findViewById(R.id.btnReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ReportActivity.class);
                // ReportActivity gets both shared lists but none of the account extras.
                intent.putExtra("ASSET_LIST", mAssetArray);
                intent.putExtra("POI_LIST", mPoiArray);
                startActivity(intent);
            }
        });

        myAppAdapter = new MyAppAdapter();
        listView.setAdapter(myAppAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, PlaybackActivity.class);
                // The row position indexes mAssetArray directly, which matches the adapter because
                // getCount and getItem read the same list; the second row opens playback for
                // mAssetArray.get(1).
                intent.putExtra("CURR_VID", mAssetArray.get(position).getmObjectId());
                intent.putExtra("CURR_VNAME", mAssetArray.get(position).getmObjectRegNum());
                startActivity(intent);
            }
        });

        // Runs on every creation of the activity, so a recreated hub reloads both lists.
        getData();
    }

    // The list is redrawn each time the hub comes back to the front
    @Override
    protected void onResume() {
        super.onResume();
        // Other screens can change the shared asset list in place, for example a report search
        // that leaves it narrowed, and a ListView redraws only when its adapter is told.
        myAppAdapter.notifyDataSetChanged();
    }

    // A screen that reads the server and the account as extras
    private Intent accountIntent(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // A screen reading one of these keys gets null from getStringExtra if it was not put here.
        intent.putExtra("baseurl_key", baseUrl);
        intent.putExtra("userid_key", userId);
        intent.putExtra("groupcode_key", groupCode);
        intent.putExtra("roleid_key", roleId);
        return intent;
    }

    private void getData() {
        // The dialog cannot be cancelled by the user, so it stays up until the asset answer or an
        // error dismisses it.
        showProgress();

        // The POIs, then the assets
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "poi?groupid=" + groupCode,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Cleared only once an answer has arrived, so a failed request keeps
                            // the previous POIs; a JSONException part way through keeps the
                            // entries parsed before it.
                            mPoiArray.clear();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                // A missing key makes its getter throw JSONException and ends the
                                // loop; the last constructor argument is always 0 here.
                                mPoiArray.add(new ClassPoiParcel(obj.getInt("PointId"), obj.getString("PointName"),
                                        obj.getInt("PointType"), obj.getString("TypeName"), obj.getString("Remark"),
                                        obj.getDouble("Lat"), obj.getDouble("Lon"), 0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the try, so the assets load even when the POI answer could
                        // not be parsed in full.
                        getAssetList();
                    }
                }, errorListener);

        // Volley delivers the listener calls on the main thread, so they may touch the views and
        // the shared lists directly.
        MySingleton.getInstance(this).addToRequestque(request);
    }

    private void getAssetList() {
        // Roles 2 and 5 read the whole group, every other role the user's own assets
        int intRole = Integer.valueOf(roleId);
        String apiUrl;
        if ((intRole != 2) && (intRole != 5)) {
            // The user id travels in the same groupid parameter that tracks gets the group code
            // in.
            apiUrl = baseUrl + "tracksign?groupid=" + userId;
        } else {
            apiUrl = baseUrl + "tracks?groupid=" + groupCode;
        }

        JsonArrayRequest request = new JsonArrayRequest(apiUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // As with the POIs, a parse error keeps the assets read before the
                            // failing object.
                            mAssetArray.clear();
                            for (int i = 0; i < response.length(); i++) {
                                mAssetArray.add(toAsset(response.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Redraws the list and closes the dialog even after a parse error.
                        myAppAdapter.notifyDataSetChanged();
                        cancleProgress();
                    }
                }, errorListener);

        MySingleton.getInstance(this).addToRequestque(request);
    }

    /**
     * Shared by both requests. A POI failure means the asset request is never queued, so the asset
     * list keeps its previous contents.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            cancleProgress();
            // Type 1 gives the red text.
            snackInfo("Sorry, Can't Connect to Server !", 1);
        }
    };

    // One tracks / tracksign object as AssetActivity reads it
    private ClassAssetParcel toAsset(JSONObject obj) throws JSONException {
        String mSpeed = obj.getString("Speed");
        // Keeps all but the last seven characters of the server's Speed text and adds the unit,
        // giving texts such as "85 kph".
        mSpeed = mSpeed.substring(0, mSpeed.length() - 7) + " kph";
        // Mileage is read as an int and formatted with grouping and no decimals; 12085 gives
        // "12,085" where the default locale groups with commas.
        String fOdo = String.format("%,.0f", Double.valueOf(obj.getInt("Mileage")));

        String mTemperature = obj.getString("Temperature");
        String mTemp2 = obj.getString("Temp2");
        // Both -99.00 and 0.00 become "0"; any other reading passes through as the server's text.
        if (mTemperature.equals("-99.00") || mTemperature.equals("0.00")) {
            mTemperature = "0";
        }
        if (mTemp2.equals("-99.00") || mTemp2.equals("0.00")) {
            mTemp2 = "0";
        }
        // UsageFuel stays as the server gives it: the fuel report tells an asset without a fuel
        // sensor by its "0.00"
        String mUsageFuel = obj.getString("UsageFuel");

        // Any missing key makes its getter throw JSONException, which the caller's catch turns
        // into the end of the loop at this asset; the twelfth argument is always empty here.
        return new ClassAssetParcel(obj.getString("Objectid"), obj.getString("ObjectregNum"),
                obj.getString("GpsTime"), obj.getString("Statusdes"),
                mSpeed, obj.getString("Direct"),
                mUsageFuel, mTemperature,
                fOdo,
                obj.getDouble("Lat"), obj.getDouble("Lon"),
                "", obj.getString("ObjectType"), mTemp2,
                obj.getString("CustomerName"), obj.getString("GpsFlag"));
    }

    private void showProgress() {
        // Each call makes a new dialog, and only the latest is kept in PD for cancleProgress.
        PD = new ProgressDialog(MainActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    private void cancleProgress() {
        // Guards a call made before any dialog exists.
        if (PD != null) {
            PD.dismiss();
        }
    }

    /**
     * snackType 0 gives white text, any other value red.
     */
    private void snackInfo(String message, Integer snackType) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        // R.id.snackbar_text is the design library's id for the Snackbar message view, so the
        // colour is set on that view directly.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(snackType == 0 ? Color.WHITE : Color.RED);
        snackbar.show();
    }

    //-------------------------MyAppAdapter---------------------------------------------
    public class MyAppAdapter extends BaseAdapter {

        private MyAppAdapter() {
        }

        @Override
        public int getCount() {
            // Reads the shared list on every call, so the count follows the list at once, but the
            // ListView only learns of it through notifyDataSetChanged.
            return mAssetArray.size();
        }

        @Override
        public Object getItem(int position) {
            return mAssetArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids shift whenever the list is refilled or narrowed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // view is first inflated.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent, so the layout params of the row's XML root are not
                // applied.
                convertView = inflater.inflate(R.layout.row_asset_report_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) convertView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.imgStart);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ClassAssetParcel asset = mAssetArray.get(position);
            viewHolder.title.setText(asset.getmObjectRegNum());
            viewHolder.txtVid.setText(asset.getmGpsTime());
            // ObjectType must be an integer string or parseInt throws; "6" picks TYPE_ICONS[6],
            // the bus icon, while a value outside 0 to 12 sets no image in this call.
            int type = Integer.parseInt(asset.getmObjectType());
            if (type >= 0 && type < TYPE_ICONS.length) {
                viewHolder.img.setImageResource(TYPE_ICONS[type]);
            }

            return convertView;
        }

        /**
         * Holds the three row views found once per inflated row.
         */
        public class ViewHolder {
            TextView title;
            TextView txtVid;
            ImageView img;
        }
    }
    //-------------------------MyAppAdapter---------------------------------------------
}

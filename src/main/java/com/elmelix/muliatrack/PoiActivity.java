/*
 * Lists the points of interest passed in by the launching intent and, for each one, counts the
 * tracked assets whose last reported position lies within 201 metres of it. getData fetches the
 * asset positions as a JSON array through a Volley request queued on MySingleton. The response
 * fills mAssetArray, and setPoi then counts assets per POI and installs a fresh adapter. Tapping a
 * row opens PoiDetailActivity with the nearby assets, and tapping the count button shows them in a
 * dialog; both first rebuild mDetailArray and adapterDetail through getDetailPoi for that POI's
 * coordinates. A search box filters the list by POI name in place.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiActivity extends AppCompatActivity{

    private static String TAG = PoiActivity.class.getSimpleName();
    private MyAppAdapter myAppAdapter;
    private ListView listView, lvCounter;
    private AlertDialog popDialogCounter;
    private ListAdapter adapterDetail;
    private ImageView imgCloseDialog;
    private TextView txtCounterTitle;
    private String groupCode, roleId;
    private ProgressDialog PD;
    /**
     * Scratch counter shared by setPoi and assetDistance: setPoi zeroes it, assetDistance
     * increments it once per nearby asset, and setPoi then copies it into the POI.
     */
    private Integer iAssetCount=0;
    /**
     * Latest asset positions from the server, refilled by each getData response and read by
     * setPoi, getDetailPoi and nothing else.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();
    /**
     * Replaced in onCreate by the intent's POI list. The adapter then filters this same list
     * object in place.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<ClassPoiParcel>();
    /**
     * Assets near the last tapped POI, cleared and refilled by getDetailPoi and handed to
     * PoiDetailActivity as an intent extra.
     */
    private ArrayList<ClassAssetParcel> mDetailArray = new ArrayList<ClassAssetParcel>();
    /**
     * currLat, currLon and currPoiName hold the last tapped POI. dialogDetail reads currPoiName
     * for its title, so a tap handler must set it before opening the dialog.
     */
    private String baseUrl, userId, currPoiName="";
    private double currLat, currLon;
    CoordinatorLayout coordinatorLayout;
    /**
     * Row maps for the dialog's SimpleAdapter, in the same order as mDetailArray.
     */
    private ArrayList<HashMap<String, String>> counterDetail;
    private Boolean isKoneksi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This loading dialog covers only the synchronous setup below. The network wait gets its
        // own dialog from showProgress.
        final ProgressDialog ringDialogLoading = ProgressDialog.show(this, "Getting POI List", "Please Wait..", false, false);
        setContentView(R.layout.activity_asset);
        // Show back / home button
        getSupportActionBar().setTitle("Poi List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        listView = (ListView) findViewById(R.id.listView);
        // The launching intent must carry this extra; setPoi and the adapter iterate over the list
        // unchecked.
        mPoiArray = (ArrayList<ClassPoiParcel>) getIntent().getSerializableExtra("POI_LIST");
        baseUrl = getIntent().getStringExtra("baseurl_key");
        userId = getIntent().getStringExtra("userid_key");
        groupCode = getIntent().getStringExtra("groupcode_key");
        // getData parses roleId with Integer.valueOf, so it must be a numeric string.
        roleId = getIntent().getStringExtra("roleid_key");
        getData();
        // getData only queues the request and returns at once, so this dialog closes right away
        // while PD stays up until the response or error arrives.
        ringDialogLoading.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // Max width lets the expanded search field span the whole toolbar.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happened as the text changed.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; an empty query restores the full POI list. Until a
                // load has built the adapter there is nothing to filter.
                if (myAppAdapter == null) {
                    return true;
                }
                myAppAdapter.filter(newText.toString().trim());
                listView.invalidate();
                return true;
            }
        });
        MenuItemCompat.setOnActionExpandListener(item,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        // Both callbacks return true so the search item may expand and collapse.
                        return true;
                    }
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return true;
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_search) {
            return true;
        }
        else if (id == R.id.menu_refresh) {
            // Refetches assets and recounts every POI, over the whole list that a search has
            // narrowed in place.
            if (myAppAdapter != null) {
                myAppAdapter.filter("");
            }
            getData();
        }
        // Refresh does not return early, so its result comes from the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs each POI name at error level under the "PoiName" tag.
     */
    private void testLoop(){
        for (ClassPoiParcel list : mPoiArray) {
            Log.e("PoiName",":"+list.getmPointname());
        }
    }

    private void setPoi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ClassPoiParcel list : mPoiArray) {
                    // Reset before each POI, or counts would accumulate across POIs; the first
                    // POI's total would leak into the second.
                    iAssetCount=0;
                    double latPoi = list.getmLatitude();
                    double lonPoi = list.getmLongitude();
                    // distance takes floats, so coordinates are narrowed here just as in
                    // getDetailPoi, keeping the count and the detail list in agreement.
                    float lat = (float) latPoi;
                    float lon = (float) lonPoi;
                    assetDistance(lat, lon);
                    list.setmCountAsset(iAssetCount);
                }
                // A new adapter is built after every fetch, so its filter snapshot is mPoiArray as
                // it stands now. That is why refresh restores the full list first.
                myAppAdapter = new MyAppAdapter(mPoiArray, PoiActivity.this);
                listView.setAdapter(myAppAdapter);
                // The title shows how many POIs are currently in the list.
                getSupportActionBar().setTitle("Poi List : "+mPoiArray.size());
            }
        });
    }

    private void getData() {
        // Each call creates a new dialog and replaces PD; cancleProgress dismisses only the latest
        // one.
        showProgress();
        if (mAssetArray.size() > 0)
        {
            // Cleared before the fetch so a refresh replaces the old positions rather than
            // appending duplicates.
            mAssetArray.clear();
        }
        // Roles 2 and 5 request "tracks" by group code. Every other role requests "tracksign",
        // passing the user id as the groupid parameter.
        Integer intRole = Integer.valueOf(roleId);
        String urlSub;
        if ((intRole == 2) || (intRole == 5)) {
            urlSub = baseUrl+"tracks?groupid="+groupCode;
        }
        else {
            urlSub = baseUrl+"tracksign?groupid="+userId;
        }
        // Volley calls one of these two listeners. Both close the progress dialog, and only a
        // parsed response updates the counts.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(urlSub,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = (JSONObject) response.get(i);
                        String sAssetId = obj.getString("Objectid");
                        String sVehicleNoPlate = obj.getString("ObjectregNum");
                        String sGpsTime = obj.getString("GpsTime");
                        String sStatusDes = obj.getString("Statusdes");
                        String sSpeed = obj.getString("Speed");
                        // Drops the last seven characters of the raw speed string and appends "
                        // kph"; for example, a ten-character value keeps its first three
                        // characters.
                        String sVelocity = sSpeed.substring(0, sSpeed.length() - 7)+" kph";
                        String sDirect = obj.getString("Direct");
                        String sFuel = obj.getString("UsageFuel");
                        String sTemp1 = obj.getString("Temperature");
                        String sTemp2 = obj.getString("Temp2");
                        int iMileage = obj.getInt("Mileage");
                        // Mileage is formatted with no decimals and with grouping separators from
                        // the default locale, e.g. 1234567 becomes "1,234,567" in an English
                        // locale.
                        Double dMeter = Double.valueOf(String.valueOf(iMileage));
                        String sMeter = String.format("%,.0f", dMeter);
                        double dblLat = obj.getDouble("Lat");
                        double dblLon = obj.getDouble("Lon");
                        // The UsageFuel value goes in the fuel slot, while this separate
                        // usage-fuel argument is always blank.
                        String usageFuel = "";
                        String gpsFlag = obj.getString("GpsFlag");
                        String objectType = obj.getString("ObjectType");
                        mAssetArray.add(new ClassAssetParcel(sAssetId,sVehicleNoPlate,sGpsTime,sStatusDes,sVelocity,sDirect,sFuel,sTemp1,sMeter,dblLat,dblLon,usageFuel,objectType,sTemp2,"",gpsFlag));
                    }
                    // Counting runs only after the whole array has parsed. A JSONException partway
                    // through leaves the earlier assets in mAssetArray but skips the recount.
                    setPoi();
                    cancleProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancleProgress();
                    snackInfo("Error : " + e.getMessage(), 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or server error the old counts and list stay as they were, and a
                // red snackbar is shown.
                cancleProgress();
                snackInfo("Sorry, Can't Connect to Server !", 1);
            }
        });
        // The request runs asynchronously on the shared queue from MySingleton.
        MySingleton.getInstance(this).addToRequestque(jsonArrayRequest);
    }

    private void getDetailPoi(float curLat, float curLon){
        // Both detail collections are rebuilt from scratch on every tap, so they always reflect
        // only the POI passed in.
        if (mDetailArray.size() > 0)
        {
            mDetailArray.clear();
        }
        counterDetail = new ArrayList<HashMap<String, String>>();
        for (ClassAssetParcel list : mAssetArray) {
            HashMap<String, String> map = new HashMap<String, String>();
            double markerLatAsset = list.getmLatitude();
            double markerLonAsset = list.getmLongitude();
            String sVehicleNoPlate = list.getmObjectRegNum();
            String sGpsTime = list.getmGpsTime();
            String sStatusDes = list.getmStatusDes();
            String sAssetId = list.getmObjectId();
            String sVelocity = list.getmSpeed();
            String sDirect = list.getmDirect();
            String sFuel = list.getmUsageFuel();
            String sTemp1 = list.getmTemperature();
            String sMeter = list.getmMileage();
            double dblLat = list.getmLatitude();
            double dblLon = list.getmLongitude();
            String usageFuel = "";
            String objectType = list.getmObjectType();
            String sTemp2 = list.getmTemp2();
            String gpsFlag = list.getmGpsFlag();
            float latAssete = (float) markerLatAsset;
            float lonAseet = (float) markerLonAsset;
            // Uses the same float narrowing and 201-metre limit as assetDistance, so the dialog
            // lists exactly the assets behind the count shown on the button.
            float dist = distance(curLat, curLon, latAssete, lonAseet);
            // Assets within 201 metres belong to the POI
            if (dist < 201)
            {
                // The readings "-99.00" and "0.00" both display as "0", and a fuel reading of
                // "0.00" does too; all other values pass through unchanged.
                if (sTemp1.equals("-99.00") || sTemp1.equals("0.00"))
                    sTemp1 = "0";
                if (sTemp2.equals("-99.00") || sTemp2.equals("0.00"))
                    sTemp2 = "0";
                if (sFuel.equals("0.00"))sFuel="0";
                // A flag of "1" becomes "yes" and "2" becomes "no". Any other flag value is kept
                // as received.
                if (gpsFlag.equals("1"))gpsFlag="yes";
                else if (gpsFlag.equals("2"))gpsFlag="no";

                // Only plate, GPS time and status go into the dialog row; the full record goes
                // into mDetailArray for the detail screen.
                map.put("vname_key", sVehicleNoPlate);
                map.put("gpstime_key", sGpsTime);
                map.put("status_key", sStatusDes);
                counterDetail.add(map);
                mDetailArray.add(new ClassAssetParcel(sAssetId,sVehicleNoPlate,sGpsTime,sStatusDes,sVelocity,sDirect,sFuel,sTemp1,sMeter,dblLat,dblLon,usageFuel,objectType,sTemp2,"",gpsFlag));
            }
        }
        // Each key is paired positionally with a view id: plate to the title, status to txtStatus,
        // GPS time to the description.
        String[] from = {"vname_key","status_key","gpstime_key"};
        int[] to = {R.id.txtViewTitle,R.id.txtStatus,R.id.txtViewDescription};
        adapterDetail = new SimpleAdapter(PoiActivity.this, counterDetail, R.layout.row_counter_map, from, to);
    }

    /**
     * Counts the assets in mAssetArray lying less than 201 metres from the given point. The result
     * goes into the shared iAssetCount rather than being returned, so the caller must zero that
     * field first.
     */
    private void assetDistance(float curLatAsset,float curLonAseet){
        for (ClassAssetParcel list : mAssetArray) {
            double latPoi = list.getmLatitude();
            double lonPoi = list.getmLongitude();
            float latAssete = (float) latPoi;
            float lonAseet = (float) lonPoi;
            float dist = distance(curLatAsset, curLonAseet, latAssete, lonAseet);
            if (dist < 201)
            {
                iAssetCount++;
            }
        }
    }

    /**
     * Adapter for the POI rows, reading from rowList so that filtering changes what getCount and
     * getView see.
     */
    public class MyAppAdapter extends BaseAdapter {
        public List<ClassPoiParcel> rowList;
        public Context context;
        ArrayList<ClassPoiParcel> arraylist;

        /**
         * rowList is the caller's list itself, here mPoiArray, and filter clears and refills
         * it. arraylist is the full snapshot that filtering restores from. While a search is
         * active, mPoiArray holds only the matching POIs.
         */
        private MyAppAdapter(List<ClassPoiParcel> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassPoiParcel>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount() {
            return rowList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the POI, so callers here read rowList directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is offered; otherwise the cached
            // ViewHolder in the tag saves the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_poi_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);
                viewHolder.txtRemark = (TextView) convertView.findViewById(R.id.txtRemark);
                viewHolder.imgType = (ImageView) convertView.findViewById(R.id.imgType);
                viewHolder.btnCount = (Button) convertView.findViewById(R.id.btnCount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PoiActivity.MyAppAdapter.ViewHolder) convertView.getTag();
            }
            viewHolder.txtTitle.setText(rowList.get(position).getmPointname());
            viewHolder.txtType.setText("Type : "+ rowList.get(position).getmTypeName());
            viewHolder.txtRemark.setText("Remark : "+rowList.get(position).getmRemark());
            String iCount = String.valueOf(rowList.get(position).getmCountAsset());
            viewHolder.btnCount.setText(iCount);
            // The typeface is loaded from assets each time a row is bound.
            Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/ExpletusSans-Regular.ttf");
            viewHolder.btnCount.setTypeface(fontFace);

            // A zero count gets pale text on the plain circle, and any other count gets dark text
            // on the green circle.
            if (iCount.equals("0")) {
                viewHolder.btnCount.setTextColor(Color.parseColor("#e6e5e5"));
                viewHolder.btnCount.setBackgroundResource(R.drawable.bgr_circle_poi);
            }
            else {
                viewHolder.btnCount.setTextColor(Color.parseColor("#FF606060"));
                viewHolder.btnCount.setBackgroundResource(R.drawable.bgr_circle_poi_green);
            }

            // Types 1 and 2 are matched exactly. Later types are substring tests tried in order,
            // and the first match picks the icon.
            String type = Integer.toString(rowList.get(position).getmPointtype());
            if (type.equals("1")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_buildingpic);
            }
            else if (type.equals("2")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_bank_pic);
            }
            else if (type.contains("3")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_pom_pic);
            }
            else if (type.contains("4")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_parking_pic);
            }
            else if (type.contains("5")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_post_pic);
            }
            else if (type.contains("6")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_food_pic);
            }
            else if (type.contains("7")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_school_pic);
            }
            else if (type.contains("8")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_store_pic);
            }
            else if (type.contains("9")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_hospital_pic);
            }
            else if (type.contains("10")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_house_pic);
            }
            else if (type.contains("11")) {
                viewHolder.imgType.setImageResource(R.drawable.ic_other_pic);
            }
            // Listeners are set on every bind and capture this position, so a recycled view always
            // acts on the row it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowList.get(position).getmCountAsset();
                    String  iType=String.valueOf(rowList.get(position).getmPointtype());
                    currLat = rowList.get(position).getmLatitude();
                    currLon = rowList.get(position).getmLongitude();
                    currPoiName = rowList.get(position).getmPointname();
                    float lat = (float) currLat;
                    float lon = (float) currLon;
                    String sLat = String.valueOf(currLat);
                    String sLon = String.valueOf(currLon);
                    // Must run before the intent is built, because the intent carries mDetailArray
                    // as filled for this POI.
                    getDetailPoi(lat,lon);
                    Intent genIntent = new Intent(PoiActivity.this, PoiDetailActivity.class);
                    genIntent.putExtra("ASSET_LIST", mDetailArray);
                    genIntent.putExtra("Curr_Lat",sLat);
                    genIntent.putExtra("Curr_Lon",sLon);
                    genIntent.putExtra("Poi_Type",iType);
                    genIntent.putExtra("Poi_Name",currPoiName);
                    startActivity(genIntent);
                }
            });

            // Opens the dialog only when the stored count is positive. Otherwise a white "No Asset
            // Found" snackbar is shown.
            viewHolder.btnCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowList.get(position).getmCountAsset()>0) {
                        currLat = rowList.get(position).getmLatitude();
                        currLon = rowList.get(position).getmLongitude();
                        currPoiName = rowList.get(position).getmPointname();
                        float lat = (float) currLat;
                        float lon = (float) currLon;
                        // getDetailPoi must come first, since dialogDetail shows adapterDetail and
                        // currPoiName as set here.
                        getDetailPoi(lat, lon);
                        dialogDetail();
                    }
                    else snackInfo("No Asset Found",0);
                }
            });
            return convertView;
        }

        public void filter(String charText) {
            // Matching ignores case by lowercasing both query and names with the default locale.
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            }
            else
            {
                for (ClassPoiParcel wp : arraylist)
                {
                    // Substring match on the POI name, e.g. the query "bank" keeps "City Bank
                    // Tower" but drops "Central Park".
                    if (charText.length() != 0 && wp.getmPointname().toLowerCase(Locale.getDefault())
                                    .contains(charText))
                    {
                        rowList.add(wp);
                    }
                }
            }
            // Tells the ListView that rowList changed so the visible rows redraw with the new
            // count.
            notifyDataSetChanged();
        }

        /**
         * Per-row cache of the views, stored in the row's tag.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtType;
            TextView txtRemark;
            Button btnCount;
            ImageView imgMap;
            ImageView imgType;
            String sType;
        }
    }

    private void showProgress(){
        PD = new ProgressDialog(this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    private void cancleProgress(){
        // Guards calls made before showProgress has ever run.
        if (PD != null) {
            PD.dismiss();
        }
    }

    /**
     * An iColor of 0 gives white text and any other value gives red; it is unboxed, so it must not
     * be null.
     */
    private void snackInfo(String message, Integer iColor){
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        if (iColor == 0)
            textView.setTextColor(Color.WHITE);
        else textView.setTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Records the connection state in isKoneksi and reports it in a white or red snackbar.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            isKoneksi = true;
            snackInfo("Internet Connected",0);
        }
        else {
            isKoneksi = false;
            snackInfo("Internet Connection Not Found",1);
        }
    }

    // Haversine distance in metres
    private static float distance(float curLat,float curLon,float markLat,float markLon) {
        // Haversine formula on a sphere of radius 6,371,000 m, so the result is in metres. One
        // degree of latitude at fixed longitude gives about 111,195 m, so the 201-metre limit is
        // roughly 0.0018 degrees.
        double R = 6371000;
        double dLat = Math.toRadians(markLat - curLat);
        double dLon = Math.toRadians(markLon - curLon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(curLat)) * Math.cos(Math.toRadians(markLat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // atan2 of the square roots gives the central angle; multiplying by R turns it into an arc
        // length.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float d = (float) (R * c);
        return d;
    }

    /**
     * Shows the assets near the tapped POI in a popup list, using the adapter and name prepared by
     * getDetailPoi.
     */
    private void dialogDetail() {
        final AlertDialog.Builder viewDetailPOS = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.counter_popup_layout, (ViewGroup) findViewById(R.id.popup_counter));
        lvCounter = (ListView) popupView.findViewById(R.id.lvCounter);
        txtCounterTitle = (TextView) popupView.findViewById(R.id.txtCounterTitle);
        imgCloseDialog = (ImageView) popupView.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popDialogCounter is assigned below, before the dialog is shown, so it is set by
                // the time the icon can be clicked.
                popDialogCounter.dismiss();
            }
        });
        lvCounter.setAdapter(adapterDetail);
        txtCounterTitle.setText("Assets in Poi: "+currPoiName);
        viewDetailPOS.setView(popupView);
        popDialogCounter = viewDetailPOS.create();
        // A transparent window background leaves only the popup layout's own shape visible.
        popDialogCounter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogCounter.show();
    }

    /**
     * Finds the first POI in mPoiArray within 201 metres of the given LatLng and returns its name,
     * or an empty string if none is near. It writes the shared currPoiName field from the
     * background thread while doing so.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context mContext;

        public ReverseGeocodingTask(Context context){
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;
            String sPoiName="";
            float markerLat = (float) latitude;
            float markerLon = (float) longitude;
            for (ClassPoiParcel list : mPoiArray)
            {
                // currPoiName is cleared before each POI is checked, so after a miss on every POI
                // it ends up empty.
                currPoiName="";
                double latPoi = list.getmLatitude();
                double lonPoi = list.getmLongitude();
                float latAssete = (float) latPoi;
                float lonAseet = (float) lonPoi;
                float dist = distance(markerLat, markerLon, latAssete,lonAseet);
                if (dist < 201)
                {
                    sPoiName = list.getmPointname();
                    currPoiName = sPoiName;
                    // Stops at the first POI in list order, even if a later one is closer.
                    break;
                }
            }
            return currPoiName;
        }

        @Override
        protected void onPostExecute(String addressText) {}
    }
}

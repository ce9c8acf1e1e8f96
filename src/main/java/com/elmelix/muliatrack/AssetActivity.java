/*
 * Shows a searchable list of tracked assets fetched as a JSON array from a tracking server. Each
 * asset is tagged with the name of the first point of interest that lies within about 200 meters.
 * onCreate reads the server base URL and the user, group and role values from the launching
 * intent. getData then queues a Volley request whose listener parses each element into a
 * ClassAssetParcel, calls poiDistance to fill the shared currPoiName field, and builds a
 * MyAppAdapter over mAssetArray. The adapter's filter narrows that same list by registration
 * number as the search text changes, and the refresh menu item repeats the whole load.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetActivity extends AppCompatActivity {

    public static final String DATA_URL =  "http://fleet.example/tracker/api/tracks?groupid=25";
    private static String TAG = "AssetActivity";

    private ListView listView;

    /**
     * Holds the parsed assets. The adapter is built on this very list, so it is also the list on
     * screen and the list that the adapter's filter clears and refills.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    /**
     * Points of interest that each asset position is compared against. onCreate replaces this
     * empty list with the one held statically by MainActivity.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();
    private MyAppAdapter myAppAdapter;
    MenuItem poiItem;
    CoordinatorLayout coordinatorLayout;

    /**
     * Result slot written by poiDistance and ReverseGeocodingTask and read right after each call.
     * Empty means no point of interest was within range on the last check that found any points to
     * test.
     */
    private String currPoiName = "";
    /**
     * Dialog shown by showProgress and dismissed by cancleProgress. Each showProgress call
     * replaces this reference with a new dialog.
     */
    private ProgressDialog PD;

    private Boolean isKoneksi = false;
    /**
     * Copied from the launching intent in onCreate. getData needs baseUrl plus either userId or
     * groupCode, and roleId must parse as an integer.
     */
    private String baseUrl, userId, groupCode, roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData only queues the request, so this dialog is dismissed as soon as getData returns.
        // The dialog from showProgress is the one that stays up until the response or the error
        // arrives.
        ProgressDialog loginProgressDialog = ProgressDialog.show(AssetActivity.this, "Getting Assets List", "Please Wait..", false, false);

        setContentView(R.layout.activity_asset);
        getSupportActionBar().setTitle("Asset List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        listView = (ListView) findViewById(R.id.listView);
        // Takes MainActivity's list by reference, so POI matching uses whatever that list holds at
        // the moment each asset is checked.
        mPoiArray = MainActivity.mPoiArray;

        baseUrl = getIntent().getStringExtra("baseurl_key");
        userId = getIntent().getStringExtra("userid_key");
        groupCode = getIntent().getStringExtra("groupcode_key");
        roleId = getIntent().getStringExtra("roleid_key");

        getData();
        loginProgressDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Lets the expanded search field use the whole width of the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Trimming makes a whitespace-only query show the full list again. Until a load
                // has built the adapter there is nothing to filter.
                if (myAppAdapter == null) {
                    return true;
                }
                myAppAdapter.filter(query.trim());
                listView.invalidate();
                return true;
            }
        });

        // Both callbacks return true, so the search action view is allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return true; // Return true to expand action view
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Opening search hides the POI menu item when one has been stored, and the event is
        // consumed here.
        if (itemId == R.id.menu_search) {
            if (poiItem != null) {
                poiItem.setVisible(false);
            }
            return true;
        }else if (itemId == R.id.menu_refresh) {
            getData();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Writes each POI name to the log at error level.
     */
    private void testLoop(){
        for (ClassPoiParcel item : mPoiArray) {
            Log.e("PoiName", ":" + item.getmPointname());
        }
    }

    /**
     * Recomputes the POI name for every loaded asset and rebuilds the adapter on the main thread.
     * An asset's stored name changes only when a POI is found within range, so an asset with no
     * nearby POI keeps the name it already had.
     */
    private void setAsset(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ClassAssetParcel item : mAssetArray) {

                    double latitude = item.getmLatitude();
                    double longitude = item.getmLongitude();
                    poiDistance((float) latitude, (float) longitude);
                    if (currPoiName != null && !currPoiName.isEmpty()) {
                        item.setmPoiName(currPoiName);
                    }
                }

                myAppAdapter = new MyAppAdapter(mAssetArray, AssetActivity.this);
                listView.setAdapter(myAppAdapter);


                getSupportActionBar().setTitle("Asset List : "+mAssetArray.size());
            }
        });

    }

    /**
     * Clears the current list, picks the endpoint from the role and queues a JSON array request.
     * Parsing happens later in the listener, which Volley calls on the main thread, so this method
     * returns before any data arrives.
     */
    private void getData() {
        showProgress();

        if(mAssetArray.size() > 0) {
            mAssetArray.clear();
            // The shown list is this same object, so its adapter is told.
            if (myAppAdapter != null) {
                myAppAdapter.notifyDataSetChanged();
            }
        }

        // Roles 2 and 5 load by group code from the tracks endpoint, and any other role loads by
        // user id from tracksign. For example, roleId "5" with groupCode "25" gives a URL ending
        // in tracks?groupid=25. A null or non-numeric roleId makes valueOf throw
        // NumberFormatException before any request is made.
        int intRole = Integer.valueOf(roleId);
        String apiUrl = "";
        if ((intRole != 2) && (intRole != 5 ) ) {
            apiUrl = baseUrl+"tracksign?groupid="+userId;
        } else {
            apiUrl = baseUrl+"tracks?groupid="+groupCode;
        }


        JsonArrayRequest request = new JsonArrayRequest(apiUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Each element must carry every key read below. A missing key or a
                            // wrong type raises JSONException, which stops the loop, dismisses the
                            // progress dialog and shows the message; the assets already added stay
                            // in mAssetArray.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jObjId = (JSONObject) response.get(i);

                                String objectId = jObjId.getString("Objectid");
                                String objectRegNumber = jObjId.getString("ObjectregNum");
                                String gpstime = jObjId.getString("GpsTime");
                                String status = jObjId.getString("Statusdes");

                                String mSpeed = jObjId.getString("Speed");
                                // Drops the last seven characters of the server value and appends
                                // " kph", so the value needs at least seven characters. For
                                // example, "45.12345678" (eleven characters) becomes "45.1 kph".
                                mSpeed = mSpeed.substring(0,mSpeed.length() - 7 ) + " kph";

                                String mDirection = jObjId.getString("Direct");
                                String mUsageFuel = jObjId.getString("UsageFuel");
                                String mTemperature = jObjId.getString("Temperature");
                                String mTemp2 = jObjId.getString("Temp2");
                                int mMileage = jObjId.getInt("Mileage");

                                //-------------Round-off Mileage--------------------------
                                Double mValue = Double.valueOf(String.valueOf(mMileage));

                                String fOdo = String.format("%,.0f", mValue);
                                //-------------Round-off Mileage--------------------------

                                double mLatitude = jObjId.getDouble("Lat");
                                double mLongitude = jObjId.getDouble("Lon");
                                String mBackUp = jObjId.getString("GpsFlag");
                                String mObjectType = jObjId.getString("ObjectType");
                                String mCustomerName = jObjId.getString("CustomerName");
                                // Sets currPoiName for this asset's position, and the constructor
                                // below reads it.
                                poiDistance((float) mLatitude, (float) mLongitude);

                                // Both -99.00 and 0.00 are shown as 0; any other text is kept as
                                // sent.
                                if (mTemperature.equals("-99.00") || mTemperature.equals("0.00")) {
                                    mTemperature = "0";
                                }

                                if (mTemp2.equals("-99.00") || mTemp2.equals("0.00")) {
                                    mTemp2 = "0";
                                }

                                if (mUsageFuel.equals("0.00")) {
                                    mUsageFuel = "0";
                                }

                                mAssetArray.add(new ClassAssetParcel(objectId, objectRegNumber,
                                        gpstime, status,
                                        mSpeed, mDirection,
                                        mUsageFuel, mTemperature,
                                        fOdo,
                                        mLatitude, mLongitude,
                                        currPoiName, mObjectType, mTemp2, mCustomerName, mBackUp));
                            }

                            // A fresh adapter snapshots the full list for filtering, so search
                            // text entered before this point is not applied to the new rows.
                            myAppAdapter = new MyAppAdapter(mAssetArray, AssetActivity.this);
                            listView.setAdapter(myAppAdapter);

                            getSupportActionBar().setTitle("Asset List : " + mAssetArray.size());

                            cancleProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancleProgress();
                            snackInfo("Error : " + e.getMessage(), 1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure leaves mAssetArray as getData emptied it and
                        // only reports the error.
                        cancleProgress();

                        snackInfo("Sorry, Can't Connect to Server !",1);
                    }
                });

        // Adding request to request queue
        MySingleton.getInstance(this).addToRequestque(request);
    }

    /**
     * Scans POIs in list order and keeps the first one whose distance is under 201 meters, even if
     * a later one is closer. currPoiName is reset on each iteration, so without a match it ends
     * empty. If mPoiArray is empty, the loop never runs and the previous value stays.
     */
    private void poiDistance(float latitude, float longitude){
        for (ClassPoiParcel item : mPoiArray) {

            currPoiName = "";
            float distancePoi = distance(latitude, longitude, (float) item.getmLatitude().doubleValue(), (float) item.getmLongitude().doubleValue());

            if (distancePoi < 201f) {
                currPoiName = item.getmPointname();
                break;
            }
        }
    }

    // Haversine distance in meters
    private static float distance(float lat_a, float lng_a, float lat_b, float lng_b) {
        // Uses a mean earth radius of 6371000 meters. For example, two points 0.001 degrees of
        // latitude apart differ by about 0.0000175 radians, which gives about 111 meters. The
        // inputs arrive as floats, so the coordinates carry only float precision.
        double earthRadius = 6371000.0;
        double latDiff = Math.toRadians(lat_b - lat_a);
        double lngDiff = Math.toRadians(lng_b - lng_a);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2) +
                Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b)) *
                        Math.sin(lngDiff /2) * Math.sin(lngDiff /2);
        // atan2 of sqrt(a) and sqrt(1-a) gives the central angle between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return (float) (c * earthRadius);
    }

    private void showProgress(){
        PD = new ProgressDialog(AssetActivity.this);
        PD.setMessage("Please Wait...");
        // Not cancellable by the user; only cancleProgress closes it.
        PD.setCancelable(false);
        PD.show();
    }

    private void cancleProgress(){
        if (PD!=null){
            PD.dismiss();
        }
    }

    private void snackInfo(String message, Integer snackType){
        // Create the snackbar
        Snackbar snackbar = Snackbar.make(coordinatorLayout,message, Snackbar.LENGTH_LONG);

        final View snackbarView = snackbar.getView();

        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // Type 0 shows white text. Any other value, including the 1 used elsewhere in this class,
        // shows red. A null Integer would fail on unboxing.
        if (snackType == 0) {
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(Color.RED);
        }

        snackbar.show();
    }

    /**
     * Records connectivity in isKoneksi and shows a white or red message to match.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            isKoneksi = true;
            snackInfo("Internet Connected", 0);
        } else {
            isKoneksi = false;
            snackInfo("Internet Connection Not Found", 1);
        }
    }

    /**
     * Runs the same first-match POI test as poiDistance, on a background thread, for the first
     * LatLng passed to execute. It writes the shared currPoiName field from that thread, and
     * onPostExecute does nothing with the result.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context mContext;
        public ReverseGeocodingTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            // Only params[0] is read, so calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException.
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;

            float latA = (float) latitude;
            float longA = (float) longitude;

            for (ClassPoiParcel pItem : mPoiArray) {
                float latB = (float) pItem.getmLatitude().doubleValue();
                float longB = (float) pItem.getmLongitude().doubleValue();

                currPoiName = "";

                float distancePoi = distance(latA,longA,latB,longB);

                if (distancePoi < 201f) {
                    currPoiName = pItem.getmPointname();
                    break;
                }
            }

            return currPoiName;
        }

        @Override
        protected void onPostExecute(String address) {

        }

    }

    //-------------------------MyAppAdapter---------------------------------------------
    public class MyAppAdapter extends BaseAdapter {

        /**
         * The list being displayed. In this class it is mAssetArray itself, so filter changes that
         * field's contents.
         */
        public List<ClassAssetParcel> rowList;
        public Context context;
        /**
         * Copy of the full list taken at construction. filter always rebuilds rowList from it, so
         * assets added to rowList later are not searchable until a new adapter is made.
         */
        ArrayList<ClassAssetParcel> arraylist;

        private MyAppAdapter(List<ClassAssetParcel> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcel>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount() {
            return rowList.size();
        }

        /**
         * Returns the position rather than the asset; callers must read rowList to get the
         * item.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row is inflated and its views are looked up once, then cached in the tag.
            // Recycled rows reuse that holder.
            if (convertView == null) {

                LayoutInflater layoutInflater = getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.row_asset_test, null);
                viewHolder = new ViewHolder();

                viewHolder.txtTitle=(TextView) convertView.findViewById(R.id.title);
                viewHolder.txtGpstime = (TextView) convertView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatusDes);
                viewHolder.txtOdo = (TextView) convertView.findViewById(R.id.txtOdo);
                viewHolder.txtSpeed = (TextView) convertView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) convertView.findViewById(R.id.txtPoi);
                viewHolder.txtTemp1 = (TextView) convertView.findViewById(R.id.txtTemp1);
                viewHolder.txtTemp2 = (TextView) convertView.findViewById(R.id.txtTemp2);
                viewHolder.txtFuel = (TextView) convertView.findViewById(R.id.txtFuel);

                viewHolder.imgType = (ImageView) convertView.findViewById(R.id.imgStart);
                viewHolder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
                viewHolder.rIcon = (RelativeLayout) convertView.findViewById(R.id.rIcon);

                // The font is loaded from assets each time a row is inflated, not once per
                // adapter.
                Typeface typefaceRegular = Typeface.createFromAsset(getAssets(),"fonts/ExpletusSans-Regular.ttf");
                viewHolder.txtTitle.setTypeface(typefaceRegular);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.txtTitle.setText(rowList.get(position).getmObjectRegNum());
            viewHolder.txtGpstime.setText(rowList.get(position).getmGpsTime());
            viewHolder.txtStatus.setText(rowList.get(position).getmStatusDes());
            viewHolder.txtOdo.setText("Odo : "+rowList.get(position).getmMileage() +
                                      " Km");
            viewHolder.txtSpeed.setText("Speed : " + rowList.get(position).getmSpeed());
            viewHolder.txtPoi.setText("Poi : " + rowList.get(position).getmPoiName());
            viewHolder.txtTemp1.setText("Temp1: "+ rowList.get(position).getmTemperature());
            viewHolder.txtTemp2.setText("Temp2: "+ rowList.get(position).getmTemp2());
            viewHolder.txtFuel.setText("Fuel: "+ rowList.get(position).getmUsageFuel());

            //-------------ImageType---------------------------------------------------
            String sType = rowList.get(position).getmObjectType();
            String sStatus = rowList.get(position).getmStatusDes();

            int version = Build.VERSION.SDK_INT;
            // The background colour follows the status text: exactly ACC On gives green, exactly
            // ACC Off gives blue, and any text with a comma gives red. Any other status leaves the
            // background as it was, so a recycled row keeps its previous colour. Below API 16,
            // setBackgroundDrawable is used because setBackground only exists from API 16.
            if (sStatus.equals("ACC On")) {
                if (version < 16) {
                    viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_green_asset));
                } else {
                    viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_green_asset));
                }
            } else if (sStatus.equals("ACC Off")) {
                if (version < 16) {
                    viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_blue_asset));
                } else {
                    viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_blue_asset));
                }
            } else if (sStatus.contains(",")) {
                if (version < 16) {
                    viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_red_asset));
                } else {
                    viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_red_asset));
                }
            }
            // Object type codes 0 to 12 select an icon, with 5 and 6 both showing the bus. Any
            // other code leaves the previous image in place, and a null type throws on equals.
            if (sType.equals("0")) {
                viewHolder.imgType.setImageResource(R.drawable.car_icon);
            } else if (sType.equals("1")) {
                viewHolder.imgType.setImageResource(R.drawable.ambulance_icon);
            } else if (sType.equals("2")) {
                viewHolder.imgType.setImageResource(R.drawable.truck_icon);
            } else if (sType.equals("3")) {
                viewHolder.imgType.setImageResource(R.drawable.ship_icon);
            } else if (sType.equals("4")) {
                viewHolder.imgType.setImageResource(R.drawable.police_icon);
            } else if (sType.equals("5")) {
                viewHolder.imgType.setImageResource(R.drawable.bus_icon);
            } else if (sType.equals("6")) {
                viewHolder.imgType.setImageResource(R.drawable.bus_icon);
            } else if (sType.equals("7")) {
                viewHolder.imgType.setImageResource(R.drawable.taxi_icon);
            } else if (sType.equals("8")) {
                viewHolder.imgType.setImageResource(R.drawable.motor_icon);
            } else if (sType.equals("9")) {
                viewHolder.imgType.setImageResource(R.drawable.excavator_icon);
            } else if (sType.equals("10")) {
                viewHolder.imgType.setImageResource(R.drawable.cement_icon);
            } else if (sType.equals("11")) {
                viewHolder.imgType.setImageResource(R.drawable.people_icon);
            } else if (sType.equals("12")) {
                viewHolder.imgType.setImageResource(R.drawable.container_icon);
            }

            //-------------ImageType---------------------------------------------------

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;



        }

        // Filter the list by registration number
        public void filter(String charText) {
            // Matching lowercases both sides with the default locale and tests for a substring of
            // the registration number, so "b 12" keeps "B 1234 XY". rowList is cleared first and
            // refilled from the snapshot, so an empty query restores every asset.
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();

            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassAssetParcel wp : arraylist) {
                    if (charText.length() != 0) {
                        if (wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                            rowList.add(wp);
                        }
                    }
                }
            }
            // Tells the ListView the rows changed. The action bar count is not updated here.
            notifyDataSetChanged();
        }

        /**
         * Caches row views so that getView avoids repeated findViewById calls on recycled rows.
         */
        public class ViewHolder{
            TextView txtTitle;
            TextView txtGpstime;
            TextView txtStatus;
            TextView txtOdo;
            TextView txtSpeed;
            TextView txtPoi;
            TextView txtTemp1;
            TextView txtTemp2;
            TextView txtFuel;

            ImageView imgType;
            ImageView imgStatus;
            String sType;
            RelativeLayout rIcon;
        }
    }
    //-------------------------MyAppAdapter---------------------------------------------

}

/*
 * Shows a list of tracked assets received from the launching screen, tags each asset with the name
 * of the first point of interest (POI) found within 201 meters, and lets the user narrow the list
 * by registration number. onCreate reads the asset list and status labels from intent extras and
 * the POI list from MainActivity's static field, then setAsset matches POIs and installs
 * MyAppAdapter on the list view. poiDistance returns nothing; it leaves its match in the shared
 * field currPoiName, so each caller reads that field right after the call. The adapter is built
 * over mAssetArray itself, so filtering it also changes the activity's list.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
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

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CounterDetailActivity extends AppCompatActivity {
    private ArrayList<ClassAssetParcelCounter> mAssetArray = new ArrayList<ClassAssetParcelCounter>();
    private ArrayList<ClassAssetParcelCounter> mCounterArray = new ArrayList<ClassAssetParcelCounter>();
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<ClassPoiParcel>();
    private ListView listView;

    //Create MyAppAdapter variable
    private MyAppAdapter myAppAdapter;

    private static String TAG = AssetActivity.class.getSimpleName();
    private String sStatus;
    private String sStatus2;
    /**
     * Holds the match from the latest poiDistance or ReverseGeocodingTask scan; callers read it
     * immediately after each call, before the next scan overwrites it.
     */
    private String currPoiName = "";

    public static final String DATA_URL = "http://fleet-tracker.example/track1/api/tracks?groupid=25";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, so the runOnUiThread call inside setAsset runs at once
        // and the list is filled before this dialog is dismissed below.
        ProgressDialog progressBar = ProgressDialog.show(this, "Getting Counter Detail", "Please Wait..", false, false);

        setContentView(R.layout.activity_counter_detail);
        // Inflated without a parent and handed to the action bar as its custom view; the title
        // text is looked up in this view, not in the activity layout.
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.ab_counterdetail_layout, null);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(v);

        TextView txtTitle=(TextView) v.findViewById(R.id.txtTitle);
        // Same list object as MainActivity's static field, not a copy.
        mPoiArray = MainActivity.mPoiArray;
        // The extra must be present, because the size is read on the following lines.
        mAssetArray = (ArrayList<ClassAssetParcelCounter>)getIntent().getSerializableExtra("ASSET_LIST");
        sStatus=getIntent().getStringExtra("KEY_STATUS1");
        sStatus2=getIntent().getStringExtra("KEY_STATUS2");

        // For example, a status of "Idle" and 12 assets gives the title "Idle: 12".
        txtTitle.setText(sStatus + ": " + mAssetArray.size());
        listView = (ListView) findViewById(R.id.listView);

        setAsset();

        progressBar.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);

        //Add Search Filter
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean bFocus) {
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
                // Relies on myAppAdapter having been assigned by setAsset during onCreate, which
                // runs before the menu is created.
                myAppAdapter.filter(query.toString().trim());
                listView.invalidate();
                // Returning true marks the text change as handled here.
                return true;
            }
        });
        ///Listen MenuItem (ActionView)
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;  // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true; // Return true to collapse action view
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here; expanding it is handled by its action view and the
        // expand listener.
        if (item.getItemId() == R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void testLoop() {
        for (ClassPoiParcel pointPoi : mPoiArray) {
            Log.e("PoiName",":"+pointPoi.getmPointname());
        }
    }

    /**
     * Same POI tagging as setAsset but over mCounterArray, and an asset with no match keeps
     * whatever POI name it already had. It then replaces the action bar with the layout's toolbar
     * and titles it with the status and list size.
     */
    private void setCounter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float lat;
                float lng;

                for (ClassAssetParcelCounter pointCounter : mCounterArray) {
                    lat = (float)pointCounter.getmLatitude().doubleValue();
                    lng = (float)pointCounter.getmLongitude().doubleValue();

                    poiDistance(lat,lng);
                    if (currPoiName != null && !currPoiName.isEmpty()) {
                        pointCounter.setmPoiName(currPoiName);
                    }
                }

                myAppAdapter = new MyAppAdapter(mCounterArray, CounterDetailActivity.this);
                listView.setAdapter(myAppAdapter);

                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                toolbar.setTitle(sStatus + " : " + mCounterArray.size());
            }
        });
    }

    /**
     * Whole days from the given timestamp to now, truncated: a time 36 hours ago gives 129,600,000
     * ms, then 129,600 s, 2,160 min, 36 h and finally 1 day. The text is parsed in the device's
     * default time zone, and on a parse failure the stack trace is printed and 0 is returned.
     */
    private static int diffDate(String strDate){
        int    diff = 0;
        Date   firstDate;
        long   msec;

        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            firstDate = sdf.parse(strDate);
            msec = new Date().getTime() - firstDate.getTime();
            diff = (int) ((((msec/1000)/60)/60) / 24);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Linear scan that stops at the first POI in list order closer than 201 meters, not the
     * nearest one. currPoiName is set to null before each check, so it ends as null when POIs
     * exist but none is in range.
     */
    private void poiDistance(float tLat, float tLng) {
        for (ClassPoiParcel pointPoi : mPoiArray) {
            currPoiName = null;

            float distance = distance(tLat,tLng,(float)pointPoi.getmLatitude().doubleValue(),(float)pointPoi.getmLongitude().doubleValue());
            // Strict comparison: 200.9 m matches, 201.0 m does not.
            if (distance < 201.0) {
                currPoiName = pointPoi.getmPointname();
                break;
            }
        }
    }

    /**
     * Great-circle distance in meters by the haversine formula on a sphere of radius 6,371 km.
     * Example: two points 0.001 degree of latitude apart give dLat of about 1.745e-5 rad, a of
     * about 7.6e-11 and c of about 1.745e-5, so about 111 meters. The float inputs keep only about
     * seven significant digits, which limits precision to roughly a meter.
     */
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        // atan2 form of 2*asin(sqrt(a)), which also stays within range when rounding pushes a
        // slightly above 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        return (float) (earthRadius * c);
    }

    /**
     * Unlike setCounter, every asset gets a POI name, set to an empty string when there is no
     * match. This keeps a name from an earlier pass from lingering in the "Poi : " row.
     */
    private void setAsset() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float lat;
                float lng;

                for (ClassAssetParcelCounter pointCounter : mAssetArray) {
                    lat = (float)pointCounter.getmLatitude().doubleValue();
                    lng = (float)pointCounter.getmLongitude().doubleValue();

                    poiDistance(lat,lng);
                    if (currPoiName != null && !currPoiName.isEmpty()) {
                        pointCounter.setmPoiName(currPoiName);
                    }else{
                        pointCounter.setmPoiName("");
                    }
                }

                // The adapter keeps this same list object as rowList, so later filtering removes
                // entries from mAssetArray too; the adapter's own copy is what lets the full set
                // come back.
                myAppAdapter = new MyAppAdapter(mAssetArray, CounterDetailActivity.this);
                listView.setAdapter(myAppAdapter);
            }
        });
    }
    /**
     * Keeps two lists. rowList is the list passed in (here the activity's own array) and is
     * the one displayed and narrowed by filter. arraylist is a full copy taken at construction and
     * used to restore or re-filter.
     */
    public class MyAppAdapter extends BaseAdapter {
        public List<ClassAssetParcelCounter> rowList;
        public Context context;
        ArrayList<ClassAssetParcelCounter> arraylist;

        /**
         * The copy is taken once, so filter always works against the list as it was when the
         * adapter was built.
         */
        private MyAppAdapter(List<ClassAssetParcelCounter> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcelCounter>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount() {
            return rowList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row object. Callers must index rowList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when none is passed in, and the
            // ViewHolder stored as its tag saves repeated findViewById lookups.
            View rowView = convertView;
            final ViewHolder viewHolder;

            if (rowView == null) {
                LayoutInflater inflater =  getLayoutInflater();
                // Inflated without a parent, so the row's root layout parameters from the XML are
                // not applied.
                rowView = inflater.inflate(R.layout.row_asset_test, null);

                // cache view fields into the holder
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtOdo = (TextView) rowView.findViewById(R.id.txtOdo);
                viewHolder.txtSpeed = (TextView) rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) rowView.findViewById(R.id.txtPoi);
                viewHolder.txtTemp1 = (TextView) rowView.findViewById(R.id.txtTemp1);
                viewHolder.txtTemp2 = (TextView) rowView.findViewById(R.id.txtTemp2);
                viewHolder.txtFuel = (TextView) rowView.findViewById(R.id.txtFuel);

                viewHolder.imgType = (ImageView) rowView.findViewById(R.id.imgStart);
                viewHolder.imgStatus = (ImageView) rowView.findViewById(R.id.imgStatus);
                viewHolder.rIcon = (RelativeLayout)rowView.findViewById(R.id.rIcon);

                // store the holder with the view.
                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            viewHolder.txtTitle.setText(rowList.get(position).getmObjectRegNum());
            viewHolder.txtGpstime.setText(rowList.get(position).getmGpsTime());
            // Rows shown under the "Over Idle" status use the second status description; every
            // other status uses the first.
            if (sStatus.equals("Over Idle")) {
                viewHolder.txtStatus.setText(rowList.get(position).getmStatusDes2());
            }else{
                viewHolder.txtStatus.setText(rowList.get(position).getmStatusDes());
            }
            viewHolder.txtOdo.setText("Odo : " + rowList.get(position).getmMileage() + " Km");
            viewHolder.txtSpeed.setText("Speed : " + rowList.get(position).getmSpeed());
            viewHolder.txtPoi.setText("Poi : " + rowList.get(position).getmPoiName());
            viewHolder.txtTemp1.setText("Temp1: " + rowList.get(position).getmTemperature());
            viewHolder.txtTemp2.setText("Temp2: " + rowList.get(position).getmTemp2());
            viewHolder.txtFuel.setText("Fuel: " + rowList.get(position).getmUsageFuel());

            // Both values must be non-null, since equals and contains are called on them below.
            String sImg=rowList.get(position).getmObjectType();
            String sStatDes=rowList.get(position).getmStatusDes();
            // Below API 16 (JELLY_BEAN) only setBackgroundDrawable exists; setBackground was added
            // in that release.
            int sdk = android.os.Build.VERSION.SDK_INT;

            // The icon circle is green for "ACC On" and blue for "ACC Off". Any other status
            // containing a comma is red; every remaining status has no circle, also in a
            // recycled row.
            viewHolder.rIcon.setBackgroundResource(0);
            if (sStatDes.equals("ACC On")) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.rIcon.setBackgroundDrawable( getResources().getDrawable(R.drawable.bgr_circle_green_asset) );
                } else {
                    viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_green_asset));
                }
            } else if (sStatDes.equals("ACC Off")) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_blue_asset));
                } else {
                    viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_blue_asset));
                }
            }else{
                if (sStatDes.contains(",")) {
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_red_asset));
                    } else {
                        viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_red_asset));
                    }
                }
            }
            // Object type codes are compared as strings. 5 and 6 share the bus icon, and 2 and 8
            // share the truck icon. A code with no branch shows no icon, also in a recycled row.
            viewHolder.imgType.setImageResource(0);
            if (sImg.equals("0")) {
                viewHolder.imgType.setImageResource(R.drawable.car_icon);
            }else if (sImg.equals("1")) {
                viewHolder.imgType.setImageResource(R.drawable.ambulance_icon);
            }else if (sImg.equals("2")) {
                viewHolder.imgType.setImageResource(R.drawable.truck_icon);
            }else if (sImg.equals("3")) {
                viewHolder.imgType.setImageResource(R.drawable.ship_icon);
            }else if (sImg.equals("4")) {
                viewHolder.imgType.setImageResource(R.drawable.police_icon);
            }else if (sImg.equals("5") || sImg.equals("6")) {
                viewHolder.imgType.setImageResource(R.drawable.bus_icon);
            }else if (sImg.equals("7")) {
                viewHolder.imgType.setImageResource(R.drawable.taxi_icon);
            }else if (sImg.equals("8")) {
                viewHolder.imgType.setImageResource(R.drawable.truck_icon);
            }else if (sImg.equals("9")) {
                viewHolder.imgType.setImageResource(R.drawable.excavator_icon);
            }else if (sImg.equals("10")) {
                viewHolder.imgType.setImageResource(R.drawable.cement_icon);
            }else if (sImg.equals("12")) {
                viewHolder.imgType.setImageResource(R.drawable.container_icon);
            }

            return rowView;
        }
        // Filter by registration number
        public void filter(String charText) {
            // The query and each registration number are both lowercased in the default locale, so
            // the match ignores case. For example, "ab" matches "XAB-12".
            charText = charText.toLowerCase(Locale.getDefault());
            // rowList is cleared and refilled in place from the copy, so any later query, shorter
            // or longer, is checked against the full set rather than the previous result.
            rowList.clear();
            // An empty query, including one that was all spaces before the caller trimmed it,
            // restores every row.
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassAssetParcelCounter wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(wp);
                    }
                }
            }
            // Tells the ListView to re-query getCount and getView for the changed list.
            notifyDataSetChanged();
        }
        /**
         * Row view references filled in once when a row is inflated and reused each time that row
         * is recycled.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtGpstime, txtStatus, txtOdo, txtSpeed, txtPoi, txtTemp1, txtTemp2, txtFuel;
            String sType;

            ImageView imgType, imgStatus;
            RelativeLayout rIcon;
        }
    }

    /**
     * Runs the same POI lookup as poiDistance off the UI thread and returns the matched name as
     * the task result.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context mContext;
        public ReverseGeocodingTask(Context context){
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            // Only the first coordinate passed to execute is used; any others are ignored.
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;

            float lat;
            float lng;
            lat = (float)latitude;
            lng = (float)longitude;

            float distance;
            for (ClassPoiParcel pointPoi : mPoiArray) {
                // Reset to an empty string rather than null before each check, so the task returns
                // "" when POIs exist but none is within 201 meters.
                currPoiName = "";
                distance = distance(lat,lng,(float)pointPoi.getmLatitude().doubleValue(),(float)pointPoi.getmLongitude().doubleValue());
                if (distance < 201.0) {
                    currPoiName = pointPoi.getmPointname();
                    break;
                }
            }
            // The result is also written to the shared currPoiName field, the same field that
            // poiDistance uses on the UI thread.
            return currPoiName;
        }

        @Override
        protected void onPostExecute(String addressText) {
        }
    }
}

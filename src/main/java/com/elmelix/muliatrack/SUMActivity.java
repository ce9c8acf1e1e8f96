/*
 * Fetches one group's vehicle tracking records as JSON, turns each record into a ClassAssetParcel
 * tagged with a nearby point-of-interest name, and shows them in a searchable list. onCreate reads
 * the base URL, user id and group code from the launching Intent and takes MainActivity's POI
 * list. It then calls getData, which queues a Volley request whose response callback parses the
 * rows, calls poiDistance for each asset and builds MyAppAdapter. poiDistance hands back its
 * result only through the currPoiName field, so that field must be read right after each call. The
 * search box filters through MyAppAdapter.filter, which rewrites mAssetArray in place from the
 * adapter's snapshot.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class SUMActivity extends AppCompatActivity {
    public static final String DATA_URL = "http://fleet-portal.example/fleetapi/api/tracks?groupid=25";
    private static String TAG = AssetActivity.class.getSimpleName();
    CoordinatorLayout coordinatorLayout;
    MenuItem poiItem;
    /**
     * Dialog opened by showProgress and closed by cancleProgress; the local PD in onCreate has the
     * same name and shadows it, so the two are separate dialogs.
     */
    private ProgressDialog PD;
    /**
     * Appended to by getData's response and never cleared there; the adapter uses this same list
     * as its rowList, so filtering shrinks this list too.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();
    private ListView listView;
    private MyAppAdapter myAppAdapter;
    private String baseUrl;
    private String userId;
    private String groupCode;
    /**
     * Output slot shared by poiDistance and ReverseGeocodingTask: it holds the matched POI's name,
     * or "" when the last scan found none within 201 m.
     */
    private String currPoiName = "";
    private Boolean isKoneksi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getData only queues the request and returns, so this local dialog is dismissed almost at
        // once; the wait for the server is covered by the separate dialog that showProgress opens.
        final ProgressDialog PD = ProgressDialog.show(SUMActivity.this, "Getting Assets List","Please Wait..", false, false);
        setContentView(R.layout.activity_asset);

        getSupportActionBar().setTitle("Asset List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        listView = (ListView)findViewById( R.id.listView );


        // Copies the reference to MainActivity's static list rather than its contents, so the POIs
        // loaded there are the ones matched here; if that list is null, the loop in poiDistance
        // throws.
        mPoiArray =MainActivity.mPoiArray;

        Intent i = getIntent();
        // getData builds its URL from baseurl_key and groupcode_key, so these extras must be set:
        // a base ending in "/api/" with group "25" gives ".../api/tracks?groupid=25".
        baseUrl = i.getStringExtra("baseurl_key");
        userId = i.getStringExtra("userid_key");
        groupCode = i.getStringExtra("groupcode_key");

        getData();
        PD.dismiss();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        final MenuItem item = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Lets the expanded search field take the full toolbar width instead of the default cap.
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

                // Returning false leaves the submit action to SearchView's default handling;
                // filtering already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter the list as the query text changes
                if (myAppAdapter == null) {
                    // No adapter exists until getData's response builds one, so text typed before
                    // then filters nothing.
                    return true;
                }
                // Trimming makes "  ab1 " filter the same as "ab1".
                myAppAdapter.filter(query.toString().trim());
                listView.invalidate();
                return true;
            }
        });
        // Returning true from both callbacks lets the search action view expand and collapse
        // normally.
        MenuItemCompat.setOnActionExpandListener(item,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return true;  // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;  // Return true to expand action view
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consumes the search item click after hiding poiItem if it has been set; every other item
        // goes to the default handling.
        if (id == R.id.menu_search) {
            if (poiItem != null) {
                poiItem.setVisible(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
//-------------------------------------------------------------------------

    private void testLoop(){
        // Logs each POI name at error level so the shared POI list can be inspected.
        for(ClassPoiParcel pArray : mPoiArray) {
            Log.e("PoiName",":"+pArray.getmPointname());
        }
    }
//------------------------------------------------------------------------
    private void setAsset(){
        // Posted to the UI thread because it replaces the list adapter and the action bar title;
        // the matching loop runs there too.
        SUMActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(ClassAssetParcel mArray : mAssetArray){
                    double lat = mArray.getmLatitude();
                    double lon = mArray.getmLongitude();
                    poiDistance((float) lat, (float) lon);
                    // poiDistance leaves its answer in currPoiName; only a non-empty match is
                    // written, so an asset with no POI within 201 m keeps the name it already had.
                    if (currPoiName != null && !currPoiName.isEmpty()) {
                        mArray.setmPoiName(currPoiName);

                    }
                }
                // A new adapter snapshots mAssetArray as it is now, so if a filter is active the
                // snapshot holds only the filtered rows.
                myAppAdapter = new MyAppAdapter(mAssetArray, SUMActivity.this);
                listView.setAdapter(myAppAdapter);
                getSupportActionBar().setTitle("Asset List : "+mAssetArray.size());
            }
        });
    }
//-------------------------------------------------------------------------
        private void getData(){
        // Opens the dialog before queuing the request; both listeners below close it, on every
        // path.
        showProgress();
            String JSON_URL = baseUrl + "tracks?groupid="+groupCode;
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Volley delivers responses on the main thread, so the list and the title can
                    // be changed directly here.
                    Log.d(TAG, response.toString());
                    try {
                        // Each element must carry every key read below with a usable type;
                        // otherwise getString or getDouble throws JSONException, which ends the
                        // loop with the rows added so far left in mAssetArray and no adapter
                        // built.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject json = (JSONObject) response.get(i);
                            final String objectid = json.getString("Objectid");
                            final String objectRegNum = json.getString("ObjectregNum");
                            final String gpsTime = json.getString("GpsTime");
                            final String statusDes = json.getString("Statusdes");
                            final String speed = json.getString("Speed");
                            final String direct = json.getString("Direct");
                            final String usagefuel =json.getString("UsageFuel");
                            final String temperature = json.getString("Temperature");
                            final String temp2 = json.getString("Temp2");
                            // getInt drops any fraction, then "%,.0f" adds digit grouping for the
                            // default locale: 123456.7 becomes 123456 and prints as "123,456" in
                            // an English locale.
                            final String mileage =String.format("%,.0f", Double.valueOf(String.valueOf(json.getInt("Mileage"))));
                            final double latitude = json.getDouble("Lat");
                            final double longitude = json.getDouble("Lon");
                            final String gpsFlag = json.getString("GpsFlag");
                            final String objectType = json.getString("ObjectType");
                            final String customerName = json.getString("CutomerName");



                            // distance takes floats; coordinates near 100 degrees then resolve to
                            // about 7.6e-6 degree, under a metre.
                            final float mLat = (float) latitude;
                            final float mLon = (float) longitude;

                            // Must run before the constructor call below, which reads currPoiName
                            // as this asset's POI name.
                            poiDistance(mLat, mLon);
                            String temper = "0";
                            String temp1 = "0";
                            // Only the exact strings "-99.00" and "0.00" are shown as "0"; another
                            // spelling such as "-99.0" passes through unchanged. Temp2 is treated
                            // the same way.
                            if(!temperature.equals("-99.00") && !temperature.equals("0.00")){
                                temper = temperature;
                            }
                            if(!temp2.equals("-99.00") && !temp2.equals("0.00")){
                                temp1 = temp2;
                            }
                            String usage = "0";
                            // Fuel usage gets the same rule, with "0.00" as its only placeholder
                            // string.
                            if(!usagefuel.equals("0.00")){
                                usage = usagefuel;
                            }


                            // Arguments are positional, so their order must match the
                            // ClassAssetParcel constructor; the temperature goes before the
                            // mileage and temp2 comes after the object type.
                            mAssetArray.add(new ClassAssetParcel(objectid,objectRegNum,gpsTime,statusDes,speed,direct,usage,temper,mileage,latitude,longitude,currPoiName,objectType,temp1,customerName,gpsFlag));

                        }
                        // Built once after every row is parsed, so the adapter's snapshot holds
                        // the whole response.
                        myAppAdapter = new MyAppAdapter(mAssetArray, SUMActivity.this);
                        listView.setAdapter(myAppAdapter);
                        getSupportActionBar().setTitle("Asset List : "+mAssetArray.size());
                        cancleProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the dialog is closed and the exception message is
                        // shown in red (icon 1).
                        cancleProgress();
                        snackInfo("Error : " + e.getMessage(), 1);
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Runs on any network failure, timeout or HTTP error status; no rows
                            // are added.
                            cancleProgress();
                            snackInfo("Sorry, Can't Connect to Server !",1);
                      }
            });
            // The request runs asynchronously on the queue from MySingleton, so getData returns
            // before any data arrives.
            MySingleton.getInstance(this).addToRequestque(jsonArrayRequest);
    }
//-------------------------------------------------------------------------
public class MyAppAdapter extends BaseAdapter {
    public List<ClassAssetParcel> rowList;
    public Context context;
    ArrayList<ClassAssetParcel> arraylist;

    /**
     * rowList is the caller's list itself, so in this activity it is mAssetArray. filter()
     * clears and refills that same list, while arraylist is the full snapshot taken here and is
     * the only source filter() restores from.
     */
    private MyAppAdapter(List<ClassAssetParcel> rowList, Context context) {
        this.rowList = rowList;
        this.context = context;
        arraylist = new ArrayList<ClassAssetParcel>();
        arraylist.addAll(rowList);
    }


    @Override
    public int getCount() {
        return rowList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the asset; code that needs the asset must
        // index rowList itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Row views are recycled: a new view is inflated only when none is offered, and its
        // looked-up children are cached in a ViewHolder stored as the view's tag.
        if (convertView == null)
        {
            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_asset_test, null);
            viewHolder = new ViewHolder();
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.title);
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
            // The font is loaded once for each newly inflated row, not on every bind.
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/ExpletusSans-Regular.ttf");
            viewHolder.txtTitle.setTypeface(myTypeface);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on every call because a recycled view still shows the text of the row
        // it held before.
        viewHolder.txtTitle.setText(rowList.get(position).getmObjectRegNum());
        viewHolder.txtGpstime.setText(rowList.get(position).getmGpsTime());
        viewHolder.txtStatus.setText(rowList.get(position).getmStatusDes());
        viewHolder.txtOdo.setText("Odometer: " + rowList.get(position).getmMileage() + " Km");
        viewHolder.txtSpeed.setText(rowList.get(position).getmSpeed());
        viewHolder.txtPoi.setText("Poi : " + rowList.get(position).getmPoiName());
        viewHolder.txtTemp1.setText("Temp1: " + rowList.get(position).getmTemperature());
        viewHolder.txtTemp2.setText("Temp2: " + rowList.get(position).getmTemp2());
        viewHolder.txtFuel.setText("Fuel: " + rowList.get(position).getmUsageFuel());



        String type = rowList.get(position).getmObjectType();
        String mStatus = rowList.get(position).getmStatusDes();
        int version=Build.VERSION.SDK_INT;

        // "ACC On" gives a green background and "ACC Off" gives blue. Any other status containing
        // a comma gives red, and every remaining status has no background.
        viewHolder.rIcon.setBackgroundResource(0);
        // The background is cleared just above because a recycled row would otherwise keep the
        // colour of the asset it showed earlier.
        if(mStatus.equals("ACC On")){
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if(version<16){
                viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_green_asset));
            } else {
                viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_green_asset));
            }
        }else if(mStatus.equals("ACC Off")){
            if(version<16){
                viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_blue_asset));
            } else {
                viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_blue_asset));
            }
        }else if(mStatus.contains(",")){
            if(version<16){
                viewHolder.rIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgr_circle_red_asset));
            } else {
                viewHolder.rIcon.setBackground(getResources().getDrawable(R.drawable.bgr_circle_red_asset));
            }
        }

        // Object type codes map to icons, with some codes sharing an icon. Codes not listed here,
        // such as "11", show no image.
        viewHolder.imgType.setImageResource(0);
        // The image was cleared just above for the same reason as the background, so an unlisted
        // code shows no stale icon.
        if(type.equals("0")){viewHolder.imgType.setImageResource(R.drawable.car_icon);}
        else if(type.equals("1")){viewHolder.imgType.setImageResource(R.drawable.ambulance_icon);}
        else if(type.equals("2")){viewHolder.imgType.setImageResource(R.drawable.truck_icon);}
        else if(type.equals("3")){viewHolder.imgType.setImageResource(R.drawable.ship_icon);}
        else if(type.equals("4")){viewHolder.imgType.setImageResource(R.drawable.police_icon);}
        else if(type.equals("5")){viewHolder.imgType.setImageResource(R.drawable.bus_icon);}
        else if(type.equals("6")){viewHolder.imgType.setImageResource(R.drawable.bus_icon);}
        else if(type.equals("7")){viewHolder.imgType.setImageResource(R.drawable.taxi_icon);}
        else if(type.equals("8")){viewHolder.imgType.setImageResource(R.drawable.truck_icon);}
        else if(type.equals("9")){viewHolder.imgType.setImageResource(R.drawable.excavator_icon);}
        else if(type.equals("10")){viewHolder.imgType.setImageResource(R.drawable.cement_icon);}
        else if(type.equals("12")){viewHolder.imgType.setImageResource(R.drawable.container_icon);}


        return convertView;
    }

    public class ViewHolder {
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
        RelativeLayout rIcon;
        String sType;
    }

    // Filters the list by registration number
    public void filter(String charText) {
        // Lowercased with the default locale, the same one used on the registration numbers below,
        // so the match ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // Empties the shared list before refilling it; arraylist keeps every row, so no rows are
        // lost by filtering.
        rowList.clear();
        if (charText.length() == 0) {
            rowList.addAll(arraylist);
        } else {
            // Substring match on the lowercased registration number: query "b12" keeps "AB1234"
            // ("ab1234" contains it) but drops "B 1234".
            for (ClassAssetParcel wp : arraylist) {
                if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                    rowList.add(wp);
                }
            }
        }
        // Tells the ListView that rowList changed so that it redraws with the new count.
        notifyDataSetChanged();
    }


}
//---------------------------------------------------------------------
        private void poiDistance(final float mAssetLat, final float mAssetLon){
            // Takes the first POI within range in list order, not the nearest one. Resetting the
            // name at the start of each pass leaves "" when nothing matches, but an empty POI list
            // skips the loop and keeps the previous asset's name.
            for(ClassPoiParcel mArray : mPoiArray) {
                currPoiName="";
                float isLocation = distance(mAssetLat,mAssetLon,(float) mArray.getmLatitude().doubleValue(),(float) mArray.getmLongitude().doubleValue());
                  // The test is strict: a POI 200.9 m away matches and one 201.0 m away does not.
                  if(isLocation<201){
                      currPoiName = mArray.getmPointname();
                      break;
                  }
            }
        }
    /**
     * Haversine great-circle distance in metres on a sphere of radius 6371 km; a latitude change
     * of 0.001 degree at equal longitude gives about 111 m.
     */
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        // The atan2 form stays stable for very small separations, where a close to 0 would lose
        // precision with acos.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);
        return dist;
    }




    private void showProgress(){
        // Each call creates a new dialog and replaces the field, so cancleProgress dismisses only
        // the most recent one.
        PD = new ProgressDialog(SUMActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }
    private void cancleProgress(){
        // The null check covers a call made before showProgress ever ran.
        if(PD!=null) {
            PD.dismiss();
        }
    }
    private void snackInfo(String msgError,Integer icon){
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, msgError, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView snackbarText = (TextView) sbView.findViewById(R.id.snackbar_text);
        // Icon 0 gives white text and any other value gives red; a null Integer throws when
        // unboxed here.
        if(icon == 0){
            snackbarText.setTextColor(Color.WHITE);
        }else{
            snackbarText.setTextColor(Color.RED);
        }
        snackbar.show();
    }
    /**
     * Records the connection state in isKoneksi and shows a white message when connected or a red
     * one when not.
     */
    private void showSnack(boolean isConnected){
        String message;
        if (isConnected) {
            isKoneksi = true;
            message = "Internet Connected";
            snackInfo(message,0);
        } else {
            isKoneksi = false;
            message = "Internet Connection Not Found";
            snackInfo(message,1);
        }
    }
    //-------------------------------------------------------------------
        private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
            Context mContext;

            public ReverseGeocodingTask(Context context) {
                super();
                mContext = context;
            }
            // Finds the name of the POI near the given position
            @Override
            protected String doInBackground(LatLng... params) {
                // Only the first LatLng is used; calling execute with no arguments throws here.
                double latitude = params[0].latitude;
                double longitude = params[0].longitude;
                float mLat = (float) latitude;
                float mLon = (float) longitude;

                // Writes the activity's currPoiName field from the worker thread, the same field
                // poiDistance uses on the main thread, and returns the matched name.
                for(ClassPoiParcel mArray : mPoiArray) {
                    currPoiName="";
                    float isLocation = distance(mLat,mLon,(float) mArray.getmLatitude().doubleValue(),(float) mArray.getmLongitude().doubleValue());
                    if(isLocation<201){
                        currPoiName = mArray.getmPointname();
                        break;
                    }
                }

                return currPoiName;
            }
            @Override
            protected void onPostExecute(String address) {
            }
        }


}

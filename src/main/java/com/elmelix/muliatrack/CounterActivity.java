/*
 * Shows a dashboard of tracked assets, counted by status. The activity fetches the asset list as a
 * JSON array through the shared Volley queue and turns each element into a ClassAssetParcelCounter
 * in mAssetArray. setCounter then sorts copies of those assets into per-status lists and writes
 * the counts into the TextViews. Each button opens CounterDetailActivity with one of those lists
 * and a status label. The refresh menu item repeats the fetch, and getData clears every list
 * first, so setCounter must run exactly once per load.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CounterActivity extends AppCompatActivity{

    //Declare
    String userId, groupCode, baseUrl, currPoiName, roleId;
    Button btnOn, btnOff, btnAlert, btnSos, btnSpeed, btnEngine, btnSensor, btnActive, btnInactive, btnTotal;
    TextView txtOn, txtOff, txtAlert, txtSos, txtSpeed,txtEngine, txtSensor, txtActive, txtInactive, txtTotal;
    CoordinatorLayout coordinatorLayout;
    private static String TAG = "CounterActivity";

    //List Parcelable
    private ArrayList<ClassAssetParcelCounter> mAssetArray = new ArrayList<>();
    /**
     * Points of interest that poiDistance scans in list order. The first one within range gives
     * currPoiName.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();

    private ArrayList<ClassAssetParcelCounter> mCounterArray = new ArrayList<>();
    /**
     * Per-status subsets that setCounter rebuilds. They are only cleared and refilled, never
     * replaced, so the button listeners always send their current contents.
     */
    private ArrayList<ClassAssetParcelCounter> mOnArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mOffArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mAlertArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mSensorArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mSpeedArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mSosArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mActiveArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mInactiveArray = new ArrayList<>();
    private ArrayList<ClassAssetParcelCounter> mIdleArray = new ArrayList<>();

    //Internet Variabel
    private Boolean isKoneksi = false;
    /**
     * Progress dialog for the network load. showProgress creates it, and cancleProgress dismisses
     * it from both the success and the error callback.
     */
    private ProgressDialog PD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                //loading
                final ProgressDialog loading = ProgressDialog.show(this, "Getting Assets List", "Please Wait..",false,false);

                //layout dan actionbar
                setContentView(R.layout.counter_test);
                // The Snackbar in snackInfo is anchored to this layout, so it must be found before
                // any load error can be reported.
                coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
                // Replaces the default title with the custom action bar layout while keeping the
                // up arrow.
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.ab_counter_layout);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // The base URL, user id, group code and role id from the launching Intent decide
                // which endpoint getData calls. roleId must hold a number, or Integer.valueOf
                // throws in getData.
                Intent intent = getIntent();
                baseUrl = intent.getStringExtra("baseurl_key");
                userId = intent.getStringExtra("userid_key");
                groupCode = intent.getStringExtra("groupcode_key");
                roleId = intent.getStringExtra("roleid_key");
                // Volley delivers responses on the main thread, so onResponse cannot run before
                // onCreate returns. By then the TextViews below are bound.
                getData();

                //Layout
                txtOn = (TextView) findViewById(R.id.txtOn);
                txtOff = (TextView) findViewById(R.id.txtOff);
                txtAlert = (TextView) findViewById(R.id.txtAlert);
                txtSensor = (TextView) findViewById(R.id.txtSensor);
                txtSpeed = (TextView) findViewById(R.id.txtSpeed);
                txtEngine = (TextView) findViewById(R.id.txtEngine);
                txtSos = (TextView) findViewById(R.id.txtSos);
                txtActive = (TextView) findViewById(R.id.txtActive);
                txtInactive = (TextView) findViewById(R.id.txtInactive);
                txtTotal = (TextView) findViewById(R.id.txtTotal);

                btnOn = (Button) findViewById(R.id.btnOn);
                // The list field is read when the button is clicked, not when the listener is
                // created. The detail screen therefore gets whatever the latest load produced.
                btnOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mOnArray);
                        intent.putExtra("KEY_STATUS1", "ACC On");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);
                    }
                });

                btnOff = (Button) findViewById(R.id.btnOff);
                btnOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mOffArray);
                        intent.putExtra("KEY_STATUS1", "ACC Off");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);
                    }
                });

                btnAlert = (Button) findViewById(R.id.btnAlert1);
                btnAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mAlertArray);
                        intent.putExtra("KEY_STATUS1", "Alert");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);
                    }
                });


                btnSensor = (Button) findViewById(R.id.btnSensor);
                btnSensor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mSosArray);
                        intent.putExtra("KEY_STATUS1", "SOS");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);
                    }
                });


                btnSos = (Button) findViewById(R.id.btnSos);
                btnSos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mIdleArray);
                        intent.putExtra("KEY_STATUS1", "Over Idle");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);

                    }
                });

                btnSpeed = (Button) findViewById(R.id.btnSpeed);
                btnSpeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mSensorArray);
                        intent.putExtra("KEY_STATUS1", "Sensor");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);

                    }
                });

                btnEngine = (Button) findViewById(R.id.btnEngine);
                btnEngine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mSpeedArray);
                        intent.putExtra("KEY_STATUS1", "Over Speed");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);

                    }
                });

                btnActive = (Button) findViewById(R.id.btnActive);
                btnActive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mActiveArray);
                        intent.putExtra("KEY_STATUS1", "Active");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);

                    }
                });

                btnInactive = (Button) findViewById(R.id.btnInactive);
                btnInactive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mInactiveArray);
                        intent.putExtra("KEY_STATUS1", "Inactive");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);

                    }
                });


                btnTotal = (Button) findViewById(R.id.btnTotal);
                // Sends mAssetArray, which keeps the raw parsed values. The normalized temperature
                // and fuel strings from setCounter exist only in the status-list copies.
                btnTotal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        Intent intent = new Intent(CounterActivity.this, CounterDetailActivity.class);
                        intent.putExtra("ASSET_LIST",mAssetArray);
                        intent.putExtra("KEY_STATUS1", "Total");
                        intent.putExtra("KEY_STATUS2", "");

                        startActivity(intent);

                    }
                });

                // getData has only queued the request, so mAssetArray is still empty here and
                // every counter shows 0. The real counts come from the call in onResponse.
                setCounter();
                // This dialog only covers layout setup. The network wait is covered by the
                // separate PD dialog.
                loading.dismiss();
    }

    private void setCounter(){

        // Both callers already run on the main thread, so the Runnable runs at once. Wrapping it
        // still keeps the view updates on the UI thread.
        runOnUiThread(new Runnable() {

            // These are fields of a new anonymous Runnable, so every setCounter call starts all
            // counts from 0, even though the lists are not cleared here.
            Integer iOn = 0;
            Integer iOff = 0;
            Integer iAlert = 0;
            Integer iSensor =0;
            Integer iSpeed = 0;
            Integer iEngine = 0;
            Integer iSos = 0;
            Integer iActive = 0;
            Integer iInactive = 0;
            Integer iTotal = 0;

            public void run() {
                // Each asset adds 1 to the total. It then goes either to the inactive list alone,
                // or to the active list plus every status list whose text it matches. A single
                // asset can therefore be counted in several status lists.
                for (ClassAssetParcelCounter obj : mAssetArray) {
                    iTotal++;
                    String mObjectId = obj.getmObjectId();
                    String mObjectRegNum = obj.getmObjectRegNum();
                    String mGpsTime= obj.getmGpsTime();
                    String mStatusDes = obj.getmStatusDes();
                    String mSpeed = obj.getmSpeed();
                    String mDirect = obj.getmDirect();
                    String mUsageFuel = obj.getmUsageFuel();
                    String mTemperature = obj.getmTemperature();
                    String mMileage = obj.getmMileage();
                    Double mLatitude = obj.getmLatitude();
                    Double mLongitude = obj.getmLongitude();
                    String mPoiName = obj.getmPoiName();
                    String mObjectType = obj.getmObjectType();
                    String mTemp2= obj.getmTemp2();
                    String mCustomerName = obj.getmCustomerName();
                    // The copies always carry an empty GPS flag, whatever value was parsed from
                    // the response.
                    String mGpsFlag = "";
                    String mStatusDes2 = obj.getmStatusDes2();

                    // The exact strings "-99.00" and "0.00" both become "0". Any other text, such
                    // as "-99.0", is kept as it is.
                    if(mTemperature.equals("-99.00") || mTemperature.equals("0.00")){
                        mTemperature = "0";
                    }
                    if(mTemp2.equals("-99.00") || mTemp2.equals("0.00")){
                        mTemp2 = "0";
                    }
                    if(mUsageFuel.equals("0.00")){
                        mUsageFuel = "0";
                    }

                    // diffDate truncates to whole days, so only assets whose last GPS time is at
                    // least 48 hours old count as inactive. For example, 47 hours gives 1, which
                    // is not greater than 1. A time that fails to parse also gives 0 and counts as
                    // active.
                    if(diffDate(mGpsTime)>1){
                        iInactive = iInactive+1;
                        mInactiveArray.add(new ClassAssetParcelCounter(mObjectId, mObjectRegNum, mGpsTime, mStatusDes, mSpeed, mDirect, mUsageFuel, mTemperature, mMileage, mLatitude, mLongitude, mPoiName, mObjectType, mTemp2, mCustomerName,mGpsFlag,mStatusDes2));

                    }else{
                        iActive = iActive+1;
                        mActiveArray.add(new ClassAssetParcelCounter(mObjectId, mObjectRegNum, mGpsTime, mStatusDes, mSpeed, mDirect, mUsageFuel, mTemperature, mMileage, mLatitude, mLongitude, mPoiName, mObjectType, mTemp2, mCustomerName,mGpsFlag,mStatusDes2));
                        // The contains checks are case-sensitive substring matches. A status text
                        // that includes both "ACC On" and "Speed" lands in both lists.
                        if(mStatusDes.contains("ACC On")){
                            iOn = iOn+1;
                            mOnArray.add(new ClassAssetParcelCounter(mObjectId, mObjectRegNum, mGpsTime, mStatusDes, mSpeed, mDirect, mUsageFuel, mTemperature, mMileage, mLatitude, mLongitude, mPoiName, mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }

                        if(mStatusDes.contains("ACC Off")){
                            iOff = iOff+1;
                            mOffArray.add(new ClassAssetParcelCounter(mObjectId,mObjectRegNum,mGpsTime,mStatusDes,mSpeed,mDirect,mUsageFuel,mTemperature,mMileage,mLatitude,mLongitude,mPoiName,mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }

                        if(mStatusDes.contains("Sensor")){
                            iSensor = iSensor+1;
                            mSensorArray.add(new ClassAssetParcelCounter(mObjectId, mObjectRegNum, mGpsTime, mStatusDes, mSpeed, mDirect, mUsageFuel, mTemperature, mMileage, mLatitude, mLongitude, mPoiName, mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }

                        if(mStatusDes.contains("Speed")){
                            iSpeed = iSpeed+1;
                            mSpeedArray.add(new ClassAssetParcelCounter(mObjectId,mObjectRegNum,mGpsTime,mStatusDes,mSpeed,mDirect,mUsageFuel,mTemperature,mMileage,mLatitude,mLongitude,mPoiName,mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }

                        // This one check reads the second status text, not mStatusDes.
                        if(mStatusDes2.contains("Over Idle")){
                            iEngine = iEngine+1;
                            mIdleArray.add(new ClassAssetParcelCounter(mObjectId,mObjectRegNum,mGpsTime,mStatusDes,mSpeed,mDirect,mUsageFuel,mTemperature,mMileage,mLatitude,mLongitude,mPoiName,mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }

                        if(mStatusDes.contains("SOS")){
                            iSos = iSos+1;
                            mSosArray.add(new ClassAssetParcelCounter(mObjectId, mObjectRegNum, mGpsTime, mStatusDes, mSpeed, mDirect, mUsageFuel, mTemperature, mMileage, mLatitude, mLongitude, mPoiName, mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }
                        // An asset matching both "Battery" and "Cut" is still added to the alert
                        // list only once, because the two tests are joined with ||.
                        if(mStatusDes.contains("Battery") || mStatusDes.contains("Cut")){
                            iAlert = iAlert+1;
                            mAlertArray.add(new ClassAssetParcelCounter(mObjectId,mObjectRegNum,mGpsTime,mStatusDes,mSpeed,mDirect,mUsageFuel,mTemperature,mMileage,mLatitude,mLongitude,mPoiName,mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                        }
                    }

                }

                txtOn.setText(String.valueOf(iOn));
                txtOff.setText(String.valueOf(iOff));
                txtAlert.setText(String.valueOf(iAlert));
                txtSensor.setText(String.valueOf(iSos));
                txtSpeed.setText(String.valueOf(iSensor));
                txtEngine.setText(String.valueOf(iSpeed));
                txtSos.setText(String.valueOf(iEngine));
                txtActive.setText(String.valueOf(iActive));
                txtInactive.setText(String.valueOf(iInactive));
                txtTotal.setText(String.valueOf(iTotal));
            }
        });

    }

    //Diff Date
    private static int diffDate(String gpstime){
        //Hitung tgl
        int sisa = 0;

        try
        {
            // The pattern has no time zone, so the time is read in the device's default zone. A
            // string that does not match the pattern throws ParseException.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gpstime);
            Date now = new Date();
            long diff = now.getTime() - date.getTime();

            // Integer division truncates the difference. For example, 90 hours = 324,000,000 ms,
            // which gives 3 days. A GPS time in the future gives a negative or zero result.
            sisa = (int)(diff/1000/60/60/24);

        }catch (ParseException e){
            // After a parse failure, sisa stays 0, so the caller treats the asset as recent.
            e.printStackTrace();
        }
        return sisa;
    }

    //Ambil data
    private void getData(){
        // The progress dialog is not cancelable, so it stays up until onResponse or
        // onErrorResponse runs cancleProgress.
        showProgress();
        // The full list is emptied before the new request is queued, so results from repeated
        // refreshes are not appended to old ones.
        if (mAssetArray.size()>0){
            mAssetArray.clear();
        }
        // status lists are rebuilt by setCounter after each load
        mOnArray.clear();
        mOffArray.clear();
        mAlertArray.clear();
        mSensorArray.clear();
        mSpeedArray.clear();
        mSosArray.clear();
        mActiveArray.clear();
        mInactiveArray.clear();
        mIdleArray.clear();
        String url = null;
        // A null or non-numeric roleId makes Integer.valueOf throw NumberFormatException before
        // any request is sent.
        Integer intRole = Integer.valueOf(roleId);
        // Roles 2 and 5 fetch by group code from "tracks". Every other role fetches from
        // "tracksign" and passes userId as the groupid parameter.
        if(intRole ==2 || intRole==5){
            url = baseUrl+"tracks?groupid="+groupCode;
        }else{
            url = baseUrl+"tracksign?groupid="+userId;
        }
        // A one-argument JsonArrayRequest issues a GET with no body. The reply must be a JSON
        // array, or the error listener runs.
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Logs the whole raw response under TAG.
                Log.d(TAG,response.toString());
                try {
                    for (int i=0;i<response.length();i++){
                        // A missing field or a wrong type throws JSONException, which stops the
                        // loop. Assets parsed before that point stay in mAssetArray, but
                        // setCounter is skipped.
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        String mObjectId = jsonObject.getString("Objectid");
                        String mObjectRegNum = jsonObject.getString("ObjectregNum");
                        String mGpsTime = jsonObject.getString("GpsTime");
                        String mStatusDes = jsonObject.getString("Statusdes");
                        String speed= jsonObject.getString("Speed");
                        // Drops the last seven characters of the server's speed text and appends "
                        // kph". For example, a 10-character value keeps its first 3 characters.
                        String mSpeed = speed.substring(0,speed.length()-7)+" kph";
                        String mDirect = jsonObject.getString("Direct");
                        String mUsageFuel = jsonObject.getString("UsageFuel");
                        String mTemperature= jsonObject.getString("Temperature");
                        String mTemp2 = jsonObject.getString("Temp2");
                        // Mileage is read as an int and reformatted with the default locale's
                        // grouping and no decimals. For example, 1234567 becomes "1,234,567" in an
                        // English locale.
                        String mMileageString = String.valueOf(jsonObject.getInt("Mileage"));
                        Double mMileageDouble =Double.valueOf(mMileageString);
                        String mMileage = String.format("%,.0f",mMileageDouble);
                        double mLatitude = jsonObject.getDouble("Lat");
                        double mLongitude = jsonObject.getDouble("Lon");
                        String mGpsFlag = jsonObject.getString("GpsFlag");
                        String mObjectType = jsonObject.getString("ObjectType");
                        String mCustomerName= jsonObject.getString("CustomerName");
                        String mStatusDes2 = jsonObject.getString("Statusdes2");
                        // Every asset in this load gets the same POI name, the current value of
                        // currPoiName, rather than one looked up from its own coordinates.
                        mAssetArray.add(new ClassAssetParcelCounter(mObjectId,mObjectRegNum,mGpsTime,mStatusDes,mSpeed,mDirect,mUsageFuel,mTemperature,mMileage,mLatitude,mLongitude,currPoiName,mObjectType,mTemp2,mCustomerName,mGpsFlag,mStatusDes2));
                    }
                    // setCounter runs only after every element has parsed. The lists and counters
                    // then reflect this response alone, because getData cleared them earlier.
                    setCounter();
                    cancleProgress();

                } catch (JSONException e) {
                    // The dialog is closed before the error Snackbar is shown, so the message is
                    // not hidden behind it.
                    e.printStackTrace();
                    cancleProgress();
                    snackInfo("Error : " + e.getMessage(), 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network, timeout or HTTP error ends here. The lists stay empty from the
                // clear in getData, so the buttons open empty detail lists.
                cancleProgress();
                snackInfo("Sorry, Can't Connect to Server !",1);
            }
        });
        // Queued on the shared singleton queue, which runs the request off the main thread and
        // posts the callbacks back to it.
        MySingleton.getInstance(this).addToRequestque(jsonArrayRequest);
    }

    //progress
    private void showProgress(){
        // Every call replaces PD with a new dialog. cancleProgress closes only the one held last.
        PD = new ProgressDialog(this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    //cancel progress
    private void cancleProgress(){
        // The null check covers a cancleProgress call made before showProgress has ever run.
        if(PD!=null){
            PD.dismiss();
        }
    }

    //Cek Poi
    private void poiDistance(float lat, float lng) {
        //cari poi dalam radius 201 meter
        // The name is reset before the search, so it ends as "" when no POI is within range or
        // mPoiArray is empty.
        currPoiName = "";
        for (ClassPoiParcel obj : mPoiArray) {
            float poiDistance;
            // Converts both points to float before measuring, so the precision is that of float.
            poiDistance = distance(lat, lng, (float) obj.getmLatitude().doubleValue(), (float) obj.getmLongitude().doubleValue());
            // The threshold is in metres, matching the unit that distance returns. Because of the
            // break, the first POI in list order that is closer than 201 m wins, not the nearest
            // one.
            if (poiDistance < 201) {
                currPoiName = obj.getmPointname();
                break;
            }
        }
    }

    //Cek jarak poi
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        // Uses the haversine formula on a sphere with the mean Earth radius.
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        // a is the squared half-chord between the points. For example, 0.001° of latitude apart on
        // the same meridian gives about 111 m, which is inside the POI radius, while 0.002° gives
        // about 222 m, which is outside.
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        // atan2 gives the central angle c in radians. Multiplying by the radius turns it into the
        // arc length in metres.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float dist = (float) (earthRadius * c);

        return dist;
    }

    //Snackbar
    private void snackInfo(String pesan, Integer colorType) {
        // A LENGTH_LONG Snackbar shown on the coordinator layout.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, pesan, Snackbar.LENGTH_LONG);

        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        // colorType 0 gives white text. Every other value gives red, which is how the error
        // callers use 1.
        if(colorType==0){
            textView.setTextColor(Color.WHITE);
        }else{
            textView.setTextColor(Color.RED);
        }

        snackbar.show();
    }

    /**
     * Records the connection state in isKoneksi and shows a white message for connected or a red
     * one for not connected.
     */
    private void showSnack(boolean isConnected) {
        String message;
        if (isConnected) {
            isKoneksi = true;
            message = "Internet Connected";
            snackInfo(message, 0);
        } else {
            isKoneksi = false;
            message = "Internet Connection Not Found";
            snackInfo(message, 1);
        }
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_counter, menu);
        // Returning true makes the inflated menu, including the refresh item, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_refresh) {
            // Refresh repeats the whole load: it shows the dialog, clears all lists, fetches again
            // and recounts in onResponse.
            getData();
        }

        // The superclass handles the remaining items, such as the up arrow enabled in onCreate.
        // Refresh also falls through to this call.
        return super.onOptionsItemSelected(item);
    }



}

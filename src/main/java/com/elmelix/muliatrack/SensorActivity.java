/*
 * Lists the assets copied from MainActivity and, when one is tapped, opens a dialog for a date and
 * time range, then fetches that asset's sensor events from the server and shows them in a second
 * list with a summary bar. The dialog's pickers all report back to this activity, and the shared
 * flag bEnd decides whether a result fills the start or the end field. getEvent parses each event
 * and calls poiDistance, which leaves its answer in currPoiName for the event being built. The
 * dialog must be opened before any picker, since only DialogPlayback sets calendar and the date
 * fields, and the menu items assigned in onCreateOptionsMenu are switched on and off as the screen
 * moves between the asset list and the event list.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private static String TAG = HistoryActivity.class.getSimpleName();
    /**
     * Cleared and refilled on every response; the event adapter is built on this same list, not on
     * a copy.
     */
    private ArrayList<ClassEvent> mEventArray = new ArrayList<>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();
    private MenuItem dateItem;
    private MenuItem assetItem;
    private MenuItem searchItem;
    private ListView listviewAsset;
    private ListView listView;
    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    private RelativeLayout rBottom;
    int Year, Month, Day;
    int CalendarHour, CalendarMinute;
    Calendar calendar;
    String sDate;
    /**
     * Start and end times survive between dialog openings, because the Play button writes the
     * typed values back here; the dates are reset to today on every opening.
     */
    String sStarttime = "00:00";
    String sEndtime = "23:59";
    ProgressDialog PD;
    String baseUrl;
    /**
     * Set by each date and time field's click listener just before its picker opens; true routes
     * the picker result to the end field, false to the start field.
     */
    Boolean bEnd;
    TextView txtStartTime;
    TextView txtEndTime;
    TextView txtCounter;
    TextView txtVname;
    TextView txtErrorRadius;
    TextView txtHeader;

    CoordinatorLayout coordinatorLayout;

    /**
     * Id and registration number of the asset last tapped; the id goes into the request URL and
     * the registration number into the dialog header and summary bar.
     */
    String sVid;
    String sVname;
    /**
     * Full start and end timestamps in yyyy-MM-dd HH:mm:ss form, built on Play, then parsed for
     * the range check and shown in the summary bar.
     */
    String sdate1;
    String sdate2;
    String formattedDate;
    String formattedDate2;
    private AlertDialog popDialogPlay;
    EditText editStart, editEnd;
    EditText editDate,editDateEnd;
    ImageView imgCloseDialog;
    /**
     * Written by poiDistance and read straight after it for each event, so it only holds the name
     * found for the latest coordinates.
     */
    String currPoiName;

    Button btnPopPlay;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("Select Asset");
        // MyAppAdapterAsset.filter clears and refills assetList, so the asset list is a copy of
        // MainActivity.mAssetArray; the POI list is the same object MainActivity holds.
        mAssetArray = new ArrayList<>(MainActivity.mAssetArray);
        // baseUrl prefixes every request built in DialogPlayback.
        mPoiArray = MainActivity.mPoiArray;
        baseUrl = MainActivity.baseUrl;

        // listView shows events and listviewAsset shows assets; only one of the two is visible at
        // a time.
        listView = (ListView)findViewById(R.id.listView);
        listviewAsset = (ListView)findViewById(R.id.listViewAsset);
        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray,SensorActivity.this);
        listviewAsset.setAdapter(myAppAdapterAsset);

        txtStartTime = (TextView)findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtVname = (TextView)findViewById(R.id.txtVname);
        txtCounter = (TextView)findViewById(R.id.txtCount);
        rBottom = (RelativeLayout)findViewById(R.id.rBottom);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Taps on asset rows are handled by the click listener each row is given in
        // MyAppAdapterAsset.getView, not here.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Opens on the Year, Month and Day that DialogPlayback read from today's calendar, so it
     * starts on today and not on the date already typed.
     */
    private void showDate() {
        datePickerDialog = DatePickerDialog.newInstance(this, Year,Month,Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Reads calendar, which only DialogPlayback assigns, so this must run after the dialog has
     * been opened; the picker starts at the current hour and minute in 24-hour mode.
     */
    private void showTime() {
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    /**
     * Builds and shows the range dialog for the asset in sVid and sVname, each time with new
     * views, so the edit fields always refer to the latest dialog.
     */
    public void DialogPlayback() {

        AlertDialog.Builder myDialog = new AlertDialog.Builder(SensorActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View Viewlayout =inflater.inflate(R.layout.dialog_history_layout, (ViewGroup) findViewById(R.id.popup_playback));

        editStart = (EditText)Viewlayout.findViewById(R.id.editStart);
        editEnd = (EditText)Viewlayout.findViewById(R.id.editEnd);
        editDate = (EditText)Viewlayout.findViewById(R.id.txtDate);
        editDateEnd = (EditText)Viewlayout.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView)Viewlayout.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView)Viewlayout.findViewById(R.id.txtHeader);
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        // Both dates start as today, so by default the range covers a single day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(calendar.getTime());
        formattedDate2 = df.format(calendar.getTime());

        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Sensor : "+ sVname);


        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd = false;
                showDate();
            }
        });

        editDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd = true;
                showDate();
            }
        });

        editStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd= false;
                showTime();
            }
        });
        editEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd= true;
                showTime();
            }
        });


        myDialog.setView(Viewlayout);

        popDialogPlay = myDialog.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popDialogPlay.show();

        imgCloseDialog = (ImageView) Viewlayout.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialogPlay.dismiss();
            }
        });

        btnPopPlay = (Button)Viewlayout.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    txtErrorRadius.setText("");
                    // These strings go into the URL, so date and time are joined with %20, the
                    // URL-encoded space, while sdate1 and sdate2 below use a real space for
                    // parsing and display.
                    String startTime = editDate.getText().toString()+ "%20" +editStart.getText().toString();
                    String endTime = editDateEnd.getText().toString() + "%20" + editEnd.getText().toString();

                    formattedDate = editDate.getText().toString();
                    formattedDate2= editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();
                    // Seconds are added so the range covers whole minutes: the start gets :00 and
                    // the end gets :59.
                    sdate1 = formattedDate + " " + sStarttime + ":00";
                    sdate2 = formattedDate2 + " " + sEndtime + ":59";

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = sdf.parse(sdate1);
                    Date d2 = sdf.parse(sdate2);
                    // The millisecond difference divided by 60 and by 1000 gives whole minutes.
                    // Example: 00:00:00 to 23:59:59 of one day is 86399000 ms, or 1439 minutes,
                    // and passes; 08:00 to 08:01 of the next day is 1441 minutes and is refused.
                    long diff = d2.getTime() - d1.getTime();
                    long diffDays = diff / 60 / 1000;

                    // 1440 is 24 × 60 minutes. A reversed range gives a negative difference that
                    // passes this test, so the next branch is the one that catches it.
                    if(diffDays > 1440){
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    }else if(d2.before(d1)){
                        txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                    }else{

                        String url = baseUrl+"sensor?objectid="+sVid+"&starttime="+ startTime +"&endtime="+ endTime;
                        Log.e("Link ",url);
                        getEvent(url);
                    }

                }catch(Exception e){
                    txtErrorRadius.setText("Error on get data Sensor report !");
                }
            }
        });
    }

    /**
     * Each call makes a new dialog and PD keeps only the newest, which cancleProgress dismisses.
     */
    private void showProgress(){
        PD = new ProgressDialog(this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    public void cancleProgress() {
        if (PD != null) {
            PD.dismiss();
        }
    }

    /**
     * Shows a blocking progress dialog, then queues a GET for a JSON array; each path ends by
     * dismissing it: success, empty result, JSON error and network error.
     */
    private void getEvent(String url){
        showProgress();
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG,response.toString());

                try {
                    // Starts from an empty list, so the events of an earlier query never mix with
                    // this one.
                    mEventArray.clear();
                    for (int i = 0; i < response.length(); i++) {
                        // A missing key or a value of the wrong type throws JSONException, which
                        // ends the loop and leaves the events parsed so far in the list.
                        final JSONObject obj = (JSONObject) response.get(i);

                        String objId = obj.getString("Objectid");
                        String objRegnum = obj.getString("ObjectregNum");
                        String gpstime = obj.getString("GpsTime");
                        String eventtime = obj.getString("EventTime");
                        Integer eventtype = obj.getInt("EventType");
                        Integer eventstatus =  obj.getInt("EventStatus");
                        String statusDes = obj.getString("Statusdes");
                        String speed = obj.getString("Speed");
                        double lat = obj.getDouble("Lat");
                        double lon = obj.getDouble("Lon");
                        // Must run before the ClassEvent below is built, since the POI name is
                        // passed through currPoiName, not returned.
                        poiDistance((float) lat,(float)lon );

                        mEventArray.add(new ClassEvent(objId,objRegnum,eventtype,eventstatus,gpstime,speed,statusDes,eventtime,currPoiName,lat,lon));
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // With events, the screen switches to the event list, a new adapter is
                            // built on mEventArray, the date and asset menu items appear, search
                            // is hidden and the summary bar is filled; this relies on the menu
                            // items assigned in onCreateOptionsMenu.
                            if(mEventArray.size()>0){
                                listviewAsset.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                myAppAdapter = new MyAppAdapter(mEventArray, SensorActivity.this);
                                listView.setAdapter(myAppAdapter);
                                getSupportActionBar().setTitle("Sensor");
                                dateItem.setVisible(true);
                                assetItem.setVisible(true);

                                searchItem.setVisible(false);
                                rBottom.setVisibility(View.VISIBLE);

                                txtVname.setText(sVname);
                                txtStartTime.setText(sdate1);
                                txtEndTime.setText(sdate2);
                                txtCounter.setText(mEventArray.size() + " records");

                                cancleProgress();
                                popDialogPlay.dismiss();
                            }else{
                                listView.setVisibility(View.GONE);
                                listviewAsset.setVisibility(View.VISIBLE);
                                searchItem.setVisible(true);
                                rBottom.setVisibility(View.GONE);
                                cancleProgress();
                                popDialogPlay.dismiss();
                                snackInfo("No Data Found",0);
                            }

                        }
                    });


                }catch (JSONException e){
                    e.printStackTrace();
                    cancleProgress();
                    // The shown list may be this same cleared and partly refilled list, so its
                    // adapter is told.
                    if (myAppAdapter != null) {
                        myAppAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(),"Error : "+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {error.printStackTrace();
                cancleProgress();
                snackInfo("Sorry, Can't Connect to Server !",1);
            }
        });

        // Each attempt waits up to 30000 ms; the retry count and backoff keep Volley's defaults.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(SensorActivity.this).addToRequestque(jsonArrayRequest);
    }

    /**
     * monthOfYear counts from 0, so 1 is added, and day and month are padded to two digits; month
     * 2 and day 7 become 03 and 07 in yyyy-MM-dd.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        String month = String.valueOf(monthOfYear + 1);
        String years = String.valueOf(year);
        if (day.length() < 2) {
            day = "0" + day;
        }
        if (month.length() < 2) {
            month = "0" + month;
        }
        sDate = years + "-" + month + "-" + day;
        if(bEnd==true){
            editDateEnd.setText(sDate);
        }else {
            editDate.setText(sDate);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if(bEnd==true){
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
        }else {
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }

    /**
     * Asset list adapter; assetList is the list given by the caller and is changed in place by
     * filter, while arraylist keeps the full set taken at construction.
     */
    public class MyAppAdapterAsset extends BaseAdapter {
        public List<ClassAssetParcel> assetList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        private MyAppAdapterAsset(List<ClassAssetParcel> apps, Context context) {
            this.assetList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcel>();
            arraylist.addAll(assetList);
        }

        @Override
        public int getCount() {
            return assetList.size();
        }

        @Override
        public Object getItem(int position) {
            return assetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row is inflated only when none is offered, and its child
            // views are kept in a ViewHolder tag so later binds skip findViewById.
            View rowView = convertView;

            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_asset_report_layout, null);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);

            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.title.setText(assetList.get(position).getmObjectRegNum());
            holder.txtVid.setText(assetList.get(position).getmObjectId());

            // Each object type code picks an icon; 5 and 6 share the bus icon and 2 and 8 the
            // truck icon, while codes outside the listed ones, such as 11, set no image.
            String sObjectType = assetList.get(position).getmObjectType();
            if(sObjectType.equals("0") ){
                holder.img.setImageResource(R.drawable.car_icon);
            }else if(sObjectType.equals("1") ){
                holder.img.setImageResource(R.drawable.ambulance_icon);
            }else if(sObjectType.equals("2")){
                holder.img.setImageResource(R.drawable.truck_icon);
            }else if(sObjectType.equals("3")){
                holder.img.setImageResource(R.drawable.ship_icon);
            }else if(sObjectType.equals("4")){
                holder.img.setImageResource(R.drawable.police_icon);
            }else if(sObjectType.equals("5") || sObjectType.equals("6")){
                holder.img.setImageResource(R.drawable.bus_icon);
            }else if(sObjectType.equals("7")){
                holder.img.setImageResource(R.drawable.taxi_icon);
            }else if(sObjectType.equals("8")){
                holder.img.setImageResource(R.drawable.truck_icon);
            }else if(sObjectType.equals("9")){
                holder.img.setImageResource(R.drawable.excavator_icon);
            }else if(sObjectType.equals("10")){
                holder.img.setImageResource(R.drawable.cement_icon);
            }else if(sObjectType.equals("12")){
                holder.img.setImageResource(R.drawable.container_icon);
            }


            // The listener is set again on every bind so that a recycled row opens the dialog for
            // its current position and not the one it first showed.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    DialogPlayback();

                }
            });

            return rowView;
        }

        /**
         * Rebuilds assetList from the full snapshot: an empty query restores every asset,
         * otherwise it keeps those whose registration number contains the query, ignoring case.
         * Example: ab matches XAB12 but not XA1B.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            } else {
                for (ClassAssetParcel rna : arraylist) {

                    if (charText.length() != 0 && rna.getmObjectRegNum().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        assetList.add(rna);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView txtVid;
            public TextView title;
            public ImageView img;
        }

    }

    /**
     * Event list adapter; rowList is the list given by the caller, which getEvent passes as
     * mEventArray itself, and arraylist is a copy taken at construction.
     */
    public class MyAppAdapter extends BaseAdapter {
        public List<ClassEvent> rowList;
        public Context context;
        ArrayList<ClassEvent> arraylist;

        private MyAppAdapter(List<ClassEvent> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassEvent>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount() {
            return rowList.size();
        }

        @Override
        public Object getItem(int position) {
            return rowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;

            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_event_layout, null);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtSpeed = (TextView) rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) rowView.findViewById(R.id.txtPoi);
                viewHolder.txtEventTime = (TextView) rowView.findViewById(R.id.txtEventTime);
                viewHolder.img = (Button) rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);

            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.txtGpstime.setText("GpsTime : "+rowList.get(position).getmGpsTime());
            holder.txtStatus.setText("Status : "+rowList.get(position).getmStatusDes());
            holder.txtSpeed.setText("Speed : "+rowList.get(position).getmSpeed());
            holder.txtPoi.setText("Poi : "+rowList.get(position).getmPoiName());
            holder.txtEventTime.setText("EventTime : "+rowList.get(position).getmEventTime());

            // Status 0 shows OFF in blue and 1 shows ON in green; other values leave the button as
            // it was.
            Integer estatus = rowList.get(position).getmEventStatus();
            if(estatus.equals(0) ){
                holder.img.setText("OFF");
                holder.img.setTextColor(Color.parseColor("#FF4601BC"));
                holder.img.setBackgroundResource(R.drawable.bgr_circle_blue);

            }else if(estatus.equals(1) ){
                holder.img.setText("ON");
                holder.img.setBackgroundResource(R.drawable.bgr_circle_history);
                holder.img.setTextColor(Color.parseColor("#FF02A963"));
            }
            return rowView;
        }

        public class ViewHolder {
            public TextView txtGpstime;
            public TextView txtStatus;
            public TextView txtSpeed;
            public TextView txtPoi;
            public TextView txtEventTime;
            public Button img;
        }

        /**
         * Same rule as the asset filter, matched on each event's registration number and rebuilt
         * from the copy taken at construction.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassEvent rna : arraylist) {

                    if (charText.length() != 0 && rna.getmObjectRegNum().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        rowList.add(rna);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Gives no return value; its result is the currPoiName field, which getEvent reads straight
     * after each call.
     */
    private void poiDistance(float oldLat,float oldLon){

        // The first POI in list order within 201 m wins, not the nearest one. The name is reset
        // before the search, so when nothing matches it ends as an empty string.
        currPoiName ="";
        for (ClassPoiParcel entry : mPoiArray) {
            float latPoi = entry.getmLatitude().floatValue();
            float lonPoi = entry.getmLongitude().floatValue();

            float distance = distance(oldLat, oldLon, latPoi, lonPoi);
            // Distances are in metres, so a POI counts when it lies within about 200 m; moving
            // 0.0018 degrees in latitude is about 200.1 m and matches, 0.0019 is about 211 m and
            // does not.
            if(distance < 201.0){
                currPoiName = entry.getmPointname();
                break;
            }
        }
    }

    /**
     * Haversine great-circle distance in metres on a sphere of mean radius 6371000 m. Example: two
     * points 0.001 degrees of latitude apart give 6371000 × 0.001 × π / 180, about 111.2 m.
     */
    private static float distance (float lat_a, float lng_a, float lat_b, float lng_b ) {

        double earthRadius = 6371000;
        double latDiff = Math.toRadians(lat_b-lat_a);
        double lngDiff = Math.toRadians(lng_b-lng_a);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2) +
                Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b)) *
                        Math.sin(lngDiff /2) * Math.sin(lngDiff /2);

        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0-a));
        float distance =(float)(earthRadius * c);
        return distance;
    }

    /**
     * Code 0 gives white text and any other code red; the text view is found through the design
     * library's snackbar_text id.
     */
    private void snackInfo(String message,Integer code){

        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        TextView tv = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
        if(code==0){
            tv.setTextColor(Color.WHITE);
        }else{
            tv.setTextColor(Color.RED);
        }
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem = menu.findItem(R.id.menu_asset);


        // The date and asset items only make sense once events are shown, so they start hidden and
        // getEvent reveals them.
        dateItem.setVisible(false);
        assetItem.setVisible(false);

        SearchView searchView = (SearchView)  MenuItemCompat.getActionView(searchItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Filtering runs on every keystroke, not on submit, and surrounding spaces are trimmed, so
        // a query of " ab " filters on ab.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                myAppAdapterAsset.filter(newText.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });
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
        int id = item.getItemId();

        // Opening search hides the date and asset items and consumes the event.
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            return true;
        }
        else if (id == R.id.menu_date) {
            DialogPlayback();

        }
        else if (id == R.id.menu_asset) {
            listView.setVisibility(View.GONE);
            listviewAsset.setVisibility(View.VISIBLE);
            rBottom.setVisibility(View.GONE);
            searchItem.setVisible(true);
            assetItem.setVisible(false);
            dateItem.setVisible(false);
            getSupportActionBar().setTitle("Select Asset");

        }

        return super.onOptionsItemSelected(item);
    }
}

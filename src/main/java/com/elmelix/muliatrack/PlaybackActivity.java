/*
 * Shows one vehicle's recorded positions for a chosen time span on a Google map and replays them
 * marker by marker. A query dialog collects the start and end date and time and checks the span.
 * getPlayback then fetches the JSON history with Volley and fills mReportArray, the list rows in
 * counterPlayback and a red route polyline. Play starts setPlayback's background thread, which
 * walks mReportArray, sleeps pbSpeed milliseconds per record and posts each marker to the UI
 * thread. Pause and Stop only raise bPause or bStop, which that thread checks after each record.
 * iPosition carries the resume point between runs, and endPlayback joins the old thread before a
 * new run or query touches the shared lists.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready, date-set and time-set listener, so the map and both pickers call back
 * into this activity.
 */
public class PlaybackActivity extends AppCompatActivity
        implements OnMapReadyCallback, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static String TAG = PlaybackActivity.class.getSimpleName();
    /**
     * Records of the last query in server order; the playback thread iterates this list, so it is
     * cleared only after that thread has been joined.
     */
    private ArrayList<ClassPlaybackParcel> mReportArray = new ArrayList<ClassPlaybackParcel>();
    /**
     * Points of interest searched by poiDistance.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<ClassPoiParcel>();
    /**
     * Maps each drawn playback marker to its record so the info window can show that record; null
     * until the first getPlayback call creates it.
     */
    private HashMap<Marker, ClassPlaybackParcel> mMarkersPlaybackHashMap;

    /**
     * One row map per record for the play list's SimpleAdapter; each query replaces it with a new
     * list.
     */
    private ArrayList<HashMap<String, String>> counterPlayback;
    /**
     * Built after each parsed response and null until then, so the play list opens empty before
     * the first query.
     */
    ListAdapter adapterPlayList;
    private MyAppAdapter myAppAdapter;

    private View playbackView;
    private String userId, currVid, currVname, sVname, currPoiName, sDate;
    private CoordinatorLayout coordinatorLayout;
    private EditText txtRemark, txtPoiName, editDate, editVhc, editDateEnd, editStart, editEnd, editRadius, editInterval;
    private RadioButton optNormal, optTerrain, optHybrid, optSatellite;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    Calendar calendar;
    Button btnDateTime, btnPopPlay, btnPlayList;
    private Button btnDialog;
    ImageView imgCloseDialog;
    private ImageView imgPlay,imgPause,imgStop;
    private AlertDialog popDialogPlayList, popDialogPlay, popDialogSetting;
    TextView txtErrorRadius, txtHeader;
    /**
     * Times shown when the query dialog opens; they are overwritten with the last submitted
     * values, so they carry over to the next dialog.
     */
    private String sStarttime = "00:00", sEndtime = "23:59";
    int Year, Month, Day, CalendarHour, CalendarMinute;
    private String formattedDate, formattedDate2;
    private ListView lvCounter;
    private SeekBar seekSpeed;
    String baseUrl;
    int iTotal;
    ProgressDialog PD;
    /**
     * bEnd tells the shared date and time callbacks whether to fill the end field or the start
     * field; bPause and bStop are set on the UI thread and read by the playback thread after each
     * record.
     */
    Boolean bEnd=false,bPause=false,bStop=false;
    String sMapType="Normal";
    private String groupCode;
    /**
     * Thread of the latest Play; endPlayback waits on it before a new run or query.
     */
    private Thread tPlayback;
    /**
     * Positions of all records, in order, used to draw the route polyline.
     */
    private ArrayList<LatLng> arrayPoints=null;
    Polyline polyline = null;
    PolylineOptions polylineOptions;
    /**
     * iPlaying is the index the playback thread is on, iPosition is the first index to draw on the
     * next run (0 after a stop or the end), and pbSpeed is the pause in milliseconds between
     * records, so a larger value plays slower.
     */
    private Integer iPlaying = 0,iPosition = 0,pbSpeed=1500;
    private GoogleMap mMap;

    /**
     * The map loads asynchronously, so mMap stays null until onMapReady; the vehicle id and name
     * come from the launching intent, and the query dialog opens straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.ab_playback_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        btnPlayList=(Button)findViewById(R.id.btnListPlayback);
        btnDateTime=(Button)findViewById(R.id.btnDateTime);
        imgPlay=(ImageView)findViewById(R.id.imgPlay);
        imgPause=(ImageView)findViewById(R.id.imgPause);
        imgStop=(ImageView)findViewById(R.id.imgStop);
        arrayPoints = new ArrayList<>();
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        // CURR_VID goes into the history URL as objectid; CURR_VNAME only labels the dialogs.
        currVid=getIntent().getStringExtra("CURR_VID");
        currVname=getIntent().getStringExtra("CURR_VNAME");
        baseUrl=MainActivity.baseUrl;
        dialogPlayback();
        btnPlayList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlayList();
            }
        });
        btnDateTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlayback();
            }
        });
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits for any earlier run to end before starting another, since both would walk
                // mReportArray and move iPosition.
                endPlayback();
                bPause=false;
                // After a stop or a finished run, the old markers are cleared and playback
                // restarts at the first record; after a pause, iPosition keeps the resume point
                // and the drawn markers stay.
                if(bStop){
                    bStop=false;
                    RemoveMarkerPlayback();
                    iPosition=0;
                }
                imgPlay.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                setPlayback();
            }
        });
        seekSpeed = (SeekBar)findViewById(R.id.seekSpeed);
        // The bar covers 0 to 3000 ms of delay per record and starts at the default of 1500.
        seekSpeed.setMax(3000);
        seekSpeed.setProgress(pbSpeed);
        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Values below 400 are raised to 400, so dragging to 150 gives a 400 ms step; the
                // thread reads pbSpeed before each sleep, so a change applies from the next
                // record.
                if(progress<400){
                    pbSpeed=400;
                }else {
                    pbSpeed=progress;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });
        imgPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only raises the flag; the running thread sees it after its current record and
                // then stores where to resume.
                if(bPause){
                    return;
                }
                bPause=true;
                imgPlay.setVisibility(View.VISIBLE);
                imgPause.setVisibility(View.GONE);
                snackInfo("Playback Paused!",0);
            }
        });
        imgStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only raises the flag; the thread resets iPosition to 0 when it sees it, and the
                // next Play clears the markers.
                if(bStop){
                    return;
                }
                bStop=true;
                imgPlay.setVisibility(View.VISIBLE);
                imgPause.setVisibility(View.GONE);
                snackInfo("Playback Stopped!",0);
            }
        });
    }
    @Override
    public void onMapReady(GoogleMap googleMap){
        mMap = googleMap;
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Returning false keeps the map's default click handling, which shows the marker's info
        // window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }
    /**
     * Opens on the Year, Month and Day taken in dialogPlayback, not on the date currently in the
     * field; onDateSet receives the chosen date.
     */
    private void showDate() {
        datePickerDialog=DatePickerDialog.newInstance(this, Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(),"DatePickerDialog");
    }
    private void showTime() {
        // Reads from the calendar created in dialogPlayback, so that method must have run first;
        // the picker opens at that moment's hour and minute in 24-hour mode.
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog =  TimePickerDialog.newInstance(this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_playback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the map-type item is handled here; every item still goes on to the superclass.
        if (id == R.id.mnMapType) {
            dialogMapType();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // Builds yyyy-MM-dd: the string named months holds the year and years holds the month plus
        // one, because the picker's month starts at 0. Single digits get a leading zero, so month
        // index 8 and day 3 give -09-03.
        String days=String.valueOf(day);
        String months=String.valueOf(year);
        String years=String.valueOf(month+1);
        if(days.length()<2){
            days="0"+days;
        }
        if(years.length()<2){
            years="0"+years;
        }
        sDate=months+"-"+years+"-"+days;
        if(bEnd) {
            editDateEnd.setText(sDate);
        }else {
            editDate.setText(sDate);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Writes HH:mm with two digits each, so 7 and 5 give 07:05, into the end or start field as
        // bEnd says.
        if(bEnd) {
            editEnd.setText(String.format("%02d:%02d",hourOfDay,minute));
        }else {
            editStart.setText(String.format("%02d:%02d",hourOfDay,minute));
        }
    }

        /**
         * Builds a new query dialog on each call and points the edit fields at its views,
         * replacing those of any earlier dialog; the dates reset to today while the times keep the
         * last submitted values.
         */
        public void dialogPlayback() {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_history_layout,
                    (ViewGroup) findViewById(R.id.popup_playback));
            editStart=(EditText)view.findViewById(R.id.editStart);
            editEnd=(EditText)view.findViewById(R.id.editEnd);
            editDate=(EditText)view.findViewById(R.id.txtDate);
            editDateEnd=(EditText)view.findViewById(R.id.txtDateEnd);
            txtErrorRadius=(TextView)view.findViewById(R.id.txtErrorRadius);
            txtHeader=(TextView)view.findViewById(R.id.txtHeader);
            // calendar, Year, Month and Day are reset to the current time here and are later read
            // by showDate and showTime.
            calendar=Calendar.getInstance();
            Year = calendar.get(Calendar.YEAR);
            Month = calendar.get(Calendar.MONTH);
            Day = calendar.get(Calendar.DAY_OF_MONTH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            formattedDate = sdf.format(calendar.getTime());
            formattedDate2 = sdf.format(calendar.getTime());

            editDate.setText(formattedDate);
            editDateEnd.setText(formattedDate2);

            editStart.setText(sStarttime);
            editEnd.setText(sEndtime);
            txtHeader.setText("Playback : "+currVname);
            editDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bEnd=false;
                    showDate();
                }
            });
            editDateEnd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bEnd=true;
                    showDate();
                }
            });
            editStart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bEnd=false;
                    showTime();
                }
            });
            editEnd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bEnd=true;
                    showTime();
                }
            });
            builder.setView(view);
            popDialogPlay = builder.create();
            popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popDialogPlay.show();
            imgCloseDialog=(ImageView)view.findViewById(R.id.imgCloseDialog);
            imgCloseDialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialogPlay.dismiss();
                }
            });
            btnPopPlay=(Button)view.findViewById(R.id.btnPopPlay);
            btnPopPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        txtErrorRadius.setText("");
                        // Date and time are joined with %20, an encoded space, because these
                        // strings go straight into the URL query.
                        String sStart= editDate.getText().toString()+"%20"+editStart.getText().toString();
                        String sEnd= editDateEnd.getText().toString()+"%20"+editEnd.getText().toString();

                        formattedDate = editDate.getText().toString();
                        formattedDate2= editDateEnd.getText().toString();
                        sStarttime=editStart.getText().toString();
                        sEndtime=editEnd.getText().toString();
                        // The start is taken from its first second and the end to its last, so
                        // 00:00 to 23:59 on one day spans 23:59:59, which is 1439 whole minutes
                        // and passes the limit.
                        String sd=formattedDate+" "+sStarttime+":00";
                        String ed=formattedDate2+" "+sEndtime+":59";

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date sdt = sdf.parse(sd);
                        Date edt = sdf.parse(ed);

                        long difference = edt.getTime()- sdt.getTime();
                        long minuteData= difference / 1000 / 60;

                        // A span over 1440 minutes is refused first; an end before the start gives
                        // a negative difference, so it passes this test and is caught by the next
                        // one.
                        if(minuteData>1440){
                            txtErrorRadius.setText("*Can't Query more than 1 day !");
                            return;
                        }
                        if(edt.before(sdt)){
                            txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                            return;
                        }
                        // The query dialog stays open here; getPlayback closes it once a response
                        // has been parsed.
                        String sUrl=baseUrl+"history?objectid="+currVid+"&starttime="+sStart+"&endtime="+sEnd+"";
                        getPlayback(sUrl);

                    }catch(Exception e){
                        // Text that SimpleDateFormat cannot parse lands here; only the message is
                        // shown and no request is sent.
                        txtErrorRadius.setText("Error on get data playback !");
                    }
                }
            });
        }

    private void snackInfo(String sMsg, Integer iType){
        Snackbar snackbar=Snackbar.make(coordinatorLayout, sMsg, Snackbar.LENGTH_LONG);
        View sbView=snackbar.getView();
        TextView txtSnackBar=(TextView) sbView.findViewById(R.id.snackbar_text);
        // iType 0 gives white text, and any other value gives red, which the error paths use.
        if(iType==0){
            txtSnackBar.setTextColor(Color.WHITE);
        }else {
            txtSnackBar.setTextColor(Color.RED);
        }

        snackbar.show();
    }
    private void showProgress() {
        // Each call makes a new non-cancelable dialog and keeps only the latest one in PD, which
        // cancleProgress dismisses if it is present.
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
     * Sets currPoiName to the first point in mPoiArray, in list order, that is closer than 201 m,
     * not to the nearest one; with no match or an empty list it stays an empty string.
     */
    private void poiDistance(float mLat, float mLon){
        currPoiName = "";
        for (ClassPoiParcel lt : mPoiArray) {
            float radius = distance(mLat, mLon, (float) lt.getmLatitude().doubleValue(),(float) lt.getmLongitude().doubleValue());
            if(radius < 201){
                currPoiName = lt.getmPointname();
                break;
            }
        }
    }
    /**
     * Haversine distance in metres on a sphere of radius 6371 km; two points 0.001 degree of
     * latitude apart give about 111 m.
     */
    private static float distance (float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000; // meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);
        return dist;
    }
    void RemoveMarkerPlayback() {
        try{
            // The size check also keeps this away from the marker map before the first query has
            // created it; errors are shown as a toast.
            if(mReportArray.size()>0){
                for (Map.Entry<Marker, ClassPlaybackParcel> entry : mMarkersPlaybackHashMap.entrySet()) {
                    Marker mVhcMarker=entry.getKey();
                    mVhcMarker.remove();
                }
                mMarkersPlaybackHashMap.clear();
            }
        }catch(Exception e){
            Toast.makeText(PlaybackActivity.this, "Error : "+e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Resets everything from the previous query and sends the history request; on success the
     * records, list rows and route are refilled, and the progress dialog stays up until the
     * response or the error arrives.
     */
    private void getPlayback(String sURL) {
        showProgress();
        // A running playback is stopped and its thread ended before the list it walks is cleared
        bStop=true;
        endPlayback();
        imgPlay.setVisibility(View.VISIBLE);
        imgPause.setVisibility(View.GONE);
        // Markers are removed while mReportArray still holds the old records, because
        // RemoveMarkerPlayback does nothing when that list is empty.
        RemoveMarkerPlayback();
        if(mReportArray.size()>0){
            mReportArray.clear();
        }
        arrayPoints.clear();
        if(polyline!=null){
            polyline.remove();
        }
        // A fresh marker map and row list; the old adapter keeps the old row list until a new
        // adapter is built.
        mMarkersPlaybackHashMap = new HashMap<>();
        counterPlayback = new ArrayList<>();

        // Counts parsed records; the first record also moves the camera.
        iTotal=0;

        JsonArrayRequest jsonObjReq = new JsonArrayRequest(sURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());

                try {

                    for (int i = 0; i < response.length(); i++) {
                        // Parsing json object response
                        JSONObject hst = (JSONObject) response.get(i);
                        HashMap<String, String> map=new HashMap<String, String>();

                        String sObjId=hst.getString("Objectid");
                        String sObjRegNum= hst.getString("ObjectregNum");
                        String sGpsTime = hst.getString("GpsTime");
                        String sStatusdes = hst.getString("Statusdes");
                        String sSpd = hst.getString("Speed");
                        String sDirect = hst.getString("Direct");

                        String sTmp=hst.getString("Temperature");
                        String sTmp2=hst.getString("Temp2");
                        String sFuel=hst.getString("Fuel");

                        // Mileage is read as an integer and printed with grouping and no decimals,
                        // so 12345 becomes 12,345 in an English locale.
                        Integer iMile= hst.getInt("Mileage");
                        String iMileage= String.valueOf(iMile);
                        Double fMileage=Double.valueOf(iMileage);
                        String sMileage = (String.format("%,.0f", fMileage));

                        double dLat = hst.getDouble("Lat");
                        double dLon = hst.getDouble("Lon");

                        String sPOI = "";

                        // Speed keeps all but its last seven characters and gets " kph" appended,
                        // so the field must hold at least seven characters; a 10-character value
                        // keeps its first 3.
                        String sSpdVal=sSpd.substring(0,sSpd.length()-7);
                        String sKph=" kph";
                        String sSpdKph=sSpdVal+sKph;

                        // For either temperature, both -99.00 and 0.00 are shown as 0; fuel 0.00
                        // is also shown as 0.
                        if (sTmp.equals("-99.00") || sTmp.equals("0.00")) {
                            sTmp = "0";
                        }
                        if (sTmp2.equals("-99.00") || sTmp2.equals("0.00")) {
                            sTmp2 = "0";
                        }
                        if(sFuel.equals("0.00")){
                            sFuel="0";
                        }

                        // The POI name is left empty for every record here.
                        ClassPlaybackParcel vhcpb= new ClassPlaybackParcel(sObjId, sObjRegNum, sGpsTime, sStatusdes, sSpdKph, sDirect,sFuel,sTmp,sMileage, dLat,dLon,sPOI,"0",sTmp2,"");
                        mReportArray.add(vhcpb);

                        // These keys must match the from array used when the adapter is built
                        // below.
                        map.put("gpstime_key", sGpsTime);
                        map.put("status_key", sStatusdes);
                        map.put("speed_key", "Speed : " + sSpdKph);
                        map.put("temp_key", "Temp1 : "+sTmp);
                        map.put("temp2_key","Temp2 : "+ sTmp2);
                        map.put("fuel_key", "Fuel : " + sFuel);
                        map.put("odo_key", "Odometer : " + sMileage);
                        counterPlayback.add(map);

                        arrayPoints.add(new LatLng(dLat,dLon));
                        // Only the first record animates the camera, to zoom 12; playback later
                        // moves it record by record.
                        if(iTotal==0){
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat, dLon), 12));
                        }
                        iTotal++;
                    }

                    // Runs for every parsed response, including an empty array, so the progress
                    // and query dialogs close in both cases and leave an empty list and route.
                    if (iTotal >=0) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // from and to pair by position, so temp2_key fills txtTemp and
                                // fuel_key fills txtUsage.
                                String[] from = { "gpstime_key", "status_key","speed_key","temp_key","odo_key","fuel_key","temp2_key" };
                                int[] to = { R.id.txtGpsTimePlay, R.id.txtStatusdesPlay ,R.id.txtSpeedPlay,R.id.txtTempPlay,R.id.txtMileagePlay,R.id.txtUsage,R.id.txtTemp};
                                adapterPlayList = new SimpleAdapter(
                                        PlaybackActivity.this, counterPlayback,
                                        R.layout.row_playback_list, from, to);

                                polylineOptions = new PolylineOptions();
                                polylineOptions.color(Color.RED);
                                polylineOptions.width(3);
                                polylineOptions.geodesic(true);
                                polylineOptions.addAll(arrayPoints);
                                polyline = mMap.addPolyline(polylineOptions);

                                cancleProgress();
                                popDialogPlay.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed record stops parsing. Records before it stay in mReportArray and
                    // the row list, but no adapter or polyline is built, and the query dialog
                    // stays open with the message.
                    e.printStackTrace();
                    Log.e("Handlers", e.getMessage());
                    cancleProgress();
                    txtErrorRadius.setText("Error on get data playback !");
                    snackInfo("Error on get data playback !", 1);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure leaves the query dialog open with the message and
                // the progress dialog closed.
                cancleProgress();
                txtErrorRadius.setText("Error on get data playback !");
                snackInfo("Error on get data playback !", 1);
            }
        });

        // Changing the retry policy
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request uses a 30 s timeout per attempt with Volley's default retry count and
        // backoff; its callbacks fire after this method has returned.
        MySingleton.getInstance(this).addToRequestque(jsonObjReq);

    }
    /**
     * List adapter that shows ClassAssetParcel rows in row_history_layout, with a text filter over
     * registration numbers.
     */
    public class MyAppAdapter extends BaseAdapter {
        public List<ClassAssetParcel> rowList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        /**
         * arraylist is a copy of the starting items used to rebuild rowList during filtering;
         * rowList is the caller's own list and is changed in place.
         */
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
        @Override
        public Object getItem(int position) {
            return rowList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its ViewHolder when one is given, and inflates a new row
            // only when convertView is null.
            View rowView = convertView;
            ViewHolder viewHolder = null;
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_history_layout, null);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtOdo = (TextView) rowView.findViewById(R.id.txtOdo);
                viewHolder.txtSpeed = (TextView) rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) rowView.findViewById(R.id.txtPoi);
                viewHolder.img = (Button) rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);
            }
            // fill data
            else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            viewHolder.txtGpstime.setText(rowList.get(position).getmGpsTime());
            String currTime=rowList.get(position).getmGpsTime();

            viewHolder.txtStatus.setText(rowList.get(position).getmStatusDes());
            viewHolder.txtOdo.setText("Odo : "+rowList.get(position).getmMileage()+" Km");
            viewHolder.txtSpeed.setText(rowList.get(position).getmSpeed());
            viewHolder.txtPoi.setText("Poi : "+rowList.get(position).getmPoiName());
            String currStatus=rowList.get(position).getmStatusDes();
            // Takes the last eight characters of the GPS time and keeps the first five, so a time
            // ending in 14:05:33 shows 14:05; the string must be at least eight characters long.
            String sCurrTime=currTime.substring(currTime.length() - 8).substring(0,5);
            viewHolder.img.setText(sCurrTime);

            // The status picks the badge: ACC On is green, ACC Off is blue and any text with a
            // comma is red; other statuses set no colour and keep what the row already had.
            if(currStatus.equals("ACC On")){
                viewHolder.img.setTextColor(Color.parseColor("#FF02A963"));
                viewHolder.img.setBackgroundResource(R.drawable.bgr_circle_history);
            }else if(currStatus.equals("ACC Off")){
                viewHolder.img.setBackgroundResource(R.drawable.bgr_circle_blue);
                viewHolder.img.setTextColor(Color.parseColor("#FF4601BC"));
            }else if(currStatus.contains(",")){
                viewHolder.img.setTextColor(Color.parseColor("#FFD60000"));
                viewHolder.img.setBackgroundResource(R.drawable.bgr_circle_red);
            }

            return rowView;
        }
        public class ViewHolder {
            TextView txtGpstime, txtStatus, txtOdo, txtSpeed, txtPoi;
            String sType;
            Button img;

        }
        // Filter by registration number
        public void filter(String charText) {
            // Matches a case-insensitive substring, in the default locale, against arraylist, and
            // an empty text restores every starting item; rowList is cleared first, so the
            // caller's list changes along with it.
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            }
            else
            {
                for (ClassAssetParcel wp : arraylist)
                {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        rowList.add(wp);
                    }

                }
            }
            notifyDataSetChanged();
        }

    }
    /**
     * Shows the rows of the last parsed query in a new dialog on each call; before any query,
     * adapterPlayList is null and the list is empty.
     */
    private void DialogPlayList() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.counter_popup_layout,
                (ViewGroup) findViewById(R.id.popup_counter));

        lvCounter = (ListView) view.findViewById(R.id.lvCounter);
        txtHeader = (TextView) view.findViewById(R.id.txtCounterTitle);
        imgCloseDialog = (ImageView) view.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popDialogPlayList.dismiss();

            }
        });
        lvCounter.setAdapter(adapterPlayList);
        txtHeader.setText("Playback of "+currVname);
        builder.setView(view);
        popDialogPlayList = builder.create();
        popDialogPlayList.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        popDialogPlayList.show();

        // Close the list when an entry is picked
        lvCounter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popDialogPlayList.dismiss();

            }
        });

    }
    /**
     * Records before iPosition are passed without sleep or drawing, so after a pause with
     * iPosition 4, records 0 to 3 are skipped at once and record 4 is drawn next. iRec is the
     * count at start and marks the last record.
     */
    private void setPlayback(){
        final Integer iRec=mReportArray.size();
        // Counting restarts at 0 on each run; only iPosition carries the resume point.
        iPlaying=0;
        tPlayback=new Thread(new Runnable() {
            @Override
            public void run() {
                for (ClassPlaybackParcel markers : mReportArray) {
                    // The UI side reads this record's index and resume point as they are now, not
                    // as this loop has moved them on by the time it runs.
                    final Integer iRecord=iPlaying, iFrom=iPosition;
                    // Only records that will be drawn wait here; an interrupt ends the wait early
                    // and the loop carries on.
                    if(iPlaying>=iPosition){
                        try {
                            Thread.sleep(pbSpeed);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(iRecord>=iFrom){
                                MarkerOptions markeropt= new MarkerOptions().position(new LatLng(markers.getmLatitude(), markers.getmLongitude()));
                                String strBearing=markers.getmDirect();
                                float fBearing=Float.parseFloat(strBearing);
                                // The icon follows the status; other statuses get the default
                                // marker.
                                if(markers.getmStatusDes().equals("ACC On")){
                                    markeropt.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_on));
                                }else if(markers.getmStatusDes().equals("ACC Off")){
                                    markeropt.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_off));
                                }else if(markers.getmStatusDes().contains(",")){
                                    markeropt.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert));
                                }

                                Marker mHist = mMap.addMarker(markeropt);
                                // Direct is used as the rotation in degrees, so it must parse as a
                                // number.
                                mHist.setRotation(fBearing);
                                // setInfoPlayback reads this entry when the info window is shown.
                                mMarkersPlaybackHashMap.put(mHist, markers);

                                // calculate position for info window Anchor
                                Double bearing=Double.parseDouble(strBearing);
                                // The anchor moves round the marker's edge with the bearing: 0
                                // gives (0.5, 0), the top centre; 90 gives (0, 0.5); 180 gives
                                // (0.5, 1).
                                Double x = 0.5 + 0.5* Math.sin(-bearing*(Math.PI)/180f);
                                Double y = -(0.5 * Math.cos(-bearing*(Math.PI)/180f)-0.5);
                                String sX= Double.toString(x);
                                String sY= Double.toString(y);
                                // The doubles pass through strings only to become the floats that
                                // setInfoWindowAnchor takes.
                                float f1=Float.parseFloat(sX);
                                float f2=Float.parseFloat(sY);

                                mHist.setInfoWindowAnchor(f1,f2);
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(markers.getmLatitude(), markers.getmLongitude())));
                                // A new adapter is set for each record and inflates a fresh info
                                // view; showInfoWindow then fills it through getInfoContents,
                                // which also animates the camera to the marker.
                                mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                                mHist.showInfoWindow();

                                // The last record ends the run like a stop: both flags are raised
                                // and iPosition is 0, so the next Play clears the markers and
                                // starts over.
                                if(iRecord.equals(iRec-1)){
                                    tPlayback.interrupt();
                                    bStop=true;
                                    bPause=true;
                                    iPosition=0;
                                    snackInfo("Playback Finished !",0);
                                    imgPlay.setVisibility(View.VISIBLE);
                                    imgPause.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    if(bPause){
                        // The current record is already posted, so the next Play resumes from the
                        // one after it instead of from the first record.
                        iPosition=iPlaying+1;
                        tPlayback.interrupt();
                        break;
                    }
                    if(bStop){
                        // A stop resets the resume point; the markers stay until the next Play
                        // removes them.
                        iPosition=0;
                        tPlayback.interrupt();
                        break;
                    }
                    iPlaying++;
                }
            }
        });
        tPlayback.start();
        // Interrupting right after start sets the thread's interrupt flag, so its first sleep
        // returns at once and the first drawn record appears without the pbSpeed delay.
        tPlayback.interrupt();

    }
    // Ends the thread of the last Play: with bPause or bStop raised, the interrupt cuts its wait
    // short and it leaves its loop.
    private void endPlayback(){
        if(tPlayback!=null){
            tPlayback.interrupt();
            try {
                // join blocks the calling UI thread until the playback loop has returned.
                tPlayback.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The playback thread ends with the screen.
        bStop=true;
        endPlayback();
        super.onDestroy();
    }
    /**
     * Supplies only the contents of the default info window frame, since getInfoWindow returns
     * null; every instance fills the one shared playbackView.
     */
    public class MarkerInfoWindowAdapter implements  GoogleMap.InfoWindowAdapter{
        public MarkerInfoWindowAdapter(){
            playbackView = getLayoutInflater().inflate(R.layout.info_vhc_layout, null);
        }
        @Override
        public View getInfoContents(Marker marker) {
            // Any failure while filling, such as a marker missing from the marker map, is ignored,
            // and the view is shown as it was.
            try{
                setInfoPlayback(marker, playbackView);
            }catch(Exception e){}
            return playbackView;
        }
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    }
    /**
     * Looks up the marker's record, writes its values into the info view and animates the camera
     * to the marker each time the window is drawn.
     */
    private void setInfoPlayback(Marker marker, View vInfo) {

        ClassPlaybackParcel mInfoHashMap = mMarkersPlaybackHashMap.get(marker);
        mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mInfoHashMap.getmLatitude(),mInfoHashMap.getmLongitude())));
        final TextView vname = ((TextView) vInfo.findViewById(R.id.txtVname));
        final TextView gpstime = (TextView) vInfo.findViewById(R.id.txtGpsTime);
        TextView status = (TextView) vInfo.findViewById(R.id.txtStatusdes);
        TextView speed = (TextView) vInfo.findViewById(R.id.txtSpeed);
        TextView mileage = (TextView) vInfo.findViewById(R.id.txtMileage);
        TextView fuel = (TextView) vInfo.findViewById(R.id.txtUsage);
        TextView temp = (TextView) vInfo.findViewById(R.id.txtTemp);

        vname.setText(mInfoHashMap.getmObjectRegNum());
        gpstime.setText(": "+ mInfoHashMap.getmGpsTime());
        status.setText(": "+mInfoHashMap.getmStatusDes());
        speed.setText(": "+mInfoHashMap.getmSpeed());
        mileage.setText(": "+mInfoHashMap.getmMileage());
        fuel.setText(": "+mInfoHashMap.getmUsageFuel());
        // Both temperatures share one line, separated by a comma.
        temp.setText(": "+mInfoHashMap.getmTemperature()+", "+ mInfoHashMap.getmTemp2());
    }
    /**
     * Shows the map type choices with the current one ticked from sMapType; OK applies the ticked
     * type and remembers it, while the close icon leaves the map unchanged.
     */
    private void dialogMapType() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.map_type_layout,
                (ViewGroup) findViewById(R.id.popup_counter));

        optNormal=(RadioButton)view.findViewById(R.id.optNormal);
        optHybrid=(RadioButton)view.findViewById(R.id.optHybrid);
        optSatellite=(RadioButton)view.findViewById(R.id.optSatellite);
        optTerrain=(RadioButton)view.findViewById(R.id.optTerrain);
        btnDialog=(Button)view.findViewById(R.id.btnDialog);

        imgCloseDialog = (ImageView) view.findViewById(R.id.imgCloseDialog);

        builder.setView(view);
        popDialogSetting = builder.create();
        popDialogSetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogSetting.show();

        if(sMapType.equals("Normal")){
            optNormal.setChecked(true);
        }else if(sMapType.equals("Hybrid")){
            optHybrid.setChecked(true);
        }else if(sMapType.equals("Terrain")){
            optTerrain.setChecked(true);
        }else if(sMapType.equals("Satellite")){
            optSatellite.setChecked(true);
        }

        btnDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no option ticked, nothing changes and the dialog still closes.
                if(optNormal.isChecked()){
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    sMapType="Normal";
                }else if(optHybrid.isChecked()){
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    sMapType="Hybrid";
                }else if(optTerrain.isChecked()){
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    sMapType="Terrain";
                }else if(optSatellite.isChecked()){
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    sMapType="Satellite";
                }
                popDialogSetting.dismiss();

            }
        });

        imgCloseDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialogSetting.dismiss();

            }
        });

    }
}

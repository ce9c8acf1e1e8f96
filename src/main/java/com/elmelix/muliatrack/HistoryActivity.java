/*
 * Shows a list of assets passed in through the intent and lets the user query the movement history
 * of one of them. Tapping an asset row records its id and name, then opens a date and time dialog.
 * The dialog's Play button checks the range, builds a history URL and sends it through Volley.
 * Each JSON record in the response becomes a ClassAssetParcel row tagged with a nearby POI name,
 * and the rows are shown in a second list with a summary bar. The bEnd flag tells the shared date
 * and time picker callbacks which field to fill, and the response handler relies on the menu items
 * from onCreateOptionsMenu already being set.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Implements the picker listener interfaces so both material pickers report back to onDateSet and
 * onTimeSet on this activity; the animation listener methods are all empty.
 */
public class HistoryActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, Animation.AnimationListener {

    //region Declaration
    private MyAppAdapter myAppAdapter;
    /**
     * Wraps mAssetArray itself, so filtering from the search view clears and refills that same
     * list.
     */
    private MyAppAdapterAsset myAppAdapterAsset;
    /**
     * Replaced by a new dialog on each showProgress call, so cancleProgress dismisses only the
     * most recent one.
     */
    ProgressDialog PD;

    CoordinatorLayout coordinatorLayout;
    private ListView listView,listviewAsset;
    /**
     * Pre-fill the dialog's time fields; a Play press overwrites them, so the next dialog reopens
     * with the last times entered.
     */
    String sStarttime = "00:00";
    String sEndtime = "23:59";
    private Boolean isKoneksi = false;
    /**
     * Acts as a return slot: poiDistance writes it and the response loop reads it on the very next
     * step.
     */
    String currPoiName;

    /**
     * Rows of the last history response; it is cleared on each response and handed directly to
     * MyAppAdapter, so the shown list is this object.
     */
    private ArrayList<ClassAssetParcel> mReportArray = new ArrayList<>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    /**
     * Points at MainActivity's static POI list rather than a copy of it.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();

    TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;
    String formattedDate,formattedDate2,sDate,sVname,sdate1,sdate2;
    Calendar calendar;
    /**
     * iYear, iMonth and iDay give the date the picker opens on, with a zero-based month as in
     * Calendar.
     */
    int Year, Month, Day,CalendarHour, CalendarMinute,iYear,iMonth,iDay;
    String sVid,baseUrl;
    /**
     * Object id of the selected asset, put into the objectid parameter of the history URL.
     */
    private String currVid;
    //UI
    TextView txtStartTime,txtEndTime,txtCounter,txtVname,txtHeader,txtErrorRadius;
    private RelativeLayout rBottom;
    private MenuItem searchItem,dateItem,assetItem;
    private static String TAG = "HistoryActivity";
    private AlertDialog popDialogPlay;
    Button btnPopPlay;
    ImageView imgCloseDialog,imgAsset;
    EditText editDate,editDateEnd,editStart,editEnd;
    /**
     * Set to true by the end-date and end-time fields and to false by the start fields just before
     * a picker opens, so each callback knows which EditText to fill.
     */
    Boolean bEnd;
    /**
     * Loaded from the fade_out animation with this activity as its listener, whose callbacks do
     * nothing.
     */
    Animation animFadein;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("Select Asset");
        //get data from other activty
        mAssetArray = (ArrayList<ClassAssetParcel>) getIntent().getSerializableExtra("ASSET_LIST");
        // Shares the POI list by reference, so poiDistance searches whatever MainActivity holds
        // when a response arrives.
        mPoiArray =  MainActivity.mPoiArray;

        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtVname = (TextView) findViewById(R.id.txtVname);
        txtCounter = (TextView) findViewById(R.id.txtCount);
        rBottom = (RelativeLayout) findViewById(R.id.rBottom);
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animFadein.setAnimationListener(this);

        listView = (ListView)findViewById(R.id.listView);
        listviewAsset = (ListView) findViewById(R.id.listViewAsset);
        // The adapter keeps its own snapshot of the list for filtering, so the list must be filled
        // before this line.
        myAppAdapterAsset=new MyAppAdapterAsset(mAssetArray,HistoryActivity.this);
        listviewAsset.setAdapter(myAppAdapterAsset);
        // Base address of the server; getPlayback requests are built as this plus "history?...".
        baseUrl = MainActivity.baseUrl;

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        //Onclicklistener Asset
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Opens on iYear/iMonth/iDay. DialogPlayback sets these to today and onDateSet sets them to
     * the last date picked, so both date fields open on the most recent date chosen in either
     * field.
     */
    private void showDate() {
        datePickerDialog = DatePickerDialog.newInstance(HistoryActivity.this, iYear,iMonth,iDay);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Starts at the hour and minute stored in calendar when DialogPlayback last ran, not at the
     * time shown in the field. It depends on DialogPlayback having set calendar first.
     */
    private void showTime() {
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(HistoryActivity.this, CalendarHour, CalendarMinute,true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    /**
     * Builds a fresh dialog on each call and rebinds the EditText fields, so the picker callbacks
     * always write into the most recently built dialog.
     */
    public void DialogPlayback() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_history_layout, (ViewGroup)findViewById(R.id.popup_playback));
        editStart = (EditText) layout.findViewById(R.id.editStart);
        editEnd = (EditText) layout.findViewById(R.id.editEnd);
        editDate = (EditText) layout.findViewById(R.id.txtDate);
        editDateEnd = (EditText) layout.findViewById(R.id.txtDateEnd);

        txtErrorRadius = (TextView) layout.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView) layout.findViewById(R.id.txtHeader);

        // Today's date and time: it seeds the date fields, the picker start date and the time
        // picker's initial values.
        calendar = Calendar.getInstance();
        Year = 2019;
        Month = 3;
        Day = 1;

        iYear = calendar.get(Calendar.YEAR);
        iMonth = calendar.get(Calendar.MONTH);
        iDay = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both date fields start as today and the time fields as sStarttime and sEndtime, so the
        // default query runs from 00:00 to 23:59 of the same day.
        formattedDate = sdf.format(calendar.getTime());
        formattedDate2 = sdf.format(calendar.getTime());

        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Select Date Time");

        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False makes onDateSet write the start date field.
                bEnd = false;
                showDate();
            }
        });

        editDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True makes onDateSet write the end date field.
                bEnd = true;
                showDate();
            }
        });

        editStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False makes onTimeSet write the start time field.
                bEnd = false;
                showTime();
            }
        });

        editEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True makes onTimeSet write the end time field.
                bEnd = true;
                showTime();
            }
        });

        builder.setView(layout);
        popDialogPlay = builder.create();
        // A transparent window background lets the inflated layout's own background form the
        // visible edges of the dialog.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();

        imgCloseDialog = (ImageView) layout.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialogPlay.dismiss();
            }
        });

        btnPopPlay = (Button) layout.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A parse failure or any other exception in this block only shows the generic
                // error text inside the dialog, which stays open.
                try {
                    txtErrorRadius.setText("");

                    // "%20" is the URL-encoded space between date and time, so a date and the time
                    // 09:01 become the date text, then "%20", then "09:01" in the query string.
                    String start = editDate.getText().toString()+"%20"+editStart.getText().toString();
                    String end = editDateEnd.getText().toString()+"%20"+editEnd.getText().toString();

                    formattedDate= editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();

                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();
                    //ex. 09:01,17:00

                    sdate1 = formattedDate + " " + sStarttime + ":00";
                    // The start takes ":00" seconds and the end ":59", so an end time of 17:00
                    // covers up to 17:00:59.
                    sdate2 = formattedDate2 + " " + sEndtime + ":59";

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date date1 = simpleDateFormat.parse(sdate1);
                    Date date2 = simpleDateFormat.parse(sdate2);

                    // Integer division truncates the span to whole minutes. The default 00:00:00
                    // to 23:59:59 is 86399 s, or 1439 minutes, and passes.
                    long difference = date2.getTime() - date1.getTime();
                    // total span in minutes
                    long dMinute = difference / 1000L / 60L;

                    // At most 1440 minutes passes. A start of 00:00 with an end of 00:00 the next
                    // day is 86459 s, or 1440 minutes, and is allowed. An end of 00:01 gives 1441
                    // minutes and is rejected.
                    if(dMinute>1440){
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    }else {
                        // Runs after the span check. A reversed range gives a negative minute
                        // count, so it passes the span test and is caught here.
                        if (date2.before(date1)) {
                            txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                        } else {
                            // The query uses currVid from the last asset row tapped, with the raw
                            // field text joined by "%20".
                            String sUrlFull = baseUrl + "history?objectid=" + currVid + "&starttime=" + start + "&endtime=" + end;
                            // The dialog stays open here; the response handler dismisses it after
                            // a reply with rows or an empty reply.
                            getPlayback(sUrlFull);
                        }
                    }
                }catch (Exception e){
                    txtErrorRadius.setText("Error on get data playback !");
                }

            }
        });
    }

    /**
     * Not cancelable, so the user cannot dismiss it; cancleProgress in each response path is what
     * removes it.
     */
    private void showProgress(){
        PD = new ProgressDialog(this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    /**
     * The null check covers calls made before any progress dialog has been created.
     */
    public void cancleProgress(){
        if (PD != null) {
            PD.dismiss();
        }
    }

    /**
     * Sends one GET request for a JSON array. On success the rows replace mReportArray and the
     * view switches to the history list. A JSON error or a network error only clears the progress,
     * shows a red snackbar and leaves the date dialog open for another try.
     */
    private void getPlayback(String sUrl){
        showProgress();
        String url = sUrl;

        JsonArrayRequest historyReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG,response.toString());
                        try {
                            // Clearing stops rows from piling up across queries; since
                            // MyAppAdapter holds this same list, the old rows vanish from it too.
                            if (mReportArray.size() > 0) {
                                //clear data before update/onprogress data
                                mReportArray.clear();
                            }
                            for (int i =0; i<response.length(); i++) {
                                JSONObject jsonObject = (JSONObject)response.get(i);
                                String Objectid = jsonObject.getString("Objectid");
                                String ObjectregNum = jsonObject.getString("ObjectregNum");
                                String GpsTime = jsonObject.getString("GpsTime");
                                String Statusdes = jsonObject.getString("Statusdes");
                                String Speed = jsonObject.getString("Speed");
                                // Drops the last seven characters of the server's speed text and
                                // adds " kph" for display.
                                String epm = Speed.substring(0,Speed.length()-7);
                                epm = epm + " kph";

                                String Direct = jsonObject.getString("Direct");
                                String Temperature = jsonObject.getString("Temperature");
                                String Temp2 = jsonObject.getString("Temp2");
                                String Fuel = jsonObject.getString("Fuel");
                                // The int mileage is passed through a String to a double so that
                                // "%,.0f" can add grouping separators in the default locale, e.g.
                                // 1234567 becomes "1,234,567".
                                int convi = jsonObject.getInt("Mileage");
                                String mil = String.valueOf(convi);
                                double odo = Double.valueOf(mil);
                                String mileage = String.format("%,.0f", odo);
                                double Lat = jsonObject.getDouble("Lat");
                                double Lon = jsonObject.getDouble("Lon");

                                // The server values "-99.00" and "0.00" are both shown as "0"; any
                                // other temperature text is kept as is.
                                if(Temperature.equals("-99.00") || Temperature.equals("0.00")){
                                    Temperature = "0";
                                }
                                if(Temp2.equals("-99.00") || Temp2.equals("0.00")){
                                    Temp2 = "0";
                                }
                                // Only "0.00" is shortened; other fuel values pass through
                                // unchanged.
                                if(Fuel.equals("0.00")){
                                    Fuel = "0";
                                }

                                // The coordinates are narrowed to float only for the POI search;
                                // the parcel stores the double values.
                                float lats =(float) Lat;
                                float lons =(float) Lon;
                                // Must run just before the parcel is built, since the constructor
                                // reads the currPoiName that this call sets.
                                poiDistance(lats,lons);
                                ClassAssetParcel mModelPendingJob = new ClassAssetParcel(Objectid, ObjectregNum, GpsTime, Statusdes,
                                        epm,Direct,Fuel,Temperature,mileage,Lat,Lon,currPoiName,"0",Temp2,"","");
                                mReportArray.add(mModelPendingJob);
                            }//end for loop of mjsonobject

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rows present: switch from the asset list to the history
                                    // list, show the date and asset menu items, hide search and
                                    // fill the bottom bar. The menu items must already exist, i.e.
                                    // onCreateOptionsMenu has run.
                                    if(mReportArray.size()>0){
                                        listviewAsset.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        // A new adapter is made for each response, so its filter
                                        // snapshot always matches the current rows.
                                        myAppAdapter = new MyAppAdapter(mReportArray, HistoryActivity.this);
                                        listView.setAdapter(myAppAdapter);
                                        dateItem.setVisible(true);
                                        assetItem.setVisible(true);
                                        searchItem.setVisible(false);
                                        rBottom.setVisibility(View.VISIBLE);
                                        txtVname.setText(sVname);
                                        // Shows the parsed strings with seconds added, e.g. a
                                        // start time of 09:01 appears as "... 09:01:00".
                                        txtStartTime.setText(sdate1);
                                        txtEndTime.setText(sdate2);
                                        // With 42 rows this reads "42 records".
                                        txtCounter.setText(mReportArray.size()+" records");
                                        getSupportActionBar().setTitle("Activity");
                                        cancleProgress();
                                        popDialogPlay.dismiss();
                                    }else{
                                        listView.setVisibility(View.GONE);
                                        listviewAsset.setVisibility(View.VISIBLE);
                                        dateItem.setVisible(false);
                                        assetItem.setVisible(false);
                                        searchItem.setVisible(true);
                                        snackInfo("No Data Found !",0);
                                        rBottom.setVisibility(View.GONE);
                                        cancleProgress();
                                        popDialogPlay.dismiss();
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only the progress dialog is dismissed; the date dialog stays open
                            // for another query.
                            cancleProgress();
                            // The shown list may be this same cleared and partly refilled list, so its
                            // adapter is told.
                            if (myAppAdapter != null) {
                                myAppAdapter.notifyDataSetChanged();
                            }
                            snackInfo("Error : " + e.getMessage(), 1);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers connection failures and timeouts after the retries; like the JSON error
                // path, it leaves the date dialog open.
                error.printStackTrace();
                cancleProgress();
                snackInfo("Can't Connect to Server !",1);
            }
        });

        // Each attempt may take up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        historyReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MySingleton.getInstance(HistoryActivity.this).addToRequestque(historyReq);
    }
    //AppAdapter

    public class MyAppAdapter extends BaseAdapter
    {
        /**
         * Caches the row's views in the view tag, so findViewById runs only when a row is first
         * inflated and not when it is reused.
         */
        public class ViewHolder{
            TextView txtGpstime,txtStatus,txtSpeed,txtOdo,txtPoi,txtTemp1,txtTemp2,txtFuel;
            Button img;
            String sType;
        }

        /**
         * The same list object passed in (mReportArray), not a copy, so filter's clear and add
         * change the activity's list as well.
         */
        public List<ClassAssetParcel> rowList;

        public Context context;
        /**
         * A snapshot of the rows taken at construction; filter always rebuilds rowList from it.
         */
        ArrayList<ClassAssetParcel> arraylist;

        private MyAppAdapter(List<ClassAssetParcel> apps, Context context){
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcel>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount()
        {
            return rowList.size();
        }

        @Override
        public Object getItem(int position) {
            return rowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids change when filtering removes rows.
            return position;
        }

        /**
         * Reuses convertView and its tagged holder when given one, then rebinds every text field
         * from the row at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            MyAppAdapter.ViewHolder viewHolder;
            if (convertView == null)
            {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.row_history_layout, null);
                viewHolder = new MyAppAdapter.ViewHolder();

                viewHolder.txtGpstime = (TextView) convertView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatusDes);
                viewHolder.txtOdo = (TextView) convertView.findViewById(R.id.txtOdo);
                viewHolder.txtSpeed = (TextView) convertView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) convertView.findViewById(R.id.txtPoi);
                viewHolder.img = (Button) convertView.findViewById(R.id.imgStart);
                viewHolder.txtTemp1 = (TextView) convertView.findViewById(R.id.txtTemp1);
                viewHolder.txtTemp2 = (TextView) convertView.findViewById(R.id.txtTemp2);
                viewHolder.txtFuel = (TextView) convertView.findViewById(R.id.txtFuel);

                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (MyAppAdapter.ViewHolder) convertView.getTag();
            }

            viewHolder.txtGpstime.setText(rowList.get(position).getmGpsTime());
            String sGpstime = rowList.get(position).getmGpsTime();
            viewHolder.txtStatus.setText(rowList.get(position).getmStatusDes());
            viewHolder.txtOdo.setText("Odo : "+rowList.get(position).getmMileage()+" km");
            viewHolder.txtSpeed.setText("Speed : "+rowList.get(position).getmSpeed());
            viewHolder.txtPoi.setText("Poi : "+rowList.get(position).getmPoiName());
            viewHolder.txtTemp1.setText("Temp1: "+rowList.get(position).getmTemperature());
            viewHolder.txtTemp2.setText("Temp2: "+rowList.get(position).getmTemp2());
            viewHolder.txtFuel.setText("Fuel: "+rowList.get(position).getmUsageFuel());

            String sStatus=rowList.get(position).getmStatusDes();
            // Takes the last eight characters of the GPS time and drops the last three, so a value
            // ending in "09:01:30" becomes "09:01" on the round button. This expects the time to
            // end in HH:mm:ss.
            String sSubsGpstime = sGpstime.substring(sGpstime.length()-8);
            sSubsGpstime = sSubsGpstime.substring(0,sSubsGpstime.length()-3);
            viewHolder.img.setText(sSubsGpstime);

            // Exact, case-sensitive matches: "ACC On" is green, "ACC Off" is blue, and any status
            // containing a comma is red; other statuses get none of these settings.
            if(sStatus.equals("ACC On")){
                viewHolder.img.setTextColor(Color.parseColor("#FF02A963"));
                viewHolder.img.setBackgroundResource(R.drawable.bgr_circle_history);
            }else if(sStatus.equals("ACC Off")){
                viewHolder.img.setBackgroundResource(R.drawable.bgr_circle_blue);
                viewHolder.img.setTextColor(Color.parseColor("#FF4601BC"));
            }else if(sStatus.contains(",")){
                viewHolder.img.setTextColor(Color.parseColor("#FFD60000"));
                viewHolder.img.setBackgroundResource(R.drawable.bgr_circle_red);
            }

            return convertView;
        }

        // Filter Class for searchbar
        public void filter(String charText) {
            // Matching is a case-insensitive substring test on the registration number using the
            // default locale. An empty query restores every row from the snapshot.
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


    //AppAdapterAsset
    public class MyAppAdapterAsset extends BaseAdapter
    {
        /**
         * Caches the title, id and icon views in the row tag, so they are looked up once per
         * inflated row.
         */
        public class ViewHolder{
            TextView title,txtVid;
            ImageView img;
        }

        /**
         * Holds mAssetArray itself, so filtering changes the activity's asset list in place.
         */
        public List<ClassAssetParcel> assetList;

        public Context context;
        /**
         * A snapshot of the assets taken at construction; it is the source for every filter
         * result.
         */
        ArrayList<ClassAssetParcel> arraylist;

        private MyAppAdapterAsset(List<ClassAssetParcel> apps, Context context){
            this.assetList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcel>();
            arraylist.addAll(assetList);
        }

        @Override
        public int getCount()
        {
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
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            MyAppAdapterAsset.ViewHolder viewHolder;
            if (convertView == null)
            {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.row_asset_report_layout, null);
                viewHolder = new MyAppAdapterAsset.ViewHolder();

                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) convertView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.imgStart);

                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (MyAppAdapterAsset.ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(assetList.get(position).getmObjectRegNum());
            viewHolder.txtVid.setText(assetList.get(position).getmObjectId());
            // Type codes "0" to "12" pick an icon, with "5" and "6" both using the bus icon. A
            // code outside that set leaves the image as it was.
            String stypeIcon = assetList.get(position).getmObjectType();

            if(stypeIcon.equals("0")){
                viewHolder.img.setImageResource(R.drawable.car_icon);
            }else if(stypeIcon.equals("1")){
                viewHolder.img.setImageResource(R.drawable.ambulance_icon);
            }else if(stypeIcon.equals("2")){
                viewHolder.img.setImageResource(R.drawable.truck_icon);
            }else if(stypeIcon.equals("3")){
                viewHolder.img.setImageResource(R.drawable.ship_icon);
            }else if(stypeIcon.equals("4")){
                viewHolder.img.setImageResource(R.drawable.police_icon);
            }else if(stypeIcon.equals("5")){
                viewHolder.img.setImageResource(R.drawable.bus_icon);
            }else if(stypeIcon.equals("6")){
                viewHolder.img.setImageResource(R.drawable.bus_icon);
            }else if(stypeIcon.equals("7")){
                viewHolder.img.setImageResource(R.drawable.taxi_icon);
            }else if(stypeIcon.equals("8")){
                viewHolder.img.setImageResource(R.drawable.motor_icon);
            }else if(stypeIcon.equals("9")){
                viewHolder.img.setImageResource(R.drawable.excavator_icon);
            }else if(stypeIcon.equals("10")){
                viewHolder.img.setImageResource(R.drawable.cement_icon);
            }else if(stypeIcon.equals("11")){
                viewHolder.img.setImageResource(R.drawable.people_icon);
            }else if(stypeIcon.equals("12")){
                viewHolder.img.setImageResource(R.drawable.container_icon);
            }

            // A new listener is set on each bind and captures this position. It reads assetList
            // when clicked, so after filtering the position refers to the filtered list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sVid = assetList.get(position).getmObjectId();
                    // currVid goes into the history URL and sVname into the bottom bar once
                    // results arrive; DialogPlayback then lets the user pick the range.
                    currVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    DialogPlayback();
                }
            });

            return convertView;
        }

        // Filter Class for searchbar
        public void filter(String charText) {
            // Called on each search keystroke with the trimmed query; notifyDataSetChanged then
            // redraws the asset list from the rebuilt assetList.
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            }
            else
            {
                for (ClassAssetParcel wp : arraylist)
                {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        assetList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so it is raised by one, and the day and month are
        // zero-padded: monthOfYear 2 with day 5 becomes "03" and "05" in yyyy-MM-dd form.
        String day = String.valueOf(dayOfMonth);
        String sy = String.valueOf(year);
        String sm = String.valueOf(monthOfYear + 1);
        if (day.length() == 1) {
            day = "0"+day;
        }

        if (sm.length() == 1) {
            sm = "0"+sm;
        }

        sDate = sy+ "-" +sm +"-"+day;

        // Both branches save the picked date back into iYear/iMonth/iDay, subtracting one from the
        // month again, so the next picker opens on it whichever field it fills.
        if(bEnd){
            iYear = Integer.valueOf(sy);
            iMonth = Integer.valueOf(sm)-1;
            iDay = Integer.valueOf(day);
            editDateEnd.setText(sDate);
        }else {
            iYear = Integer.valueOf(sy);
            iMonth = Integer.valueOf(sm)-1;
            iDay = Integer.valueOf(day);
            editDate.setText(sDate);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if(bEnd){
            // Gives 24-hour HH:mm, e.g. hour 9 and minute 1 give "09:01". The picker's seconds are
            // ignored because Play adds ":00" or ":59".
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
        }else {
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }

    /**
     * Sets currPoiName to the first POI within 201 m of the point (the radius plus one), not the
     * nearest one. The name is cleared before the search, so a point with no POI in range, or an
     * empty POI list, ends up with "".
     */
    private void poiDistance(float lat,float lon) {
        // The radius is in metres, the same unit that distance returns.
        float r = 200;

        currPoiName="";
        for (ClassPoiParcel wp : mPoiArray)
        {
            // The POI coordinates are narrowed to float to match the parameters of distance.
            float radiusLatLong = distance(lat,lon,
                    (float) wp.getmLatitude().doubleValue(), (float) wp.getmLongitude().doubleValue());

            if (radiusLatLong < (r+1))
            {
                currPoiName = wp.getmPointname();
                break;
            }
        }

    }

    /**
     * The haversine great-circle distance on a sphere with a mean radius of 6371000 m, returned in
     * metres. A latitude difference of 0.001 degrees gives about 111 m. Float inputs keep about a
     * metre of precision at longitudes above 100 degrees.
     */
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        // c is the central angle in radians; multiplying it by the radius gives the arc length.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);
        return dist;
    }

    /**
     * Type 0 shows white text and any other value shows red; the text view is found by the design
     * support library's snackbar_text id.
     */
    private void snackInfo(String msg,Integer snackType){
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        if(snackType==0){
            textView.setTextColor(Color.WHITE);
        }else {
            textView.setTextColor(Color.RED);
        }
        snackbar.show();
    }

    /**
     * Stores the three menu items that the response handler and onOptionsItemSelected toggle
     * later. The history items start hidden, so only search shows while the asset list is on
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem = menu.findItem(R.id.menu_asset);

        dateItem.setVisible(false);
        assetItem.setVisible(false);

        // The search box is given unlimited width so it can fill the action bar when expanded.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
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
                // Filters only the asset list, on every change of the query text, with surrounding
                // spaces trimmed.
                myAppAdapterAsset.filter(query.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });
        // Both callbacks return true so the search view may expand and collapse normally.
        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;  // Return true to collapse action view
            }
        };
        MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Selecting search hides the history items and consumes the event.
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            return true;
        }else if(id == R.id.menu_date){
            // Reopens the date dialog for the same currVid, so another range can be queried
            // without picking the asset again.
            DialogPlayback();
        }else if(id == R.id.menu_asset){
            // Goes back to asset selection: the history list and the bottom bar are hidden.
            listView.setVisibility(View.GONE);
            listviewAsset.setVisibility(View.VISIBLE);
            rBottom.setVisibility(View.GONE);
            searchItem.setVisible(true);
            assetItem.setVisible(false);
            dateItem.setVisible(false);
            getSupportActionBar().setTitle("Select Asset");
        }
        // The date and asset cases do not return early; they still pass the item on to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The animation callbacks are empty, so animFadein triggers no follow-up action.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}//end activity

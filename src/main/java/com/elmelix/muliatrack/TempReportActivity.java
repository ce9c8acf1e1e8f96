/*
 * Shows a searchable list of assets. Tapping an asset that reports temperature opens a date and
 * time dialog. Pressing Play there checks the window and fetches that asset's temperature history
 * as a JSON array with Volley. The records that carry a reading are listed under a summary bar. An
 * asset row tap sets sVid and sVname. A field tap sets bEnd, and the picker callbacks read it to
 * choose the target field. getEvent's response switches the screen between asset mode and result
 * mode by toggling the two lists, the bottom bar and the three menu items. DialogPlayback must run
 * before showTime or snackInfo, since it assigns calendar and coordinatorLayout. The response
 * handler uses the menu items that onCreateOptionsMenu assigns.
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

public class TempReportActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener{

    /**
     * Tag for the log line that dumps each raw server response.
     */
    private static String TAG = TempReportActivity.class.getSimpleName();
    private ListView listView,listviewAsset;
    private MenuItem searchItem,assetItem, dateItem;
    /**
     * Result rows from the latest query; getEvent clears and refills this same list, and
     * MyAppAdapter shows it without copying it.
     */
    private ArrayList<ClassTemperature> mEventArray = new ArrayList<>();
    /**
     * Replaced in onCreate by a copy of MainActivity's list, which MyAppAdapterAsset then filters
     * in place.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    TextView txtErrorRadius, txtHeader, txtStartTime, txtEndTime, txtVname, txtCounter;
    ProgressDialog PD;
    EditText editDate, editDateEnd, editStart, editEnd;
    private AlertDialog popDialogPlay;
    ImageView imgCloseDialog;
    Button btnPopPlay;
    String sDate, baseUrl, sVid, sVname, sdate1, sdate2;
    /**
     * Target flag for the pickers: the start-field listeners set it to false and the end-field
     * listeners set it to true, just before a picker opens, so onDateSet and onTimeSet know which
     * field to fill.
     */
    Boolean bEnd;
    private RelativeLayout rBottom;
    private CoordinatorLayout coordinatorLayout;
    Calendar calendar;
    /**
     * Today's date, set by DialogPlayback each time the dialog opens; Month stays zero-based as
     * Calendar gives it, which is what DatePickerDialog.newInstance expects.
     */
    int Year, Month, Day, CalendarHour, CalendarMinute;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    /**
     * formattedDate and formattedDate2 hold the start and end dates as yyyy-MM-dd text, taken from
     * the fields on each Play press.
     */
    String formattedDate, formattedDate2, currPoiName, sTemp1Asset, sTemp2Asset;
    /**
     * Defaults for the time fields; Play overwrites them, so a reopened dialog shows the last
     * submitted times while its dates reset to today.
     */
    String sStarttime = "00:00", sEndtime = "23:59";
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_report);
        getSupportActionBar().setTitle("Select Asset");

        // The POI list is the same object held by MainActivity; the asset list is a copy, so the
        // asset search here leaves the hub's list whole.
        mAssetArray = new ArrayList<>(MainActivity.mAssetArray);
        mPoiArray = MainActivity.mPoiArray;
        // listView shows temperature records in result mode; listviewAsset shows assets in asset
        // mode, and only one of them is visible at a time.
        listView = (ListView)findViewById(R.id.listView);
        listviewAsset = (ListView)findViewById(R.id.listViewAsset);

        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray, TempReportActivity.this);
        listviewAsset.setAdapter(myAppAdapterAsset);

        txtStartTime = (TextView)findViewById(R.id.txtStartTime);
        txtEndTime = (TextView)findViewById(R.id.txtEndTime);
        txtVname = (TextView)findViewById(R.id.txtVname);
        txtCounter = (TextView)findViewById(R.id.txtCount);
        rBottom = (RelativeLayout)findViewById(R.id.rBottom);
        // Shared server root; getEvent requests are built as baseUrl + "history?..." in the Play
        // handler.
        baseUrl = MainActivity.baseUrl;

        // Asset taps are handled by the click listener that MyAppAdapterAsset.getView sets on each
        // row, so this list-level listener has nothing to do.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            }
        });
    }

    /**
     * Each opening starts at the Year/Month/Day that DialogPlayback last set, not at the date
     * already typed in the field; the chosen date arrives in onDateSet.
     */
    private void showDate() {
        datePickerDialog = DatePickerDialog.newInstance(this, Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }
    private void showTime() {
        // Reads calendar, which DialogPlayback sets to the moment the dialog opened, so the picker
        // starts at that time; the true argument selects 24-hour mode, and the chosen time arrives
        // in onTimeSet.
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }
    /**
     * Builds the query dialog: both date fields reset to today, the time fields show the last used
     * times, each field opens a picker, and Play validates the window before calling getEvent for
     * sVid.
     */
    public void DialogPlayback ()
    {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_history_layout,(ViewGroup)findViewById(R.id.popup_playback));

        editStart = (EditText)layout.findViewById(R.id.editStart);
        editEnd = (EditText)layout.findViewById(R.id.editEnd);
        editDate = (EditText)layout.findViewById(R.id.txtDate);
        editDateEnd = (EditText)layout.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView)layout.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView)layout.findViewById(R.id.txtHeader);
        // Looked up in the activity's own layout, not the dialog; snackInfo anchors every snackbar
        // here, so it needs this assignment first.
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        // A fresh Calendar on every opening keeps the defaults at the current day and time.
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        // Matches the yyyy-MM-dd text that onDateSet writes and that the Play handler parses back
        // with a time appended.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = dateFormat.format(calendar.getTime());
        formattedDate2 = dateFormat.format(calendar.getTime());
        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Select Date Time");

        // Each of the four field listeners sets bEnd before opening its picker, because the picker
        // callback cannot tell on its own which field was tapped.
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               bEnd=false;
                showDate();
            }
        });
        editDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd=true;
                showDate();
            }
        });
        editStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd=false;
                showTime();
            }
        });
        editEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               bEnd=true;
                showTime();
            }
        });

        alertDialog2.setView(layout);
        popDialogPlay = alertDialog2.create();
        // A transparent window background lets the inflated layout's own shape and background
        // show.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();

        // The close icon dismisses the dialog without running a query.
        imgCloseDialog = (ImageView)layout.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialogPlay.dismiss();
            }
        });

        btnPopPlay = (Button)layout.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    txtErrorRadius.setText("");

                    // These strings go into the URL: "%20" is the encoded space between date and
                    // time, so a start time of 08:30 becomes the date text followed by "%2008:30".
                    final String sEditStart = editDate.getText().toString()+"%20"+editStart.getText().toString();
                    final String sEditEnd = editDateEnd.getText().toString()+"%20"+editEnd.getText().toString();
                    formattedDate = editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();

                    // Seconds are appended for parsing: ":00" on the start and ":59" on the end,
                    // so the end minute is fully included; 00:00 to 23:59 spans 00:00:00 to
                    // 23:59:59.
                    sdate1 = formattedDate + " " + sStarttime + ":00";
                    sdate2 = formattedDate2 + " " + sEndtime + ":59";


                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = null;
                    Date d2 = null;
                    d1 = format.parse(sdate1);
                    d2 = format.parse(sdate2);
                    //in milliseconds
                    long diff = d2.getTime() - d1.getTime();
                    // Whole minutes between end and start, truncated. For example, 00:00:00 to
                    // 23:59:59 on one day gives 86,399,000 ms, which is 1439 minutes and is
                    // accepted.
                    long hasil = diff / 1000 / 60;

                    // The span check comes first, but a reversed window gives a negative value and
                    // falls through to the order check. Example: 08:00:00 to next-day 08:01:59 is
                    // 1441 minutes and is rejected, while next-day 08:00:59 gives 1440 and passes.
                    if (hasil > 24 * 60)
                    {
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    }
                    else if (d2.before(d1))
                    {
                        txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                    }
                    else
                    {
                        // Uses the URL-encoded strings, not sdate1 and sdate2, and sVid from the
                        // last tapped asset row; the dialog stays open until the response arrives.
                        String sUrl = baseUrl + "history?objectid="+sVid+"&starttime="+sEditStart+"&endtime="+sEditEnd;
                        getEvent(sUrl);
                    }
                }
                catch (Exception e)
                {
                    // Reached when a field holds text the parser rejects, or when anything else in
                    // building the query throws; the dialog stays open for correction.
                    snackInfo("Error on get data event !", 1);
                }
            }
        });
    }
    /**
     * Creates a new non-cancelable dialog on every call and keeps only the latest in PD, which
     * cancleProgress dismisses.
     */
    private void showProgress(){
        PD = new ProgressDialog(TempReportActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }
    public void cancleProgress(){
        if(PD !=null){
            PD.dismiss();
        }
    }
    /**
     * Shows the progress dialog and queues a GET for a JSON array. On success it rebuilds
     * mEventArray and switches to result mode, or back to asset mode if nothing was kept. On
     * failure it only hides the progress and reports the error.
     */
    private void getEvent(String url){

        showProgress();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());

                try{
                    // Clearing first keeps rows from an earlier query out of the new result.
                    if(mEventArray.size()>0){
                        mEventArray.clear();
                    }
                    // Each element must carry every key read below; a missing or mistyped one
                    // throws JSONException and ends the whole loop in the catch.
                    for(int i=0;i<response.length();i++){

                        JSONObject jsonObject = (JSONObject)response.get(i);
                        String sObjectId = jsonObject.getString("Objectid");
                        String sObjectNum = jsonObject.getString("ObjectregNum");
                        String sGpsTime = jsonObject.getString("GpsTime");
                        String sStatus = jsonObject.getString("Statusdes");
                        String sSpeed= jsonObject.getString("Speed");
                        String sTemp1 = jsonObject.getString("Temperature");
                        String sTemp2 = jsonObject.getString("Temp2");
                        Integer iMileage = jsonObject.getInt("Mileage");
                        double dLat = jsonObject.getDouble("Lat");
                        double dLon = jsonObject.getDouble("Lon");

                        // "-99.00" and "0.00" both mean no reading and are normalised to "0". The
                        // single | evaluates both equals calls and gives the same boolean as ||.
                        if(sTemp1.equals("-99.00")|sTemp1.equals("0.00")){
                            sTemp1 = "0";
                        }
                        if(sTemp2.equals("-99.00")|sTemp2.equals("0.00")){
                            sTemp2 = "0";
                        }

                        // Skip records where neither sensor reports a temperature
                        if(sTemp1.equals("0")&sTemp2.equals("0")){

                        }
                        else{
                            // Kept records get an empty string in the sixth constructor slot; the
                            // rest come straight from the JSON fields.
                            mEventArray.add(new ClassTemperature(sObjectId,sObjectNum,sGpsTime,sSpeed,sStatus,"",dLat,dLon,
                                    sTemp1,sTemp2,iMileage));
                        }
                    }

                    // The list, menu and bar changes are posted as one Runnable so they happen
                    // together on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With records, the screen switches to result mode; with none, it
                            // returns to asset mode. Both branches hide the progress and close the
                            // query dialog.
                            if(mEventArray.size()>0){
                                listviewAsset.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                myAppAdapter = new MyAppAdapter(mEventArray,TempReportActivity.this);
                                listView.setAdapter(myAppAdapter);

                                // These menu items come from onCreateOptionsMenu; result mode
                                // offers a new date query or a return to assets, and hides the
                                // search.
                                dateItem.setVisible(true);
                                assetItem.setVisible(true);
                                searchItem.setVisible(false);
                                rBottom.setVisibility(View.VISIBLE);

                                txtVname.setText(sVname);
                                txtStartTime.setText(sdate1);
                                txtEndTime.setText(sdate2);
                                // Counts kept records only. A response of 5 records, 2 of which
                                // have both sensors at "0", shows "3 records".
                                txtCounter.setText(mEventArray.size()+" records");
                                getSupportActionBar().setTitle("Temperature");
                                cancleProgress();
                                popDialogPlay.dismiss();
                            }
                            else{
                                // Also reached when the server returned records but every one had
                                // both temperatures normalised to "0".
                                listView.setVisibility(View.GONE);
                                listviewAsset.setVisibility(View.VISIBLE);
                                rBottom.setVisibility(View.GONE);
                                dateItem.setVisible(false);
                                assetItem.setVisible(false);
                                searchItem.setVisible(true);
                                cancleProgress();
                                popDialogPlay.dismiss();
                                snackInfo("No Data Found",0);
                            }
                        }
                    });

                }catch (JSONException e){
                    // On a parse failure the query dialog stays open, so the user can press Play
                    // again.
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
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, connection failures and error statuses; the query dialog stays
                // open and the current list is left as it was.
                error.printStackTrace();
                cancleProgress();
                snackInfo("Sorry, Can't Connect to Server !",1);
            }
        });

        // Each attempt may wait 30000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Hands the request to the shared queue held by MySingleton, which runs it and calls one
        // of the listeners above.
        MySingleton.getInstance(TempReportActivity.this).addToRequestque(jsonArrayRequest);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        String mYear = String.valueOf(year);
        String month = String.valueOf(monthOfYear+1);
        if (day.length() < 2)
        {
            day = "0"+day;
        }
        if (month.length() < 2)
        {
            month = "0"+month;
        }

        sDate = mYear+"-"+month+"-"+day;
        // bEnd, set by whichever date field was tapped, decides which field receives the new date.
        if (bEnd)
        {
            editDateEnd.setText(sDate);
        }
        else
        {
            editDate.setText(sDate);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if (bEnd)
        {
            // %02d pads to two digits, so hour 7 and minute 5 become "07:05"; the picker's seconds
            // are dropped because Play appends them itself.
            editEnd.setText(String.format("%02d:%02d",hourOfDay,minute));
        }
        else
        {
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }

    /**
     * Picks the first POI within 200 m; fMeter<201 accepts up to just under 201 m. currPoiName is
     * reset before the search, so it ends as "" when no POI matches or the POI list is empty.
     */
    private void poiDistance(float lat,float lng){
        currPoiName = "";
        for(ClassPoiParcel poi : mPoiArray){
            // POI coordinates are narrowed to float to match distance's parameters.
            float fMeter = distance(lat,lng,poi.getmLatitude().floatValue(),poi.getmLongitude().floatValue());
            if(fMeter<201){
                currPoiName = poi.getmPointname();
                break;
            }
        }
    }

    // Haversine distance in meters
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        // 6371000 is the mean Earth radius in meters; a is the squared half-chord and c the
        // central angle in radians. A latitude difference of 0.001 degrees gives about 1.745e-5
        // rad, or about 111 m.
        double earthRadius = 6371000.0;
        double latDiff = Math.toRadians(lat2 - lat1);
        double lngDiff = Math.toRadians(lng2 - lng1);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff /2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(lngDiff / 2) * Math.sin(lngDiff /2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        return (float) (c * earthRadius);
    }

    /**
     * A color of 0 paints the text white and any other value paints it red; the snackbar needs
     * coordinatorLayout, which only DialogPlayback assigns.
     */
    private void snackInfo (String text, Integer color)
    {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        if (color == 0)
        {
            textView.setTextColor(Color.WHITE);
        }
        else
        {
            textView.setTextColor(Color.RED);
        }
        snackbar.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the menu in asset mode: search visible, date and asset hidden. It also stores the
        // three items that getEvent and onOptionsItemSelected later toggle.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem = menu.findItem(R.id.menu_asset);

        dateItem.setVisible(false);
        assetItem.setVisible(false);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Lifts the default width cap so the expanded search field can take the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters the asset list on each keystroke, using the trimmed query; submit
                // returns false and adds no behaviour of its own.
                myAppAdapterAsset.filter(s.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });
        // Handling menu expand/ collapse events on Search action item
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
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
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.menu_search:

                dateItem.setVisible(false);
                assetItem.setVisible(false);
                return true;
            case R.id.menu_date:
                // Reopens the query dialog for the same sVid, so the user can query another window
                // without picking the asset again.
                DialogPlayback();
                break;
            case R.id.menu_asset:

                // Returns to asset mode; mEventArray keeps the last results until the next
                // successful response clears them.
                listView.setVisibility(View.GONE);
                listviewAsset.setVisibility(View.VISIBLE);
                rBottom.setVisibility(View.GONE);

                searchItem.setVisible(true);
                assetItem.setVisible(false);
                dateItem.setVisible(false);
                getSupportActionBar().setTitle("Select Asset");
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Lists assets for selection. assetList is the shown, filterable list, and arraylist is a
     * fixed snapshot of it taken when the adapter is built.
     */
    public class MyAppAdapterAsset extends BaseAdapter
    {
        public List<ClassAssetParcel> assetList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        private MyAppAdapterAsset(List<ClassAssetParcel> apps, Context context) {
            this.assetList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcel>();
            // The snapshot is the source that filter rebuilds from, so it must hold the full list
            // at construction time.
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
        public View getView(final int position, View rowView, ViewGroup parent) {

            final MyAppAdapterAsset.ViewHolder viewHolder;

            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                // A new row is inflated only when no recycled view is offered; its ViewHolder is
                // cached as the tag so later binds skip the view lookups.
                rowView = inflater.inflate(R.layout.row_asset_tempfuel_report_layout, null);
                viewHolder = new MyAppAdapterAsset.ViewHolder();

                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) rowView.findViewById(R.id.imgStart);
                viewHolder.txtTemp1 = (TextView) rowView.findViewById(R.id.txtTemp1);
                viewHolder.txtTemp2 = (TextView) rowView.findViewById(R.id.txtTemp2);
                viewHolder.txtFuel = (TextView) rowView.findViewById(R.id.txtFuel);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (MyAppAdapterAsset.ViewHolder) rowView.getTag();
            }

            viewHolder.title.setText(assetList.get(position).getmObjectRegNum());
            viewHolder.txtVid.setText(assetList.get(position).getmObjectId());
            viewHolder.txtTemp1.setText(assetList.get(position).getmTemperature());
            viewHolder.txtTemp2.setText(assetList.get(position).getmTemp2());
            viewHolder.txtFuel.setText(assetList.get(position).getmUsageFuel());

            // The object type code picks the row icon below; "2" and "8" share the truck icon, and
            // "5" and "6" share the bus icon.
            String sObjectType =assetList.get(position).getmObjectType();

            // Types not listed here, such as "11", show no icon, also in a recycled row.
            viewHolder.img.setImageResource(0);
            if (sObjectType.equals("0"))
            {
                viewHolder.img.setImageResource(R.drawable.car_icon);
            }
            else if (sObjectType.equals("1"))
            {
                viewHolder.img.setImageResource(R.drawable.ambulance_icon);
            }
            else if (sObjectType.equals("2"))
            {
                viewHolder.img.setImageResource(R.drawable.truck_icon);
            }
            else if (sObjectType.equals("3"))
            {
                viewHolder.img.setImageResource(R.drawable.ship_icon);
            }
            else if (sObjectType.equals("4"))
            {
                viewHolder.img.setImageResource(R.drawable.police_icon);
            }
            else if (sObjectType.equals("5") || sObjectType.equals("6"))
            {
                viewHolder.img.setImageResource(R.drawable.bus_icon);
            }
            else if (sObjectType.equals("7"))
            {
                viewHolder.img.setImageResource(R.drawable.taxi_icon);
            }
            else if (sObjectType.equals("8"))
            {
                viewHolder.img.setImageResource(R.drawable.truck_icon);
            }
            else if (sObjectType.equals("9"))
            {
                viewHolder.img.setImageResource(R.drawable.excavator_icon);
            }
            else if (sObjectType.equals("10"))
            {
                viewHolder.img.setImageResource(R.drawable.cement_icon);
            }
            else if (sObjectType.equals("12"))
            {
                viewHolder.img.setImageResource(R.drawable.container_icon);
            }

            // The listener is replaced on every bind, so it always reads the asset now at this
            // position in the possibly filtered list.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    sTemp1Asset = assetList.get(position).getmTemperature();
                    sTemp2Asset = assetList.get(position).getmTemp2();
                    // Applies the same normalisation as getEvent; an asset with both readings at
                    // "0" gets a toast instead of the query dialog.
                    if(sTemp1Asset.equals("0.00")|sTemp1Asset.equals("-99.00")){
                        sTemp1Asset = "0";
                    }
                    if(sTemp2Asset.equals("0.00")|sTemp2Asset.equals("-99.00")){
                        sTemp2Asset = "0";
                    }
                    if(sTemp1Asset.equals("0")&sTemp2Asset.equals("0")){
                        Toast.makeText(getApplicationContext(),"This asset does not use temperature features",Toast.LENGTH_LONG).show();
                    }
                    else{
                        DialogPlayback();
                    }
                }
            });

            return rowView;
        }
        /**
         * Holds the row's view references so getView can rebind a recycled row without calling
         * findViewById again.
         */
        public class ViewHolder {
            TextView title,txtVid,txtTemp1,txtTemp2,txtFuel;
            ImageView img;
        }
        // Filters the list by registration number
        public void filter(String charText)
        {
            charText = charText.toLowerCase(Locale.getDefault());
            // assetList is this screen's copy of MainActivity's list, rewritten here in place.
            // An empty query restores the full snapshot.
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            } else {
                for (ClassAssetParcel wp : arraylist) {
                    // Case-insensitive substring match on the registration number under the
                    // default locale; the query "b 12" matches "B 1234 XY".
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        assetList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Adapter for the temperature records returned by a query. rowList is mEventArray itself.
     */
    public class MyAppAdapter extends BaseAdapter
    {
        public List<ClassTemperature> rowList;
        public Context context;
        ArrayList<ClassTemperature> arraylist;

        private MyAppAdapter(List<ClassTemperature> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            // A snapshot of the records present when the adapter was built, which filter rebuilds
            // rowList from.
            arraylist = new ArrayList<ClassTemperature>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount() {
            // rowList is mEventArray itself, so the count follows any clear or refill that
            // getEvent does.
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
        public View getView(final int position, View rowView, ViewGroup parent) {

            final ViewHolder viewHolder;

            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                // Inflated with a null parent and cached through the ViewHolder tag, as in the
                // asset adapter.
                rowView = inflater.inflate(R.layout.row_temp_layout2, null);
                viewHolder = new ViewHolder();

                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtSpeed = (TextView) rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtEventTime = (TextView) rowView.findViewById(R.id.txtEventTime);
                viewHolder.txtMileage = (TextView) rowView.findViewById(R.id.txtMileage);
                viewHolder.imgTemp1 = (Button) rowView.findViewById(R.id.imgTemp1);
                viewHolder.imgTemp2 = (Button) rowView.findViewById(R.id.imgTemp2);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            viewHolder.txtGpstime.setText("GpsTime : "+rowList.get(position).getmGpsTime());
            viewHolder.txtStatus.setText("Status : "+rowList.get(position).getmStatusDes());
            viewHolder.txtSpeed.setText("Speed : "+rowList.get(position).getmSpeed());
            // Mileage is shown as an integer with a " Km" suffix: 1520 becomes "Mileage : 1520
            // Km".
            viewHolder.txtMileage.setText("Mileage : "+rowList.get(position).getmMileage()+" Km");
            // The temperatures appear as button labels; a sensor with no reading shows the
            // normalised "0".
            viewHolder.imgTemp1.setText(rowList.get(position).getmTemp1());
            viewHolder.imgTemp2.setText(rowList.get(position).getmTemp2());
            return rowView;
        }

        public class ViewHolder {
            TextView txtGpstime,txtStatus,txtSpeed,txtEventTime,txtMileage;
            Button imgTemp1,imgTemp2;
        }

        // Filters the list by registration number
        public void filter(String charText)
        {
            charText = charText.toLowerCase(Locale.getDefault());
            // Because rowList is mEventArray, clearing it here rewrites the activity's result list
            // in place from the snapshot.
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassTemperature wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Lets the user pick an asset from a searchable list, choose a date and time range in a dialog,
 * then fetch that asset's history records from the server and list only those whose fuel value is
 * not "0.00". Control runs from a tap on an asset row, which sets sVid and sVname, to
 * DialogPlayback, whose play button checks the range and calls getEvent. getEvent's response
 * handler fills mEventArray, swaps the asset list for the fuel list and toggles the menu items.
 * The shared bEnd flag tells the date and time picker callbacks whether their result goes to the
 * start fields or the end fields. The pickers and snackInfo depend on views and a calendar that
 * DialogPlayback assigns, so that dialog must have been opened first.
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

public class FuelReportActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {

    /**
     * Log tag used to dump the raw response in getEvent; its text comes from HistoryActivity's
     * simple name.
     */
    private static String TAG = HistoryActivity.class.getSimpleName();

    /**
     * Holds the records from the latest successful response whose fuel text is not "0.00". It is
     * cleared at the start of each response, and the fuel adapter wraps this same list object.
     */
    private ArrayList<ClassFuel> mEventArray = new ArrayList<ClassFuel>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();
    /**
     * Replaced in onCreate by the hub's own list, not a copy; poiDistance reads it.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();

    /**
     * Result of poiDistance: the name of the first matching point, or "".
     */
    String currPoiName;
    private ListView listView, listviewAsset;
    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    TextView txtVname, txtStartTime, txtEndTime, txtCounter, txtErrorRadius, txtHeader;
    private RelativeLayout rBottom;

    Calendar calendar;
    /**
     * Filled by DialogPlayback from the current time. Month is zero-based, as Calendar.MONTH gives
     * it, which is the form DatePickerDialog.newInstance takes.
     */
    int Year, Month, Day, CalendarHour, CalendarMinute;
    DatePickerDialog datePickerDialog;
    /**
     * formattedDate and formattedDate2 hold the start and end dates as yyyy-MM-dd text.
     */
    String sDate, formattedDate, formattedDate2;

    EditText editStart, editEnd, editDate, editDateEnd;
    Button btnPopPlay;
    ImageView imgCloseDialog;
    private AlertDialog popDialogPlay;
    TimePickerDialog timePickerDialog;
    ProgressDialog PD;
    /**
     * The time defaults fill the dialog's time fields on its first opening. After a play click
     * they hold the last chosen times, so reopening the dialog shows them again. sdate1 and sdate2
     * hold the full timestamps that the bottom bar shows.
     */
    String sVid, sStarttime = "00:00", sEndtime = "23:59", sVname, sdate1, sdate2, sFuelAsset;
    String baseUrl;
    private CoordinatorLayout coordinatorLayout;
    /**
     * True routes a picker result to the end field, false to the start field. It stays null until
     * a field is clicked, and every picker opens only from a click handler that sets it first.
     */
    Boolean bEnd;

    /**
     * Assigned in onCreateOptionsMenu. getEvent's UI update and onOptionsItemSelected change their
     * visibility, so the menu must exist before a response arrives.
     */
    private MenuItem searchItem, dateItem, assetItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_report);

        // The title stays "Select Asset" until results arrive. getEvent sets it to "Fuel", and the
        // asset menu item sets it back.
        getSupportActionBar().setTitle("Select Asset");

        // A copy of MainActivity.mAssetArray: the asset adapter's filter clears and refills it in
        // place, and the hub's list keeps every asset.
        mAssetArray = new ArrayList<>(MainActivity.mAssetArray);
        // Shares the hub's list reference rather than copying it.
        mPoiArray = MainActivity.mPoiArray;

        listView = (ListView)findViewById(R.id.listView);
        listviewAsset = (ListView)findViewById(R.id.listViewAsset);
        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray, FuelReportActivity.this);
        listviewAsset.setAdapter(myAppAdapterAsset);

        txtStartTime = (TextView)findViewById(R.id.txtStartTime);
        txtEndTime = (TextView)findViewById(R.id.txtEndTime);
        txtVname = (TextView)findViewById(R.id.txtVname);
        txtCounter = (TextView)findViewById(R.id.txtCount);
        rBottom = (RelativeLayout)findViewById(R.id.rBottom);
        // Read once here. Every request URL in getEvent starts with this value.
        baseUrl = MainActivity.baseUrl;

        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * Opens at Year/Month/Day, which DialogPlayback sets to today, not at the date already in the
     * field. The choice comes back through onDateSet.
     */
    private void showDate(){
        datePickerDialog = DatePickerDialog.newInstance(FuelReportActivity.this, Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }
    /**
     * Reads calendar, which only DialogPlayback assigns, so this runs only after that dialog has
     * been built. It opens at the moment the dialog was built in 24-hour mode, not at the time in
     * the field, and returns through onTimeSet.
     */
    private void showTime(){
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(FuelReportActivity.this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }
    /**
     * Builds and shows the range dialog. It is reached from a tap on an asset row and from the
     * date menu item. Each call inflates a new view and reassigns the edit fields, so the picker
     * callbacks always write into the most recently opened dialog.
     */
    public void DialogPlayback(){
        AlertDialog.Builder builder = new AlertDialog.Builder(FuelReportActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View vlayoutd = inflater.inflate(R.layout.dialog_history_layout, (ViewGroup) findViewById(R.id.popup_playback));

        editStart = (EditText)vlayoutd.findViewById(R.id.editStart);
        editEnd = (EditText)vlayoutd.findViewById(R.id.editEnd);
        editDate = (EditText)vlayoutd.findViewById(R.id.txtDate);
        editDateEnd = (EditText)vlayoutd.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView)vlayoutd.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView)vlayoutd.findViewById(R.id.txtHeader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Dates reset to today on every opening, while the time fields keep sStarttime and
        // sEndtime from the last play click.
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR) ;
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = sdf.format(calendar.getTime());
        formattedDate2 = sdf.format(calendar.getTime());

        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Select Date Time");

        // Each field's handler sets bEnd before opening its picker, so the one shared callback
        // knows which field to fill.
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
                bEnd = false;
                showTime();
            }
        });
        editEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bEnd = true;
                showTime();
            }
        });

        builder.setView(vlayoutd);
        popDialogPlay =  builder.create();
        // A transparent window background lets the inflated layout supply the visible background.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();

        imgCloseDialog = (ImageView)vlayoutd.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialogPlay.dismiss();
            }
        });
        btnPopPlay = (Button)vlayoutd.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    txtErrorRadius.setText("");
                    // "%20" is a percent-encoded space, so the URL carries the date, "%20" and
                    // HH:mm taken straight from the fields.
                    String sTimeStart = editDate.getText().toString()+ "%20" + editStart.getText().toString();
                    String sTimeEnd = editDateEnd.getText().toString() + "%20" + editEnd.getText().toString();

                    formattedDate = editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();

                    // The start gets second 00 and the end gets second 59, so the whole end minute
                    // is included. For example, 00:00 to 23:59 on one day becomes 00:00:00 to
                    // 23:59:59.
                    sdate1 = formattedDate + " " + sStarttime + ":00";
                    sdate2 = formattedDate2 + " " + sEndtime + ":59";

                    SimpleDateFormat obFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = obFmt.parse(sdate1);
                    Date date2 = obFmt.parse(sdate2);
                    long diff = date2.getTime() - date1.getTime();
                    // Integer division truncates. 00:00:00 to 23:59:59 gives 86,399,000 ms, which
                    // is 1439 minutes and passes. 00:00 to 00:01 on the next day gives 00:00:00 to
                    // 00:01:59, which is 1441 minutes and is rejected.
                    long minuteDiff = diff / (60 * 1000);

                    // The length check comes first. A reversed range gives a negative minuteDiff,
                    // so it falls through to the before test. Equal start and end times are
                    // accepted, because the end carries :59 and so lies 59 seconds after the
                    // start.
                    if (minuteDiff > 1440){
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    } else if (date2.before(date1)){
                        txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                    }else{
                            // objectid is the sVid of the last asset row tapped. The times in the
                            // URL are the raw field text, not the parsed dates.
                            String url = baseUrl + "history?objectid=" + sVid + "&starttime=" + sTimeStart + "&endtime=" + sTimeEnd;
                            getEvent(url);
                    }
                }
                catch (Exception e) {
                    // Reached when field text does not match yyyy-MM-dd HH:mm:ss after the seconds
                    // are appended, or when building the request throws. The message is shown in
                    // red.
                    snackInfo("Error on get data event !", 1);
                }
            }
        });
    }
    /**
     * Creates a new dialog on each call. PD keeps only the latest one, which is the one
     * cancleProgress dismisses.
     */
    private void showProgress() {
        PD = new ProgressDialog(FuelReportActivity.this);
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
     * Shows progress, then queues a JSON array GET. The success listener parses the array and
     * switches the screen, and the error listener only clears progress and reports. Nothing here
     * blocks; results arrive through the listeners.
     */
    private void getEvent(final String url) {

        showProgress();

        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());

                try {
                    // The clear happens before parsing, so a failing response still empties the
                    // old results.
                    if (mEventArray.size() > 0){
                        mEventArray.clear();
                    }

                    for (int i = 0; i < response.length(); i++) {
                        // Every element must be an object that has all the keys read below. A
                        // missing key or a wrong type throws JSONException, which leaves the
                        // records added so far in the list.
                        JSONObject person = (JSONObject) response.get(i);

                        String sObjectId = person.getString("Objectid");
                        String sObjectRegnum = person.getString("ObjectregNum");
                        String sGpsTime = person.getString("GpsTime");
                        String sStatus = person.getString("Statusdes");
                        String sSpeed = person.getString("Speed");
                        Integer iMileage = person.getInt("Mileage");
                        String sFuel = person.getString("Fuel");
                        double dLat = person.getDouble("Lat");
                        double dLong = person.getDouble("Lon");

                        // An exact text comparison: "0.00" is dropped, but "0" or "0.0" would be
                        // kept.
                        if (!sFuel.equals("0.00")) {
                            ClassFuel classFuel;
                            classFuel = new ClassFuel(sObjectId, sObjectRegnum, sGpsTime, sSpeed, sStatus, "", dLat, dLong, iMileage, sFuel);
                            mEventArray.add(classFuel);
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // With results, the event list replaces the asset list, and the date
                            // and asset items replace search. The bottom bar shows the name, the
                            // range and the count, for example "37 records".
                            if (mEventArray.size() > 0){
                                listviewAsset.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // A new adapter is made for each response, and its constructor
                                // snapshots the records as they are at this moment.
                                myAppAdapter = new MyAppAdapter(mEventArray,FuelReportActivity.this);
                                listView.setAdapter(myAppAdapter);

                                dateItem.setVisible(true);
                                assetItem.setVisible(true);
                                searchItem.setVisible(false);
                                rBottom.setVisibility(View.VISIBLE);

                                txtVname.setText(sVname);
                                txtStartTime.setText(sdate1);
                                txtEndTime.setText(sdate2);
                                txtCounter.setText(mEventArray.size()+" records");

                                getSupportActionBar().setTitle("Fuel");

                                cancleProgress();
                                // The range dialog closes only in these two branches. After a
                                // parse error or a network error it stays open, so the user can
                                // try again.
                                popDialogPlay.dismiss();
                            }
                            else{
                                // With no records, the screen falls back to the asset list with
                                // search, and a white snackbar reports the empty result.
                                listView.setVisibility(View.GONE);
                                listviewAsset.setVisibility(View.VISIBLE);
                                rBottom.setVisibility(View.GONE);
                                dateItem.setVisible(false);
                                assetItem.setVisible(false);
                                searchItem.setVisible(true);

                                cancleProgress();
                                popDialogPlay.dismiss();
                                snackInfo("No Data Found", 0);
                            }
                        }
                    });
                }
                catch (JSONException e) {
                    // The UI switch is never reached here, so the views and menu stay as they
                    // were.
                    e.printStackTrace();
                    cancleProgress();
                    // The shown list may be this same cleared and partly refilled list, so its
                    // adapter is told.
                    if (myAppAdapter != null) {
                        myAppAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(),
                            "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called once Volley's retries run out or the server returns an error status.
                error.printStackTrace();
                cancleProgress();
                snackInfo("Sorry, Can't Connect to Server !", 1);
            }
        });
        // Sets a 30-second initial timeout, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sends the request through the shared queue that MySingleton returns.
        MySingleton.getInstance(FuelReportActivity.this).addToRequestque(req);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. Day and month are zero-padded, so day 7
        // of month index 2 gives "03" and "07", which matches the yyyy-MM-dd parse on play.
        String day = String.valueOf(dayOfMonth);
        String year2 = String.valueOf(year);
        String month = String.valueOf(monthOfYear+1);
        if (day.length() < 2){day = "0" + day;}
        if (month.length() < 2){month = "0" + month;}
        sDate = year2 +"-"+month+"-"+day;

        if (bEnd){
            editDateEnd.setText(sDate);
        }
        else{
            editDate.setText(sDate);
        }
    }
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

        if (bEnd){
            // %02d pads both parts, so 9 and 5 give "09:05", which matches HH:mm. The picker's
            // seconds are dropped.
            editEnd.setText(String.format("%02d:%02d",hourOfDay, minute ));
        }else{
            editStart.setText(String.format("%02d:%02d",hourOfDay, minute ));
        }
    }
    /**
     * Takes the first point in list order that lies under 201 m, not the nearest one.
     */
    private void poiDistance(float dLat, float dLong){

        // currPoiName is reset before the search. It ends as "" when no point lies within 200 m,
        // also with an empty mPoiArray.
        currPoiName = "";
        for(final ClassPoiParcel cn : mPoiArray)
        {
            if (distance(dLat, dLong, (float) cn.getmLatitude().doubleValue(), (float) cn.getmLongitude().doubleValue()) < 201)
            {
                currPoiName = cn.getmPointname();
                break;
            }
        }
    }
    /**
     * Haversine great-circle distance on a sphere with a 6,371,000 m radius, returned in metres.
     * For example, 0.001 degrees of latitude gives about 111 m. Float inputs limit a coordinate
     * near 100 degrees to roughly a metre of precision.
     */
    private static float distance(float lat_a, float lng_a,
                                  float lat_b, float lng_b) {
        double earthRadius = 6371000;
        double latDiff = Math.toRadians(lat_b-lat_a);
        double lngDiff = Math.toRadians(lng_b-lng_a);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2)+
                Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b)) *
                        Math.sin(lngDiff /2) * Math.sin(lngDiff /2);
        // c is the central angle in radians, and radius times c gives the arc length.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        return (float) (earthRadius * c);
    }
    /**
     * An iId of 0 gives white text and any other value gives red. coordinatorLayout is looked up
     * in DialogPlayback, and every call here happens after that dialog has been opened.
     */
    private void snackInfo(String sInfo, Integer iId){
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, sInfo, Snackbar.LENGTH_LONG);

        // Changing message text color
        View sbView = snackbar.getView();

        // snackbar_text is the design support library's own id for the message view.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        if (iId == 0){
            textView.setTextColor(Color.WHITE);
        }
        else{
            textView.setTextColor(Color.RED);
        }
        snackbar.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The items are found after inflation. The date and asset items stay hidden until a
        // response with records arrives.
        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem = menu.findItem(R.id.menu_asset);

        dateItem.setVisible(false);
        assetItem.setVisible(false);

        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        // Integer.MAX_VALUE lets the expanded search field take the full action bar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean queryTextFocused) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke refilters the asset list in place. Trimming ignores surrounding
                // spaces, and an empty query restores every asset.
                myAppAdapterAsset.filter(s.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Returning true from both callbacks lets the search view collapse and expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item)
            {
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search consumes the click; the other items fall through to the superclass.
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            return true;
        }
        else if (id == R.id.menu_date){
            DialogPlayback();
        }
        else if (id == R.id.menu_asset){

            // Switches back to asset selection. mEventArray and its adapter stay as they are, and
            // so does any filter on the asset list.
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
    /**
     * Binds asset rows. assetList is the activity's mAssetArray itself, and filtering edits it;
     * arraylist is the unfiltered snapshot taken at construction.
     */
    public class MyAppAdapterAsset extends BaseAdapter {

        public class ViewHolder {
            TextView title,txtVid,txtTemp1,txtTemp2,txtFuel;
            ImageView img;
        }

        public List<ClassAssetParcel> assetList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;
        private MyAppAdapterAsset(List<ClassAssetParcel> apps, Context context) {
            this.assetList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassAssetParcel>();
            // Because the snapshot is taken here, filter can always restore the full set.
            arraylist.addAll(assetList);
        }

        @Override
        public int getCount() {
            // The count follows the filtered list, so rows vanish as the query narrows.
            return assetList.size();
        }

        @Override
        public Object getItem(int position) {
            return assetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes whenever the filter changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            MyAppAdapterAsset.ViewHolder viewHolder;

            // A row view is inflated only when none is recycled, and its ViewHolder rides in the
            // tag, so later binds skip findViewById.
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_asset_tempfuel_report_layout, null);

                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView)rowView.findViewById(R.id.imgStart);
                viewHolder.txtTemp1 = (TextView)rowView.findViewById(R.id.txtTemp1);
                viewHolder.txtTemp2 = (TextView)rowView.findViewById(R.id.txtTemp2);
                viewHolder.txtFuel = (TextView)rowView.findViewById(R.id.txtFuel);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (MyAppAdapterAsset.ViewHolder) convertView.getTag();
            }


            viewHolder.title.setText(assetList.get(position).getmObjectRegNum());
            viewHolder.txtVid.setText(assetList.get(position).getmObjectId());
            viewHolder.txtTemp1.setText(assetList.get(position).getmTemperature());
            viewHolder.txtTemp2.setText(assetList.get(position).getmTemp2());
            viewHolder.txtFuel.setText(assetList.get(position).getmUsageFuel());

            String sImageType = assetList.get(position).getmObjectType();

            // The icon is chosen from the object type code. Codes 5 and 6 share the bus icon, and
            // 2 and 8 share the truck icon. A code with no case, such as "11", shows no image.
            viewHolder.img.setImageResource(0);
            switch (sImageType) {
                case "0":
                    viewHolder.img.setImageResource(R.drawable.car_icon);
                    break;
                case "1":
                    viewHolder.img.setImageResource(R.drawable.ambulance_icon);
                    break;
                case "2":
                    viewHolder.img.setImageResource(R.drawable.truck_icon);
                    break;
                case "3":
                    viewHolder.img.setImageResource(R.drawable.ship_icon);
                    break;
                case "4":
                    viewHolder.img.setImageResource(R.drawable.police_icon);
                    break;
                case "5":
                    viewHolder.img.setImageResource(R.drawable.bus_icon);
                    break;
                case "6":
                    viewHolder.img.setImageResource(R.drawable.bus_icon);
                    break;
                case "7":
                    viewHolder.img.setImageResource(R.drawable.taxi_icon);
                    break;
                case "8":
                    viewHolder.img.setImageResource(R.drawable.truck_icon);
                    break;
                case "9":
                    viewHolder.img.setImageResource(R.drawable.excavator_icon);
                    break;
                case "10":
                    viewHolder.img.setImageResource(R.drawable.cement_icon);
                    break;
                case "12":
                    viewHolder.img.setImageResource(R.drawable.container_icon);
                    break;
            }

            // The listener is set again on every bind, so position always refers to the asset the
            // row now shows.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    sFuelAsset = assetList.get(position).getmUsageFuel();

                    // sVid and sVname are already set even when the asset's fuel reads "0.00".
                    // Only the dialog is withheld.
                    if(sFuelAsset.equals("0.00")){
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "This asset does not use fuel features", Toast.LENGTH_LONG);
                        toast.show();
                    }else {
                        DialogPlayback();
                    }
                }
            });
            return rowView;
        }

        // Filters the list by registration number
        public void filter(String charText) {
            // Both sides are lowercased in the default locale, so the match ignores case. For
            // example, "b12" matches "AB1234".
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            }
            else
            {
                for (ClassAssetParcel wp : arraylist)
                {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText) )
                    {
                        assetList.add(wp);
                    }

                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Binds fuel records. rowList is mEventArray, and arraylist is the snapshot taken when the
     * adapter was built after a response.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView txtGpstime,txtStatus,txtSpeed,txtEventTime,txtMileage;
            Button imgFuel;
        }

        public List<ClassFuel> rowList;
        public Context context;
        ArrayList<ClassFuel> arraylist;

        private MyAppAdapter(List<ClassFuel> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassFuel>();
            // Taken at construction, so filter's restore brings back that response's records.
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
            ViewHolder viewHolder ;

            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_fuel_layout, null);

                viewHolder = new ViewHolder();
                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtSpeed = (TextView)rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtEventTime = (TextView)rowView.findViewById(R.id.txtEventTime);
                viewHolder.txtMileage = (TextView)rowView.findViewById(R.id.txtMileage);
                viewHolder.imgFuel = (Button) rowView.findViewById(R.id.imgFuel);
                rowView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each field is prefixed with its label. Mileage is the int from the response, turned
            // into text by concatenation.
            viewHolder.txtGpstime.setText("GpsTime : "+rowList.get(position).getmGpsTime());
            viewHolder.txtStatus.setText("Status : "+rowList.get(position).getmStatusDes());
            viewHolder.txtSpeed.setText("Speed : "+rowList.get(position).getmSpeed());
            viewHolder.txtMileage.setText("Mileage : "+rowList.get(position).getmMileage());

            String sFuel = rowList.get(position).getmFuel();
            // The fuel value is shown as the button's text.
            viewHolder.imgFuel.setText(sFuel);
            return rowView;
        }

        // Filters the list by registration number
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // rowList is mEventArray itself, so filtering rewrites the activity's result list
            // in place.
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            }
            else
            {
                for (ClassFuel wp : arraylist)
                {
                    // Matches on each record's registration number, the same rule as the asset
                    // filter.
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText) )
                    {
                        rowList.add(wp);
                    }

                }
            }
            notifyDataSetChanged();
        }
    }

}

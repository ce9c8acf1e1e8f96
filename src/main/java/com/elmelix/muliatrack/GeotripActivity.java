/*
 * Lets the user pick an asset from a searchable list, choose a start and end date-time in a
 * dialog, and fetch that asset's trips from the server as a JSON array that fills a second list.
 * Control runs from a tap on an asset row, which stores sVid and sVname, into dialogJourney. The
 * dialog's play button checks the range and calls getGeotrip with a URL built on the baseUrl taken
 * from MainActivity. The date and time pickers both report back to this activity, and the shared
 * flag bEnd decides whether a picked value goes to the start or the end field. The response
 * handler and onOptionsItemSelected switch between the asset view and the trip view by toggling
 * the list views, the bottom bar and the menu items that onCreateOptionsMenu stores.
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

public class GeotripActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
    /**
     * Tag under which each raw geotrip response is logged.
     */
    private static String TAG = "GeotripActivity";
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    String baseUrl;

    /**
     * Replaced by each showProgress call, so cancleProgress only dismisses the dialog made most
     * recently.
     */
    ProgressDialog PD;
    /**
     * Trips from the latest successful query; getGeotrip clears and refills it and then hands it
     * to a new MyAppAdapter.
     */
    private ArrayList<ClassGeotrip> mGeotripArray = new ArrayList<>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();
    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    private ListView listView;
    /**
     * Asset list view; listView holds the trips, and the code keeps only one of the two visible at
     * a time.
     */
    private ListView listviewAsset;

    /**
     * Summary bar with asset name, time range and record count, visible only while the trip list
     * is shown.
     */
    private RelativeLayout rBottom;

    /**
     * These stay null until onCreateOptionsMenu runs, yet the response handler and
     * onOptionsItemSelected call setVisible on them.
     */
    private MenuItem searchItem;
    private MenuItem assetItem;
    private MenuItem dateItem;
    /**
     * Set by the four dialog fields just before they open a picker: false for the start date and
     * start time, true for the end ones. onDateSet and onTimeSet read it to pick the target field.
     */
    Boolean bEnd;

    EditText editStart;
    EditText editEnd;
    EditText editDate;
    EditText editDateEnd;
    TextView txtErrorRadius;
    TextView txtHeader;
    Button btnPopPlay;
    TextView txtVname;
    TextView txtStartTime;
    TextView txtEndTime;
    TextView txtCounter;
    ImageView imgCloseDialog;
    private AlertDialog popDialogPlay;
    /**
     * Reset to the current moment by every dialogJourney call; showTime seeds the time picker from
     * it, so that picker opens at the time the dialog was opened.
     */
    Calendar calendar ;
    int CalendarHour, CalendarMinute;
    /**
     * Seeds for the date picker, filled by dialogJourney; Month is zero-based as Calendar returns
     * it.
     */
    int Year,Month,Day;
    /**
     * Kept across dialog openings: the play button stores the entered times here, so the next
     * dialog opens with them. The defaults cover a whole day.
     */
    String sStarttime="00:00";
    String sEndtime="23:59";
    /**
     * formattedDate and formattedDate2 are reset to today by every dialogJourney call, so dates do
     * not carry over the way the times do; sDate holds the last picked date.
     */
    String formattedDate,sDate;
    String formattedDate2;
    /**
     * Full start and end timestamps with seconds, built by the play button and shown in the
     * summary bar.
     */
    String sdate1;
    String sdate2;
    /**
     * Set by an asset row tap; sVid goes into the query URL and sVname into the summary bar.
     */
    String sVid, sVname;
    private Boolean isKoneksi = false;

    CoordinatorLayout coordinatorLayout;
    /**
     * Filled by poiDistance: currPoiName when iPos is below 1, currPoiName2 otherwise.
     */
    String currPoiName;
    String currPoiName2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("Select Asset");
        // The asset list is a copy of MainActivity's, so filtering the asset adapter leaves the
        // hub's list whole; the POI list is the same object MainActivity holds.
        mAssetArray = new ArrayList<>(MainActivity.mAssetArray);
        mPoiArray = MainActivity.mPoiArray;
        listView = (ListView) findViewById(R.id.listView);
        listviewAsset = (ListView) findViewById(R.id.listViewAsset);
        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray, GeotripActivity.this);
        listviewAsset.setAdapter(myAppAdapterAsset);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        txtVname = findViewById(R.id.txtVname);
        txtCounter = findViewById(R.id.txtCount);

        rBottom = (RelativeLayout) findViewById(R.id.rBottom);
        // Read once here, so queries use the value MainActivity held when this activity was
        // created.
        baseUrl = MainActivity.baseUrl;
        // Asset selection works through the click listener that MyAppAdapterAsset.getView puts on
        // each row view.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * Needs dialogJourney to have run first, since Year, Month and Day are only filled there; the
     * chosen date arrives in onDateSet.
     */
    private  void showDate(){
        datePickerDialog = DatePickerDialog.newInstance(GeotripActivity.this, Year,Month,Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(),"DatePickerDialog");
    }
    /**
     * Uses calendar, which dialogJourney sets; the true argument asks for 24-hour mode, and the
     * chosen time arrives in onTimeSet.
     */
    private void showTime(){
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(GeotripActivity.this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }
    /**
     * Builds a fresh dialog on every call, from an asset row tap or the date menu item,
     * overwriting the field references and popDialogPlay. The pickers and the play button use
     * whichever dialog was built last.
     */
    public void dialogJourney(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_history_layout, (ViewGroup) findViewById(R.id.popup_playback));
        editStart = (EditText) dialogView.findViewById(R.id.editStart);
        editEnd = (EditText) dialogView.findViewById(R.id.editEnd);
        editDate = (EditText) dialogView.findViewById(R.id.txtDate);
        editDateEnd = (EditText) dialogView.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView) dialogView.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView) dialogView.findViewById(R.id.txtHeader);
        // Snapshot of now: it seeds the date picker, the time picker and both date fields.
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        // Both dates default to today in yyyy-MM-dd form, while the time fields show the times
        // kept from the last play.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = dateFormat.format(calendar.getTime());
        formattedDate2 = dateFormat.format(calendar.getTime());

        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Select Date Time");
        // Each of the four fields sets bEnd before opening its picker, so the callback writes back
        // into the field that was tapped.
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd=false;
                showDate();
            }
        });
        editDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd=true;
                showDate();
            }
        });
        editStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd=false;
                showTime();
            }
        });
        editEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd=true;
                showTime();
            }
        });
        dialogBuilder.setView(dialogView);
        popDialogPlay = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();

        imgCloseDialog = (ImageView) dialogView.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialogPlay.dismiss();
            }
        });
        btnPopPlay = (Button) dialogView.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date or time text that SimpleDateFormat cannot parse throws here and is
                // reported by the catch block.
                try{
                    txtErrorRadius.setText("");
                    // The space between date and time is written as %20 because these strings go
                    // straight into the query string, e.g. time 08:30 gives the date followed by
                    // %2008:30.
                    String s1 = editDate.getText().toString()+"%20"+editStart.getText().toString();
                    String s2 = editDateEnd.getText().toString()+"%20"+editEnd.getText().toString();
                    formattedDate = editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();
                    // The start gets :00 and the end :59, so the whole end minute is included,
                    // e.g. an end of 23:59 becomes 23:59:59.
                    sdate1 = formattedDate+" "+sStarttime+":00";
                    sdate2 = formattedDate2+" "+sEndtime+":59";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = sdf.parse(sdate1);
                    Date d2 = sdf.parse(sdate2);
                    // Span in whole minutes, truncated. The default 00:00 to 23:59 on one day is
                    // 86399 s, or 1439 minutes, and passes. Ending at 00:00 the next day gives
                    // 86459 s, or 1440 minutes, which still passes; one more minute is rejected.
                    long timeDif = (d2.getTime() - d1.getTime()) / 1000 / 60;
                    if (timeDif > 1440) {
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    } else {
                        // A reversed range has a negative span, so it gets past the 1440 check and
                        // is caught here.
                        if (d2.before(d1)) {
                            txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                        } else {
                            // sVid is the id from the most recent asset row tap.
                            String url = baseUrl + "geotrip?objectid=" + sVid + "&starttime=" + s1 + "&endtime=" + s2;
                            Log.e("URL", url);
                            getGeotrip(url);
                        }
                    }
                } catch (Exception e){
                    // Failures are shown twice, as a toast with the exception message and as a red
                    // snackbar.
                    Toast.makeText(getApplicationContext(), "Error Playback: "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    snackInfo("Error on get data geotrip !", 1);
                }
            }
        });
    }
    /**
     * Splits a count of seconds into h:m:s, e.g. 3725 gives 1 h, 2 min, 5 s, or "01:02:05". Hours
     * are not wrapped, so 90000 gives "25:00:00".
     */
    private String getDurationString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }
    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", and 12 or 125 come back unchanged.
     */
    private String twoDigitString(int number) {
        if (number == 0) return "00";
        if (number / 10 == 0) return "0" + number;
        return String.valueOf(number);
    }
    /**
     * Not cancelable, so the user waits until a response or error handler calls cancleProgress.
     */
    private void showProgress(){
        PD = new ProgressDialog(GeotripActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }
    /**
     * Does nothing while PD is still null.
     */
    public void cancleProgress() {
        if (PD != null)
            PD.dismiss();
    }
    /**
     * Volley delivers these listener callbacks on the main thread, so the runOnUiThread block
     * below runs at once. The progress dialog is closed on every outcome, but the date-time dialog
     * only on a parsed response, so after an error it stays open for another try.
     */
    private void getGeotrip(String url) {
        showProgress();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                try {
                    final JSONArray finalResult = response;
                    // The same list object is cleared and refilled rather than replaced. Each
                    // query shows only its own trips, and MyAppAdapter's rowList refers to
                    // this very list.
                    if(mGeotripArray.size()>0){
                        mGeotripArray.clear();
                    }
                    // getString and getInt throw JSONException when a key is missing, so one bad
                    // record stops the loop and control goes to the catch block.
                    for (int i = 0; i < finalResult.length(); i++) {
                        JSONObject obj = (JSONObject) finalResult.get(i);
                        String vName = obj.getString("VName");
                        String startTime = obj.getString("StartTime");
                        String stopTime = obj.getString("StopTime");
                        Integer distance = obj.getInt("Distance");
                        String travelTime = obj.getString("TravelDuration");
                        String stopTime1 = obj.getString("StopDuration");
                        Integer avgSpeed = obj.getInt("AvgSpeed");
                        Integer fuel = obj.getInt("Fuel");
                        String poi1 = obj.getString("StartGeo");
                        String poi2 = obj.getString("StopGeo");
                        // trips with no distance are skipped
                        if(distance>0) {
                            mGeotripArray.add(new ClassGeotrip(vName, startTime, stopTime, distance, travelTime, stopTime1, avgSpeed, fuel, poi1, poi2));
                        }
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // An empty result shows the asset list again.
                            // Both branches close the progress dialog and the date-time dialog.
                            if(mGeotripArray.size()>0) {
                                listviewAsset.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // A new adapter is made on each success, so its snapshot list,
                                // used by filter, holds exactly this query's trips.
                                myAppAdapter = new MyAppAdapter(mGeotripArray, GeotripActivity.this);
                                listView.setAdapter(myAppAdapter);
                                getSupportActionBar().setTitle("Geotrip");
                                dateItem.setVisible(true);
                                assetItem.setVisible(true);
                                searchItem.setVisible(false);
                                rBottom.setVisibility(View.VISIBLE);
                                txtVname.setText(sVname);
                                txtStartTime.setText(sdate1);
                                txtEndTime.setText(sdate2);
                                txtCounter.setText(mGeotripArray.size()+" records");
                                cancleProgress();
                                popDialogPlay.dismiss();
                            }else {
                                listView.setVisibility(View.GONE);
                                listviewAsset.setVisibility(View.VISIBLE);
                                assetItem.setVisible(false);
                                searchItem.setVisible(true);
                                rBottom.setVisibility(View.GONE);
                                snackInfo("No Data Found", 0);
                                cancleProgress();
                                popDialogPlay.dismiss();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Nothing here closes popDialogPlay, so the date-time dialog stays open after
                    // a parse failure.
                    e.printStackTrace();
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
                // Reached after the retry policy is used up, or on a server error.
                error.printStackTrace();
                cancleProgress();
                snackInfo("Error get data Geotrip !", 1);
            }

        });
        // 30000 ms first timeout, one retry, backoff multiplier 1: Volley doubles the timeout for
        // the retry, to 60000 ms, so a dead server is reported after about 90 s.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        MySingleton.getInstance(GeotripActivity.this).addToRequestque(jsonArrayRequest);
    }
    /**
     * Month arrives zero-based and gets 1 added; both day and month are padded, e.g. month 2 and
     * day 5 give "03" and "05", matching the yyyy-MM-dd form the play button parses.
     */
    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int day) {
        String dayS=String.valueOf(day);
        String yearS=String.valueOf(year);
        String monthS=String.valueOf(month + 1);
        if(dayS.length()<2){
            dayS = "0"+dayS;
        }
        if(monthS.length()<2){
            monthS = "0"+monthS;
        }
        sDate= yearS + "-" + monthS + "-"+ dayS  ;
        if(bEnd==true){
            editDateEnd.setText(sDate);
        }else{
            editDate.setText(sDate);
        }
    }
    /**
     * The seconds value is ignored and %02d pads both parts, e.g. 7 and 5 give "07:05", the HH:mm
     * form the play button expects.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute,int second) {
        if(bEnd==true){
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
        }else{
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }
    /**
     * Takes the first POI in list order that is under 201 m away, not the nearest one. If none is
     * that close, the name fields keep their earlier values.
     */
    private void poiDistance(float latitudePosition1, float longitudePosition1, Integer iPos){
        for(ClassPoiParcel arr : mPoiArray) {
            float dis = distance(latitudePosition1, longitudePosition1, (float) arr.getmLatitude().doubleValue(), (float) arr.getmLongitude().doubleValue());
            if (dis < 201) {
                if(iPos<1){
                    currPoiName = arr.getmPointname();
                } else {
                    currPoiName2 = arr.getmPointname();
                }
                break;
            }
        }
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371000 m, returned in metres; e.g.
     * 0.001 degrees of latitude gives about 111 m.
     */
    private static float distance(float lat_a, float lng_a, float lat_b, float lng_b) {
        double earthRadius = 6371000;//meters
        double latDiff = Math.toRadians(lat_b - lat_a);
        double lngDiff = Math.toRadians(lng_b - lng_a);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
                Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b)) *
                        Math.sin(lngDiff / 2) * Math.sin(lngDiff / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float distance = (float) (earthRadius * c);
        return distance;
    }
    /**
     * mError 0 shows white text and any other value red; the snackbar is anchored to
     * coordinatorLayout.
     */
    private void snackInfo(String mTextSnackBar, Integer mError) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, mTextSnackBar, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if(mError==0){
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(Color.RED);
        }
        snackbar.show();
    }
    /**
     * Lists trips. rowList is the list passed in, so filtering changes that list in place.
     */
    public class MyAppAdapter extends BaseAdapter {
        /**
         * The very list passed to the constructor, mGeotripArray here, so filter changes the
         * activity's list too.
         */
        public List<ClassGeotrip> rowList;
        public Context context;
        /**
         * Copy taken at construction; filter rebuilds rowList from it, so trips added to rowList
         * later are not seen by filter.
         */
        ArrayList<ClassGeotrip> arraylist;
        private MyAppAdapter(List<ClassGeotrip> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassGeotrip>();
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
            // The row id is its position, which changes after a filter.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View Final;
            ViewHolder vh;
            // A row view is inflated only when there is no recycled one; its child views are
            // looked up once and kept in the ViewHolder tag.
            if (convertView == null) {
                Final = getLayoutInflater().inflate(R.layout.row_geotrip_layout, null);
                vh = new ViewHolder();
                vh.txtStartTime = (TextView) Final.findViewById(R.id.txtGpsTime);
                vh.txtStopTime = (TextView) Final.findViewById(R.id.txtStopTime);
                vh.txtPoiStart = (TextView) Final.findViewById(R.id.txtStatusDes);
                vh.txtPoiStop = (TextView) Final.findViewById(R.id.txtPoiStop);
                vh.txtDistance = (Button) Final.findViewById(R.id.txtDistance);
                vh.txtTravelDur = (Button) Final.findViewById(R.id.txtTravelDur);
                vh.txtStopDur = (Button) Final.findViewById(R.id.txtStopDur);
                vh.txtAvgSpeed = (Button) Final.findViewById(R.id.txtAvgSpeed);
                vh.txtFuel = (Button) Final.findViewById(R.id.txtFuel);
                Final.setTag(vh);
            } else {
                Final = convertView;
                vh = (ViewHolder) Final.getTag();
            }

            vh.txtStartTime.setText(rowList.get(position).getmStartTime());
            vh.txtStopTime.setText(rowList.get(position).getmStopTime());
            vh.txtPoiStart.setText("POI : " + rowList.get(position).getmPoi1());
            vh.txtPoiStop.setText("POI : " + rowList.get(position).getmPoi2());
            // The raw integer distance is shown with a km label.
            vh.txtDistance.setText("Distance\n" + rowList.get(position).getmDistance() + " km");
            vh.txtTravelDur.setText("Travel\n" + rowList.get(position).getmDuration());
            vh.txtStopDur.setText("Stop\n" + rowList.get(position).getmStopDuration());
            vh.txtAvgSpeed.setText("AvgSpeed\n" + rowList.get(position).getmAvgSpeed() + " kph");
            vh.txtFuel.setText("Fuel \n" + rowList.get(position).getmFuel());
            return Final;
        }
        /**
         * Case-insensitive substring match on the registration number, using the default locale;
         * e.g. "ab" keeps a trip whose number contains "AB". An empty string restores every trip
         * in the snapshot.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassGeotrip wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView txtStartTime, txtStopTime, txtPoiStart, txtPoiStop;
            Button txtDistance, txtTravelDur, txtStopDur, txtAvgSpeed,txtFuel;
        }
    }
    /**
     * Lists assets; assetList is the activity's copy of MainActivity's asset list, so filtering
     * changes only that copy.
     */
    public class MyAppAdapterAsset extends BaseAdapter {
        public List<ClassAssetParcel> assetList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        /**
         * Snapshot of the full asset list, the source every filter call rebuilds from.
         */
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
            View Final;
            ViewHolder vh;
            if (convertView == null) {
                Final = getLayoutInflater().inflate(R.layout.row_asset_report_layout, null);
                vh = new ViewHolder();
                vh.title = (TextView) Final.findViewById(R.id.title);
                vh.txtVid = (TextView) Final.findViewById(R.id.txtVid);
                vh.img = (ImageView) Final.findViewById(R.id.imgStart);
                Final.setTag(vh);
            } else {
                Final = convertView;
                vh = (ViewHolder) Final.getTag();
            }
            vh.title.setText(assetList.get(position).getmObjectRegNum());
            vh.txtVid.setText(assetList.get(position).getmObjectId());
            // Maps type codes to icons: "2" and "8" both use the truck icon, and "5" and "6" both
            // use the bus icon.
            String sType = assetList.get(position).getmObjectType();
            if (sType.equals("0")) {
                vh.img.setImageResource(R.drawable.car_icon);
            } else if (sType.equals("1")) {
                vh.img.setImageResource(R.drawable.ambulance_icon);
            } else if (sType.equals("2")) {
                vh.img.setImageResource(R.drawable.truck_icon);
            } else if (sType.equals("3")) {
                vh.img.setImageResource(R.drawable.ship_icon);
            } else if (sType.equals("4")) {
                vh.img.setImageResource(R.drawable.police_icon);
            } else if (sType.equals("5") || sType.equals("6")) {
                vh.img.setImageResource(R.drawable.bus_icon);
            } else if (sType.equals("7")) {
                vh.img.setImageResource(R.drawable.taxi_icon);
            } else if (sType.equals("8")) {
                vh.img.setImageResource(R.drawable.truck_icon);
            } else if (sType.equals("9")) {
                vh.img.setImageResource(R.drawable.excavator_icon);
            } else if (sType.equals("10")) {
                vh.img.setImageResource(R.drawable.cement_icon);
            } else if (sType.equals("12")) {
                vh.img.setImageResource(R.drawable.container_icon);
            }
            // A listener is set on every bind and captures position, which indexes the filtered
            // list as it is at bind time. It stores the asset's id and name and then opens the
            // date-time dialog.
            Final.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    dialogJourney();
                }
            });
            return Final;
        }

        /**
         * Same matching as the trip filter; it runs on each change of the search text.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            } else {
                for (ClassAssetParcel wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        assetList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView title;
            TextView txtVid;
            ImageView img;
        }
    }
    /**
     * Stores the three menu items in fields; date and asset stay hidden until a query returns
     * trips.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem = menu.findItem(R.id.menu_asset);
        dateItem.setVisible(false);
        assetItem.setVisible(false);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Without this the expanded search field stops at its default width rather than filling
        // the bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s){
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; trim makes a query of only spaces restore the full
                // asset list.
                myAppAdapterAsset.filter(s.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });
        // Both handlers return true so the search item is allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening search hides the other two items; returning true marks the event as handled.
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            return true;
        } else if (id == R.id.menu_date) {
            dialogJourney();
        } else if (id == R.id.menu_asset) {
            listView.setVisibility(View.GONE);
            listviewAsset.setVisibility(View.VISIBLE);
            rBottom.setVisibility(View.GONE);
            searchItem.setVisible(true);
            assetItem.setVisible(false);
            dateItem.setVisible(false);
            getSupportActionBar().setTitle("Select Asset");
        }
        // The date and asset items also reach the superclass, because only the search branch
        // returns early.
        return super.onOptionsItemSelected(item);
    }
}

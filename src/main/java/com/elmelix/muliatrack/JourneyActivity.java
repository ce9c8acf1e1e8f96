/*
 * Lets the user pick a tracked asset, choose a start and end date-time no more than one day apart,
 * fetch that asset's journeys from the server, and list them with the point of interest near each
 * start and stop. The asset list is built in onCreate and filtered through the action-bar search;
 * tapping a row calls dialogJourney. The dialog's pickers write back through onDateSet and
 * onTimeSet, and its play button checks the range before getJourney sends the request. getJourney
 * parses each record, names nearby points through poiDistance and distance, and swaps the screen
 * from the asset list to the journey list. The menu items kept by onCreateOptionsMenu are shown or
 * hidden as the screen switches, and shared fields carry the chosen asset and range between these
 * steps.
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

public class JourneyActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener {
    /**
     * Tag for logging the raw server response in getJourney.
     */
    private static String TAG = HistoryActivity.class.getSimpleName();
    /**
     * listviewAsset shows the assets to pick from and listView shows the fetched journeys. Only
     * one is visible at a time; getJourney and onOptionsItemSelected swap them.
     */
    private ListView listviewAsset,listView;
    private MyAppAdapterAsset myAppAdapterAsset;
    private MyAppAdapter myAppAdapter;
    TextView txtVname, txtStartTime, txtEndTime, txtCounter;
    /**
     * Rows parsed from the latest response. They are cleared and refilled on each successful
     * response, and MyAppAdapter shows this list directly.
     */
    private ArrayList<ClassJourney> mJourneyArray = new ArrayList<>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    /**
     * Points of interest searched by poiDistance; an empty list leaves every journey's POI names
     * empty.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();
    CoordinatorLayout coordinatorLayout;
    ProgressDialog PD;
    /**
     * sVid and sVname are set from the tapped asset row before dialogJourney opens. They feed the
     * request URL and the bottom bar. sDate holds the last date built by onDateSet.
     */
    String sVid, sDate, sVname;
    String formattedDate,formattedDate2;
    Calendar calendar;
    EditText editDate,editDateEnd, editStart, editEnd;
    /**
     * Today's date, captured in dialogJourney and used as the date picker's initial selection.
     */
    int Year, Month, Day;
    int CalendarHour, CalendarMinute;
    String baseUrl;
    TextView txtErrorRadius,txtHeader;
    Button btnPopPlay;
    private RelativeLayout rBottom;
    ImageView imgCloseDialog;
    private AlertDialog popDialogPlay;
    private MenuItem searchItem,dateItem,assetItem;
    /**
     * Tells onDateSet and onTimeSet which field to write: true for the end fields, false for the
     * start ones. Each field's click listener sets it before opening a picker, so it is never read
     * while still null.
     */
    Boolean bEnd;
    com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;
    /**
     * Full start and end timestamps of the last submitted range, with seconds :00 and :59, shown
     * in the bottom bar.
     */
    String sdate1,sdate2;
    /**
     * These times keep the last submitted values, so a reopened dialog shows them while its dates
     * reset to today.
     */
    String sStarttime="00:00",sEndtime="23:59";
    /**
     * Outputs of poiDistance for the record being parsed; getJourney resets them to empty before
     * each record.
     */
    String currPoiName,currPoiName2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey);
        getSupportActionBar().setTitle("Select Asset");
        // The asset list is a copy of MainActivity's, so the asset adapter's filter leaves the
        // hub's list whole; the POI list is the same object held by MainActivity.
        mAssetArray = new ArrayList<>(MainActivity.mAssetArray);
        mPoiArray = MainActivity.mPoiArray;
        listView = (ListView) findViewById(R.id.listView);
        listviewAsset = (ListView) findViewById(R.id.listViewAsset);
        // The adapter's list is mAssetArray itself, so filtering rewrites that list in place.
        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray, this);
        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtVname = (TextView) findViewById(R.id.txtVname);
        txtCounter=(TextView) findViewById(R.id.txtCount);
        rBottom =(RelativeLayout) findViewById(R.id.rBottom);
        listviewAsset.setAdapter(myAppAdapterAsset);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Base of the server URL that getJourney's requests are built on.
        baseUrl=MainActivity.baseUrl;

        // Row taps are handled by the listener set on each row in MyAppAdapterAsset.getView, which
        // opens dialogJourney.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Opens the date picker on the date captured by the last dialogJourney call, not on the date
     * already in the field. The chosen date comes back through onDateSet.
     */
    private void showDate() {
        datePickerDialog = DatePickerDialog.newInstance(this, Year, Month,
                Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Opens a 24-hour time picker on the hour and minute of the calendar captured when the dialog
     * was opened. The result comes back through onTimeSet.
     */
    private void showTime() {
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(JourneyActivity.this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    /**
     * Builds and shows the range dialog for the asset in sVid, inflating a fresh layout on each
     * call and rebinding the edit fields to it. It must run before showDate or showTime, since
     * they read the calendar and fields set here.
     */
    public void dialogJourney() {
        final AlertDialog.Builder pdgPlayback = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_history_layout, (ViewGroup) findViewById(R.id.popup_playback));
        editStart = (EditText) layout.findViewById(R.id.editStart);
        editEnd = (EditText) layout.findViewById(R.id.editEnd);
        editDate = (EditText) layout.findViewById(R.id.txtDate);
        editDateEnd = (EditText) layout.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView) layout.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView) layout.findViewById(R.id.txtHeader);
        // Captured once per dialog; both date fields start on this day.
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = simpleDateFormat.format(calendar.getTime());
        formattedDate2 = simpleDateFormat.format(calendar.getTime());
        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Select Date Time");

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

        pdgPlayback.setView(layout);
        popDialogPlay = pdgPlayback.create();
        // The window background is made transparent so only the inflated layout's own shapes show
        // around the content.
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
            public void onClick(View view) {

                // Checks the range before any request is made. If a date or time fails to parse,
                // the catch below shows a message in the dialog instead.
                try {
                        txtErrorRadius.setText("");
                        // s1 and s2 go into the URL, with %20 encoding the space between date and
                        // time; sdate1 and sdate2 below are the same moments in a form
                        // SimpleDateFormat can parse.
                        String s1 = editDate.getText().toString()+"%20"+editStart.getText().toString();
                        String s2 =editDateEnd.getText().toString()+"%20"+ editEnd.getText().toString();
                        formattedDate=editDate.getText().toString();
                        formattedDate2=editDateEnd.getText().toString();
                        sStarttime=editStart.getText().toString();
                        sEndtime=editEnd.getText().toString();
                        // Seconds are :00 for the start and :59 for the end so the end minute is
                        // included. Equal start and end times give a 59-second window, which
                        // passes both checks.
                        sdate1=formattedDate+" "+sStarttime+":00";
                        sdate2=formattedDate2+" "+sEndtime+":59";

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d1 = simpleDateFormat.parse(sdate1);
                        Date d2 = simpleDateFormat.parse(sdate2);
                        long minute = 1440; // = 1 Day

                        // The span is counted in whole minutes, truncated. With the defaults 00:00
                        // to 23:59 on one day the span is 86399 s, or 1439 minutes, and passes. An
                        // end of 00:00 the next day gives 1440 minutes and still passes; 00:01
                        // gives 1441 and is refused.
                        long difference = d2.getTime() - d1.getTime();
                        long minuteDiff = ( difference / 1000 ) / 60;
                        // A reversed range gives a negative minute count, so it passes this test
                        // and is caught by the before check. For example, start 08:00 and end
                        // 07:00 on one day give -59 minutes.
                        if (minuteDiff > minute) {
                            txtErrorRadius.setText("*Can't Query more than 1 day !");
                        } else if (d2.before(d1)) {
                            txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                        } else {
                            // The request URL carries the asset id and both timestamps; the dialog
                            // stays open until the response handler dismisses it.
                            String sUrl = baseUrl + "journey?objectid=" + sVid + "&starttime=" + s1 + "&endtime=" + s2;
                            getJourney(sUrl);
                        }
                }catch (Exception e) {
                    // Any failure here, such as a date or time that does not parse, leaves the
                    // dialog open with this message.
                    txtErrorRadius.setText("Error on get data playback !");
                }
            }
        });


    }


    /**
     * Formats a count of seconds as HH:MM:SS. For 3725: 3725/3600 gives 1 hour, 125/60 gives 2
     * minutes and 125%60 gives 5 seconds, so the result is "01:02:05". Hours do not wrap at 24, so
     * 90000 gives "25:00:00".
     */
    private String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    /**
     * Pads a one-digit number to two digits; larger values pass through unchanged, so 100 gives
     * "100".
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }


    /**
     * Shows a non-cancelable progress dialog while the request runs, so only cancleProgress
     * removes it. Each call builds a new dialog and overwrites PD.
     */
    private void showProgress() {
        PD = new ProgressDialog(this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    /**
     * Does nothing if showProgress has never run.
     */
    public void cancleProgress() {
        if (PD != null) {
            PD.dismiss();
        }
    }

    /**
     * Fetches the journey records at sUrl through the shared Volley queue and turns them into list
     * rows. A response with records switches the screen to the journey list, and one with none
     * returns to the asset list. A network error leaves the range dialog open.
     */
    private void getJourney(String sUrl) {
        showProgress();
        JsonArrayRequest jsonReq = new JsonArrayRequest(sUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        try {
                            // Old rows are dropped before parsing, so each response replaces the
                            // list instead of adding to it.
                            if (mJourneyArray.size() > 0) {
                                mJourneyArray.clear();
                            }


                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = (JSONObject) response.get(i);

                                String sObjectid = obj.getString("Objectid");
                                String sObjReg = obj.getString("ObjectregNum");
                                String sStart = obj.getString("StartTime");
                                String sStop = obj.getString("StopTime");
                                // Distance, durations and speed are read as integers. The two
                                // durations are treated as seconds and formatted by
                                // getDurationString before storage.
                                Integer iDistance = obj.getInt("Distance");
                                Integer iDuration = obj.getInt("Duration");
                                Integer iStopDur = obj.getInt("StopDuration");
                                Integer iAvgSpeed = obj.getInt("AvgSpeed");
                                double dLat = obj.getDouble("Lat");
                                double dLon = obj.getDouble("Lon");
                                double dLat2 = obj.getDouble("Lat2");
                                double dLon2 = obj.getDouble("Lon2");
                                String sDur= getDurationString(iDuration);
                                String sStopD= getDurationString(iStopDur);

                                // Both names are cleared per record, so a journey with no nearby
                                // POI does not take the previous record's name.
                                currPoiName = "";
                                currPoiName2="";
                                // nearest POI for the start point
                                poiDistance((float) dLat,(float) dLon,0);
                                // nearest POI for the stop point
                                poiDistance((float) dLat2,(float) dLon2,1);

                                mJourneyArray.add(new ClassJourney(sObjectid, sObjReg, sStart, sStop, iDistance, sDur, sStopD, iAvgSpeed, dLat, dLon, dLat2, dLon2,currPoiName,currPoiName2));
                            }
                            // All screen updates for the result happen in this block. The menu
                            // items used here are the ones kept by onCreateOptionsMenu.
                            JourneyActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    //UI changes inside this block
                                    if(mJourneyArray.size()>0) {
                                        listviewAsset.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        myAppAdapter = new MyAppAdapter(mJourneyArray, JourneyActivity.this);
                                        listView.setAdapter(myAppAdapter);
                                        getSupportActionBar().setTitle("Journey");

                                        // The date item lets the user rerun the query for the same
                                        // asset; the asset item leads back to the asset list.
                                        dateItem.setVisible(true);
                                        assetItem.setVisible(true);
                                        searchItem.setVisible(false);
                                        rBottom.setVisibility(View.VISIBLE);
                                        txtVname.setText(sVname);
                                        txtStartTime.setText(sdate1);
                                        txtEndTime.setText(sdate2);
                                        // Shows the record count, e.g. "3 records".
                                        txtCounter.setText(mJourneyArray.size()+" records");
                                        cancleProgress();
                                        popDialogPlay.dismiss();
                                    }else{
                                        // With no records the screen returns to the asset list and
                                        // the dialog closes, so the user starts again from asset
                                        // selection.
                                        listView.setVisibility(View.GONE);
                                        listviewAsset.setVisibility(View.VISIBLE);
                                        assetItem.setVisible(false);
                                        searchItem.setVisible(true);
                                        rBottom.setVisibility(View.GONE);
                                        snackInfo("No Data Found",0);
                                        cancleProgress();
                                        popDialogPlay.dismiss();
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed record ends the whole parse; records added before it
                            // stay in mJourneyArray, and the list is refreshed to show them.
                            cancleProgress();
                            if (myAppAdapter != null) {
                                myAppAdapter.notifyDataSetChanged();
                            }
                            snackInfo("Error : " + e.getMessage(), 1);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress dialog is dismissed, but popDialogPlay
                // keeps its values so the same range can be sent again.
                error.printStackTrace();
                cancleProgress();
                snackInfo("Error on get data journey",0);
            }
        }
        );

        // Allows 30 seconds per attempt, with Volley's default retry count and backoff.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queues the request on the app-wide queue held by MySingleton; the result arrives through
        // the listeners above.
        MySingleton.getInstance(this).addToRequestque(jsonReq);
    }


    /**
     * Builds a yyyy-MM-dd string from the picker's values and writes it to the start or end date
     * field, as bEnd selects. The picker's month is zero-based, so month 0 and day 5 become "01"
     * and "05".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        String month = String.valueOf(monthOfYear + 1);
        String year1 = String.valueOf(year);
        String formattedday = null, formattedmonth = null;
        if (day.length() < 2) {
            formattedday = "0" + day;
        } else {
            formattedday = day;
        }
        if (month.length() < 2) {
            formattedmonth = "0" + month;
        } else {
            formattedmonth = month;
        }
        sDate = year1 + "-" + formattedmonth + "-" + formattedday;

        if(bEnd){
            editDateEnd.setText(sDate);
        }else {
            editDate.setText(sDate);
        }
    }

    /**
     * Writes the picked time as HH:mm to the start or end time field, as bEnd selects; the
     * picker's seconds are dropped, so 9 and 5 give "09:05".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second) {
        if(bEnd){
            editEnd.setText(String.format("%02d:%02d", hour, minute));
        }else {
            editStart.setText(String.format("%02d:%02d", hour, minute));
        }
    }

    /**
     * Adapter Asset
     */

    public class MyAppAdapterAsset extends BaseAdapter {

        /**
         * The rows shown; this is mAssetArray as passed in, and filter rewrites it in place.
         */
        public List<ClassAssetParcel> assetList;

        public Context context;
        /**
         * Snapshot of every asset at construction. filter draws from it, so rows removed by one
         * query come back with the next.
         */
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

        /**
         * Binds one asset row, reusing a recycled row's ViewHolder when one is passed in, and
         * picks the icon from the asset's type code.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            final ViewHolder viewHolder;
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_asset_report_layout, null);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            viewHolder.title.setText(assetList.get(position).getmObjectRegNum());
            viewHolder.txtVid.setText(assetList.get(position).getmObjectId());
            String sCode = assetList.get(position).getmObjectType();

            // Codes 5 and 6 share the bus icon, and codes 2 and 8 share the truck icon.
            if (sCode.equals("0")) {
                viewHolder.img.setImageResource(R.drawable.car_icon);
            } else if (sCode.equals("1")) {
                viewHolder.img.setImageResource(R.drawable.ambulance_icon);
            } else if (sCode.equals("2")) {
                viewHolder.img.setImageResource(R.drawable.truck_icon);
            } else if (sCode.equals("3")) {
                viewHolder.img.setImageResource(R.drawable.ship_icon);
            } else if (sCode.equals("4")) {
                viewHolder.img.setImageResource(R.drawable.police_icon);
            } else if (sCode.equals("5") || sCode.equals("6")) {
                viewHolder.img.setImageResource(R.drawable.bus_icon);
            } else if (sCode.equals("7")) {
                viewHolder.img.setImageResource(R.drawable.taxi_icon);
            } else if (sCode.equals("8")) {
                viewHolder.img.setImageResource(R.drawable.truck_icon);
            } else if (sCode.equals("9")) {
                viewHolder.img.setImageResource(R.drawable.excavator_icon);
            } else if (sCode.equals("10")) {
                viewHolder.img.setImageResource(R.drawable.cement_icon);
            } else if (sCode.equals("12")) {
                viewHolder.img.setImageResource(R.drawable.container_icon);
            }

            // A tap stores the asset's id and registration number in sVid and sVname, which the
            // request URL and the bottom bar read, then opens the range dialog.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sVid= assetList.get(position).getmObjectId();
                    sVname=assetList.get(position).getmObjectRegNum();
                    dialogJourney();
                }
            });
            return rowView;

        }


        public class ViewHolder {
            public TextView title;
            public TextView txtVid;
            public ImageView img;
        }


        // Filter by registration number
        public void filter(String charText) {
            // Matching ignores case in the default locale. An empty query restores every asset.
            // Otherwise each asset whose registration number contains the query is kept, in
            // snapshot order; "b12" matches "AB123".
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            } else {
                for (ClassAssetParcel wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText) ) {
                        assetList.add(wp);
                    }

                }
            }
            // Redraws the list from the rewritten assetList.
            notifyDataSetChanged();
        }

    }


    public class MyAppAdapter extends BaseAdapter {

        public List<ClassJourney> rowList;

        public Context context;
        /**
         * Copy of the journey rows at construction, which filter draws from.
         */
        ArrayList<ClassJourney> arraylist;

        /**
         * rowList is mJourneyArray itself, so the next response clears and refills the list
         * this adapter is holding before a new adapter replaces it.
         */
        private MyAppAdapter(List<ClassJourney> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassJourney>();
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
            final ViewHolder viewHolder;
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_journey_layout, null);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.txtStartTime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStopTime = (TextView) rowView.findViewById(R.id.txtStopTime);
                viewHolder.txtPoiStart = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtPoiStop = (TextView) rowView.findViewById(R.id.txtPoiStop);
                viewHolder.txtDistance = (Button) rowView.findViewById(R.id.txtDistance);
                viewHolder.txtTravelDur = (Button) rowView.findViewById(R.id.txtTravelDur);
                viewHolder.txtStopDur = (Button) rowView.findViewById(R.id.txtStopDur);
                viewHolder.txtAvgSpeed = (Button) rowView.findViewById(R.id.txtAvgSpeed);


                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // Durations arrive already formatted as HH:MM:SS; distance is labelled in km and
            // average speed in kph.
            viewHolder.txtStartTime.setText(rowList.get(position).getmStartTime());
            viewHolder.txtStopTime.setText(rowList.get(position).getmStopTime());
            viewHolder.txtPoiStart.setText("POI : "+rowList.get(position).getmPoi1());
            viewHolder.txtPoiStop.setText("POI : "+rowList.get(position).getmPoi2());
            viewHolder.txtDistance.setText("Distance \n" + rowList.get(position).getmDistance() + " km");
            viewHolder.txtTravelDur.setText("Travel Dur \n" + rowList.get(position).getmDuration());
            viewHolder.txtStopDur.setText("Stop Dur \n" + rowList.get(position).getmStopDuration());
            viewHolder.txtAvgSpeed.setText("Avg Speed \n" + rowList.get(position).getmAvgSpeed() + " kph");

            return rowView;

        }


        public class ViewHolder {

            TextView txtStartTime;
            TextView txtStopTime;
            Button txtDistance;
            Button txtTravelDur;
            Button txtStopDur;
            Button txtAvgSpeed;
            TextView txtPoiStart;
            TextView txtPoiStop;

        }


        // Filter by registration number
        public void filter(String charText) {
            // Works like MyAppAdapterAsset.filter, over each journey's registration number.
            // Because rowList is mJourneyArray, this rewrites that shared list.
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassJourney wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(wp);
                    }

                }
            }
            notifyDataSetChanged();
        }

    }



    /**
     * Looks for a point of interest closer than 201 m to the given point. It stores the name in
     * currPoiName when iPos is below 1 and in currPoiName2 otherwise. The first match in mPoiArray
     * order is taken and the loop stops, so when several points are in range the chosen one need
     * not be the closest. With no match the name stays as the caller left it.
     */
    private void poiDistance(float lat1, float lon1,Integer iPos) {
        for (ClassPoiParcel poi : mPoiArray) {
            float fMeter = distance(lat1, lon1, poi.getmLatitude().floatValue(), poi.getmLongitude().floatValue());
            if (fMeter < 201) {
                if(iPos < 1){
                    currPoiName = poi.getmPointname();
                }else{
                    currPoiName2 = poi.getmPointname();
                }
                break;
            }
        }
    }

    /**
     * Great-circle distance in metres, by the haversine formula on a sphere of radius 6371 km. For
     * two points 0.001 degree of latitude apart, c is about 1.745e-5 rad and the result about 111
     * m, inside poiDistance's 201 m limit.
     */
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000;//meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);

        return dist;
    }

    /**
     * Shows a long snackbar on the coordinator layout. iColor 0 gives white text and any other
     * value gives red, as used for parse errors.
     */
    private void snackInfo(String sMsg, Integer iColor) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, sMsg, Snackbar.LENGTH_LONG);
        TextView v = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if (iColor == 0) {
            v.setTextColor(Color.WHITE);
        }else{
            v.setTextColor(Color.RED);
        }
        snackbar.show();

    }

    /**
     * Inflates the menu and keeps its items in fields for getJourney and onOptionsItemSelected.
     * The date and asset items start hidden because no journey has been loaded yet.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem =menu.findItem(R.id.menu_asset);
        dateItem.setVisible(false);
        assetItem.setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each keystroke filters the asset list by registration number; trimming
                        // means a query of only spaces restores all assets.
                        myAppAdapterAsset.filter(newText.toString().trim());
                        listviewAsset.invalidate();
                        return true;
                    }
                }

        );
            // Define the listener
        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true; // Return true to collapse action view
        }
        };
        MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);
        return true;
    }



    /**
     * Handles the three menu items. Search only hides the date and asset items and consumes the
     * click. Date reopens the range dialog for the asset already in sVid. Asset returns to the
     * asset list and shows the search item again. Date and asset also fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            return true;
        }else if (id == R.id.menu_date) {
            dialogJourney();
        }else if (id == R.id.menu_asset) {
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

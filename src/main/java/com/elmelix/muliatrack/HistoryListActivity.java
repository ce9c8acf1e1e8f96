/*
 * Shows a list of assets passed in through the launching intent and, when one is tapped, opens a
 * dialog for choosing a start and end date and time. The Play button checks that the range is no
 * longer than 1440 minutes and that the end is not before the start, then sends a Volley
 * JSON-array request for that asset's history. Each returned point is turned into a
 * ClassAssetParcel row and tagged with the first point of interest within 201 m, using a haversine
 * distance. The rows then replace the asset list on screen. An asset row click must set sVid and
 * sVname before DialogPlayback runs, and DialogPlayback must initialise calendar and
 * Year/Month/Day before either picker is shown.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

/**
 * Implements both picker callbacks so the library dialogs created in showDate and showTime report
 * the user's choice back to onDateSet and onTimeSet on this activity.
 */
public class HistoryListActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private static String TAG = HistoryListActivity.class.getSimpleName();

    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    /**
     * History rows are appended here by getPlayback's response handler, and MyAppAdapter displays
     * this same list object.
     */
    private ArrayList<ClassAssetParcel> mReportArray = new ArrayList<ClassAssetParcel>();
    /**
     * The empty list is replaced in onCreate by the list carried in the ASSET_LIST intent extra.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();
    /**
     * Replaced in onCreate by a reference to MainActivity's list, so both screens read the same
     * POI objects; poiDistance scans it in order.
     */
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<ClassPoiParcel>();

    private ListView listView;
    private ListView listviewAsset;
    Button btnPopPlay;
    ProgressDialog PD;
    ImageView imgCloseDialog;
    EditText editStart, editEnd, editDate, editDateEnd;
    TextView txtErrorRadius, txtHeader;
    String baseUrl = "http://tracking.example/demo/api/history?objectid=26847&starttime=2016-08-25%2000:00&endtime=2016-08-25%2023:59";
    /**
     * Default times shown in the dialog; the Play click overwrites them with the fields' text, so
     * reopening the dialog shows the times last used.
     */
    String sStarttime = "00:00", sEndtime = "23:59";
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    Calendar calendar;
    /**
     * Month follows Calendar's zero-based numbering and is passed to the date picker unchanged.
     */
    int Year, Month, Day;
    int CalendarHour, CalendarMinute;
    String formattedDate, formattedDate2, sDate;
    /**
     * sVid and sVname are written by an asset row click just before DialogPlayback reads them;
     * currPoiName is written by poiDistance and read straight afterwards for one history row.
     */
    String sVid, sVname, currPoiName;
    private AlertDialog popDialogPlay;
    /**
     * Tells the picker callbacks which field to fill: each date or time field sets it right before
     * opening its picker, so false targets the start fields and true the end fields.
     */
    Boolean bEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        getSupportActionBar().setTitle("Playback");

        Intent intent = getIntent();
        // The caller must put an ArrayList of ClassAssetParcel under ASSET_LIST; the cast is
        // unchecked, and the adapter below copies its contents at construction.
        mAssetArray = (ArrayList<ClassAssetParcel>) intent.getSerializableExtra("ASSET_LIST");
        mPoiArray = MainActivity.mPoiArray;

        listView = (ListView) findViewById(R.id.listView);
        listviewAsset = (ListView) findViewById(R.id.listViewAsset);

        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray, HistoryListActivity.this);
        listviewAsset.setAdapter(myAppAdapterAsset);

        // Row clicks are handled by the listener that MyAppAdapterAsset.getView sets on every row
        // view; this listener does nothing.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * The initial selection comes from Year/Month/Day, which DialogPlayback sets to today, not
     * from the date currently in the field; the chosen date comes back through onDateSet.
     */
    private void showDate() {
        datePickerDialog = DatePickerDialog.newInstance(HistoryListActivity.this, Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Reads calendar from the moment DialogPlayback opened, so the picker starts at that time
     * rather than the field's value; the true argument selects 24-hour mode.
     */
    private void showTime() {
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);

        timePickerDialog= TimePickerDialog.newInstance(HistoryListActivity.this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    /**
     * Builds and shows the range dialog for the asset named by sVid/sVname, wires its fields to
     * the pickers, and makes Play validate the range and start getPlayback.
     */
    public void DialogPlayback() {
        AlertDialog.Builder builderTrail = new AlertDialog.Builder(HistoryListActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_history_layout,
                (ViewGroup) findViewById(R.id.popup_playback));

        editStart = (EditText)layout.findViewById(R.id.editStart);
        editEnd = (EditText)layout.findViewById(R.id.editEnd);
        editDate = (EditText)layout.findViewById(R.id.txtDate);
        editDateEnd = (EditText)layout.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView)layout.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView)layout.findViewById(R.id.txtHeader);

        // Taking this snapshot resets both date fields to today each time the dialog opens, while
        // the time fields keep sStarttime/sEndtime.
        calendar= Calendar.getInstance();
        Year=calendar.get(Calendar.YEAR);
        Month=calendar.get(Calendar.MONTH);
        Day=calendar.get(Calendar.DAY_OF_MONTH);

        // Same yyyy-MM-dd shape that onDateSet writes, so dates typed by the picker or set here
        // both parse in the Play handler.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = formatter.format(calendar.getTime());
        formattedDate2 = formatter.format(calendar.getTime());
        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);

        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);

        txtHeader.setText("Activity : " + sVname);

        // Each of the four field listeners sets bEnd before opening a picker, because the shared
        // callbacks have no other way to know which field was tapped.
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd = false;
                showDate();
            }
        });

        editDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd = true;
                showDate();
            }
        });

        editStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd = false;
                showTime();
            }
        });

        editEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEnd = true;
                showTime();
            }
        });

        builderTrail.setView(layout);
        popDialogPlay = builderTrail.create();
        // A transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();

        imgCloseDialog =(ImageView)layout.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popDialogPlay.dismiss();
            }
        });

        // Play reads all four fields at click time, so any edit made through the pickers after the
        // dialog opened is used.
        btnPopPlay = (Button)layout.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    txtErrorRadius.setText("");

                    // The space between date and time is written as %20 because these strings go
                    // straight into the query string; no other escaping is applied.
                    String sStartDate = editDate.getText().toString() + "%20" + editStart.getText().toString();
                    String sEndDate = editDateEnd.getText().toString() + "%20" + editEnd.getText().toString();

                    formattedDate = editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();

                    // Seconds are appended so the end minute is inclusive: 00:00 to 23:59 on the
                    // same day is 86399 s, which integer-divides to 1439 minutes and passes.
                    String sStart1 = formattedDate + " " + sStarttime + ":00";
                    String sEnd1 = formattedDate2 + " " +sEndtime + ":59";

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A malformed date or time makes parse throw, which the catch below turns into
                    // the generic error text.
                    Date d1 = dateFormat.parse(sStart1);
                    Date d2 = dateFormat.parse(sEnd1);

                    // Example: start 08:00:00 and end 08:00:59 the next day gives 86459 s, or 1440
                    // minutes, which is accepted; an end time of 08:01 gives 1441 and is rejected.
                    long difference = d2.getTime()-d1.getTime();
                    long timeInMinutes  = ((difference/1000)/60);

                    // The span check runs first; an end before the start gives a negative
                    // difference, which skips this branch and reaches the second check.
                    if (timeInMinutes > 1440) {
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    } else if (d2.before(d1)) {
                        txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                    } else {
                        // Built from MainActivity.baseUrl plus the selected asset id and the two
                        // %20-joined timestamps.
                        getPlayback(MainActivity.baseUrl + "history?objectid=" + sVid + "&starttime="
                                + sStartDate + "&endtime=" + sEndDate);
                    }  
                } catch (Exception e) {
                    txtErrorRadius.setText("Error on get data playback !");
                }
            }
        });
    }

    /**
     * A new non-cancelable dialog is created on each call, so the user is blocked until
     * cancleProgress dismisses it.
     */
    private void showProgress() {
        PD = new ProgressDialog(HistoryListActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    /**
     * The null check covers being called before showProgress has ever run.
     */
    public void cancleProgress() {
        if (PD!=null)
            PD.dismiss();
    }

    /**
     * Queues one history request; its success path fills mReportArray and swaps the visible list,
     * and both success and failure paths close the progress dialog.
     */
    private void getPlayback(String urlVal) {
        showProgress();
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(urlVal,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Any missing key or wrong type makes a get call throw JSONException,
                            // which ends the loop; rows added before the failure stay in
                            // mReportArray.
                            for (int i=0; i<response.length(); i++) {
                                JSONObject json = (JSONObject) response.get(i);

                                String Objectid = json.getString("Objectid");
                                String ObjectregNum = json.getString("ObjectregNum");
                                String GpsTime = json.getString("GpsTime");
                                String Statusdes = json.getString("Statusdes");
                                String Speed = json.getString("Speed");
                                String Direct = json.getString("Direct");
                                String Temperature = json.getString("Temperature");
                                String Temp2 = json.getString("Temp2");
                                String Fuel = json.getString("Fuel");

                                // Mileage is read as an int and formatted with grouping separators
                                // and no decimals in the default locale, for example 123456
                                // becoming 123,456 where a comma is the separator.
                                Integer Odometer = json.getInt("Mileage");
                                Double doubleValue = Double.valueOf(String.valueOf(Odometer));
                                String Mileage = String.format("%,.0f", doubleValue);
                                Double Latitude = json.getDouble("Lat");
                                Double Longitude = json.getDouble("Lon");

                                float fDirect = Float.parseFloat(Direct);

                                // Only the exact text -99.00 is shortened to -99; every other
                                // reading passes through unchanged.
                                if (Temperature.equals("-99.00")) {
                                    Temperature = "-99";
                                }

                                if (Temp2.equals("-99.00")) {
                                    Temp2 = "-99";
                                }

                                // Coordinates are narrowed to float because poiDistance and
                                // distance take float arguments.
                                float fLat = (float) Latitude.doubleValue();
                                float fLong = (float) Longitude.doubleValue();
                                // Sets currPoiName for this point, so the call must stay before
                                // the row that reads it is built.
                                poiDistance(fLat, fLong);

                                // Argument order follows the ClassAssetParcel constructor; the
                                // trailing literals fill fields that history rows do not supply.
                                mReportArray.add(new ClassAssetParcel(Objectid, ObjectregNum, GpsTime,
                                        Statusdes, Speed, Direct, Fuel, Temperature, Mileage,
                                        Latitude, Longitude, currPoiName, "0", Temp2,"",""));
                            }

                            // A fresh adapter over mReportArray is installed, the asset list is
                            // hidden, and both the progress and playback dialogs are closed
                            // together.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    listviewAsset.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    myAppAdapter = new MyAppAdapter(mReportArray, HistoryListActivity.this);
                                    listView.setAdapter(myAppAdapter);
                                    cancleProgress();
                                    popDialogPlay.dismiss();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancleProgress();
                            Toast.makeText(getApplicationContext(), "Error : "+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network or HTTP failure only logs, closes the progress dialog and shows the error
            // text; the playback dialog stays open for another attempt.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                cancleProgress();
                Toast.makeText(getApplicationContext(), "Error : "+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto MySingleton's queue and this method returns at once; results
        // arrive through the listeners above.
        MySingleton.getInstance(this).addToRequestque(jsonObjReq);
    }

    /**
     * monthOfYear is zero-based, hence the +1; single digits are zero-padded, so monthOfYear 2 and
     * day 5 become 03 and 05, giving the yyyy-MM-dd shape the Play handler parses.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        String year1 = String.valueOf(year);
        String month = String.valueOf(monthOfYear + 1);

        if (day.length()<2) day = "0" + day;
        if (month.length()<2) month = "0" + month;

        sDate = year1 + "-" + month + "-" + day;

        if (bEnd) {
            editDateEnd.setText(sDate);
        } else {
            editDate.setText(sDate);
        }
    }

    /**
     * Seconds are ignored; %02d pads each part, so hour 7 and minute 5 become 07:05, and the Play
     * handler then appends :00 or :59.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if (bEnd) {
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
        } else {
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }

    /**
     * Lists the assets from the intent; tapping a row selects that asset and opens the playback
     * dialog.
     */
    public class MyAppAdapterAsset extends BaseAdapter {
        public class ViewHolder{
            TextView title;
            TextView txtVid;
            ImageView img;
        }

        public List<ClassAssetParcel> assetList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        /**
         * assetList is the caller's list object, so filter changes mAssetArray itself, while
         * arraylist is a copy of the starting items used to rebuild it.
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
            View rowView;
            rowView = convertView;
            // The view holder is created once per inflated row and stored as the view's tag, so
            // recycled rows skip repeated findViewById lookups.
            HistoryListActivity.MyAppAdapterAsset.ViewHolder viewHolder = null;

            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_asset_report_layout, null);

                // configure view holder
                viewHolder = new HistoryListActivity.MyAppAdapterAsset.ViewHolder();
                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView)rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryListActivity.MyAppAdapterAsset.ViewHolder) rowView.getTag();
            }

            // fill data
            HistoryListActivity.MyAppAdapterAsset.ViewHolder  holder = (HistoryListActivity.MyAppAdapterAsset.ViewHolder) rowView.getTag();
            holder.title.setText(assetList.get(position).getmObjectRegNum());
            holder.txtVid.setText(assetList.get(position).getmObjectId());
            String sType = assetList.get(position).getmObjectType();

            // Type codes are compared as strings. "5" and "6" both show a bus, while "2" and "8"
            // both show a truck. Any other code shows no icon.
            holder.img.setImageResource(0);
            if (sType.equals("0")) {
                holder.img.setImageResource(R.drawable.car_icon);
            } else if (sType.equals("1")) {
                holder.img.setImageResource(R.drawable.ambulance_icon);
            } else if (sType.equals("2")) {
                holder.img.setImageResource(R.drawable.truck_icon);
            } else if (sType.equals("3")) {
                holder.img.setImageResource(R.drawable.ship_icon);
            } else if (sType.equals("4")) {
                holder.img.setImageResource(R.drawable.police_icon);
            } else if (sType.equals("5") || sType.equals("6")) {
                holder.img.setImageResource(R.drawable.bus_icon);
            } else if (sType.equals("7")) {
                holder.img.setImageResource(R.drawable.taxi_icon);
            } else if (sType.equals("8")) {
                holder.img.setImageResource(R.drawable.truck_icon);
            } else if (sType.equals("9")) {
                holder.img.setImageResource(R.drawable.excavator_icon);
            } else if (sType.equals("10")) {
                holder.img.setImageResource(R.drawable.cement_icon);
            } else if (sType.equals("12")) {
                holder.img.setImageResource(R.drawable.container_icon);
            }

            // The listener is set again on every bind and captures this position, so a recycled
            // row opens the asset it is currently showing.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    DialogPlayback();
                }
            });

            return rowView;
        }

        /**
         * Rebuilds assetList from the snapshot by case-insensitive substring match on the
         * registration number in the default locale; for example ab matches XAB12, and an empty
         * string restores every asset.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            } else {
                for (ClassAssetParcel assetLists : arraylist) {
                    if (charText.length() != 0 && assetLists.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        assetList.add(assetLists);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Lists the history points from getPlayback, showing time, status, speed, odometer and nearest
     * POI for each.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView txtGpstime, txtStatus, txtSpeed, txtPoi, txtOdo;
            String sType;
            Button img;
        }

        public List<ClassAssetParcel> rowList;

        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        /**
         * rowList is mReportArray itself, so filter clears and refills the activity's history list
         * from the copy taken here.
         */
        private MyAppAdapter (List<ClassAssetParcel> apps, Context context) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            rowView = convertView;
            ViewHolder viewHolder = null;

            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_history_layout, null);

                // configure view holder
                viewHolder = new ViewHolder();

                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtOdo = (TextView) rowView.findViewById(R.id.txtOdo);
                viewHolder.txtSpeed = (TextView) rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) rowView.findViewById(R.id.txtPoi);
                viewHolder.img = (Button)rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.txtGpstime.setText(rowList.get(position).getmGpsTime());
            String sGpsTime = rowList.get(position).getmGpsTime();
            holder.txtStatus.setText(rowList.get(position).getmStatusDes());
            holder.txtOdo.setText("Odo : " + rowList.get(position).getmMileage() + " Km");
            holder.txtSpeed.setText(rowList.get(position).getmSpeed());
            holder.txtPoi.setText("Poi : " + rowList.get(position).getmPoiName());

            String sStatusDes = rowList.get(position).getmStatusDes();

            // GpsTime must end in an HH:mm:ss time: the last 8 characters are taken, then the
            // first 5, so text ending 14:32:07 shows 14:32 on the button.
            String sTimeVal = sGpsTime.substring(sGpsTime.length() - 8);
            String sTimeVal2 = sTimeVal.substring(0, 5);
            holder.img.setText (sTimeVal2);

            //Check if Acc On
            if (sStatusDes.equals("ACC On")){
                // ACC On gets green, ACC Off gets blue, and any other status containing a comma
                // gets red, each with a matching circle background.
                holder.img.setTextColor(Color.parseColor("#FF02A963"));
                holder.img.setBackgroundResource(R.drawable.bgr_circle_history);
            } else if (sStatusDes.equals("ACC Off")){
                holder.img.setBackgroundResource(R.drawable.bgr_circle_blue);
                holder.img.setTextColor(Color.parseColor("#FF4601BC")); //blue
            } else if (sStatusDes.contains(",")) {
                holder.img.setTextColor(Color.parseColor("#FFD60000")); //red
                holder.img.setBackgroundResource(R.drawable.bgr_circle_red);
            }

            return rowView;
        }

        /**
         * Same filtering rules as MyAppAdapterAsset.filter, matched on each history row's
         * registration number.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassAssetParcel assetLists : arraylist) {
                    if (charText.length() != 0 && assetLists.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(assetLists);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets currPoiName to the first POI in list order that lies under 201 m from the point, or
     * leaves it empty when none is near or the list is empty.
     */
    private void poiDistance(float fLat, float fLong) {
        boolean bpoi1;
        String sPoi;
        currPoiName = "";

        for (ClassPoiParcel item : mPoiArray) {
            sPoi = item.getmPointname();
            Double lat1 = item.getmLatitude();
            Double lng1 = item.getmLongitude();
            float fLat1 = (float) lat1.doubleValue();
            float fLong1 = (float) lng1.doubleValue();
            float Eucledian = distance(fLat, fLong, fLat1, fLong1);

            // Strictly less than 201, so a POI measured at 200.9 m matches and one at 201.0 m does
            // not.
            bpoi1 = Eucledian < 201 ? true : false;

            if (bpoi1) {
                currPoiName = sPoi;
                break;
            }
        }
    }

    // Haversine distance in meters
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        // Mean Earth radius in meters, so the result comes out in meters.
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);

        // Haversine term: the squared half-chord between the points, where the longitude part is
        // scaled by the cosines of both latitudes.
        double eucledian = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);

        // c is the central angle in radians; for example 0.001 degrees of latitude gives a c near
        // 1.745e-5, which times the radius is about 111 m, so 0.002 degrees, about 222 m, falls
        // outside the 201 m limit.
        double c = 2 * Math.atan2(Math.sqrt(eucledian), Math.sqrt(1-eucledian));

        float dist = (float) (earthRadius * c);

        return dist;
    }
}

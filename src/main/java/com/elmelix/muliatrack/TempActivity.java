/*
 * Lists assets and lets the user choose a date and time range for one of them in a playback
 * dialog, whose play button checks that the range is at most one day and not reversed. getEvent
 * fetches event JSON with Volley, tags each event with the name of the first point of interest
 * within about 200 m, and shows the events through MyAppAdapter in place of the asset list. The
 * dialog's field listeners set bEnd before opening a picker, and onDateSet and onTimeSet read it
 * to choose which field to fill. DialogPlayback must run before showDate, showTime or a finished
 * getEvent, because it sets calendar, Year, Month, Day and popDialogPlay.
 */
package com.elmelix.muliatrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TempActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener{
    /**
     * sDate holds the last picked date, built by onDateSet as yyyy-MM-dd with a zero-padded month
     * and day.
     */
    String baseUrl = "http://tracker.example/api/event?objectid=31098&starttime=2016-10-04%2000:00:00&endtime=2016-10-04%2023:59:59&eventtype=2",sDate;
    /**
     * sStarttime and sEndtime prefill the dialog's time fields. The play button overwrites them
     * with the fields' text, so the next dialog reopens with the last values. currPoiName is
     * written by poiDistance and read right after it in getEvent's parse loop.
     */
    String sVid,sVname,sStarttime="00:00",sEndtime="23:59",formattedDate,formattedDate2,currPoiName;
    ProgressDialog PD;
    private ListView listView, listviewAsset;
    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    private ArrayList<ClassEvent> mEventArray = new ArrayList<>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<>();
    private String[] mMonth = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul","Aug", "Sep", "Oct", "Nov", "Dec" };
    DatePickerDialog datePickerDialog;
    EditText editStart,editEnd,editDate,editDateEnd;
    com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePickerDialog;
    Calendar calendar;
    int Year, Month, Day,CalendarHour, CalendarMinute;
    /**
     * A Boolean object, null until a field listener sets it. The picker callbacks unbox it, and
     * true means the end field gets the value.
     */
    Boolean bEnd;
    /**
     * The tag is taken from HistoryActivity, so getEvent's log lines appear under that class's
     * name.
     */
    private static String TAG = HistoryActivity.class.getSimpleName();
    TextView txtErrorRadius,txtHeader;
    ImageView imgCloseDialog;
    Button btnPopPlay;
    /**
     * Created by each DialogPlayback call. It is dismissed by the close icon, by the play button
     * on a valid range, and by getEvent once a load is shown.
     */
    private AlertDialog popDialogPlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        // The title goes on the support action bar, which is used without a null check, so the
        // activity theme must provide one.
        getSupportActionBar().setTitle("Temperature");
        Button btnChart = (Button) findViewById(R.id.btn_chart);
        btnChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    /**
     * Opens at Year, Month and Day, which DialogPlayback sets to the day the dialog opened.
     * onDateSet does not update them, so the picker always starts there. Month is zero-based as
     * Calendar gives it, which is why onDateSet adds 1. The choice comes back through onDateSet.
     */
    private void showDate()
    {
        datePickerDialog = DatePickerDialog.newInstance(this,Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }
    /**
     * Starts at the hour and minute held in calendar, which is the moment DialogPlayback ran, and
     * the true flag selects 24-hour mode. The choice comes back through onTimeSet.
     */
    private void showTime()
    {
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(this.getFragmentManager(),"Select Time");
    }
    /**
     * Builds the playback dialog for the asset whose row was clicked; that row click sets sVname
     * for the header first. Both date fields start at today, and the time fields start from
     * sStarttime and sEndtime.
     */
    public void DialogPlayback(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_history_layout, (ViewGroup) findViewById(R.id.popup_playback));
        editStart = (EditText)dialogView.findViewById(R.id.editStart);
        editEnd = (EditText)dialogView.findViewById(R.id.editEnd);
        editDate = (EditText)dialogView.findViewById(R.id.txtDate);
        editDateEnd = (EditText)dialogView.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView)dialogView.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView)dialogView.findViewById(R.id.txtHeader);
        // This single Calendar supplies the default dates here and the initial time for showTime.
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
        txtHeader.setText("Sensor : " + sVname);
        // Each of the four listeners sets bEnd before opening its picker, so the callback writes
        // into the field that was tapped.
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
        dialogBuilder.setView(dialogView);
        popDialogPlay = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();
        imgCloseDialog = (ImageView)dialogView.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialogPlay.dismiss();
            }
        });
        btnPopPlay = (Button)dialogView.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    txtErrorRadius.setText("");
                    formattedDate = editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();
                    // Start seconds are fixed at :00 and end seconds at :59, so the end minute is
                    // counted in full.
                    String d1= formattedDate + " " + sStarttime + ":00";
                    String d2= formattedDate2 + " " + sEndtime + ":59";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = format.parse(d1);
                    Date date2 = format.parse(d2);
                    // Integer division truncates. A start at 10:00 and an end at 10:00 on the next
                    // date spans 86459 s, which is 1440 minutes and passes the check below. An end
                    // at 10:01 on the next date spans 86519 s, which is 1441 minutes and is
                    // rejected.
                    long Minutes = (date2.getTime() - date1.getTime()) / 1000 / 60;
                    if(Minutes > 1440){
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    }
                    else{
                        // A reversed range gives negative Minutes, so it passes the one-day check
                        // and is caught here. Equal start and end times are accepted, because the
                        // end carries 59 extra seconds.
                        if(date2.before(date1)){
                            txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                        }else{
                            // A valid range only closes the dialog. The chosen values stay in
                            // formattedDate, formattedDate2, sStarttime and sEndtime.
                            popDialogPlay.dismiss();
                        }
                    }
                }catch(Exception e){
                    // Reached when either string does not match the pattern and parse throws.
                    txtErrorRadius.setText("Error on get data playback !");
                }
            }
        });
    }
    /**
     * A new non-cancelable dialog is made on each call and replaces PD, so cancleProgress
     * dismisses only the latest one.
     */
    private void showProgress(){
        PD = new ProgressDialog(this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }
    public void cancleProgress()
    {
        // The null check covers a call made before showProgress ever ran.
        if(PD != null) {
            PD.dismiss();
        }
    }
    // Loads the events from the given url and shows them in listView
    private void getEvent(String strUrl){
        // Every path below ends in cancleProgress: the UI block, the JSONException handler and the
        // network error listener.
        showProgress();
        JsonArrayRequest req = new JsonArrayRequest(strUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                try {
                    // Each load shows only its own events.
                    mEventArray.clear();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = (JSONObject) response.get(i);
                        // Keys are matched case-sensitively, and a missing key throws
                        // JSONException, which ends the parse.
                        String sObjectId = obj.getString("Objectid");
                        String sObjectRegNum = obj.getString("ObjectregNum");
                        String sGpsTime = obj.getString("GpsTime");
                        String sEventTime = obj.getString("EventTime");
                        Integer iEventType = obj.getInt("EventType");
                        Integer iEventStatus = obj.getInt("EventStatus");
                        String sStatusDes = obj.getString("Statusdes");
                        String sSpeed = obj.getString("Speed");
                        double dLat = obj.getDouble("Lat");
                        double dLon = obj.getDouble("Lon");
                        // Run before the add because it sets currPoiName as a side effect.
                        // Coordinates are narrowed to float for the search, but the event keeps
                        // the double values.
                        poiDistance((float) dLat, (float) dLon);
                        mEventArray.add(new ClassEvent(sObjectId, sObjectRegNum, iEventType, iEventStatus, sGpsTime,
                                sSpeed, sStatusDes, sEventTime, currPoiName, dLat, dLon));
                    }
                    // The list is shown and the dialog dismissed only after every row is parsed. A
                    // JSONException on any row skips this block, but rows added before it stay in
                    // mEventArray until the next load clears it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists share the screen, and the event list replaces the asset
                            // list. The adapter wraps mEventArray itself, not a copy.
                            listviewAsset.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            myAppAdapter = new MyAppAdapter(mEventArray, TempActivity.this);
                            listView.setAdapter(myAppAdapter);
                            cancleProgress();
                            // Requires that DialogPlayback already created popDialogPlay.
                            popDialogPlay.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancleProgress();
                    Toast.makeText(getApplicationContext(), "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                cancleProgress();
                Toast.makeText(getApplicationContext(), "Error : " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // The request has a 30000 ms timeout and one retry. With a backoff multiplier of 1.0, the
        // retry's timeout grows to 30000 + 30000 × 1.0 = 60000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MySingleton.getInstance(this).addToRequestque(req);
    }
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String year1 = String.valueOf(year);
        String month1 = String.valueOf(monthOfYear + 1);
        String day1 = String.valueOf(dayOfMonth);
        if(day1.length() < 2) {
            day1 = "0" + day1;
        }
        if(month1.length() < 2) {
            month1 = "0" + month1;
        }
        sDate = year1 + "-" + month1 + "-" + day1;
        if(bEnd){
            editDateEnd.setText(sDate);
        }else{
            editDate.setText(sDate);
        }
    }
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        if(bEnd) {
            // Formats as zero-padded HH:mm, so 9 and 5 give "09:05". The seconds argument is
            // dropped, because the play button appends :00 or :59 itself.
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
        }else{
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }

    /**
     * Takes latitude, then longitude. The first POI in list order within range wins, and later
     * ones are not checked.
     */
    private void poiDistance(float lAkt,float bAkt){
        // Reset before the search, so when no POI in the list is in range, or the list is empty,
        // the name ends empty rather than keeping the previous event's match.
        currPoiName = "";
        for(ClassPoiParcel poi : mPoiArray) {
            // The test is strictly less than 201 m. At about 111.19 m per 0.001° of latitude, a
            // POI 0.0018° away (about 200.1 m) matches, while one 0.0019° away (about 211.3 m)
            // does not.
            if (distance(lAkt, bAkt, poi.getmLatitude().floatValue(), poi.getmLongitude().floatValue()) < 201) {
                currPoiName = poi.getmPointname();
                break;
            }
        }
    }

    /**
     * Haversine great-circle distance in metres on a sphere of mean radius 6371000 m. A latitude
     * difference of 0.001° gives 6371000 × 0.001 × π / 180, about 111.19 m.
     */
    private static float distance(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000;//meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);

        return dist;
    }
    /**
     * Shows one row per asset. A row click stores that asset's id and registration number in sVid
     * and sVname, then opens DialogPlayback. assetList is the caller's own list, and arraylist is
     * a snapshot taken at construction that filter rebuilds from.
     */
    public class MyAppAdapterAsset extends BaseAdapter {
        public class ViewHolder{
            TextView title,txtVid;
            ImageView img;
        }
        public List<ClassAssetParcel> assetList;
        public Context context;
        ArrayList<ClassAssetParcel> arraylist;
        private MyAppAdapterAsset(List<ClassAssetParcel> apps, Context context) {
            this.assetList = apps;
            this.context = context;
            arraylist = new ArrayList<>();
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
            View rowView = convertView;
            // Only a fresh row is inflated. The ViewHolder kept in the tag saves repeated
            // findViewById calls when a row is recycled.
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
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.title.setText(assetList.get(position).getmObjectRegNum());
            holder.txtVid.setText(assetList.get(position).getmObjectId());
            String sType = assetList.get(position).getmObjectType();
            // A type with no branch shows no icon, also in a recycled row.
            holder.img.setImageResource(0);
            // Type codes "2" and "8" share the truck icon, and "5" and "6" share the bus icon. The
            // type must be non-null, since equals is called on it.
            if(sType.equals("0")){
                holder.img.setImageResource(R.drawable.car_icon);
            }else if(sType.equals("1")){
                holder.img.setImageResource(R.drawable.ambulance_icon);
            }else if(sType.equals("2")){
                holder.img.setImageResource(R.drawable.truck_icon);
            }else if(sType.equals("3")){
                holder.img.setImageResource(R.drawable.ship_icon);
            }else if(sType.equals("4")){
                holder.img.setImageResource(R.drawable.police_icon);
            }else if(sType.equals("5") || sType.equals("6")){
                holder.img.setImageResource(R.drawable.bus_icon);
            }else if(sType.equals("7")){
                holder.img.setImageResource(R.drawable.taxi_icon);
            }else if(sType.equals("8")){
                holder.img.setImageResource(R.drawable.truck_icon);
            }else if(sType.equals("9")){
                holder.img.setImageResource(R.drawable.excavator_icon);
            }else if(sType.equals("10")){
                holder.img.setImageResource(R.drawable.cement_icon);
            }else if(sType.equals("12")){
                holder.img.setImageResource(R.drawable.container_icon);
            }
            // The listener is set again on every bind, with the current position, so a recycled
            // row opens the asset it now shows.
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
         * Rebuilds assetList in place from the snapshot, which also changes the caller's list. An
         * empty query restores every asset. Otherwise matching is a case-insensitive substring
         * test on the registration number, so "ab" matches "XAB12".
         */
        public void filter(String charText) {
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
    /**
     * Shows one row per event, with its GPS time, status text, speed, POI name and event time,
     * plus a button labelled by the event status.
     */
    public class MyAppAdapter extends BaseAdapter {
        public class ViewHolder{
            TextView txtGpstime,txtStatus,txtSpeed,txtPoi,txtEventTime;
            Button img;
        }
        public List<ClassEvent> rowList;
        public Context context;
        ArrayList<ClassEvent> arraylist;
        /**
         * rowList is the caller's list itself, so filter clears and refills it, including
         * mEventArray when built from getEvent. arraylist is the fixed copy used to rebuild it.
         */
        private MyAppAdapter(List<ClassEvent> apps, Context context) {
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<>();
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
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_event_layout, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.txtGpstime = (TextView) rowView.findViewById(R.id.txtGpsTime);
                viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatusDes);
                viewHolder.txtSpeed = (TextView) rowView.findViewById(R.id.txtSpeed);
                viewHolder.txtPoi = (TextView) rowView.findViewById(R.id.txtPoi);
                viewHolder.txtEventTime = (TextView) rowView.findViewById(R.id.txtEventTime);
                viewHolder.img = (Button) rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.txtGpstime.setText("GpsTime : " + rowList.get(position).getmGpsTime());
            holder.txtStatus.setText("Status : " + rowList.get(position).getmStatusDes());
            holder.txtSpeed.setText("Speed : " + rowList.get(position).getmSpeed());
            holder.txtPoi.setText("Poi : " + rowList.get(position).getmPoiName());
            holder.txtEventTime.setText("EventTime : " + rowList.get(position).getmEventTime());
            Integer iEvStatus =  null;
            iEvStatus = rowList.get(position).getmEventStatus();
            // Status 0 shows OFF on a blue circle, and 1 shows ON in green. Any other value sets
            // nothing here, so the button keeps what the row showed before.
            if(iEvStatus.equals(0)){
                holder.img.setText("OFF");
                holder.img.setTextColor(Color.parseColor("#FF4601BC"));
                holder.img.setBackgroundResource(R.drawable.bgr_circle_blue);
            }else if(iEvStatus.equals(1)){
                holder.img.setText("ON");
                holder.img.setBackgroundResource(R.drawable.bgr_circle_history);
                holder.img.setTextColor(Color.parseColor("#FF02A963"));
            }
            return rowView;
        }
        /**
         * Works like the asset filter, but matches the event's registration number. Because
         * rowList may be mEventArray, filtering also empties or shrinks that field until the next
         * load.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            }
            else
            {
                for (ClassEvent wp : arraylist)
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
}

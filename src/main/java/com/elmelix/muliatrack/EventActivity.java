/*
 * Lets a user pick a tracked asset, choose a start and end date-time in a dialog, and load that
 * asset's events from the server into a list. onCreate shows the asset list taken from
 * MainActivity. Tapping an asset row stores sVid and sVname and opens DialogPlayback, whose play
 * button checks the range and calls getEvent. getEvent sends a Volley JSON array request, tags
 * each event with a nearby POI name through poiDistance, and replaces the asset list with the
 * event list. The picker callbacks share the bEnd flag with the dialog's click listeners, and the
 * menu items switch between the two lists.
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

public class EventActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    private static String TAG = HistoryActivity.class.getSimpleName();
    private ListView listView;
    private ListView listviewAsset;
    private MyAppAdapter myAppAdapter;
    private MyAppAdapterAsset myAppAdapterAsset;
    private AlertDialog popDialogPlay;
    Button btnPopPlay;
    private MenuItem searchItem;
    TextView txtStartTime,txtEndTime,txtVname;
    private RelativeLayout rBottom;
    TextView txtCounter;
    ImageView imgCloseDialog;
    EditText editDate,editDateEnd,editStart,editEnd;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    Calendar calendar;
    TextView txtErrorRadius,txtHeader;
    private MenuItem dateItem;
    private MenuItem assetItem;
    private CoordinatorLayout coordinatorLayout;

    int CalendarHour;
    int CalendarMinute;

    /**
     * Default time-of-day range. Pressing play overwrites both with the dialog's text, so
     * reopening the dialog keeps the last times used, while the dates reset to today.
     */
    String sStarttime = "00:00";
    String sEndtime = "23:59";

    int Year;
    int Month;
    int Day;

    String  sDate;

    /**
     * Set by each dialog field's click listener just before a picker opens. onDateSet and
     * onTimeSet read it to decide whether the start field or the end field receives the chosen
     * value.
     */
    Boolean bEnd;

    /**
     * sdate1 and sdate2 hold the full "yyyy-MM-dd HH:mm:ss" range of the last query. They are
     * parsed for validation and later shown in the bottom bar after a successful load.
     */
    String sdate1,sdate2,formattedDate,formattedDate2;
    String sVid;
    String sVname;

    String baseUrl;

    /**
     * Output slot of poiDistance. It is read right after each call when a ClassEvent is built, so
     * the call must stay before the add.
     */
    String currPoiName;
    ProgressDialog PD;
    /**
     * Filled by getEvent and handed by reference to MyAppAdapter. The adapter's filter clears and
     * refills this same list.
     */
    private ArrayList<ClassEvent> mEventArray = new ArrayList<ClassEvent>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();
    private ArrayList<ClassPoiParcel> mPoiArray = new ArrayList<ClassPoiParcel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("Select Asset");
        //Get All Asset from Main Activity..
        mAssetArray = com.elmelix.muliatrack.MainActivity.mAssetArray;
        mPoiArray = com.elmelix.muliatrack.MainActivity.mPoiArray;
        listView = (ListView) findViewById(R.id.listView);
        listviewAsset = (ListView) findViewById(R.id.listViewAsset);
        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray,this);
        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtVname = (TextView) findViewById(R.id.txtVname);
        txtCounter = (TextView) findViewById(R.id.txtCount);
        rBottom = (RelativeLayout) findViewById(R.id.rBottom);
        //Set Adapter..
        listviewAsset.setAdapter(myAppAdapterAsset);
        baseUrl = com.elmelix.muliatrack.MainActivity.baseUrl;
        // Selection is handled by each row's own click listener in MyAppAdapterAsset.getView, so
        // this list-level listener does nothing.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * Opens the date picker at Year/Month/Day, which DialogPlayback sets to today, not at the text
     * currently in the field. The result arrives in onDateSet.
     */
    private void showDate(){
        datePickerDialog = DatePickerDialog.newInstance(
                this, Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Reads calendar, which DialogPlayback creates, so it works only after that dialog has been
     * built. The picker starts at the current hour and minute in 24-hour mode, and the result
     * arrives in onTimeSet.
     */
    private void showTime(){
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(
                this, CalendarHour, CalendarMinute,true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    /**
     * Builds and shows the date-time dialog for the asset stored in sVid. It is called from an
     * asset row tap and from the date menu item. Each call resets both dates to today but keeps
     * the last used start and end times.
     */
    public void DialogPlayback(){
        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_history_layout,(ViewGroup) findViewById(R.id.popup_playback));
        editStart = (EditText) layout.findViewById(R.id.editStart);
        editEnd  = (EditText) layout.findViewById(R.id.editEnd);
        editDate = (EditText) layout.findViewById(R.id.txtDate);
        editDateEnd = (EditText) layout.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView)  layout.findViewById(R.id.txtErrorRadius);
        txtHeader =  (TextView) layout.findViewById(R.id.txtHeader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        //Set Date
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        //For Auto Selec Date...
        formattedDate = sdf.format(calendar.getTime());
        formattedDate2 = sdf.format(calendar.getTime());
        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);
        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);
        txtHeader.setText("Select Date Time");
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
        alert.setView(layout);
        popDialogPlay = alert.create();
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
                // The play button builds the query, checks it, and fetches. Any parse failure,
                // such as text that does not fit "yyyy-MM-dd HH:mm:ss", falls into the catch and
                // shows a red snackbar.
                try{
                    txtErrorRadius.setText("");
                    //url Query..
                    String sUrlQueryStart = editDate.getText().toString() + "%20" + editStart.getText().toString();
                    String sUrlQueryEnd = editDateEnd.getText().toString() + "%20" + editEnd.getText().toString();
                    formattedDate =  editDate.getText().toString();
                    formattedDate2 =  editDateEnd.getText().toString();
                    sStarttime =  editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();
                    sdate1 = formattedDate + " " + sStarttime + ":" + "00";
                    sdate2 = formattedDate2 + " " + sEndtime + ":" + "59";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = null;
                    Date d2 = null;
                    d1 = format.parse(sdate1);
                    d2 = format.parse(sdate2);
                    // Integer division floors the gap to whole minutes. A full day, 00:00:00 to
                    // 23:59:59, gives 86399 s, or 1439 min, and passes. 08:00:00 to 08:00:59 on
                    // the next day gives 86459 s, or 1440 min, and also passes. Ending at 08:01
                    // gives 1441 min and is rejected. A reversed range gives a negative diff, so
                    // only the second check catches it.
                    long diff = d2.getTime() - d1.getTime();
                    long diffMinutes = diff / 1000 / 60;
                    if (diffMinutes >1440){
                        txtErrorRadius.setText("*Can't Query more than 1 day !");
                    }else if (d2.before(d1)){
                        txtErrorRadius.setText("*End Time Must be Higher than StartTime !");
                    }else{
                        // eventtype is fixed at 1. The query is sent only when both checks pass.
                        String url = baseUrl + "event?objectid=" + sVid + "&starttime=" + sUrlQueryStart + "&endtime=" + sUrlQueryEnd + "&eventtype=1";
                        getEvent(url);
                    }
                }catch (Exception ex){
                    snackInfo("Error on get data event !",1);
                }
            }
        });
    }

    /**
     * Creates a new, non-cancellable dialog on each call. Only cancleProgress, called from the
     * response and error handlers, closes it.
     */
    private void showProgress(){
        PD = new ProgressDialog(EventActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();;
    }

    /**
     * PD is kept after dismiss, so a later call dismisses the same dialog again. The null check
     * covers the case where showProgress has never run.
     */
    public void cancleProgress(){
        if(PD != null){
            PD.dismiss();
        }
    }


    /**
     * Sends the GET request through the shared Volley queue. Success rebuilds mEventArray and
     * switches the screen to the event list; an empty result returns to the asset list. Network
     * failure only closes the progress dialog, so the date-time dialog stays open for another try.
     */
    private void getEvent(String getUrl){
        showProgress();
        JsonArrayRequest request = new JsonArrayRequest(getUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG,response.toString());
                try {
                    // Each response replaces the old events rather than appending to them.
                    if (mEventArray.size() > 0){
                        mEventArray.clear();
                    }
                    for (int i=0;i<response.length();i++){
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        //Get all value...
                        String out_objectId = jsonObject.getString("Objectid");
                        String out_objectreg = jsonObject.getString("ObjectregNum");
                        String sGpsTime = jsonObject.getString("GpsTime");
                        String sEvenTime = jsonObject.getString("EventTime");
                        Integer out_eventType = jsonObject.getInt("EventType");
                        Integer out_eventStatus = jsonObject.getInt("EventStatus");
                        String sStatusdes = jsonObject.getString("Statusdes");
                        String sSpeed = jsonObject.getString("Speed");
                        String KPH = " kph";
                        // The speed text loses its last three characters before " kph" is added,
                        // e.g. "45.00" becomes "45 kph".
                        sSpeed  = sSpeed.substring(0, sSpeed.length() - 3); //drop the last 3 characters
                        sSpeed = sSpeed.concat(KPH);
                        double dLat = jsonObject.getDouble("Lat");
                        double dLng  = jsonObject.getDouble("Lon");
                        // Coordinates are narrowed to float for the distance check, while the full
                        // doubles are stored in the event.
                        poiDistance((float)dLat, (float)dLng);
                        mEventArray.add(new ClassEvent(out_objectId,out_objectreg,out_eventType,out_eventStatus,sGpsTime,sSpeed,sStatusdes,sEvenTime,currPoiName,dLat,dLng));
                    }
                    EventActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an empty result the asset list is shown again and search is
                            // re-enabled. The dialog is closed and "No Data Found" is shown.
                            if (mEventArray.size() > 0){
                                listviewAsset.setVisibility(View.GONE);
                                //Set List View & Adapter ...
                                listView.setVisibility(View.VISIBLE);
                                // A new adapter is made on each successful load, so its filter
                                // snapshot holds this result and not an earlier one.
                                myAppAdapter = new MyAppAdapter(mEventArray,EventActivity.this);
                                listView.setAdapter(myAppAdapter);
                                getSupportActionBar().setTitle("Event");
                                // These menu fields are set in onCreateOptionsMenu, so this path
                                // depends on the menu having been created first.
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
                                assetItem.setVisible(false);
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
                    Toast.makeText(getApplicationContext(),"Error : " + e.getMessage(),Toast.LENGTH_LONG).show();
                }//end catch
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                cancleProgress();
                snackInfo("Sorry, Can't Connect to Server !",1);
            }
        });
        // 30 s timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout, so the retry waits up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
        MySingleton.getInstance(EventActivity.this).addToRequestque(request);
    }

    /**
     * month is 0-based, and both parts are zero-padded to two digits. For example, month index 2
     * and day 5 give "<year>-03-05". That matches the "yyyy-MM-dd" form that the play button
     * parses.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String sDay,sYear,sMonth;
        sDay = String.valueOf(day);
        sYear = String.valueOf(year);
        sMonth = String.valueOf(month + 1);//month is 0-based
        if (sDay.length() < 2){
            sDay = "0" + sDay;
        }
        if (sMonth.length() < 2){
            sMonth = "0" + sMonth;
        }
        sDate = sYear + "-" + sMonth + "-" + sDay;
        if (bEnd){
            editDateEnd.setText(sDate);
        }else{
            editDate.setText(sDate);
        }
    }

    /**
     * Formats as zero-padded 24-hour "HH:mm", e.g. 7 and 5 give "07:05". The seconds argument is
     * ignored, since the play button adds its own seconds.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        if (bEnd){
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));
        }else{
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    }

    /**
     * Shows the loaded events. getView reads rowList live, so any change to that list shows after
     * notifyDataSetChanged.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView txtGpstime;
            TextView txtStatus;
            TextView txtSpeed;
            TextView txtPoi;
            TextView txtEventTime;
            Button img;
        }
        public List<ClassEvent> rowList;
        public Context context;
        ArrayList<ClassEvent> arraylist;
        /**
         * rowList is the caller's list itself (mEventArray). filter() clears and refills it,
         * while arraylist keeps the snapshot taken here as the source for every filter.
         */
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

        /**
         * Rows are recycled, and the ViewHolder tag saves repeated findViewById calls. The button
         * shows event status, not type: 0 shows a blue "OFF" and 1 shows a green "ON". Other
         * values leave the button unchanged.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_event_layout, null);
                // configure view holder
                final ViewHolder viewHolder = new ViewHolder();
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
            holder.txtGpstime.setText("GpsTime : " + rowList.get(position).getmGpsTime());
            holder.txtStatus.setText("Status : " + rowList.get(position).getmStatusDes());
            holder.txtSpeed.setText("Speed : " + rowList.get(position).getmSpeed());
            holder.txtPoi.setText("Poi : " + rowList.get(position).getmPoiName());
            holder.txtEventTime.setText("EventTime : " + rowList.get(position).getmEventTime());
            Integer iEventType = rowList.get(position).getmEventStatus();
            if (iEventType.equals(0)){
                holder.img.setText("OFF");
                holder.img.setTextColor(Color.parseColor("#FF4601BC"));//Blue
                holder.img.setBackgroundResource(R.drawable.bgr_circle_blue);//Blue Circle
            }else if (iEventType.equals(1)){
                holder.img.setText("ON");
                holder.img.setBackgroundResource(R.drawable.bgr_circle_history);
                holder.img.setTextColor(Color.parseColor("#FF02A963"));//Green
            }
            return rowView;
        }

        /**
         * Rebuilds rowList from the snapshot on every call, so narrowing and widening the query
         * both work. The match is a case-insensitive substring of the registration number, and an
         * empty query restores all rows. Because rowList is mEventArray, the activity's list
         * changes too.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassEvent wp : arraylist) {
                    if (charText.length() != 0 && wp.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Lists the assets to choose from. Same list-and-snapshot design as MyAppAdapter, with
     * assetList being the list passed in from onCreate.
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

        /**
         * Chooses an icon from the object type string. "5" and "6" share the bus icon, and "2" and
         * "8" share the truck icon. Types not listed set no image.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_asset_report_layout, null);
                // configure view holder
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid  = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) rowView.findViewById(R.id.imgStart);
                rowView.setTag(viewHolder);
            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.title.setText(assetList.get(position).getmObjectRegNum());
            holder.txtVid.setText(assetList.get(position).getmObjectId());
            String sType = assetList.get(position).getmObjectType();
            if (sType.equals("0")){
                holder.img.setImageResource(R.drawable.car_icon);
            }else if (sType.equals("1")){
                holder.img.setImageResource(R.drawable.ambulance_icon);
            }else if (sType.equals("2")){
                holder.img.setImageResource(R.drawable.truck_icon);
            }else if (sType.equals("3")){
                holder.img.setImageResource(R.drawable.ship_icon);//Ship
            }else if (sType.equals("4")){
                holder.img.setImageResource(R.drawable.police_icon);//Police
            }else if (sType.equals("5") || sType.equals("6")){
                holder.img.setImageResource(R.drawable.bus_icon);//Bus
            }else if (sType.equals("7")){
                holder.img.setImageResource(R.drawable.taxi_icon);//Taxi..
            }else if (sType.equals("8")){
                holder.img.setImageResource(R.drawable.truck_icon);//Truck..
            }else if (sType.equals("9")){
                holder.img.setImageResource(R.drawable.excavator_icon);//Excavator..
            }else if (sType.equals("10")){
                holder.img.setImageResource(R.drawable.cement_icon);//Cement..
            }else if (sType.equals("12")){
                holder.img.setImageResource(R.drawable.container_icon);//Container..
            }
            // The listener is attached again on every bind, so the captured position always
            // matches the row as it is now shown, even after recycling or filtering.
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

        public class ViewHolder {
            TextView title;
            TextView txtVid;
            ImageView img;
        }

        /**
         * Runs on each keystroke in the search view. The snapshot taken in the constructor is the
         * only full copy, since assetList itself is cleared here.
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
    }

    //Get PoiName from Rad..
    private  void poiDistance(float alat,float alng){
        // The name is reset before the search, and the first POI closer than 201 m wins and stops
        // the search. A POI at 200.9 m matches and one at 201 m does not.
        currPoiName = "";
        // Scans in list order, not nearest first. If two POIs are both within range, the one
        // earlier in mPoiArray wins even if the other is closer.
        for (ClassPoiParcel md:mPoiArray){
            float disContent = distance(alat,alng,md.getmLatitude().floatValue(),md.getmLongitude().floatValue());
            if (disContent < 201){
                currPoiName = md.getmPointname();
                break;
            }
        }//end for
    }

    /**
     * Great-circle distance in metres by the haversine formula, on a sphere of radius 6 371 000 m.
     * For example, 0.001° of latitude gives a latDiff of about 1.745e-5 rad, so c ≈ 1.745e-5 and
     * the distance is about 111 m.
     */
    private static float distance(float lat_a, float lng_a, float lat_b, float lng_b) {
        /** Earth radius in meters*/
        double earthRadius = 6371000;
        /**Haversine formula*/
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
     * alert 0 gives white text and any other value gives red. The snackbar is anchored on
     * coordinatorLayout, which is looked up in DialogPlayback.
     */
    private void snackInfo(String text,Integer alert){
        Snackbar snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG);
        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        if (alert.equals(0)){
            textView.setTextColor(Color.WHITE);
        }else{
            textView.setTextColor(Color.RED);
        }
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // These items are kept in fields because getEvent and onOptionsItemSelected toggle their
        // visibility. Date and asset start hidden until events are loaded.
        searchItem = menu.findItem(R.id.menu_search);//Item Search
        dateItem = menu.findItem(R.id.menu_date); //Item Date
        assetItem = menu.findItem(R.id.menu_asset);//Item Asset
        dateItem.setVisible(false);assetItem.setVisible(false);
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
                // Typing filters only the asset list, and the event list is not affected. trim()
                // means a query of only spaces restores the full list.
                myAppAdapterAsset.filter(query.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });
        // Returning true lets the search view expand and collapse normally.
        MenuItemCompat.setOnActionExpandListener(searchItem,new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Tapping search hides the date and asset items so they don't crowd the expanded search
        // field.
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            return true;
        }
        // Reopens the date-time dialog for the asset last chosen, so a new range can be queried
        // without picking again.
        if (id == R.id.menu_date){
            DialogPlayback();
        }
        // Returns to the asset list and restores search. The loaded events stay in mEventArray
        // until the next query.
        if (id == R.id.menu_asset){
            listView.setVisibility(View.GONE);
            listviewAsset.setVisibility(View.VISIBLE);
            rBottom.setVisibility(View.GONE);
            searchItem.setVisible(true);assetItem.setVisible(false);dateItem.setVisible(false);
            getSupportActionBar().setTitle("Select Asset");
        }
        return super.onOptionsItemSelected(item);
    }
}

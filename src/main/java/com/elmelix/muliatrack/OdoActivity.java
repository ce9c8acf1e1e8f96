/*
 * Lets the user pick one asset from a searchable list, choose a date and time range in a dialog,
 * and fetch that asset's odometer rows from the server, which then replace the asset list on
 * screen. A row click in the asset adapter stores the asset's id and name in sVid and sVname and
 * opens dialogOdo; the dialog's button checks the range and calls getOdo, whose response fills
 * mOdoArray and switches views and menu items. The date and time pickers report back to the
 * activity itself, and the shared bEnd flag decides whether a result goes into the start or the
 * end field. getOdo's success path uses the menu items kept by onCreateOptionsMenu, so the options
 * menu must be created before a response arrives.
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

/**
 * Implements both picker listeners so the one activity receives every date and time chosen in the
 * dialog, through onDateSet and onTimeSet.
 */
public class OdoActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {
    private static String TAG = HistoryActivity.class.getSimpleName();
    TextView txtHeader,txtErrorRadius,txtVname,txtStartTime,txtEndTime,txtCounter;
    EditText editEnd,editDateEnd,editStart,editDate;
    /**
     * Set by dialogOdo from the current time and used by showDate as the picker's starting date.
     * Month is zero-based, as Calendar returns it.
     */
    int Year,Month,Day,CalendarHour,CalendarMinute;
    Calendar calendar;
    /**
     * sStarttime and sEndtime start as 00:00 and 23:59 and are overwritten by each query, so a
     * reopened dialog shows the last times used. sdate1 and sdate2 hold the full timestamps shown
     * in the bottom bar after a query.
     */
    String baseUrl,formattedDate,formattedDate2,sDate,sStarttime ="00:00",sEndtime="23:59",sdate1,sdate2,sVid,sVname;
    TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;
    Button btnPopPlay;
    private ListView listView,listviewAsset;
    CoordinatorLayout coordinatorLayout;
    private AlertDialog popDialogPlay;
    private RelativeLayout rBottom;
    ImageView imgCloseDialog;
    private Boolean isKoneksi = false;
    ProgressDialog PD;
    private MyAppAdapterAsset myAppAdapterAsset;
    private MyAppAdapter myAppAdapter;
    /**
     * Cleared and refilled by each odometer response. It is also the very list the current
     * MyAppAdapter holds as rowList.
     */
    private ArrayList<ClassOdometer> mOdoArray = new ArrayList<>();
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<>();
    private MenuItem searchItem,dateItem,assetItem;
    /**
     * Set by the field click listeners just before a picker opens. onDateSet and onTimeSet read it
     * to choose the field: true means the end field, false the start field.
     */
    Boolean bEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("Select Asset");
        // Built as a new ArrayList so that filtering the asset adapter clears and refills this
        // copy rather than MainActivity's list.
        mAssetArray = new ArrayList<>(MainActivity.mAssetArray);
        listView = (ListView) findViewById(R.id.listView);
        listviewAsset = (ListView) findViewById(R.id.listViewAsset);
        myAppAdapterAsset = new MyAppAdapterAsset(mAssetArray, OdoActivity.this);
        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtVname = (TextView) findViewById(R.id.txtVname);
        txtCounter = (TextView) findViewById(R.id.txtCount);
        rBottom = (RelativeLayout) findViewById(R.id.rBottom);
        listviewAsset.setAdapter(myAppAdapterAsset);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Read once here and used as the prefix of the odometer URL built in dialogOdo.
        baseUrl = MainActivity.baseUrl;
        // The listener does nothing; each asset row gets its own click listener in
        // MyAppAdapterAsset.getView, and that listener opens the query dialog.
        listviewAsset.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowid) {

            }
        });
    }
    /**
     * Opens the picker at Year/Month/Day, which dialogOdo sets to today, not at the date already
     * in the field. The chosen date returns through onDateSet.
     */
    private void showDate(){

        datePickerDialog = DatePickerDialog.newInstance(this, Year, Month, Day);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#009688"));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");

    }

    /**
     * Reads hour and minute from calendar, which only dialogOdo creates, so this works only after
     * the dialog was built; it is only reached from that dialog's fields. The true argument
     * selects 24-hour mode, and the result returns through onTimeSet.
     */
    private void showTime (){

        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(this, CalendarHour, CalendarMinute, true);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(), "Select Time");
    }

    /**
     * Each call inflates a new layout and reassigns the edit fields and popDialogPlay, so picker
     * results and dismissals always act on the most recent dialog. Both dates reset to today on
     * every call, while the times keep the values of the last query.
     */
    public void dialogOdo() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OdoActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_history_layout,
                (ViewGroup) findViewById(R.id.popup_playback));
        editStart = (EditText) layout.findViewById(R.id.editStart);
        editEnd = (EditText) layout.findViewById(R.id.editEnd);
        editDate = (EditText) layout.findViewById(R.id.txtDate);
        editDateEnd = (EditText) layout.findViewById(R.id.txtDateEnd);
        txtErrorRadius = (TextView) layout.findViewById(R.id.txtErrorRadius);
        txtHeader = (TextView) layout.findViewById(R.id.txtHeader);


        // A fresh snapshot of now; it gives the default dates here and the starting hour and
        // minute in showTime.
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        // yyyy-MM-dd is the same layout onDateSet produces and the button's parser expects, so
        // typed or picked dates must follow it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = dateFormat.format(calendar.getTime());
        formattedDate2 = dateFormat.format(calendar.getTime());

        editDate.setText(formattedDate);
        editDateEnd.setText(formattedDate2);

        editStart.setText(sStarttime);
        editEnd.setText(sEndtime);

        txtHeader.setText("Select Date Time");

        // Each field sets bEnd before opening its picker, so the callback knows which field to
        // fill.
        editDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bEnd = false;
                showDate();
            }
        });

        editDateEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bEnd = true;
                showDate();
            }
        });

        editStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bEnd = false;
                showTime();
            }
        });

        editEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bEnd = true;
                showTime();
            }
        });

        alertDialogBuilder.setView(layout);
        popDialogPlay = alertDialogBuilder.create();
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        popDialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popDialogPlay.show();

        imgCloseDialog = (ImageView) layout.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popDialogPlay.dismiss();
            }
        });
        btnPopPlay = (Button) layout.findViewById(R.id.btnPopPlay);
        btnPopPlay.setOnClickListener(new View.OnClickListener() {

            // Validates the range and starts the request. The dialog stays open here; getOdo's
            // response closes it.
            public void onClick(View v) {
                try {
                    txtErrorRadius.setText("");
                    // The start date in the URL is one day before the chosen date, from
                    // getPreviousDate, and %20 is the URL-encoded space between date and time. A
                    // start of day D at 08:00 is sent as day D-1 followed by %2008:00.
                    String startdate = getPreviousDate(editDate.getText().toString()) + "%20" + editStart.getText().toString();
                    // The end date goes into the URL unchanged.
                    String enddate = editDateEnd.getText().toString() + "%20" + editEnd.getText().toString();

                    formattedDate = editDate.getText().toString();
                    formattedDate2 = editDateEnd.getText().toString();
                    sStarttime = editStart.getText().toString();
                    sEndtime = editEnd.getText().toString();
                    // Seconds are added as :00 for the start and :59 for the end, so the whole end
                    // minute is included. These strings are later shown in the bottom bar.
                    sdate1 = formattedDate + " " + sStarttime + ":00";
                    sdate2 = formattedDate2 + " " + sEndtime + ":59";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = format.parse(sdate1);
                    Date date2 = format.parse(sdate2);
                    // Milliseconds converted to whole minutes by integer division; any remainder
                    // is dropped.
                    long difference = date2.getTime() - date1.getTime();
                    long lTime = (difference / (1000 * 60));
                    // 60 * 3 * 24 is 4320 minutes, three days. From 00:00 on day D to 00:00 on
                    // D+3, the span is 4320 minutes 59 seconds, which gives 4320 and passes;
                    // ending at 00:01 on D+3 gives 4321 and is refused. The check uses the chosen
                    // dates, not the day-earlier date sent to the server.
                    if (lTime > 60 * 3 * 24) {
                        snackInfo("Can't Query more than 3 day !", 0);
                    } else {
                        // An end before the start gives a negative span that passes the length
                        // check above, so this second check is what rejects it.
                        if (date2.before(date1)) {
                            snackInfo("End Time Must be Higher than StartTime !", 0);
                        } else {
                            // groupid is fixed at 0, and objectid is the asset chosen by the last
                            // row click.
                            String sUrl = baseUrl + "odometer?groupid=0&objectid=" + sVid + "&starttime=" + startdate + "&endtime=" + enddate;
                            getOdo(sUrl);
                        }
                    }
                } catch (Exception e) {
                    snackInfo("Error on get data odometer !", 0);
                }
            }
        });

    }
    /**
     * Creates a new dialog on each call; setCancelable(false) keeps the user from dismissing it
     * while a request runs. cancleProgress dismisses only the latest one.
     */
    private void showProgress(){
        PD = new ProgressDialog(OdoActivity.this);
        PD.setMessage("Please Wait...");
        PD.setCancelable(false);
        PD.show();
    }

    public void cancleProgress(){
        // PD is null until showProgress first runs.
        if (PD != null){
            PD.dismiss();
        }
    }

    /**
     * The success listener rebuilds mOdoArray from the JSON array. With rows it shows the odometer
     * list; with none it returns to the asset list. The error listener only hides the progress
     * dialog and shows a toast, so the query dialog stays open for another try.
     */
    private void getOdo(String sUrl) {
        showProgress();
        JsonArrayRequest mJsonObjArray = new JsonArrayRequest(sUrl, new Response.Listener<JSONArray>() {
            public void onResponse(JSONArray jObjects) {
                Log.d(TAG, jObjects.toString());
                try {
                    // Cleared first so a new query replaces the previous rows instead of adding to
                    // them.
                    if (mOdoArray.size() > 0) {
                        mOdoArray.clear();
                    }
                    for (int i = 0; i < jObjects.length(); i++) {
                        // getString and getInt throw JSONException when a key is missing or has
                        // the wrong type; the catch below then handles the whole response.
                        JSONObject obj = (JSONObject) jObjects.get(i);
                        @SuppressWarnings("rawtypes")
                        String Objectid = obj.getString("Objectid");
                        String ObjectregNum = obj.getString("ObjectregNum");
                        Integer StartOdo = obj.getInt("StartOdo");
                        Integer EndOdo = obj.getInt("EndOdo");
                        Integer Distance = obj.getInt("Distance");
                        Integer FuelType = obj.getInt("FuelType");
                        Integer FuelRatio = obj.getInt("FuelRatio");
                        Integer EstFuel = obj.getInt("EstFuel");
                        // Each object gives one row, in the order of the array; the last
                        // constructor argument is always an empty string here.
                        mOdoArray.add(new ClassOdometer(Objectid, ObjectregNum, StartOdo, EndOdo, Distance, FuelType, FuelRatio, EstFuel,""));
                    }
                    // All view and menu changes for the result are made in this runnable.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mOdoArray.size() > 0) {
                                listviewAsset.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // A new adapter per result, so its arraylist snapshot holds
                                // exactly this query's rows.
                                myAppAdapter = new MyAppAdapter(mOdoArray, OdoActivity.this);
                                listView.setAdapter(myAppAdapter);
                                // These items come from onCreateOptionsMenu; after a result, date
                                // and asset are shown and search is hidden, since search filters
                                // only the asset list.
                                dateItem.setVisible(true);
                                assetItem.setVisible(true);
                                searchItem.setVisible(false);
                                rBottom.setVisibility(View.VISIBLE);
                                txtVname.setText(sVname);
                                txtStartTime.setText(sdate1);
                                txtEndTime.setText(sdate2);
                                txtCounter.setText(mOdoArray.size() + " records");
                                getSupportActionBar().setTitle("Odometer");
                                cancleProgress();
                                // The query dialog closes on both outcomes, with rows or without.
                                popDialogPlay.dismiss();
                            } else {
                                // Back to asset selection, as the ASSET item does
                                onOptionsItemSelected(assetItem);
                                snackInfo("No Data Found", 0);
                                cancleProgress();
                                popDialogPlay.dismiss();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancleProgress();
                    // The shown list may be this same cleared and partly refilled list, so its
                    // adapter is told.
                    if (myAppAdapter != null) {
                        myAppAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(), "Error on Get Data Odometer: " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                cancleProgress();
                Toast.makeText(getApplicationContext(), "Error on Get Data Odometer: " + error.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
        });
        // Timeout is 30000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        mJsonObjArray.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue; the listeners above run when it completes.
        MySingleton.getInstance(this).addToRequestque(mJsonObjArray);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String sday = String.valueOf(day);
        String smonth = String.valueOf(year);
        String smonth2 = String.valueOf(month + 1);

        if (sday.length() < 2) {
            sday = "0" + sday;
        }
        if (smonth2.length() < 2) {
            smonth2 = "0" + smonth2;
        }

        sDate = smonth + "-" + smonth2 + "-" + sday;

        // bEnd, set by whichever field opened the picker, chooses the field that receives the
        // date.
        if (bEnd) {
            editDateEnd.setText(sDate);
        } else {
            editDate.setText(sDate);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if (bEnd) {
            // %02d pads both parts, so hour 9 and minute 5 become 09:05, which matches the HH:mm
            // the query parser expects.
            editEnd.setText(String.format("%02d:%02d", hourOfDay, minute));

        } else {
            editStart.setText(String.format("%02d:%02d", hourOfDay, minute));

        }
    }

    /**
     * Type 0 gives white text and any other value red; all calls in this class pass 0.
     */
    private void snackInfo(String pesan, Integer type) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, pesan, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        if (type == 0) {
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(Color.RED);
        }


        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept in fields because getOdo and onOptionsItemSelected switch their visibility later.
        searchItem = menu.findItem(R.id.menu_search);
        dateItem = menu.findItem(R.id.menu_date);
        assetItem = menu.findItem(R.id.menu_asset);

        // Date and asset items stay hidden until an odometer result is on screen.
        dateItem.setVisible(false);
        assetItem.setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Removes the default width limit so the expanded search box can fill the action bar.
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
                // filter the asset list as the query changes
                myAppAdapterAsset.filter(query.toString().trim());
                listviewAsset.invalidate();
                return true;
            }
        });
        // Returning true from both methods lets the search item expand and collapse normally.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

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
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            dateItem.setVisible(false);
            assetItem.setVisible(false);
            // Returns at once without passing the event to the superclass.
            return true;
        } else if (id == R.id.menu_date) {
            // Reopens the dialog for the asset chosen last, since sVid and sVname are still set.
            dialogOdo();
        } else if (id == R.id.menu_asset){
            // Reverses getOdo's success layout: asset list shown, results and bottom bar hidden,
            // search back on.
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
     * Binds the odometer rows of one query to listView.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView txtStartOdo;
            TextView txtEndOdo;
            TextView txtFuelRatio;
            TextView txtEstFuel;
            TextView txtFuelType;
            Button img;
        }

        public List<ClassOdometer> rowList;

        public Context context;
        ArrayList<ClassOdometer> arraylist;

        private MyAppAdapter(List<ClassOdometer> apps, Context context) {
            // rowList is the list passed in, which getOdo passes as mOdoArray. filter() would
            // clear and refill that list, while arraylist keeps the rows present at construction.
            this.rowList = apps;
            this.context = context;
            arraylist = new ArrayList<ClassOdometer>();
            arraylist.addAll(rowList);
        }

        @Override
        public int getCount() {
            // Count and items come from rowList, so a filter changes what the list shows.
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
         * A recycled convertView keeps its holder in the tag, and only a new row is inflated and
         * looked up.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_odo_layout, null);
                // configure view holder
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.txtStartOdo = (TextView) rowView.findViewById(R.id.txtStartOdo);
                viewHolder.txtEndOdo = (TextView) rowView.findViewById(R.id.txtEndOdo);
                viewHolder.txtEstFuel = (TextView) rowView.findViewById(R.id.txtEstFuel);
                viewHolder.txtFuelRatio = (TextView) rowView.findViewById(R.id.txtFuelRatio);
                viewHolder.txtFuelType = (TextView) rowView.findViewById(R.id.txtFuelType);
                viewHolder.img = (Button) rowView.findViewById(R.id.imgStart);

                rowView.setTag(viewHolder);
            }

            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            Integer sfueltype = rowList.get(position).getmFuelType();
            holder.txtStartOdo.setText(("Start Odo : " + rowList.get(position).getmStartOdo()));
            holder.txtEndOdo.setText(("End   Odo : " + rowList.get(position).getmEndOdo()));
            holder.txtFuelRatio.setText(("FuelRatio : " + rowList.get(position).getmFuelRatio()));
            holder.txtEstFuel.setText(("EstFuel : " + rowList.get(position).getmEstFuel()));
            // The distance is shown as the button's text, with km on a second line.
            holder.img.setText(rowList.get(position).getmDistance() + "\n km");
            // Only FuelType 1 gets a label. Other values show no text.
            holder.txtFuelType.setText("");
            if (sfueltype.equals(1)) {
                holder.txtFuelType.setText("FuelType  : Diesel");
            }

            return rowView;
        }

        /**
         * Case-insensitive substring match on the registration number, rebuilt from the arraylist
         * snapshot. An empty query restores every row; the query ab matches XAB12 but not XA1B.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            rowList.clear();
            if (charText.length() == 0) {
                rowList.addAll(arraylist);
            } else {
                for (ClassOdometer oList : arraylist) {
                    if (charText.length() != 0 && oList.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        rowList.add(oList);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Calendar.add rolls over month and year limits, so the first day of a month gives the last
     * day of the month before. If parsing fails, the stack trace is printed and an empty string is
     * returned.
     */
    private String getPreviousDate(String currendate){
        String previousdate= "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // Parse the given date
        Date date;
        try {
            date = format.parse( currendate );
            System.out.println(date);

            // roll it back by 1 day
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            previousdate = format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return previousdate;
    }

    /**
     * Binds the asset list, and its row clicks start the query flow.
     */
    public class MyAppAdapterAsset extends BaseAdapter {

        public class ViewHolder {
            ImageView img;
            TextView title;
            TextView txtVid;
        }

        public List<ClassAssetParcel> assetList;

        public Context context;
        ArrayList<ClassAssetParcel> arraylist;

        private MyAppAdapterAsset(List<ClassAssetParcel> apps, Context context) {
            // assetList is the caller's list itself, which onCreate passes as a copy of
            // MainActivity.mAssetArray. filter() therefore clears and refills that copy.
            // arraylist is a copy of its elements taken here and is the source every filter
            // rebuilds from.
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
            View rowView = convertView;

            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_asset_report_layout, null);
                // configure view holder
                final OdoActivity.MyAppAdapterAsset.ViewHolder viewHolder = new OdoActivity.MyAppAdapterAsset.ViewHolder();
                viewHolder.title = (TextView) rowView.findViewById(R.id.title);
                viewHolder.txtVid = (TextView) rowView.findViewById(R.id.txtVid);
                viewHolder.img = (ImageView) rowView.findViewById(R.id.imgStart);

                rowView.setTag(viewHolder);
            }

            // fill data
            OdoActivity.MyAppAdapterAsset.ViewHolder holder = (OdoActivity.MyAppAdapterAsset.ViewHolder) rowView.getTag();

            holder.title.setText(assetList.get(position).getmObjectRegNum());
            holder.txtVid.setText(assetList.get(position).getmObjectId());
            // The object type is compared as a string, so the codes below are matched by their
            // text.
            String sID = assetList.get(position).getmObjectType();

            // The type code picks the icon. Codes 5 and 6 share the bus icon, and 2 and 8 share
            // the truck icon. Codes with no branch, such as 11, show no image.
            holder.img.setImageResource(0);
            if (sID.equals("0")) {
                holder.img.setImageResource(R.drawable.car_icon);
            } else if (sID.equals("1")) {
                holder.img.setImageResource(R.drawable.ambulance_icon);
            } else if (sID.equals("2")) {
                holder.img.setImageResource(R.drawable.truck_icon);
            } else if (sID.equals("3")) {
                holder.img.setImageResource(R.drawable.ship_icon);
            } else if (sID.equals("4")) {
                holder.img.setImageResource(R.drawable.police_icon);
            } else if (sID.equals("5") || sID.equals("6")) {
                holder.img.setImageResource(R.drawable.bus_icon);
            } else if (sID.equals("7")) {
                holder.img.setImageResource(R.drawable.taxi_icon);
            } else if (sID.equals("8")) {
                holder.img.setImageResource(R.drawable.truck_icon);
            } else if (sID.equals("9")) {
                holder.img.setImageResource(R.drawable.excavator_icon);
            } else if (sID.equals("10")) {
                holder.img.setImageResource(R.drawable.cement_icon);
            } else if (sID.equals("12")) {
                holder.img.setImageResource(R.drawable.container_icon);
            }
            // The listener is set on every bind and captures this position, so a recycled row
            // always opens the dialog for the asset it now shows.
            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // These two fields are what the query URL and the bottom bar read later.
                    sVid = assetList.get(position).getmObjectId();
                    sVname = assetList.get(position).getmObjectRegNum();
                    dialogOdo();
                }
            });

            return rowView;
        }

        /**
         * Same matching as the odometer filter, applied to the asset registration numbers and
         * rebuilt from the snapshot taken at construction.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            assetList.clear();
            if (charText.length() == 0) {
                assetList.addAll(arraylist);
            } else {
                for (ClassAssetParcel assetListPlaybackVector2 : arraylist) {
                    if (charText.length() != 0 && assetListPlaybackVector2.getmObjectRegNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        assetList.add(assetListPlaybackVector2);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }
}

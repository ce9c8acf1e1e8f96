/*
 * Shows one point of interest on a map and plots the tracked vehicles around it. onCreate reads
 * the point's coordinates, type and name and the vehicle list from the launching intent, then asks
 * for the map. onMapReady adds the point's marker, centres on it and starts AddMarkerVhc, whose
 * onPostExecute renders one bitmap marker per vehicle and records each in mMarkersHashMap.
 * MarkerInfoWindowAdapter draws vehicle info windows by passing the tapped marker to setInfo,
 * which looks it up in that map.
 */
package com.elmelix.muliatrack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Replaced in onCreate by the ASSET_LIST extra, so it becomes null if the launching intent
     * does not carry one.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();

    private GoogleMap mMap;
    /**
     * Keys are the Marker objects returned by addMarker for vehicles only, so the
     * point-of-interest marker never has an entry here.
     */
    private HashMap<Marker,ClassAssetParcel> mMarkersHashMap;

    /**
     * Selects the info window layout: while null or empty the adapter inflates and fills the
     * vehicle layout through setInfo, otherwise it returns the POI layout unfilled.
     */
    String title;
    String sPoiName;
    String sPointType;
    Double currLat, currLon;
    /**
     * Only the view matching title is inflated by the adapter's constructor; the other one stays
     * null.
     */
    private View poiView;
    private View vhcView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);

        // --- Set Custom ActionBar - start --------------------------------------------------------
        ViewGroup customNavigationBarView = (ViewGroup)getLayoutInflater().inflate(R.layout.ab_poidetail_layout,null);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customNavigationBarView);
        // --- Set Custom ActionBar - end ----------------------------------------------------------

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mAssetArray 	= (ArrayList <ClassAssetParcel>)getIntent().getSerializableExtra("ASSET_LIST");
        String lat 	= getIntent().getStringExtra("Curr_Lat");
        String lon 	= getIntent().getStringExtra("Curr_Lon");

        // Throws if Curr_Lat or Curr_Lon is missing or not a number, so the launcher must send
        // both as decimal strings such as "-6.2".
        currLat = Double.valueOf(lat);
        currLon = Double.valueOf(lon);
        // Must be present, because onMapReady calls equals on it with no null check.
        sPointType = getIntent().getStringExtra("Poi_Type");
        sPoiName = getIntent().getStringExtra("Poi_Name");

        // Created before the task starts, because plotMarkers puts every vehicle marker into it.
        mMarkersHashMap = new HashMap<Marker, ClassAssetParcel>();
    }

    // ----------------------------------------------------------------------------------------------

    @Override
    public void onMapReady(GoogleMap googlemap) {

        mMap = googlemap;

        // Hides the map's built-in my-location button, toolbar and compass.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);

        MarkerOptions mMarkerOption = new MarkerOptions()
                .position(new LatLng(currLat, currLon));

        // The first two types are matched exactly and the rest by substring, in order, so the
        // first hit wins; "10" skips the exact "1" test and holds none of "3" to "9", so it
        // reaches the "10" branch, while a type matching nothing keeps the default marker icon.
        if (sPointType.equals("1")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_buildingpic));
        } else if (sPointType.equals("2")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bank_pic));
        } else if (sPointType.contains("3")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pom_pic));
        } else if (sPointType.contains("4")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_pic));
        } else if (sPointType.contains("5")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_post_pic));
        } else if (sPointType.contains("6")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_food_pic));
        } else if (sPointType.contains("7")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_school_pic));
        } else if (sPointType.contains("8")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pic));
        } else if (sPointType.contains("9")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hospital_pic));
        } else if (sPointType.contains("10")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_house_pic));
        } else if (sPointType.contains("11")) {
            mMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_other_pic));
        }

        // The marker title is what the default info window shows for this point.
        Marker mMarker = mMap.addMarker(mMarkerOption);
        mMarker.setTitle(sPoiName);

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currLat, currLon), 18));
        // No adapter is installed yet, so this first window is the map's default one showing
        // sPoiName.
        mMarker.showInfoWindow();

        // The task does no background work; it shows a dialog and plots the vehicle markers in
        // onPostExecute on the UI thread, so it starts once mMap is set.
        new PoiDetailActivity.AddMarkerVhc().execute();
    }

    // ----------------------------------------------------------------------------------------------

    private class AddMarkerVhc extends AsyncTask<String, Void, String> {

        private ProgressDialog Dialog;

        Marker markerTracks;
        MarkerOptions markeroptions;
        /**
         * Created in onPreExecute and dismissed in onPostExecute once the vehicle markers exist.
         */
        private ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            // The final false makes the dialog not cancelable, so it stays until onPostExecute
            // dismisses it.
            loading = ProgressDialog.show(PoiDetailActivity.this, "", "Please Wait..", false, false);
        }

        @Override
        protected String doInBackground(String... params) {
            // Returning at once means onPostExecute follows right after onPreExecute; the null
            // result is never read.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Plotting before dismissing keeps the dialog on screen while the marker bitmaps are
            // built.
            plotMarkers(mAssetArray);
            loading.dismiss();
        }

        // Plots one marker per vehicle, rendered from the custom marker layout
        protected void plotMarkers(ArrayList<ClassAssetParcel> markers) {

            // An empty list adds no vehicle markers and no adapter; a null list, from a missing
            // ASSET_LIST extra, throws here. The loop below reads mAssetArray, the same list that
            // onPostExecute passes in.
            if (markers.size() > 0)
            {
                // onPostExecute already runs on the UI thread, so runOnUiThread executes this
                // Runnable immediately, and every marker is added before loading.dismiss() runs.
                runOnUiThread(new Runnable() {
                    public void run() {
                        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // One marker view is inflated and reused for every vehicle; each pass
                        // resets its text and image, then snapshots it to a bitmap.
                        View marker = mInflater.inflate(R.layout.custom_marker, null);
                        ImageView markerAcc = (ImageView) marker.findViewById(R.id.imgMarker);
                        TextView markerVhcName = (TextView) marker.findViewById(R.id.num_txt);

                        for (ClassAssetParcel item : mAssetArray) {

                            String vhcNo = item.getmObjectRegNum();
                            String vhcStatDes = item.getmStatusDes();
                            String vhcDirect = item.getmDirect();
                            // The direction must be a numeric string or parseFloat throws and the
                            // remaining vehicles are skipped; the value is used as the icon's
                            // rotation in degrees.
                            Float fVhcDirect = Float.parseFloat(vhcDirect);

                            markeroptions = new MarkerOptions()
                                    .position(new LatLng(item.getmLatitude(), item.getmLongitude()));

                            markerVhcName.setText(vhcNo);
                            // Clears the previous vehicle's image, so a status that is neither
                            // "ACC On" nor "ACC Off" and holds no comma shows only the
                            // registration text.
                            markerAcc.setImageResource(0);

                            if (vhcStatDes.equals("ACC On"))     {
                                markerAcc.setImageResource(R.drawable.ic_on);
                                markerAcc.setRotation(fVhcDirect);
                            } else if (vhcStatDes.equals("ACC Off"))   {
                                markerAcc.setImageResource(R.drawable.ic_off);
                                markerAcc.setRotation(fVhcDirect);
                            } else if (vhcStatDes.contains(",")) {
                                markerAcc.setImageResource(R.drawable.ic_alert);
                                markerAcc.setRotation(fVhcDirect);
                            }

                            // The bitmap is drawn now, before the next pass changes the shared
                            // view, so each marker keeps its own name and icon.
                            markeroptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(PoiDetailActivity.this, marker)));

                            markerTracks = mMap.addMarker(markeroptions);
                            // Registering the marker here lets setInfo find this vehicle when its
                            // info window is requested.
                            mMarkersHashMap.put(markerTracks, item);
                            // Each pass installs a new adapter whose constructor inflates a fresh
                            // view; the map keeps the last one set.
                            mMap.setInfoWindowAdapter(new PoiDetailActivity.MarkerInfoWindowAdapter());
                        }
                    }
                });
            }
        }

        // ------------------------------------------------------------------------------------------

    }

    // ----------------------------------------------------------------------------------------------

    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Reads title once, so a later change to title does not swap the inflated layout.
         */
        public MarkerInfoWindowAdapter() {
            if (title == null || title.isEmpty()) {
                vhcView = getLayoutInflater().inflate(R.layout.info_vhc_layout_2, null);
            } else {
                poiView = getLayoutInflater().inflate(R.layout.info_window_poi, null);
            }
        }

        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * A non-null view here replaces the whole window frame; returning null makes the map try
         * getInfoContents, which also returns null, and then draw its default window.
         */
        public View getInfoWindow(Marker marker) {
            try {

                if (title == null || title.isEmpty()) {
                    setInfo(marker, vhcView);
                    return vhcView;
                } else {
                    return poiView;
                }

            } catch (Exception e) {
                // Any exception while filling, such as the failed lookup for the point-of-interest
                // marker in setInfo, ends here, so that marker falls back to the default window
                // showing its title.
                return null;
            }
        }

    }

    // setInfo ------------------------------------------------------------------------------------------------

    private void setInfo(Marker marker, View view) {

        // Null for any marker that plotMarkers did not register.
        ClassAssetParcel modelParcel = mMarkersHashMap.get(marker);

        TextView vVhcName = (TextView) view.findViewById(R.id.txtVname);
        // modelParcel is null for the point-of-interest marker, so this call throws before any
        // field is filled and getInfoWindow's catch takes over.
        vVhcName.setText(modelParcel.getmObjectRegNum());

        TextView vDateTime = (TextView) view.findViewById(R.id.txtGpsTime);
        TextView vStat = (TextView) view.findViewById(R.id.txtStatusdes);
        TextView vspeed = (TextView) view.findViewById(R.id.txtSpeed);
        TextView vDuration = (TextView) view.findViewById(R.id.txtMileage);
        TextView vOdo = (TextView) view.findViewById(R.id.txtUsage);
        TextView vTemp = (TextView) view.findViewById(R.id.txtTemp);
        ImageView vIcon = (ImageView) view.findViewById(R.id.imgIcon);

        // Each value is shown after a ": " prefix, for example speed 40 becomes ": 40".
        vDateTime.setText(": " + modelParcel.getmGpsTime());
        vStat.setText(": " + modelParcel.getmStatusDes());
        vspeed.setText(": " + modelParcel.getmSpeed());
        vDuration.setText(": " + modelParcel.getmMileage());
        vOdo.setText(": " + modelParcel.getmUsageFuel());

        String sTemp = modelParcel.getmTemperature();
        String sTemp2 = modelParcel.getmTemp2();

        // Only the exact string "-99.00" is shortened; "-99.0" or "-99" pass through unchanged.
        if (sTemp.equals("-99.00")) {
            sTemp = "-99";
        }

        if (sTemp2.equals("-99.00")) {
            sTemp2 = "-99";
        }

        // Both readings share one line, e.g. "-99.00" and "25.5" give ": -99, 25.5".
        vTemp.setText(": " + sTemp + ", " + sTemp2);

        // The truck icon is the default, so a type outside "0" to "12", such as "13", still shows
        // a truck.
        vIcon.setImageResource(R.drawable.truck_icon);
        if (modelParcel.getmObjectType().equals("0")) {
            vIcon.setImageResource(R.drawable.car_icon);
        } else if (modelParcel.getmObjectType().equals("1")) {
            vIcon.setImageResource(R.drawable.ambulance_icon);
        } else if (modelParcel.getmObjectType().equals("2")) {
            vIcon.setImageResource(R.drawable.truck_icon);
        } else if (modelParcel.getmObjectType().equals("3")) {
            vIcon.setImageResource(R.drawable.ship_icon);
        } else if (modelParcel.getmObjectType().equals("4")) {
            vIcon.setImageResource(R.drawable.police_icon);
        } else if (modelParcel.getmObjectType().equals("5")) {
            // Types "5" and "6" both map to the bus icon.
            vIcon.setImageResource(R.drawable.bus_icon);
        } else if (modelParcel.getmObjectType().equals("6")) {
            vIcon.setImageResource(R.drawable.bus_icon);
        } else if (modelParcel.getmObjectType().equals("7")) {
            vIcon.setImageResource(R.drawable.taxi_icon);
        } else if (modelParcel.getmObjectType().equals("8")) {
            vIcon.setImageResource(R.drawable.motor_icon);
        } else if (modelParcel.getmObjectType().equals("9")) {
            vIcon.setImageResource(R.drawable.excavator_icon);
        } else if (modelParcel.getmObjectType().equals("10")) {
            vIcon.setImageResource(R.drawable.cement_icon);
        } else if (modelParcel.getmObjectType().equals("11")) {
            vIcon.setImageResource(R.drawable.people_icon);
        } else if (modelParcel.getmObjectType().equals("12")) {
            vIcon.setImageResource(R.drawable.container_icon);
        }

    }

    // ----------------------------------------------------------------------------------------------

    private Bitmap createDrawableFromView(Context context, View view) {

        // The screen size bounds the measurement, so the marker bitmap is never larger than the
        // display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // measure gives the view its size and layout positions its children; draw would produce an
        // empty picture without both.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();

        // ARGB_8888 keeps an alpha channel, so areas of the layout with no background stay
        // transparent on the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

}

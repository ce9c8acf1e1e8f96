/*
 * Shows one point of interest and a set of tracked assets on a Google map. onCreate reads the
 * asset list and the point's coordinates, type code and name from the launching intent into
 * fields. onMapReady then adds the point's marker, zooms to it and starts AddMarkerVhc, whose
 * onPostExecute renders each asset as a bitmap marker. Each asset marker is stored in
 * mMarkersHashMap so MarkerInfoWindowAdapter can look the asset up again and fill a vehicle info
 * window through setInfo. onMapReady depends on the fields set in onCreate, and plotting depends
 * on mMap being set.
 */
package com.elmelix.muliatrack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

public class AssetMapActivity extends AppCompatActivity implements
        OnMapReadyCallback {

    /**
     * Assets to plot; onCreate replaces this empty list with the one passed under ASSET_LIST.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();
    private GoogleMap mMap;
    /**
     * Maps each asset marker added by plotMarkers back to its asset so setInfo can fill the info
     * window; the point's own marker is never put here.
     */
    private HashMap<Marker, ClassAssetParcel> mMarkersHashMap;
    /**
     * Both views are inflated once by the adapter's constructor and reused for every info window
     * it returns.
     */
    private View vhcView;
    private View poiView;
    /**
     * Selects the info window layout: a non-empty value picks the point layout, null or empty
     * picks the vehicle layout.
     */
    String title;
    Double currLat, currLon;
    /**
     * sPointType chooses the point's marker icon, and sPoiName becomes that marker's title.
     */
    String sPointType, sPoiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);

        // The inflated layout becomes the action bar, and the default title is turned off.
        ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.ab_poidetail_layout, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(vg);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, where all drawing happens.
        mapFragment.getMapAsync(this);

        // The extra must hold a list of ClassAssetParcel; the cast is unchecked.
        mAssetArray = (ArrayList<ClassAssetParcel>) getIntent().getSerializableExtra("ASSET_LIST");
        String lat = getIntent().getStringExtra("Curr_Lat");
        String lon = getIntent().getStringExtra("Curr_Lon");
        // Double.valueOf throws NumberFormatException for text that isn't a number and
        // NullPointerException when the extra is missing, so both coordinates must be passed as
        // decimal strings.
        currLat = Double.valueOf(lat);
        currLon = Double.valueOf(lon);
        sPointType = getIntent().getStringExtra("Poi_Type");
        sPoiName = getIntent().getStringExtra("Poi_Name");

        // Stays empty until plotMarkers adds asset markers.
        mMarkersHashMap = new HashMap<Marker, ClassAssetParcel>();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);

        MarkerOptions options = new MarkerOptions().position(new LatLng(currLat, currLon));
        // Codes "1" and "2" are matched exactly, the rest with contains in this order, so the
        // first match wins. For example, "10" contains none of "3" to "9" and gets the house icon.
        // A code matching no branch keeps the default marker icon.
        if (sPointType.equals("1")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_buildingpic));
        } else if (sPointType.equals("2")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bank_pic));
        } else if (sPointType.contains("3")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pom_pic));
        } else if (sPointType.contains("4")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_pic));
        } else if (sPointType.contains("5")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_post_pic));
        } else if (sPointType.contains("6")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_food_pic));
        } else if (sPointType.contains("7")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_school_pic));
        } else if (sPointType.contains("8")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pic));
        } else if (sPointType.contains("9")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hospital_pic));
        } else if (sPointType.contains("10")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_house_pic));
        } else if (sPointType.contains("11")) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_other_pic));
        }
        Marker currMarker = mMap.addMarker(options);
        // With no adapter set yet, the default info window shows this title.
        currMarker.setTitle(sPoiName);
        // Centres on the point at zoom 18, close enough to show surrounding streets.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(currLat, currLon), 18));

        // Opened at once, before plotMarkers installs the custom adapter.
        currMarker.showInfoWindow();

        // The task does no background work; it only wraps marker plotting in a progress dialog.
        // Plotting writes to mMap, so it starts here, once the map is set.
        AddMarkerVhc markAdder = new AddMarkerVhc();
        markAdder.execute();
    }

    /**
     * Runs onPreExecute, the empty doInBackground and then onPostExecute, so a blocking dialog is
     * shown while markers are plotted.
     */
    private class AddMarkerVhc extends AsyncTask<String, Void, String> {
        MarkerOptions markeroptions;
        /**
         * Holds only the most recently added asset marker.
         */
        Marker markerTracks;
        private ProgressDialog loading;
        private ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user must wait for plotting to finish.
            loading = ProgressDialog.show(AssetMapActivity.this, "", "Please Wait..", false,
                    false);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing only after plotting keeps the dialog up until every marker is added.
            plotMarkers(mAssetArray);
            loading.dismiss();
        }


        /**
         * Does nothing for an empty list. The loop reads mAssetArray; the argument is used only
         * for the size check.
         */
        protected void plotMarkers(ArrayList<ClassAssetParcel> markers) {
            if (markers.size() > 0) {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        LayoutInflater inflater = (LayoutInflater) AssetMapActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // One marker view is reused for every asset. Each marker gets its own
                        // bitmap snapshot, so later edits to the view don't change markers already
                        // added.
                        View customMarkerView = inflater.inflate(R.layout.custom_marker, null);
                        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.imgMarker);
                        TextView markerTextView = (TextView) customMarkerView.findViewById(R.id.num_txt);

                        for (ClassAssetParcel myMarker : mAssetArray) {
                            String vhcName = myMarker.getmObjectRegNum();
                            String vhcStatus = myMarker.getmStatusDes();
                            String vhcDirect = myMarker.getmDirect();

                            // Used as the icon's rotation in degrees; text that isn't numeric
                            // throws and stops the loop.
                            float vhcDirection = Float.parseFloat(vhcDirect);
                            // Create user marker with custom icon and other options
                            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getmLatitude(), myMarker.getmLongitude()));
                            markerTextView.setText(vhcName);
                            // Clears the previous asset's image, so a status matching none of the
                            // cases below draws no icon.
                            markerImageView.setImageResource(0);
                            // "ACC On" and "ACC Off" must match exactly; any other status
                            // containing a comma gets the alert icon.
                            if (vhcStatus.equals("ACC On")) {
                                markerImageView.setImageResource(R.drawable.ic_on);
                                markerImageView.setRotation(vhcDirection);
                            } else if (vhcStatus.equals("ACC Off")) {
                                markerImageView.setImageResource(R.drawable.ic_off);
                                markerImageView.setRotation(vhcDirection);
                            } else if (vhcStatus.contains(",")) {
                                markerImageView.setImageResource(R.drawable.ic_alert);
                                markerImageView.setRotation(vhcDirection);

                            }
                            // Snapshots the view with the current text, image and rotation.
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(AssetMapActivity.this, customMarkerView)));

                            markerTracks = mMap.addMarker(markerOption);
                            // This key lets the info window adapter find the asset when its marker
                            // is tapped.
                            mMarkersHashMap.put(markerTracks, myMarker);

                            // Each call builds a new adapter, which inflates its layout again.
                            mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

                        }


                    }
                });
            }
        }


        @Override
        protected String doInBackground(String... params) {
            // There is no background work; the null result is ignored by onPostExecute.
            return null;
        }
    }

    /**
     * Fills the vehicle info view from the asset mapped to marker. For a marker not in
     * mMarkersHashMap, myMarker is null and the first getter call throws NullPointerException,
     * which getInfoWindow catches.
     */
    private void setInfo(Marker marker, View view) {
        ClassAssetParcel myMarker = mMarkersHashMap.get(marker);

        final TextView vhcName = ((TextView) view.findViewById(R.id.txtVname));
        vhcName.setText(myMarker.getmObjectRegNum());

        final TextView gpsTime = ((TextView) view.findViewById(R.id.txtGpsTime));
        final TextView txtStatus = ((TextView) view.findViewById(R.id.txtStatusdes));
        final TextView txtSpeed = ((TextView) view.findViewById(R.id.txtSpeed));
        final TextView txtMileage = ((TextView) view.findViewById(R.id.txtMileage));
        final TextView txtUsage = ((TextView) view.findViewById(R.id.txtUsage));
        final TextView txtTemp1 = ((TextView) view.findViewById(R.id.txtTemp));
        final ImageView imgIcon = ((ImageView) view.findViewById(R.id.imgIcon));

        // Each value gets a ": " prefix.
        gpsTime.setText(": " + myMarker.getmGpsTime());
        txtStatus.setText(": " + myMarker.getmStatusDes());
        txtSpeed.setText(": " + myMarker.getmSpeed());
        txtMileage.setText(": " + myMarker.getmMileage());
        txtUsage.setText(": " + myMarker.getmUsageFuel());
        String temperature = myMarker.getmTemperature();
        String temp2 = myMarker.getmTemp2();
        // A reading of "-99.00" is shortened to "-99". For example, "-99.00" and "25.5" display as
        // ": -99, 25.5".
        if (temperature.equals("-99.00")) {
            temperature = "-99";
        }
        if (temp2.equals("-99.00")) {
            temp2 = "-99";
        }

        txtTemp1.setText(": " + temperature + ", " + temp2);


        // Default icon for a type code that matches none below; codes 5 and 6 both show the bus
        // icon.
        imgIcon.setImageResource(R.drawable.truck_icon);


        if (myMarker.getmObjectType().equals("0")) {
            imgIcon.setImageResource(R.drawable.car_icon);
        } else if (myMarker.getmObjectType().equals("1")) {
            imgIcon.setImageResource(R.drawable.ambulance_icon);
        } else if (myMarker.getmObjectType().equals("2")) {
            imgIcon.setImageResource(R.drawable.truck_icon);
        } else if (myMarker.getmObjectType().equals("3")) {
            imgIcon.setImageResource(R.drawable.ship_icon);
        } else if (myMarker.getmObjectType().equals("4")) {
            imgIcon.setImageResource(R.drawable.police_icon);
        } else if (myMarker.getmObjectType().equals("5")) {
            imgIcon.setImageResource(R.drawable.bus_icon);
        } else if (myMarker.getmObjectType().equals("6")) {
            imgIcon.setImageResource(R.drawable.bus_icon);
        } else if (myMarker.getmObjectType().equals("7")) {
            imgIcon.setImageResource(R.drawable.taxi_icon);
        } else if (myMarker.getmObjectType().equals("8")) {
            imgIcon.setImageResource(R.drawable.motor_icon);
        } else if (myMarker.getmObjectType().equals("9")) {
            imgIcon.setImageResource(R.drawable.excavator_icon);
        } else if (myMarker.getmObjectType().equals("10")) {
            imgIcon.setImageResource(R.drawable.cement_icon);
        } else if (myMarker.getmObjectType().equals("11")) {
            imgIcon.setImageResource(R.drawable.people_icon);
        } else if (myMarker.getmObjectType().equals("12")) {
            imgIcon.setImageResource(R.drawable.container_icon);
        }

    }


    /**
     * Renders view into a new ARGB_8888 bitmap at its measured size, laying it out against the
     * screen size. context must be an Activity, or the cast throws ClassCastException.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // createBitmap throws IllegalArgumentException if the measured width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Supplies the whole info window frame; the layout is chosen once, when the adapter is built.
     */
    public class MarkerInfoWindowAdapter implements
            GoogleMap.InfoWindowAdapter {
        public MarkerInfoWindowAdapter() {
            if (title != null && !title.isEmpty()) {
                poiView = getLayoutInflater().inflate(R.layout.info_window_poi, null);
            } else {
                vhcView = getLayoutInflater().inflate(R.layout.info_vhc_layout_2, null);
            }
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here means Maps uses its default contents whenever getInfoWindow also
            // returns null.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // For the point's own marker, setInfo finds no asset and throws. The catch returns
            // null, so Maps falls back to its default window, which shows the title set in
            // onMapReady.
            try {
                if (title != null && !title.isEmpty()) {
                    return poiView;
                } else {
                    setInfo(marker, vhcView);
                    return vhcView;
                }

            } catch (Exception e) {
                return null;
            }
        }
    }


}

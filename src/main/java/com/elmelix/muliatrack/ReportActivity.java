/*
 * Report menu screen whose buttons each open a separate report activity. onCreate takes the
 * vehicle and point-of-interest lists from the launching intent and binds every button to a
 * private opener method. Only the history report receives those two lists; the other openers start
 * their activity with no extras.
 */
package com.elmelix.muliatrack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public class ReportActivity extends AppCompatActivity {

    Button btnHistory;
    Button btnOdo;
    Button btnJourney;
    Button btnEvent;
    Button btnSensor;
    Button btnTemp;
    Button btnFuel;
    Button btnGeotrip;

    /**
     * Both lists are replaced in onCreate by the ASSET_LIST and POI_LIST extras, so either becomes
     * null when the launching intent omits it.
     */
    private ArrayList<ClassAssetParcel> mAssetArray = new ArrayList<ClassAssetParcel>();
    private ArrayList<ClassPoiParcel> mPoiArray 	= new ArrayList<ClassPoiParcel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // --- Set Custom ActionBar - start --------------------------------------------------------
        getSupportActionBar().setTitle("Report");
        // --- Set Custom ActionBar - end ----------------------------------------------------------

        mAssetArray 	= (ArrayList <ClassAssetParcel>)getIntent().getSerializableExtra("ASSET_LIST");
        // These lists are kept only to be forwarded by openHistory.
        mPoiArray 	= (ArrayList <ClassPoiParcel>)getIntent().getSerializableExtra("POI_LIST");

        // Each button ID must exist in activity_report, or findViewById returns null and setting
        // its listener throws.
        btnHistory = (Button) findViewById(R.id.btnHistory);
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });

        btnOdo = (Button) findViewById(R.id.btnOdo);
        btnOdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOdo();
            }
        });

        btnJourney = (Button) findViewById(R.id.btnJourney);
        btnJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJourney();
            }
        });

        btnEvent = (Button) findViewById(R.id.btnEvent);
        btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEvent();
            }
        });

        btnSensor = (Button) findViewById(R.id.btnSensor);
        btnSensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSensor();
            }
        });

        btnTemp = (Button) findViewById(R.id.btnTemp);
        btnTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temperature button opens TempReportActivity through openTempReport.
                openTempReport();
            }
        });

        btnFuel = (Button) findViewById(R.id.btnFuel);
        btnFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFuel();
            }
        });

        btnGeotrip = (Button) findViewById(R.id.btnGeoTrip);
        btnGeotrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGeotrip();
            }
        });

    }

    // ----------------------------------------------------------------------------------------------

    private void openHistory() {

        // Forwards both lists under the same keys this activity read them from, so HistoryActivity
        // can read them the same way; a list missing here is passed on as null.
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("POI_LIST", mPoiArray);
        intent.putExtra("ASSET_LIST", mAssetArray);
        startActivity(intent);

    }

    private void openOdo() {

        // Starts the odometer report with no extras, so that activity must load its own data.
        Intent intent = new Intent(this, OdoActivity.class);
        startActivity(intent);

    }

    private void openFuel() {

        Intent intent = new Intent(this, FuelReportActivity.class);
        startActivity(intent);

    }

    private void openEvent() {

        Intent intent = new Intent(this, EventActivity.class);
        startActivity(intent);

    }

    private void openTempReport() {

        Intent intent = new Intent(this, TempReportActivity.class);
        startActivity(intent);

    }

    private void openSensor() {

        Intent intent = new Intent(this, SensorActivity.class);
        startActivity(intent);
    }

    private void openTemp() {

        Intent intent = new Intent(this, TempActivity.class);
        startActivity(intent);

    }

    private void openJourney() {

        Intent intent = new Intent(this, JourneyActivity.class);
        startActivity(intent);
    }

    private void openGeotrip() {

        // The GeoTrip button is looked up as btnGeoTrip, differing in case from the field name
        // btnGeotrip.
        Intent intent = new Intent(this, GeotripActivity.class);
        startActivity(intent);
    }

}

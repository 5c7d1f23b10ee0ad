package com.beltebex.driver;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.entity.UpdateGeocodeEntity;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.utility.Utilities;

/**
 * Activity class to display a Google Maps view allowing the user to see, update,
 * and save a Stop marker's latitude and longitude coordinates.
 */
public class UpdateGeocodeActivity extends BaseActivity implements OnMapReadyCallback {
    private static final int DEFAULT_ZOOM = 15;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private TextView updatedGeocodeView;
    private double currentLatitude, currentLongitude, updatedLatitude, updatedLongitude;
    private String mTripCompany, mTripNumber;
    private int mStopNumber;
    private GoogleMap map;
    private boolean currentLocationFound = false;
    private AlertDialog alertDialog = null;
    private boolean criticalAlertShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //Boilerplate activity code:
        checkConnection();
        setContentView(R.layout.activity_update_geocode);

        //Initialize text views:
        TextView customerNameView = findViewById(R.id.updateCustomerNameView);
        TextView customerAddressView = findViewById(R.id.updateCustomerAddressView);
        TextView currentGeocodeView = findViewById(R.id.currentGeocodeView);
        updatedGeocodeView = findViewById(R.id.updatedGeocodeView);
        TextView instructionsView = findViewById(R.id.updateGeocodeInstructionsView);
        instructionsView.setText(getString(R.string.update_geocode_instructions, "", ""));

        //Initialize buttons:
        Button cancelButton = findViewById(R.id.updateGeocodeCancelButton);
        cancelButton.setOnClickListener(v -> finish());
        Button resetButton = findViewById(R.id.updateGeocodeResetButton);
        resetButton.setOnClickListener(v -> resetGeocode());
        Button saveButton = findViewById(R.id.updateGeocodeSaveButton);
        saveButton.setOnClickListener(v -> saveGeocode());

        //Load the bundle and fill out the standard info:
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e("Driver App", "Bundle not delivered to UpdateGeocodeActivity");
        } else {
            //The customer name and address, only if provided:
            String customerName = bundle.getString("customerName", null);
            if (!Utilities.isNullOrEmpty(customerName))
                customerNameView.setText(customerName);
            String customerAddress = bundle.getString("customerAddress", null);
            if (!Utilities.isNullOrEmpty(customerAddress))
                customerAddressView.setText(customerAddress);

            //Get the stop information:
            mTripCompany = bundle.getString("tripCompany", null);
            mTripNumber = bundle.getString("tripNumber", null);
            mStopNumber = bundle.getInt("stopNumber", -1);

            //Display the current geocode and set the current location found flag:
            if (bundle.containsKey("currentLatitude") && bundle.containsKey("currentLongitude")) {
                String currentLatitudeString = bundle.getString("currentLatitude");
                String currentLongitudeString = bundle.getString("currentLongitude");

                if (!Utilities.isNullOrEmpty(currentLatitudeString)
                        && !Utilities.isNullOrEmpty(currentLongitudeString)) {
                    try {
                        currentLatitude = Double.parseDouble(currentLatitudeString);
                        currentLongitude = Double.parseDouble(currentLongitudeString);
                        if (currentLatitude != 0 || currentLongitude != 0) {
                            currentLocationFound = true;
                            currentGeocodeView.setText(getString(R.string.current_geocode,
                                    currentLatitude, currentLongitude));
                        } else {
                            Log.d("DriverApp", "Stored geocode is default of 0");
                            currentLocationFound = false;
                        }
                    } catch(NumberFormatException e) {
                        Log.d("DriverApp", "Geocode could not be parsed.");
                        currentLocationFound = false;
                    }
                } else {
                    Log.d("DriverApp", "Geocode null or empty.");
                    currentLocationFound = false;
                }
            }

            //Alert:
            if (alertDialog == null || !alertDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                        android.R.style.Theme_Holo_Dialog));
                builder.setTitle("Instructions");
                builder.setMessage(getString(R.string.update_geocode_instructions,
                        currentLocationFound ? getString(R.string.current_location_information) : "",
                        getString(R.string.updated_location_information)));
                builder.setPositiveButton("OK", null);
                alertDialog = builder.create();
                alertDialog.show();
            }
        }

        //Obtain the FusedLocationProviderClient:
        fusedLocationProviderClient = LocationController.INSTANCE.getFusedLocationProviderClient();

        //Configure the map fragment which asynchronously renders the map:
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapFragmentContainerView);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Dialog));
            builder.setTitle("Map Failure");
            builder.setMessage("There was a problem attempting to load Google Maps. Please try again.");
            builder.setPositiveButton("OK", (dialog, which) -> finish());
            if (!criticalAlertShowing) {
                criticalAlertShowing = true;
                if (alertDialog != null)
                    alertDialog.dismiss();
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Sets up information on the map once it is ready for interaction.
     * @param googleMap The GoogleMap object passed from getMapAsync()
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        checkConnection();

        //Store a global reference to the map and enable current location icon (Blue circle):
        map = googleMap;
        map.setMyLocationEnabled(true);

        //If we found the current (geocoded) location:
        if (currentLocationFound) {
            //Add a current location marker
            LatLng currentLocation = new LatLng(currentLatitude, currentLongitude);
            map.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .title("Current Geocode")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }

        //Handle the marker drag listener to update the latitude and longitude information:
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                //We won't use this
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                //We won't use this
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                //Get the new latitude and longitude so we can keep them up to date, and display the
                //updated geocode on its own text view:
                LatLng currentLocation = marker.getPosition();
                updatedLatitude = currentLocation.latitude;
                updatedLongitude = currentLocation.longitude;
                updatedGeocodeView.setText(getString(R.string
                        .updated_geocode, updatedLatitude, updatedLongitude));
            }
        });

        //Try to grab the last location (current device location) and display it on the map:
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(this, task -> {
            Location lastLocation = task.isSuccessful() ? task.getResult() : null;
            if (lastLocation != null) {
                //Display the current geocode in text and as a draggable map marker:
                updatedLatitude = lastLocation.getLatitude();
                updatedLongitude = lastLocation.getLongitude();
                updatedGeocodeView.setText(getString(R.string.updated_geocode,
                        updatedLatitude, updatedLongitude));
                LatLng mCurrentLocation = new LatLng(updatedLatitude, updatedLongitude);
                map.addMarker(new MarkerOptions()
                        .position(mCurrentLocation)
                        .title("Updated Geocode")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET))
                        .draggable(true));

                //Move camera to the marker:
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, DEFAULT_ZOOM));
            } else { //Location not found:
                Log.d("Driver App", "Current location is null.");
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                        android.R.style.Theme_Holo_Dialog));
                builder.setTitle("Location Not Found");
                builder.setMessage("Your current location could not be found. Please make sure you are connected to a network and try again.");
                builder.setPositiveButton("OK", (dialog, which) -> finish());
                if (!criticalAlertShowing) {
                    criticalAlertShowing = true;
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Resets the map marker to the current location retrieved by GEOLOCATION.
     */
    private void resetGeocode() {
        //Verify we're online:
        checkConnection();

        //Clear the map and repopulate the current location:
        if (map == null)
            return;
        map.clear();
        if (currentLocationFound) {
            //Add a current location marker
            LatLng currentLocation = new LatLng(currentLatitude, currentLongitude);
            map.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .title("Current coordinates")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }

        //Attempt to obtain device location:
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                //Display the current geocode in text and as a draggable map marker:
                Location lastLocation = task.getResult();
                if (lastLocation != null) {
                    updatedLatitude = lastLocation.getLatitude();
                    updatedLongitude = lastLocation.getLongitude();
                    updatedGeocodeView.setText(getString(R.string.updated_geocode,
                            updatedLatitude, updatedLongitude));
                    LatLng mCurrentLocation = new LatLng(updatedLatitude, updatedLongitude);
                    map.addMarker(new MarkerOptions()
                            .position(mCurrentLocation)
                            .title("Updated coordinates")
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET))
                            .draggable(true));

                    //Move camera to the marker:
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, DEFAULT_ZOOM));
                }
            } else { //Location not found:
                Log.d("Driver App", "Device location is null.");
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                        android.R.style.Theme_Holo_Dialog));
                builder.setTitle("Location Not Found");
                builder.setMessage("Your current location could not be found. Please try again.");
                builder.setPositiveButton("OK", (dialog, which) -> finish());
                if (!criticalAlertShowing) {
                    criticalAlertShowing = true;
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Presents an alert asking if the user wishes to update the geocode with this information.
     */
    private void saveGeocode() {
        checkConnection(); //Check offline before saving.
        if (alertDialog == null || !alertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Dialog));
            builder.setTitle("Update geocode?");
            builder.setMessage("Update this stop's geocode to the purple pin?");
            builder.setPositiveButton("Update", (dialog, which) -> {
                checkConnection(); //Check offline before sending.
                new UpdateGeocodeEntity().sendUpdateRequest(updatedLatitude, updatedLongitude,
                        mTripCompany, mTripNumber, mStopNumber);
            });
            builder.setNegativeButton("Cancel", null);
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Checks the device's online status and presents an alert.
     * If the device is not connected, display a critical alert
     * which will require the activity to finish().
     */
    private void checkConnection() {
        if (!DriverApp.INSTANCE.isOnline()) {
            Log.d("Driver App", "Device is not connected to the network.");
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Dialog));
            builder.setTitle("You are offline");
            builder.setMessage("Geocode updates require a network connection. Please check your " +
                    "network connection and try again.");
            builder.setPositiveButton("OK", (dialog, which) -> finish());
            if (!criticalAlertShowing) {
                criticalAlertShowing = true;
                if (alertDialog != null)
                    alertDialog.dismiss();
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Post-update success handler.
     * Updates the active stop's coordinates, then if able displays a success alert
     * which finishes the activity.
     * @param responseMessage the message to display
     */
    public void handleSuccess(String responseMessage) {
        //Retrieve a reference to the active stop:
        Stop activeStop = SessionController.Instance.getActiveStop();
        if (activeStop != null) {
            activeStop.setLatitude(Double.toString(updatedLatitude));
            activeStop.setLongitude(Double.toString(updatedLongitude));
        }

        //Display alert then finish:
        if (alertDialog == null || !alertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Dialog));
            builder.setTitle("Geocode updated");
            builder.setMessage(responseMessage);
            builder.setPositiveButton("OK", (dialog, which) -> finish());
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Failed update handler. Displays the given message in an alert if no other alert is showing.
     * @param responseMessage the message to display
     */
    public void handleFailure(String responseMessage) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    this, android.R.style.Theme_Holo_Dialog));
            builder.setTitle("Geocode update failed");
            builder.setMessage(responseMessage);
            builder.setPositiveButton("OK", null);
            alertDialog = builder.create();
            alertDialog.show();
        }
    }
}

/*
 * Shows the photo named by the imageUri intent extra, scaled to the screen size but capped at
 * MAX_PHOTO_SIZE on each side, with submit and cancel buttons. For a signature photo the buttons
 * only report RESULT_OK or RESULT_CANCELED and close. For other photos, submit reads the active
 * trip and transaction from SessionController, finds the stop the driver is at, and hands
 * PhotoController a Photo attached to the trip, that stop or the sales order. The target is picked
 * directly when no stop is current or when the caller named one; otherwise the user picks it from
 * a dialog.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.PhotoController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Photo;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity{
    /*
     * Custom activity that takes a string URI and displays the photo, letting the user
     * submit or cancel it.
     */

    public static int MAX_PHOTO_SIZE = 1024;
    /**
     * Comes from the attachedTo extra: "T", "S" or "O" fixes the target as trip, stop or sales
     * order, while null or empty means the user is asked when a stop is current.
     */
    String requiredPhotoAttachedTo;
    /**
     * Read from an extra that defaults to true, and used only for sales order photos, where it
     * decides whether the active transaction's photo count goes up.
     */
    boolean shouldIncrementPhotoCounter;
    ImageView thumbnailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        Bundle extras = getIntent().getExtras();
        // The same URI string is used for the preview and for every Photo stored on submit.
        final Uri myUri = Uri.parse(extras.getString("imageUri"));

        final boolean isSignaturePhoto;

        // When the extra is absent, getBoolean returns false, so the photo is treated as an
        // ordinary photo.
        isSignaturePhoto = extras.getBoolean("signaturePhoto");

        requiredPhotoAttachedTo = extras.getString("attachedTo", null);

        shouldIncrementPhotoCounter = extras.getBoolean("shouldIncrementPhotoCounter", true);

        if(myUri != null){
            Display display = getWindowManager().
                    getDefaultDisplay();
            Point displaySize = new Point();
            display.getSize(displaySize);

            // Each bound is the display dimension capped at MAX_PHOTO_SIZE; for example, a
            // 720x1280 display gives 720x1024.
            int height=0,width=0;

            if(displaySize.x < MAX_PHOTO_SIZE){
                width = displaySize.x;
            }else{
                width = MAX_PHOTO_SIZE;
            }
            if(displaySize.y < MAX_PHOTO_SIZE){
                height = displaySize.y;
            }else{
                height = MAX_PHOTO_SIZE;
            }
            Bitmap thumbnail = null;
            try {
                // If decoding returns null or throws, the view stays empty, but the buttons below
                // are still set up, so the user can still submit or cancel.
                thumbnail = Utilities.decodeSampledBitmap(this, myUri, width, height);
                if (thumbnail != null) {
                    thumbnailView.setImageBitmap(thumbnail);
                }
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            Button cancelButton = (Button) findViewById(R.id.cancelButton);
            Button submitButton = (Button) findViewById(R.id.submitButton);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Report the result to the calling activity
                    if(isSignaturePhoto) {
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        submitPhotoDialog(myUri);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Report the result to the calling activity
                    if(isSignaturePhoto){
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });
        }else{
            Log.e("DriverApp", "Bundle not delivered to TripActivity");
        }
    }

    /**
     * Decides what the photo is attached to and stores it through PhotoController, then closes the
     * activity, or leaves the choice to a dialog that closes it once the user picks.
     */
    private void submitPhotoDialog( final Uri uri) {

        final Trip currentTrip = SessionController.Instance.getActiveTrip();

        // With no active trip, nothing is stored and the activity stays open.
        if(currentTrip == null) { return;}

        List<Stop> stops = new ArrayList<>();
        stops.addAll(currentTrip.getStops());
        String stopNumber = "";
        String orderNumber = "";
        String orderCompany = "";
        // The current stop is one that is arrived but not departed; if several match, the last in
        // the list wins. The order data is taken only when the active transaction's type is "Sales
        // Order".
        for(Stop s : stops){
            if(s.isArrived() && !s.isDeparted()){
                stopNumber = Integer.toString(s.getStopNumber());
                if(SessionController.Instance.getActiveTransaction() != null
                        && SessionController.Instance.getActiveTransaction().getType().equals("Sales Order")){
                    orderNumber = SessionController.Instance.getActiveTransaction().getReferenceNumber();
                    orderCompany = SessionController.Instance.getActiveTransaction().getCompany();
                }
            }
        }

        // When the driver is not at a stop, the photo always goes to the trip, even if
        // requiredPhotoAttachedTo names a stop or an order.
        if(Utilities.isNullOrEmpty(stopNumber)){
            Photo photo = new Photo(getApplication(), uri.toString(), "trip",
                    currentTrip.getTripNumber(), currentTrip.getCompany());
            PhotoController.Instance.addPhoto(photo);
            finish();
            return;
        }
        List<CharSequence> options = new ArrayList<>();
        options.add("Trip");
        options.add("Stop");
        // The sales order choice is offered only when both its number and its company are
        // non-empty, so the dialog shows two or three items.
        if(!orderNumber.equals("") && !orderCompany.equals("")){
            options.add("Sales Order");
        }
        CharSequence[] items = options.toArray(new CharSequence[options.size()]);

        if(!Utilities.isNullOrEmpty(requiredPhotoAttachedTo)){
            switch(requiredPhotoAttachedTo){
                case "T":

                    Photo photo = new Photo(getApplication(), uri.toString(), "trip",
                            currentTrip.getTripNumber(), currentTrip.getCompany());

                    PhotoController.Instance.addPhoto(photo);

                    break;
                case "S":
                    // The stop key joins company, trip number and stop number, with the stop
                    // number padded to three characters by leading spaces; company "AB", trip
                    // "123" and stop "7" give "AB123  7".
                    Photo photo1 = new Photo(getApplication(), uri.toString(), "stop",
                            currentTrip.getCompany() + currentTrip.getTripNumber() +
                                    String.format("%3s", stopNumber),
                            currentTrip.getCompany());
                    PhotoController.Instance.addPhoto(photo1);

                    break;
                // This branch reads the active transaction directly and does not check whether a
                // sales order was found.
                case "O":

                    Photo photo2 = new Photo(getApplication(), uri.toString(), "transaction",
                            orderNumber, SessionController.Instance.getActiveTransaction().getCompany());
                    PhotoController.Instance.addPhoto(photo2);

                    if(shouldIncrementPhotoCounter){
                        SessionController.Instance.getActiveTransaction().incrementPhotoCount();
                    }
                    break;
                // An unrecognised code stores nothing, but the activity still finishes below.
                default:
                    break;
            }

            finish();
        }else{
            // more than one option, use alert dialog to choose
            AlertDialog.Builder builder = new AlertDialog.Builder(SessionController.Instance.getCurrentActivity());
            // These final copies exist so the anonymous listener below can capture the values
            // found in the loop.
            final String currentStop = stopNumber;
            final String currentSalesOrder = orderNumber;
            builder.setTitle("You are at a stop, what would you like to attach the photo to?")
                    .setItems(items, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            // which is the index into items, so 0 is trip and 1 is stop; 2 can
                            // only arrive when the sales order item was added.
                            switch(which){
                                case 0: //trip
                                    Photo photo = new Photo(getApplication(), uri.toString(), "trip",
                                            currentTrip.getTripNumber(), currentTrip.getCompany());
                                    PhotoController.Instance.addPhoto(photo);

                                    break;
                                case 1: //stop
                                    Photo photo1 = new Photo(getApplication(), uri.toString(), "stop",
                                            currentTrip.getCompany() + currentTrip.getTripNumber() +
                                                    String.format("%3s", currentStop),
                                            currentTrip.getCompany());
                                    PhotoController.Instance.addPhoto(photo1);

                                    break;
                                case 2: //SalesOrder
                                    Photo photo2 = new Photo(getApplication(), uri.toString(), "transaction",
                                            currentSalesOrder, SessionController.Instance.getActiveTransaction().getCompany());
                                    PhotoController.Instance.addPhoto(photo2);

                                    if(shouldIncrementPhotoCounter){
                                        SessionController.Instance.getActiveTransaction().incrementPhotoCount();
                                    }
                                    break;
                                // Any other index falls back to attaching the photo to the trip.
                                default:
                                    Photo photo3 = new Photo(getApplication(), uri.toString(), "trip",
                                            currentTrip.getTripNumber(), currentTrip.getCompany());
                                    PhotoController.Instance.addPhoto(photo3);

                                    break;
                            }
                            finish();}
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}

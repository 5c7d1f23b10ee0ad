/*
 * Produces a web route URL for the external navigation app registered under PACKAGE_NAME, placing
 * the destination as a path segment in BASE_URI. Coordinates are inserted as plain lat,lon text,
 * while addresses are URI-encoded first. An empty string means the stop had neither.
 */
package com.beltebex.driver.utility;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.object.EndStop;
import com.beltebex.driver.object.Stop;

public class HammerNavigationApp extends NavigationApp {
    public static final String PACKAGE_NAME = "com.truckersreport.hammer";
    public static final String BASE_URI = "https://hammerapp.com/app/route/current-location/<TO_LOC>/";

    public HammerNavigationApp() {
        super(PACKAGE_NAME, BASE_URI);

    }

    /**
     * Unlike DefaultNavigationApp, the stop name is omitted and only the address branch is
     * encoded. Example: 45.5 and -122.6 give .../current-location/45.5,-122.6/. A failed or zero
     * coordinate drops to the address branch.
     */
    @Override
    public String getNavigationString(Stop stop) {
        String location = "";
        double latitude = 0.0;
        double longitude = 0.0;

        try {
            if (!Utilities.isNullOrEmpty(stop.getLatitude()) && !Utilities.isNullOrEmpty(stop.getLongitude())) {
                latitude = Double.parseDouble(stop.getLatitude());
                longitude = Double.parseDouble(stop.getLongitude());
            }
        } catch (NullPointerException e) {
            Log.w("Driver App", "Latitude and/or longitude string null.");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (NumberFormatException e) {
            Log.w("Driver App", "Latitude and/or longitude string invalid.");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (latitude != 0.0 && longitude != 0.0) {
            location = latitude + "," + longitude;
        } else if (!Utilities.isNullOrEmpty(stop.getAddr1()) && !Utilities.isNullOrEmpty(stop.getCityStateZip())) {
            String addr1 = stop.getAddr1();
            if (!Utilities.isNullOrEmpty(stop.getAddr2())) {
                addr1 += " " + stop.getAddr2();
            }
            // Address parts are joined by spaces, not commas: 12 Main St plus Town, ST 12345
            // encodes to 12%20Main%20St%20Town%2C%20ST%2012345.
            location = Uri.encode(addr1 + " " + stop.getCityStateZip());
        }

        return (!Utilities.isNullOrEmpty(location) ? baseUri.replace("<TO_LOC>", location) : "");
    }

    @Override
    public String getNavigationString(EndStop stop) {
        String location = "";
        String addr1 = stop.getAddr1();
        String addr2 = stop.getAddr2();
        String cityStateZip = stop.getCityStateZip();

        if (!Utilities.isNullOrEmpty(addr1) && !Utilities.isNullOrEmpty(cityStateZip)) {
            if (!Utilities.isNullOrEmpty(addr2)) addr1 += " " + addr2;
            location = Uri.encode(addr1 + " " + cityStateZip);
        }

        return (!Utilities.isNullOrEmpty(location) ? baseUri.replace("<TO_LOC>", location) : "");

    }
}

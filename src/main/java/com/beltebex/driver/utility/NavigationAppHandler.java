/*
 * Maps navigation scheme keys from Constants.NavURIScheme to NavigationApp implementations and
 * lets the user pick one. GetNavApp resolves a key to a shared instance, falling back to a new
 * DefaultNavigationApp. The selection dialog writes the chosen key straight into
 * Constants.NAV_APP_URI_SCHEME.
 */
package com.beltebex.driver.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.driver.R;

import java.util.List;
import java.util.Map;

public class NavigationAppHandler {

    /**
     * Unknown keys return null from the map and get the default app. A null key makes the
     * unmodifiable map's get throw NullPointerException, which is caught here, so it too yields
     * the default.
     */
    public static NavigationApp GetNavApp(String scheme) {
        NavigationApp navApp = null;
        try {
            navApp = SCHEME_TO_NAV_APP.get(scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (navApp == null) {
            navApp = new DefaultNavigationApp();
        }

        return navApp;
    }

    /**
     * SCHEME_TO_NAV_APP - Mapping of default navigation app keys to their instances.
     * Key - Navigation URI scheme key
     * Value - Navigation app object which holds onto the URI scheme string for navigation purposes.
     */
    public static Map<String, NavigationApp> SCHEME_TO_NAV_APP = Map.ofEntries(
            Map.entry(Constants.NavURIScheme.DEFAULT, new DefaultNavigationApp()),
            Map.entry(Constants.NavURIScheme.HAMMER_NAVIGATION, new HammerNavigationApp()));

    /**
     * Precondition: Constants.NAV_APP_URI_SCHEME must be non-null, since equals is called on it.
     * The spinner starts at that scheme's index in NavURIScheme.Items, or at 0 if absent, so
     * spinner positions must line up with that array's order.
     */
    public static AlertDialog getURISchemeSelectionDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_select_nav_uri, null);

        Spinner spinner_scheme = dialogView.findViewById(R.id.spinner_uri_scheme);

        int selection = 0;
        for (int i = 0; i < Constants.NavURIScheme.Items.length; i++) {
            if (Constants.NAV_APP_URI_SCHEME.equals(Constants.NavURIScheme.Items[i])) {
                selection = i;
                break;
            }
        }
        spinner_scheme.setSelection(selection);

        spinner_scheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The choice takes effect as soon as an item is selected; the OK button has no
                // listener and only closes the dialog.
                Constants.NAV_APP_URI_SCHEME = Constants.NavURIScheme.Items[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        return new AlertDialog.Builder(context)
                .setTitle(R.string.alert_title_set_default_nav_app)
                .setView(dialogView)
                .setPositiveButton(R.string.text_OK, null)
                .create();
    }

    /**
     * Below Android 11 the result is true only if a resolving activity belongs to the hard-coded
     * package. From Android 11 up, any activity that handles the intent counts.
     */
    @Deprecated
    public static boolean checkAlternativeNavAppExists(Context context, Intent intent) {
        boolean result = false;

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            for (ResolveInfo r : list) result = result || r.activityInfo.packageName.equals("com.truckersreport.hammer");
        } else {
            result = list.size() > 0;
        }

        return result;
    }
}

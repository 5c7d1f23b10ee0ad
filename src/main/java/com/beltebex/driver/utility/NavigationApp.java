package com.beltebex.driver.utility;

import com.beltebex.driver.object.EndStop;
import com.beltebex.driver.object.Stop;

/**
 * A navigation app the driver can open for a stop (NavigationAppHandler). Subclasses build the
 * intent URI by putting the destination into their base URI's {@code <TO_LOC>} placeholder.
 */
public abstract class NavigationApp {

    protected final String packageName;
    protected final String baseUri;

    public NavigationApp(String packageName, String baseUri) {
        this.packageName = packageName;
        this.baseUri = baseUri;
    }

    public abstract String getNavigationString(Stop stop);

    public abstract String getNavigationString(EndStop stop);
}

/*
 * A stop that reports whether it can be navigated and builds navigation strings.
 */
package com.beltebex.driver.object;

import com.beltebex.driver.utility.NavigationApp;

public interface IStop
{
    String getNavigationActivityString(NavigationApp navigationApp);
    boolean canNavigate();
}

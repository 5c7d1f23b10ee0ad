/*
 * Declares an empty final class with no fields or methods.
 */
package com.beltebex.driver.utility;

public final class NavigationAppHandler$$ExternalSyntheticBackport0 {}

/*
 * Stand-in for truetime-android's TrueTime (com.instacart.library.truetime), which no registry here serves.
 * The library asks NTP servers for the true time; this machine reaches none, so the stand-in answers from the
 * device clock. Only the members the app calls (HosSession's timing malfunction check).
 */
package com.instacart.library.truetime;

import java.io.IOException;
import java.util.Date;

public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();

    /**
     * @return the instance to initialize
     */
    public static TrueTime build() {
        return INSTANCE;
    }

    /**
     * Initializes the time source (the device clock, which needs no network).
     */
    public void initialize() throws IOException {
    }

    /**
     * @return the current time
     */
    public static Date now() {
        return new Date();
    }
}

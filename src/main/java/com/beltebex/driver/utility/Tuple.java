package com.beltebex.driver.utility;

import android.util.Pair;

/**
 * Four values kept together, stamped with the DBC date and time (Utilities.getTimestamp) of the
 * moment they were created; InvoiceController keeps unsent invoices this way.
 */
public class Tuple<A, B, C, D> {

    public final A first;
    public final B second;
    public final C third;
    public final D fourth;
    private final Pair<String, String> mTimestamp;

    public Tuple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        mTimestamp = Utilities.getTimestamp();
    }

    public Pair<String, String> getTimestamp() {
        return mTimestamp;
    }
}

package com.beltebex.driver.utility;

import android.text.TextWatcher;

/**
 * A TextWatcher for a field in a list row, remembering the row position it was made for.
 */
public abstract class ListTextWatcher implements TextWatcher {

    protected int mPosition;

    public ListTextWatcher(int position) {
        mPosition = position;
    }
}

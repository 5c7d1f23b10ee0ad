/*
 * Adds a TextWatcher whose only active callback passes the edited text as a String to the given
 * lambda; each call adds another watcher.
 */
package com.beltebex.driver.utility.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Calls [afterTextChanged] with the field's new text after every change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            // A null Editable gives the string "null" here.
            afterTextChanged.invoke(editable.toString())
        }
    })
}

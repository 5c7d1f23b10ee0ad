/*
 * Calls the activity's openKeyboard for the quantity field, then reposts itself on the handler
 * every 100 ms until it has reposted ten times.
 */
package com.beltebex.driver

import android.os.Handler
import android.widget.EditText

class LineKeyboardOpener(
        private val activity: FutureOrdersActivity,
        private val editQty: EditText,
        private val handler: Handler
) : Runnable {
    var counter = 0
    override fun run() {
        activity.openKeyboard(editQty)

        if (counter < 10) {
            handler.postDelayed(this, 100)
            counter++
        }
    }
}

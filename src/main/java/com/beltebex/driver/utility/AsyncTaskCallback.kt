/*
 * Adapts an AsyncTask to an IAsyncTaskCallbacks object: onPreExecute and onPostExecute forward on
 * the UI thread, and onExecute runs on the background thread.
 */
package com.beltebex.driver.utility

import android.os.AsyncTask

class AsyncTaskCallback(val callbacks: IAsyncTaskCallbacks) : AsyncTask<Void, Void, Void>() {

    override fun onPreExecute() {
        this.callbacks.onPreExecute()
    }

    override fun doInBackground(vararg args: Void?): Void? {
        this.callbacks.onExecute()
        return null
    }

    override fun onPostExecute(result: Void?) {
        this.callbacks.onPostExecute()
    }
}

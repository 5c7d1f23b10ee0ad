/*
 * Declares three no-argument callbacks for before, during and after execution.
 */
package com.beltebex.driver.utility

interface IAsyncTaskCallbacks {
    fun onPreExecute()
    fun onPostExecute()
    fun onExecute()
}

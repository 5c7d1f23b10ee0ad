/*
 * Declares a per-item callback taking an Int, plus a completion callback.
 */
package com.beltebex.driver.utility

interface IAsyncTaskCallback {
    fun onIteration(item: Int)
    fun onFinish()
}

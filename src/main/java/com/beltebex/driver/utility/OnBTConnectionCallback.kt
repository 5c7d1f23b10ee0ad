/*
 * Declares a single no-argument execute callback with no result.
 */
package com.beltebex.driver.utility

interface OnBTConnectionCallback {
    fun execute()
}

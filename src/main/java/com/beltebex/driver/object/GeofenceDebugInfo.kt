/*
 * Plain value holder pairing a stop number and name with an occupied flag.
 */
package com.beltebex.driver.`object`

data class GeofenceDebugInfo (
    val stopNum: String,
    val name: String,
    val occupied: Boolean
)

package com.beltebex.driver.`object`

// TODO: Add more methods as-needed
object LatLng {
    val <X> Pair<X, *>.lat: X get() = first
    val <Y> Pair<*, Y>.long: Y get() = second
}

/*
 * Helpers that pack strings into a Bundle, map Geofences to ids, edit lists in place and compare
 * two lists.
 */
package com.beltebex.driver.utility.extensions

import android.os.Bundle
import com.google.android.gms.location.Geofence

fun List<String>.GetBundle(key: String): Bundle {
    return Bundle().apply {
        this.putStringArray(key, this@GetBundle.toTypedArray())
    }
}

inline fun <T> List<T>.removeFirstIf(predicate: (T) -> Boolean): T? {
    val item = this.firstOrNull { predicate(it) }
    item?.run {
        (this@removeFirstIf as MutableCollection<T>).remove(this)
    }
    return item
}

fun List<Geofence>.convertToListOfIds(): List<String> {
    return this.map { it.requestId }
}

fun <T> MutableList<T>.mapInPlace(mutator: (T) -> T) {
    val iterator = this.listIterator()
    while (iterator.hasNext()) {
        val oldValue = iterator.next()
        val newValue = mutator(oldValue)
        // Only a different instance is written back.
        if (newValue !== oldValue) iterator.set(newValue)
    }
}

fun <T> List<T>.removeDuplicates(otherItems: List<T>, comparePredicate: (T, T) -> Boolean): List<T> {
    val filteredList = arrayListOf<T>()
    this.forEach {
        val exists = otherItems.any { item -> comparePredicate(it, item) }
        // Keeps elements that match some item in otherItems, in this list's order, repeats
        // included.
        if(exists) filteredList.add(it)
    }

    return filteredList
}

// list1 has missing elements from list 2
fun <T> List<T>.getMissingElements(other: List<T>): List<T> {
    // For example, [a,b,b,c] minus [b] gives [a,c], with repeats dropped and order kept.
    val set = this.toSet() - other.toSet()
    return set.toList()
}

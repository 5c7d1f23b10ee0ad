/*
 * Defines four sync states and Room converters that store each state as its name.
 */
package com.beltebex.driver.utility

import androidx.room.TypeConverter

enum class SyncStatus {
    NONE,
    STAGED,
    PROCESSING,
    SYNCED;


    class Converters
    {
        @TypeConverter
        fun toSyncStatus(value: String) = enumValueOf<SyncStatus>(value)

        @TypeConverter
        fun fromSyncStatus(value: SyncStatus) = value.name
    }
}

/*
 * Room database holding only the favorite table; DataConverter handles its list column and
 * favorite() returns the table's DAO.
 */
package com.priralio.vehiclemods.databases

import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@androidx.room.Database(entities = [FavoriteDB::class], version = 1, exportSchema = false)
@TypeConverters(DataConverter::class)
abstract class Database : RoomDatabase() {
    abstract fun favorite(): FavoriteDao
}

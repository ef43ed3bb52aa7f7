/*
 * Reads and writes the favorite table through RxJava types; getAll emits the full list again
 * whenever the table changes, and insert replaces any row with the same id.
 */
package com.priralio.vehiclemods.databases

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface FavoriteDao {

    @Query("SELECT * FROM favorite")
    fun getAll(): Flowable<List<FavoriteDB>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: FavoriteDB) : Completable

    @Delete
    fun delete(item: FavoriteDB) : Completable
}

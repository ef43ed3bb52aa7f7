package com.priralio.vehiclemods.databases

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is the primary key, assigned by the database when it is 0; saving an existing id again
 * overwrites the row.
 */
@Entity(tableName = "favorite")
data class FavoriteDB(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val title: String,
    val desc: String,
    val file: String,
    val images: List<String>
)

package com.priralio.vehiclemods.databases

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is the primary key, so saving one id again overwrites the row.
 */
@Entity(tableName = "favorite")
data class FavoriteDB(
    @PrimaryKey val id: Long,
    val title: String,
    val desc: String,
    val file: String,
    val images: List<String>
)

/*
 * Lets Room store a list of strings in a single column by turning it into a JSON array string with
 * Gson and back again.
 */
package com.priralio.vehiclemods.databases

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DataConverter {

    @TypeConverter
    fun fromStringList(value: List<String>): String {
        val gson = Gson()
        return gson.toJson(value, object : TypeToken<List<String>>() {
        }.type)
    }

    @TypeConverter
    fun toStringList(value: String): List<String> {
        val gson = Gson()
        // The TypeToken keeps the List<String> element type, which Gson would otherwise lose.
        return gson.fromJson(value, object : TypeToken<List<String>>() {
        }.type)
    }
}

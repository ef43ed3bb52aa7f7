/*
 * Builds the app-wide Room database and keeps the application context in static fields in
 * onCreate, so both can be read only after the application has started.
 */
package com.priralio.vehiclemods.bases

import android.app.Application
import android.content.Context
import androidx.room.Room

class BaseApplication : Application() {
    companion object {
        lateinit var contextApp: Context
        lateinit var db: com.priralio.vehiclemods.databases.Database
    }

    override fun onCreate() {
        super.onCreate()
        contextApp = applicationContext
        db = Room.databaseBuilder(
            applicationContext,
            com.priralio.vehiclemods.databases.Database::class.java, "Database"
        ).build()
    }
}

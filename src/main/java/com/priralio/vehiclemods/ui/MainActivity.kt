package com.priralio.vehiclemods.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priralio.vehiclemods.R

/**
 * Hosts the navigation graph, which opens on the catalogue; the bottom bar switches between the
 * catalogue and the favourites.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnItemSelectedListener {
            findNavController(R.id.navHost).navigate(it.itemId)
            true
        }
    }
}

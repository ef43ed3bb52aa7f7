/*
 * Empty Retrofit service interface; NetworkRepository builds its clients from it.
 */
package com.priralio.vehiclemods.networks

    interface ApiService

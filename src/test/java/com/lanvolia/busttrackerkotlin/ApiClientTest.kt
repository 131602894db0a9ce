/*
 * Calls the API client against the server StandIn starts and checks bus destinations, the newest
 * coordinate and nearest-first stop order.
 */
package com.lanvolia.busttrackerkotlin

import com.alrera.submission2.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiClientTest {
    @Test
    fun readsBusesAndStopsFromTheServerTheSettingNames() {
        assertEquals(StandIn.url + "storage/", ApiClient.storageUrl)
        val buses = ApiClient.apiInterface.getBus().blockingFirst()
        assertEquals(listOf("Halte Dago", "Halte Gedung Sate"), buses[0].currentDestination.map { it.halte.lokasi })
        assertEquals(-6.9147, buses[0].lastCoordinate[0].lat, 0.0)
        // The point lies beside Halte Dago, so the ids come back ordered by distance from it.
        assertEquals(listOf(2, 3, 1), ApiClient.apiInterface.getHalte(-6.8851, 107.6135).blockingFirst().map { it.id })
    }
}

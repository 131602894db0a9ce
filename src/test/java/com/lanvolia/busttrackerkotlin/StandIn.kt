package com.lanvolia.busttrackerkotlin

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.lanvolia.busttrackerkotlin.map.MapFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.startServer
import java.io.File

/** Test helper: the app against the stand-in server, started here unless bustracker.url names one already. */
object StandIn {
    val url: String = System.getProperty("bustracker.url")
        ?: "http://127.0.0.1:${startServer(0, File("stubs/data.json")).address.port}/".also { System.setProperty("bustracker.url", it) }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until the condition holds, since the server answers on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting")
    }

    fun MainActivity.tap(id: Int) = check(findViewById<View>(id).performClick())

    fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    fun MainActivity.map(): GoogleMap {
        lateinit var map: GoogleMap
        (shown() as MapFragment).getMapAsync { map = it }
        return map
    }

    fun MainActivity.list(): RecyclerView = shown().requireView().findViewById(R.id.list)

    /** The rows of the shown list, each as the texts of the given views. */
    fun MainActivity.rows(vararg ids: Int): List<List<CharSequence>> {
        val list = list()
        return (0 until list.childCount).map { row -> ids.map { list.getChildAt(row).findViewById<TextView>(it).text } }
    }
}

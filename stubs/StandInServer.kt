// Stand-in for the bus tracker's REST server, which cannot be had here. It serves, from a JSON data file
// ("kendaraan": the buses, "halte": the stops) and the storage/ folder beside it:
//   GET api/kendaraan            the buses, each current destination with its stop under "haltes"
//   GET api/halte[?lat=..&lng=..] the stops, nearest first when both lat and lng are given
//   GET storage/<file>           the stop images
// Run: stubs.StandInServerKt <port> <data file>
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

fun main(args: Array<String>) {
    val server = startServer(args[0].toInt(), File(args[1]))
    println("Stand-in server on http://127.0.0.1:${server.address.port}/")
}

fun startServer(port: Int, dataFile: File): HttpServer {
    val data = dataFile.reader().use { Gson().fromJson(it, JsonObject::class.java) }
    val stops = data.getAsJsonArray("halte")
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/api/kendaraan") { exchange ->
        val buses = data.getAsJsonArray("kendaraan").deepCopy()
        for (bus in buses) for (destination in bus.asJsonObject.getAsJsonArray("current_destination")) {
            val stopId = destination.asJsonObject["id_Halte"].asString
            destination.asJsonObject.add("haltes", stops.firstOrNull { it.asJsonObject["id"].asString == stopId })
        }
        exchange.send(200, buses.toString().toByteArray(), "application/json")
    }
    server.createContext("/api/halte") { exchange ->
        val query = exchange.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val lat = query["lat"]?.toDoubleOrNull()
        val lng = query["lng"]?.toDoubleOrNull()
        val result = if (lat == null || lng == null) stops
            else JsonArray().apply { stops.sortedBy { haversine(lat, lng, it.asJsonObject) }.forEach(::add) }
        exchange.send(200, result.toString().toByteArray(), "application/json")
    }
    server.createContext("/storage/") { exchange ->
        val file = File(dataFile.absoluteFile.parentFile, exchange.requestURI.path.removePrefix("/"))
        if (file.isFile) exchange.send(200, file.readBytes(), "image/png")
        else exchange.send(404, "not found".toByteArray(), "text/plain")
    }
    server.start()
    return server
}

// Grows with the distance between the point and the stop, so it orders stops as their distances do.
private fun haversine(lat: Double, lng: Double, stop: JsonObject): Double {
    val stopLat = stop["lat"].asDouble
    return sin(Math.toRadians(stopLat - lat) / 2).pow(2) +
        cos(Math.toRadians(lat)) * cos(Math.toRadians(stopLat)) * sin(Math.toRadians(stop["long"].asDouble - lng) / 2).pow(2)
}

private fun HttpExchange.send(status: Int, body: ByteArray, type: String) {
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(status, body.size.toLong())
    responseBody.use { it.write(body) }
}

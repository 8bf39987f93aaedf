/*
 * Makes a blocking GET request and returns the body as text, or null on a failed status or any
 * exception, with the cause written to stderr.
 */
package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Shared HTTP helper with a consistent User-Agent.
 */
@Environment(EnvType.CLIENT)
object HttpClient {

    private const val USER_AGENT = "OPMOD/1.0"
    private const val CONNECT_TIMEOUT = 10_000
    private const val READ_TIMEOUT = 15_000

    fun get(url: String, connectTimeout: Int = CONNECT_TIMEOUT, readTimeout: Int = READ_TIMEOUT): String? {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = connectTimeout
            conn.readTimeout = readTimeout
            conn.setRequestProperty("User-Agent", USER_AGENT)
            // Any status other than 200 gives null, other 2xx codes included.
            if (conn.responseCode != 200) {
                System.err.println("[OPMOD] HTTP ${conn.responseCode} from $url")
                return null
            }
            return BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }
        } catch (e: Exception) {
            System.err.println("[OPMOD] Request failed ($url): ${e.message}")
            return null
        } finally {
            // This runs on every exit, early returns included, and is skipped when URL parsing or
            // openConnection threw before conn was set.
            conn?.disconnect()
        }
    }
}

/*
 * Turns normalized SNBT text into a short fingerprint: the first eight hex characters of its UTF-8
 * SHA-256 digest.
 */
package dev.opmod.repo

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.HexFormat

@Environment(EnvType.CLIENT)
object ItemFingerprint {

    fun compute(normalizedSnbt: String): String = try {
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(normalizedSnbt.toByteArray(StandardCharsets.UTF_8))
        HexFormat.of().formatHex(hash).substring(0, 8)
    } catch (e: Exception) {
        // If hashing fails, the fallback is the string's hash code in hex, one to eight characters
        // long.
        Integer.toHexString(normalizedSnbt.hashCode())
    }
}

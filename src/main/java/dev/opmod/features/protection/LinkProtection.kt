/*
 * Blocks outgoing chat messages that contain something link-like while the setting is on.
 * shouldInterceptMessage checks the config flag, runs the pattern and passes the first matched
 * text to notifyBlocked, which builds a styled German warning and hands it to Notification.
 */
package dev.opmod.features.protection

import dev.opmod.config.ConfigManager
import dev.opmod.misc.Notification
import java.util.regex.Pattern
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_2583
import net.minecraft.class_5250

/**
 * Blockiert ausgehende Chat-Nachrichten mit Domain/URL-Mustern und zeigt eine Warnung mit Hinweis auf /opmod.
 * Per Toggle in den Einstellungen deaktivierbar.
 */
@Environment(EnvType.CLIENT)
object LinkProtection {

    // Matcht http(s)://, www., oder Wort + bekannte TLD (optional mit Pfad).
    private val LINK_PATTERN: Pattern = Pattern.compile(
        "(?:https?://\\S+)|" +
        "(?:www\\.\\S+)|" +
        "\\b[a-zA-Z0-9-]{2,}\\.(?:de|com|net|org|io|gg|eu|info|biz|co|app|dev|shop|store|tv|me|xyz)(?:/\\S*)?\\b"
    )

    @JvmStatic
    fun shouldInterceptMessage(content: String): Boolean {
        // With the toggle off, the message is never scanned and no warning appears.
        if (!ConfigManager.get().general.linkProtection) return false
        val m = LINK_PATTERN.matcher(content)
        // find stops at the first match, so "besuch shop.io heute" yields "shop.io". "x.com" does
        // not match, because the label before the dot needs at least two characters.
        if (!m.find()) return false
        notifyBlocked(m.group())
        // True means a link was found and the warning has already been sent.
        return true
    }

    private fun notifyBlocked(link: String) {
        // Each appended part keeps its own formatting: the quoted link, the explanation, a
        // separately styled /opmod part that carries the command and a hover hint, and the closing
        // sentence.
        val msg: class_5250 = class_2561.method_43470("\"")
            .method_27692(class_124.field_1080)
            .method_10852(
                class_2561.method_43470(link)
                    .method_27692(class_124.field_1054)
            )
            .method_10852(
                class_2561.method_43470("\" ist ein möglicher Link, die Nachricht wurde deshalb nicht gesendet. Unter ")
                    .method_27692(class_124.field_1080)
            )
            .method_10852(
                class_2561.method_43470("/opmod")
                    .method_10862(
                        class_2583.field_24360.method_10977(class_124.field_1075)
                            .method_30938(true)
                            .method_10958(class_2558.class_10609("/opmod"))
                            .method_10949(class_2568.class_10613(class_2561.method_43470("Klicke um die Einstellungen zu öffnen").method_27692(class_124.field_1075)))
                    )
            )
            .method_10852(
                class_2561.method_43470(" kannst du dies deaktivieren.")
                    .method_27692(class_124.field_1080)
            )
        Notification.send(msg)
    }
}

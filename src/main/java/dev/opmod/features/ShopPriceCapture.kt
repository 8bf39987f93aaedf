/*
 * Reads a shop preview screen and copies a JSON snippet with per-unit buy and sell prices. It runs
 * only when the open container's title contains "Shop Vorschau" and the container has more than 14
 * slots. Slot 13 must hold the expected stack, whose tooltip gives the amount and total prices.
 * Slot 14 supplies the item id. The tooltip text is stripped of formatting codes and matched line
 * by line. German-formatted numbers are parsed, divided by the amount and formatted with two
 * decimals. Each failure path sends a notification instead of copying.
 */
package dev.opmod.features

import dev.opmod.misc.Notification
import java.util.Locale
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_1802
import net.minecraft.class_1836
import net.minecraft.class_310
import net.minecraft.class_476
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
object ShopPriceCapture {
    fun tryCapture(client: class_310) {
        val screen = client.field_1755
        if (screen !is class_476) return

        val title = screen.method_25440().string
        if (!title.contains("Shop Vorschau", ignoreCase = true)) return

        val handler = screen.method_17577()
        // Index 14 is read below, so at least 15 slots are required.
        if (handler.field_7761.size <= 14) return

        // Den Slot direkt rechts neben dem mittleren Slot (13 -> 14)
        val paperSlot = handler.field_7761[13]
        val itemSlot = handler.field_7761[14]

        val paperStack = paperSlot.method_7677()
        val itemStack = itemSlot.method_7677()

        // The middle stack must be exactly the expected item type; anything else aborts with an
        // error message.
        if (!paperStack.method_31574(class_1802.field_8407)) {
            Notification.send("§cFehler: Auf dem erwarteten Slot (Mitte) liegt kein Papier!")
            return
        }

        if (itemStack.method_7960()) {
            Notification.send("§cFehler: Auf dem erwarteten Slot (Rechts daneben) liegt kein Item!")
            return
        }

        // The tooltip lines are built for the current player in the basic tooltip mode.
        val lines = paperStack.method_7950(
            class_1792.class_9635.field_51353,
            client.field_1724,
            class_1836.field_41070
        )

        // -1 marks a price that was not found; an amount of 0 fails the check further down.
        var anzahl = 0.0
        var kaufpreis = -1.0
        var verkaufspreis = -1.0

        // The price patterns need a literal "$" after the number, so price lines without it stay
        // unmatched.
        val anzahlRegex = Regex("Anzahl:\\s*([\\d.,]+)")
        val kaufRegex = Regex("Kaufpreis:\\s*([\\d.,]+)\\$")
        val verkaufRegex = Regex("Verkaufspreis:\\s*([\\d.,]+)\\$")

        for (line in lines) {
            val plain = line.string.replace("§.".toRegex(), "") // strip legacy formatting
            
            // A later matching line overwrites an earlier one, so the last match wins.
            anzahlRegex.find(plain)?.let { anzahl = parseNumber(it.groupValues[1]) }
            kaufRegex.find(plain)?.let { kaufpreis = parseNumber(it.groupValues[1]) }
            verkaufRegex.find(plain)?.let { verkaufspreis = parseNumber(it.groupValues[1]) }
        }

        // Catches both a missing amount line and an amount that failed to parse.
        if (anzahl <= 0) {
            Notification.send("§cFehler: Konnte Anzahl nicht vom Papier ablesen!")
            return
        }

        val itemId = class_7923.field_41178.method_10221(itemStack.method_7909()).method_12832().uppercase()
        
        // Example: Kaufpreis "1.280,50$" with Anzahl 64 gives 1280.5 / 64 = 20.0078125, which is
        // printed as 20.01; a missing price becomes 0.0.
        val kaufEinzeln = if (kaufpreis >= 0) kaufpreis / anzahl else 0.0
        val verkaufEinzeln = if (verkaufspreis >= 0) verkaufspreis / anzahl else 0.0

        // trimIndent removes the common indentation; the snippet ends with a comma after the
        // closing brace.
        val jsonSnippet = """
            {
              "id": "$itemId",
              "buy_price": ${format(kaufEinzeln, 2)},
              "sell_price": ${format(verkaufEinzeln, 2)}
            },
        """.trimIndent()

        client.field_1774.method_1455(jsonSnippet)
        Notification.send("§aPreis für §e$itemId §aerfolgreich kopiert!")
    }

    /**
     * "1.280,50" becomes "1280.50", which parses to 1280.5. Text that still fails to parse yields
     * 0.0.
     */
    private fun parseNumber(numStr: String): Double {
        // Entferne deutsche Tausendertrenner (.) und ersetze Komma durch Punkt für Dezimalzahlen
        val cleanStr = numStr.replace(".", "").replace(",", ".")
        return cleanStr.toDoubleOrNull() ?: 0.0
    }

    private fun format(value: Double, digits: Int): String {
        // Locale.US forces a dot as the decimal separator, so the number in the snippet stays a
        // valid JSON number on any system locale.
        return String.format(Locale.US, "%.${digits}f", value)
    }
}

/*
 * Registers the client command shardkurs, which prints one chat line for each cached shard showing
 * its rate and its percent change from its base. Each line has a hover with the market buy price
 * divided by the rate. formatLine builds the visible text and buildHoverText the hover, reading
 * from ShardCache and MarketCache. When ShardCache is empty, only a notification is sent.
 */
package dev.opmod.commands

import com.mojang.brigadier.CommandDispatcher
import dev.opmod.features.shards.ShardCache
import dev.opmod.features.shards.ShardEntry
import dev.opmod.market.MarketCache
import dev.opmod.misc.Notification
import dev.opmod.misc.interfaces.ClientCommand
import java.math.BigDecimal
import java.math.RoundingMode
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_7157

@Environment(EnvType.CLIENT)
class ShardkursCommand : ClientCommand {
    override fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>, registryAccess: class_7157) {
        dispatcher.register(
            ClientCommandManager.literal("shardkurs")
                .executes { ctx ->
                    if (ShardCache.size() == 0) {
                        Notification.send("§cShardkurse nicht geladen!")
                        // Returns 1 even here, so Brigadier still counts the command as
                        // successful.
                        return@executes 1
                    }

                    ctx.source.sendFeedback(class_2561.method_43470("§b§lShardkurs: §7ℹ").method_27694 { s ->
                        s.method_10949(class_2568.class_10613(
                            class_2561.method_43470("Hovern über Item für Preis pro Shard").method_27692(class_124.field_1080)))
                    })

                    ShardCache.getAll().values.forEach { entry ->
                        val buy: Double? = MarketCache.getPrice(entry.marketKey)?.buyPrice
                        val hover: String = buildHoverText(entry, buy)
                        val line = formatLine(entry)

                        ctx.source.sendFeedback(class_2561.method_43470("§e${line}").method_27694 { s ->
                            s.method_10949(class_2568.class_10613(class_2561.method_43470(hover)))
                        })
                    }

                    1
                }
        )
    }

    private fun formatLine(entry: ShardEntry): String {
        // A base of zero or less would make the percent division meaningless, so only the rate is
        // shown.
        if (entry.base <= 0.0) {
            return "§b${entry.displayName}: §7${String.format("%.2f", entry.rate)}"
        }

        // Percent change is rounded half-up to two places; for example, rate 1.1 and base 1.0 give
        // 10.00. Rounding first lets a tiny change compare as exactly zero below.
        val pct: Double = BigDecimal.valueOf(((entry.rate - entry.base) / entry.base) * 100)
            .setScale(2, RoundingMode.HALF_UP)
            .toDouble()

        if (pct == 0.0) return "§b${entry.displayName}: §a▲ 0.00% §7(${String.format("%.2f", entry.rate)})"

        val arrow: String = if (pct > 0.0) "▲" else "▼"
        val color: String = if (pct > 0.0) "§a" else "§c"

        return "§b${entry.displayName}: ${color}${arrow} ${String.format("%.2f", Math.abs(pct))}% §7(${String.format("%.2f", entry.rate)})"
    }

    private fun buildHoverText(entry: ShardEntry, buyPrice: Double?): String {
        if (buyPrice == null || entry.rate <= 0.0) return "§7Kein Marktpreis verfügbar"
        // Buy price over rate; for example, a buy price of 50.0 and a rate of 2.5 give 20.00.
        val perShard: Double = buyPrice / entry.rate
        return "§bPreis pro 1 Shard: §e${String.format("%.2f", perShard)}\$"
    }
}

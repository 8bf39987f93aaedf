package dev.opmod.features.shards

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799

/**
 * Ein Eintrag im Shardkurs-Cache.
 */
@Environment(EnvType.CLIENT)
data class ShardEntry(
    val displayName: String,
    val marketKey: String,
    val rate: Double,
    val base: Double,
    val itemStack: class_1799
)

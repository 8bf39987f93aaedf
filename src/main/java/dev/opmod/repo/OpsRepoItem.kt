/*
 * Plain item record; alternativeRaritys defaults to an empty list and shardPrice to null when they
 * are omitted.
 */
package dev.opmod.repo

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class OpsRepoItem(
    val internalname: String,
    val displayname: String,
    val material: String,
    val cmd: Int,
    val nbttag: String,
    val alternativeRaritys: List<String> = emptyList(),
    val shardPrice: Int? = null
)

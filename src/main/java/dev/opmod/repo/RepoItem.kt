/*
 * Record that ItemRepoManager writes as pretty-printed JSON; internalname is the file name and the
 * duplicate key.
 */
package dev.opmod.repo

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class RepoItem(
    val internalname: String,
    val displayname: String,
    val material: String,
    val cmd: Int,
    val damage: Int,
    val lore: List<String>,
    val nbttag: String,
    val capturedAt: String
)

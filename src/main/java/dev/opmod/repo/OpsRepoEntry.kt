/*
 * Bundles an OpsRepoItem with a class_1799 value and a list of class_2561 lore lines; it has no
 * behavior of its own.
 */
package dev.opmod.repo

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
data class OpsRepoEntry(
    val item: OpsRepoItem,
    val stack: class_1799,
    val loreLines: List<class_2561>
)

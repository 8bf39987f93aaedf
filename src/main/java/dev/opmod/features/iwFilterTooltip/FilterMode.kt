/*
 * Two filter modes, read from item data; the tooltip chooses its border colour from them.
 */
package dev.opmod.features.iwFilterTooltip

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class FilterMode { BLACKLIST, WHITELIST }

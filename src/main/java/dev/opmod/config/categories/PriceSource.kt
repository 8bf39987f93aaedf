/*
 * Names two price sources, each overriding toString per constant to give its display name.
 */
package dev.opmod.config.categories

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class PriceSource {
    MARKET {
        override fun toString() = "OPSUCHT Markt"
    },
    ABC {
        override fun toString() = "SW ABC Preise"
    },
}

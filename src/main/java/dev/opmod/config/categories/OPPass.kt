/*
 * Declares an empty client-only class with no fields or members.
 */
package dev.opmod.config.categories

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class OPPass

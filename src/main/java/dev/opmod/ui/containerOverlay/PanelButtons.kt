/*
 * Groups the hit boxes of the sort, mode and format buttons that the panel renderer returns each
 * frame.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class PanelButtons(
    val sortBtn: ButtonBounds,
    val modeBtn: ButtonBounds,
    val fmtBtn:  ButtonBounds,
)

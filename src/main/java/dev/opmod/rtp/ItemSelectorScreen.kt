/*
 * Runs the RTP selector as a screen of its own. Opening it calls
 * ItemSelectorOverlay.notifyStandaloneOpen. ItemSelectorRenderer draws it at the full screen size,
 * and mouse clicks go to ItemSelectorOverlay.handleClick. Closing goes through
 * notifyStandaloneClose, which reopens the screen that was active before.
 */
package dev.opmod.rtp

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Standalone replacement Screen for the Minecraft-server /rtp menu.
 */
@Environment(EnvType.CLIENT)
class ItemSelectorScreen : class_437(class_2561.method_43470("OPMOD RTP")) {

    override fun method_25426() {
        super.method_25426()
        ItemSelectorOverlay.notifyStandaloneOpen()
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Only the selector is drawn; the default screen rendering is skipped.
        ItemSelectorRenderer.render(
            context,
            mouseX,
            mouseY,
            field_22789,
            field_22790
        )
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        ItemSelectorOverlay.handleClick(
            click.comp_4798().toInt(),
            click.comp_4799().toInt(),
            click.method_74245()
        )
        // Every click is reported as consumed, whether or not it hit anything.
        return true
    }

    override fun method_25421(): Boolean = false

    override fun method_25419() {
        // The overlay clears its active flags and sets the screen remembered by openStandalone,
        // which may be none.
        ItemSelectorOverlay.notifyStandaloneClose()
    }
}

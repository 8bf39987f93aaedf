/*
 * Adds a price panel beside tracked container screens and handles clicks on its buttons. When a
 * screen opens, it checks the config and screen type, then hooks a per-frame callback onto that
 * screen. Each frame, the callback recomputes the container value only when the slot hash changes.
 * It toggles sort, currency or number format on a fresh left click and redraws through
 * PricePanelRenderer. The sort, mode, format, mouse-edge, cached-result and button-bound state
 * lives in this object, so it carries over from one screen to the next.
 */
package dev.opmod.ui.containerOverlay

import dev.opmod.config.ConfigManager
import dev.opmod.mixin.client.HandledScreenAccessor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.minecraft.class_1109
import net.minecraft.class_3417
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object PriceOverlay {

    private var sort:    SortMode   = SortMode.PRICE_DESC
    private var mode:    ValueMode  = ValueMode.COINS
    private var fmt:     FormatMode = FormatMode.FORMATTED
    /**
     * Holds the left button state from the previous frame, so that a held button triggers only one
     * toggle.
     */
    private var mouseWasDown        = false

    /**
     * A width of -1 matches the placeholder the renderer returns for a button it did not draw. It
     * is replaced after the first rendered frame.
     */
    private var btnBounds: PanelButtons = PanelButtons(
        ButtonBounds(0.0, 0.0, -1.0, 10.0),
        ButtonBounds(0.0, 0.0, -1.0, 10.0),
        ButtonBounds(0.0, 0.0, -1.0, 10.0),
    )

    /**
     * Holds the cached hash and value. The calculation is redone only when the slot hash differs
     * from lastHash.
     */
    private var lastHash:   Int         = -1
    private var lastResult: ValueResult = ValueResult(linkedMapOf(), 0.0, 0.0, 0.0)

    fun register() {
        ScreenEvents.AFTER_INIT.register { client, screen, _, _ ->
            if (!ConfigManager.get().handel.showContainerValue) return@register
            if (!ContainerScreenHelper.isTrackedScreen(screen)) return@register
            // Resetting the hash makes the first frame of a newly opened screen recalculate rather
            // than reuse the previous screen's result.
            lastHash = -1
            ScreenEvents.afterRender(screen).register { s, ctx, mouseX, mouseY, _ ->
                val acc = s as? HandledScreenAccessor ?: return@register
                val player = client.field_1724 ?: return@register
                val slots = ContainerScreenHelper.getSlots(s) ?: return@register
                val stripLastRow = ContainerScreenHelper.hasNavigationRow(s)

                val hash = ContainerScreenHelper.slotHash(slots, player, stripLastRow)
                if (hash != lastHash) {
                    lastHash = hash
                    val stacks = ContainerScreenHelper
                        .getValuableSlots(slots, player, stripLastRow)
                        .filter { !it.method_7677().method_7960() }
                        .map { it.method_7677() }
                    lastResult = ContainerValue.calculate(stacks)
                    // The mode button is hidden and ignored when there are no shards, so the mode
                    // falls back to coins here. Otherwise it could stay stuck on shards.
                    if (lastResult.totalShards == 0.0) mode = ValueMode.COINS
                }

                val mouseDown = GLFW.glfwGetMouseButton(
                    client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT
                ) == GLFW.GLFW_PRESS

                // Acts only on the frame where the button goes from up to down. The first matching
                // branch wins, checked in the order sort, mode, format.
                if (mouseDown && !mouseWasDown) {
                    when {
                        btnBounds.sortBtn.contains(mouseX,mouseY) -> {
                            sort = sort.next()
                            client.method_1483().method_4873(
                                class_1109.method_47978(class_3417.field_15015, 1f)
                            )
                        }
                        // Clicks on the mode area count only when shards exist, which is when the
                        // renderer draws that button.
                        btnBounds.modeBtn.contains(mouseX,mouseY) && lastResult.totalShards > 0 -> {
                            mode = mode.next()
                            client.method_1483().method_4873(
                                class_1109.method_47978(class_3417.field_15015, 1f)
                            )
                        }
                        btnBounds.fmtBtn.contains(mouseX,mouseY) -> {
                            fmt = fmt.next()
                            client.method_1483().method_4873(
                                class_1109.method_47978(class_3417.field_15015, 1f)
                            )
                        }
                    }
                }
                // Updated on every frame, clicked or not, so that the next frame can detect a new
                // press.
                mouseWasDown = mouseDown

                val textRenderer = client.field_1772
                // The bounds returned here are tested against the mouse on the next frame. The
                // click check therefore always uses the previous frame's layout.
                btnBounds = PricePanelRenderer.render(
                    ctx, textRenderer,
                    acc.x, acc.y,
                    lastResult, sort, mode, fmt,
                    lastResult.totalShards > 0,
                )
            }
        }
    }
}

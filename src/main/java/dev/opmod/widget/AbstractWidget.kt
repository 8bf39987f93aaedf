package dev.opmod.widget

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
abstract class AbstractWidget(val id: String) {
    /**
     * Stored as a fraction of the screen size, so 0.05 on a 1920-pixel-wide screen is pixel 96.
     * The widget keeps its relative place when the resolution changes.
     */
    var x: Double = 0.05
    var y: Double = 0.05
    var scale: Float = 1.0f

    open val displayName: String get() = id

    abstract fun render(context: class_332)

    abstract val width: Int
    abstract val height: Int

    open val isEnabled: Boolean get() = true

    open val isVisible: Boolean get() = true
    /**
     * Truncates toward zero: width 50 at scale 1.25 gives 62.
     */
    fun getScaledWidth(): Int = (width * scale).toInt()
    fun getScaledHeight(): Int = (height * scale).toInt()
    fun absoluteX(screenW: Int): Int = (x * screenW).toInt()
    fun absoluteY(screenH: Int): Int = (y * screenH).toInt()

    /** Called when the user right-clicks this widget in the edit screen. Override to offer per-widget settings. */
    open fun openConfig(screen: WidgetEditScreen) {}

    open fun resetPosition() { x = 0.05; y = 0.05; scale = 1.0f }

    /**
     * Draws [text] with a shadow at ([x], [y]), undoing the widget [scale] for the glyphs themselves.
     */
    protected fun class_332.drawText(text: class_2561, x: Int, y: Int, color: Int = 0xFFFFFFFF.toInt()) {
        val tr = class_310.method_1551().field_1772
        this.method_51448().pushMatrix()
        this.method_51448().scale(1f / scale, 1f / scale)
        // Coordinates are multiplied by scale to cancel the 1/scale matrix. At scale 2, x = 10
        // becomes 20 and lands back on 10. Push and pop keep the matrix change local.
        this.method_27535(tr, text, (x * scale).toInt(), (y * scale).toInt(), color)
        this.method_51448().popMatrix()
    }
}

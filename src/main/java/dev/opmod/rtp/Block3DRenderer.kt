package dev.opmod.rtp

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1531
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_332
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * Rendert ein [class_1799] als isometrisches 3D-Bild in den Inventar-GUI-Slot.
 *
 * Vorgehensweise:
 *  1. Ein unsichtbarer [class_1531] (ArmorStand) wird einmalig erstellt.
 *  2. Der Helm-Slot wird jeden Frame mit dem gewünschten Item gesetzt.
 *  3. [class_332.method_70856] zeichnet den ArmorStand mit fester Rotationsmatrix.
 */
@Environment(EnvType.CLIENT)
object Block3DRenderer {

    // ── Neigungsparameter ────────────────────────────────────────────────────
    private const val MAX_ANGLE_Y = 35.0f   // Horizontale Neigung maximal 35.0°
    private const val MAX_ANGLE_X = 20.0f   // Vertikale Neigung maximal 20.0°
    private const val TILT_RANGE  = 180f    // Maus weit außerhalb des Boxrands → Maximum-Neigung

    // ── Statische, abgewinkelte ("Schrägblick"-)Basis-Rotation ───────────────
    private val BASE_X_DEG = -27.0    // 27° geneigt (abgewinkelt)
    private val BASE_Y_DEG = 135.0   // 135° gedreht (abgewinkelt)

    // ── Geteilte, einmalig erstellte Entity-Instanz ───────────────────────────
    private var cachedEntity: class_1531? = null

    /**
     * Rendert [stack] als isometrisches 3D-Bild (für Blöcke) oder als skaliertes 2D-Bild (für Gegenstände) in das Quadrat mit
     * Ecken [x1]/[y1]–[x2]/[y2].
     *
     * @param context   Zeichen-Kontext.
     * @param x1,y1     Obere linke Ecke.
     * @param x2,y2     Untere rechte Ecke.
     * @param size      Ziel-Auf-Zoom-Skalierungsfaktor.
     * @param stack     Der zu rendernde Item-Stack.
     */
    fun render(
        context: class_332,
        x1: Int, y1: Int, x2: Int, y2: Int,
        size: Float,
        stack: class_1799,
        mouseX: Float,
        mouseY: Float,
        mode: Block3DRenderMode = Block3DRenderMode.BLOCK
    ) {
        val client = class_310.method_1551()
        // Without a world nothing is drawn and the entity cannot be created.
        val world  = client.field_1687 ?: return

        // ── Einmalige Initialisierung ─────────────────────────────────────────
        if (cachedEntity == null) {
            // The entity is built once, with the world from the first call, and reused for all
            // later calls.
            cachedEntity = class_1531(class_1299.field_6131, world).apply {
                method_5648(true)
                method_6907(true)
                method_6913(false)
            }
        }

        val entity = cachedEntity ?: return

        // ── Item-Helm setzen ──────────────────────────────────────────────────
        entity.method_5673(class_1304.field_6169, stack)

        entity.method_36456(0f)
        entity.field_6241 = 0f
        entity.field_6283 = 0f
        entity.method_36457(0f)

        // ── Flaches 2D-Item rendern (falls Flat-Mode) ──────────────────────────
        val centerX = (x1 + x2) / 2
        // Integer division rounds down, e.g. x1 = 10, x2 = 27 gives 18.
        val centerY = (y1 + y2) / 2

        if (mode == Block3DRenderMode.FLAT_ITEM) {
            val matrices = context.method_51448()
            matrices.pushMatrix()
            matrices.translate(centerX.toFloat(), centerY.toFloat())
            
            // Basis-Item-GUI ist standardmäßig 16x16 Pixel.
            val scaleFactor = size / 16f
            // For size 32 the scale is 2, so the 16-pixel item is drawn 32 pixels wide around the
            // centre.
            matrices.scale(scaleFactor, scaleFactor)
            
            // Das Item an Koordinaten -8, -8 zentriert zeichnen (0, 0 ist nun die Mitte).
            context.method_51427(stack, -8, -8)
            
            // The pop must balance the push before the early return, or the transform leaks into
            // later drawing.
            matrices.popMatrix()
            return
        }

        // ── 3D-Rendering über den ArmorStand ─────────────────────────────────
        entity.method_5673(class_1304.field_6169, stack)

        entity.method_36456(0f)
        entity.field_6241 = 0f
        entity.field_6283 = 0f
        entity.method_36457(0f)

        val entityRenderer = client.method_1561().method_3953(entity)
        val state = entityRenderer.method_62425(entity, 1f)

        // Volle Helligkeit
        state.field_61820 = 0xF000F0
        state.field_61823.clear()
        state.field_61821 = 0

        // The order Z, then X, then Y matters. Reordering the calls changes the viewing angle.
        val combinedRotation = Quaternionf()
            .rotateZ(Math.PI.toFloat())
            .rotateX(Math.toRadians(BASE_X_DEG).toFloat())
            .rotateY(Math.toRadians(BASE_Y_DEG).toFloat())

        // Kopfposition nach der Rotation ermitteln, damit der Helm mittig landet
        val headOffset = Vector3f(0f, 1.75f, 0f)
        // Rotating into a new Vector3f leaves headOffset unchanged. negate() then flips
        // rotatedHead in place, so dynamicTranslation is that same object.
        val rotatedHead = headOffset.rotate(combinedRotation, Vector3f())
        val dynamicTranslation = rotatedHead.negate()

        // The entity is drawn at 90 % of size, e.g. 40 gives 36.
        context.method_70856(
            state,
            size * 0.9f,
            dynamicTranslation,
            combinedRotation,
            null,
            x1, y1, x2, y2
        )
        context.method_73199()
    }
}

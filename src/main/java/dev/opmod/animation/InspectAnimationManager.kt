package dev.opmod.animation

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_310
import net.minecraft.class_9334

/**
 * Singleton that drives the Drill inspect animation.
 *
 * ## Stage sequence
 *
 * IDLE ──key pressed──► TOSS ──20t──► CATCH ──8t──► HOLD ──140t──►
 * THROW_BACK ──22t──► RECATCH ──14t──► RETURN ──14t──► IDLE
 *
 * Any running stage can be interrupted, which jumps the sequence to RETURN.
 *
 * ## Spin
 * The drill spins via [spinAngle] (degrees, 0..360).
 * During TOSS and THROW_BACK the angle increments by 1° per tick.
 *
 * ## Animation progress
 * [stageProgress] goes 0 -> 1 over [DURATIONS[stage]] ticks.
 * [getRenderProgress] interpolates with partial ticks for smooth output.
 */
@Environment(EnvType.CLIENT)
object InspectAnimationManager {

    enum class Stage { IDLE, TOSS, CATCH, HOLD, THROW_BACK, RECATCH, RETURN }

    // Current stage
    var stage: Stage = Stage.IDLE
        private set

    // Progress through current stage: 0.0 -> 1.0 (integer ticks drive logic)
    var stageProgress: Float = 0f
        private set

    private var ticksInStage = 0

    // Duration in ticks for each stage
    private val DURATIONS = mapOf(
        Stage.TOSS       to 20,   // 1.0 sec
        Stage.CATCH      to 8,    // 0.4 sec
        Stage.HOLD       to 140,  // 7   sec
        Stage.THROW_BACK to 22,   // 1.1 sec
        Stage.RECATCH    to 14,   // 0.7 sec
        Stage.RETURN     to 14,   // 0.7 sec
    )

    // Drill self-spin
    private var spinAngle: Float = 0f

    /** Spin speed in degrees per tick during active spin stages. */
    const val SPIN_DEG_PER_TICK = 1f

    // Tick handler
    /** Call every END_CLIENT_TICK. */
    fun onEndTick() {
        // In IDLE, neither the counter nor the progress moves.
        if (stage == Stage.IDLE) return
        ticksInStage++
        stageProgress = (ticksInStage.toFloat() / (DURATIONS[stage] ?: 10)).coerceIn(0f, 1f)

        // Spin during TOSS and THROW_BACK
        if (stage == Stage.TOSS || stage == Stage.THROW_BACK) {
            spinAngle = (spinAngle + SPIN_DEG_PER_TICK) % 360f
        }

        // A stage ends on the tick its progress reaches 1. TOSS advances on its 20th counted tick,
        // so every stage lasts exactly its DURATIONS value in ticks.
        if (stageProgress >= 1f) advance()
    }

    fun getSpinAngle(tickDelta: Float): Float {
        // Only the spinning stages extrapolate; otherwise the stored angle is returned as-is. For
        // example, 19° with tickDelta 0.5 gives 19.5°.
        return if (stage == Stage.TOSS || stage == Stage.THROW_BACK) {
            (spinAngle + SPIN_DEG_PER_TICK * tickDelta) % 360f
        } else {
            spinAngle
        }
    }

    private fun advance() {
        stage = when (stage) {
            Stage.TOSS       -> Stage.CATCH
            Stage.CATCH      -> Stage.HOLD
            Stage.HOLD       -> Stage.THROW_BACK
            Stage.THROW_BACK -> Stage.RECATCH
            Stage.RECATCH    -> Stage.RETURN
            Stage.RETURN     -> Stage.IDLE
            Stage.IDLE       -> Stage.IDLE
        }
        ticksInStage = 0
        stageProgress = 0f
        // Spin resets only on reaching IDLE. CATCH, HOLD and RECATCH keep the angle TOSS left, and
        // THROW_BACK continues from it.
        if (stage == Stage.IDLE) spinAngle = 0f
    }

    // Triggers
    /** Called when the inspect key is pressed; (re)starts the animation from TOSS. */
    fun onKeyPressed() {
        val cfg = ConfigManager.get().visuals
        if (!cfg.enableInspectAnimation) return
        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        val held = player.method_6047()
        if (!isDrill(held)) return

        // This restarts from TOSS even mid-animation and zeroes the spin.
        stage = Stage.TOSS; ticksInStage = 0; stageProgress = 0f; spinAngle = 0f
    }

    /** Jumps straight to RETURN if an animation is running. */
    fun cancelOnSwing() {
        if (stage != Stage.IDLE) {
            // spinAngle is kept, so RETURN starts from the current pose. Calling this during
            // RETURN restarts RETURN.
            stage = Stage.RETURN; ticksInStage = 0; stageProgress = 0f
        }
    }

    val isActive: Boolean get() = stage != Stage.IDLE

    // NBT
    fun isDrill(stack: class_1799): Boolean {
        // Any missing step (no custom data, no IWCustomItems compound, no abilities list) makes
        // the stack count as not a drill.
        val nbt = stack.method_58694(class_9334.field_49628)?.method_57461() ?: return false
        val customItems = nbt.method_10562("IWCustomItems").orElse(null) ?: return false
        val abilities = customItems.method_10580("abilities") as? class_2499 ?: return false
        // List entries that are not compounds are skipped. A match needs a compound holding the
        // key DRILL.
        return (0 until abilities.size).any { i -> (abilities[i] as? class_2487)?.method_10545("DRILL") == true }
    }

    fun isAxe(stack: class_1799): Boolean {
        val nbt = stack.method_58694(class_9334.field_49628)?.method_57461() ?: return false
        val customItems = nbt.method_10562("IWCustomItems").orElse(null) ?: return false
        val abilities = customItems.method_10580("abilities") as? class_2499 ?: return false
        return (0 until abilities.size).any { i -> (abilities[i] as? class_2487)?.method_10545("TIMBER") == true }
    }

    // Renderer helpers
    /**
     * Returns the animation progress for the given partial tick as a float in 0..1.
     * This blends the current and next tick to give sub-tick smooth interpolation.
     */
    fun getRenderProgress(tickDelta: Float): Float {
        if (stage == Stage.IDLE) return stageProgress
        // The fallback of 10 is never used here, since IDLE returned above and every other stage
        // has a duration.
        val dur = (DURATIONS[stage] ?: 10).toFloat()
        // tickDelta advances between stageProgress ticks
        val sub = tickDelta / dur
        // Adds the fraction of one tick to the last whole-tick progress. For example, HOLD after
        // 70 ticks with tickDelta 0.5 gives 0.5 + 0.5/140 ≈ 0.5036. The clamp keeps the final tick
        // at 1.
        return (stageProgress + sub).coerceIn(0f, 1f)
    }
}

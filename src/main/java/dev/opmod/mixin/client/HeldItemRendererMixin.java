/*
 * Replaces first-person held-item rendering with a scripted inspect animation whenever
 * InspectAnimationManager reports an active, non-RETURN stage and the player's main-hand stack is
 * a drill or an axe. The injected head hook reads the stage and a render progress from the
 * manager, eases a shared static scale-compensation factor toward the inverse of the player's
 * scale, cancels the vanilla call and hands off to a per-item stage renderer. Each stage renderer
 * derives a pose from the keyframe constants through the easing, arch and Bezier helpers, then
 * translates and rotates the matrices and draws either the stack through renderItem, with scale
 * compensation, or the arm through method_3216.
 */
package dev.opmod.mixin.client;

import dev.opmod.animation.InspectAnimationManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts renderFirstPersonItem and replaces it entirely while an inspect
 * animation is running with a drill or axe in the main hand.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    /**
     * Shadowed client instance; renderItem takes from it the object whose method_65596 fills the
     * render state and the field_1687 value passed along with the player.
     */
    @Shadow @Final private class_310 field_4050;

    /**
     * Shadowed arm renderer; every arm draw here calls it after positioning the matrices, with the
     * arm chosen in the head hook.
     */
    @Shadow
    protected abstract void method_3216(class_4587 matrices, class_11659 queue, int light, class_1306 arm);

    // ── Drill keyframes: rest (R), inspect (I), arc apex (A), camera-relative ─
    @Unique private static final float R_X =  0.56f,  R_Y = -0.52f,  R_Z = -0.72f;
    /**
     * Drill rest pose: position R_X..R_Z and a 5° tilt about X; TOSS starts here, and THROW_BACK
     * and RECATCH end here.
     */
    @Unique private static final float R_RX = 5f,     R_RY = 0f,     R_RZ = 0f;

    /**
     * Drill inspect pose, centred horizontally; CATCH, HOLD and the arm placements build their Y
     * and depth from I_Y and the same -0.85 depth.
     */
    @Unique private static final float I_X =  0f, I_Y = -0.42f, I_Z = -0.85f;
    /**
     * The 90° yaw is what CATCH hardcodes and applyInspectBase applies, so TOSS ends exactly on
     * the CATCH orientation.
     */
    @Unique private static final float I_RX = 0f, I_RY = 90f, I_RZ = 0f;

    /**
     * Bezier control point between rest and inspect; the quadratic curve never reaches it, and at
     * t = 0.5 gives a quarter of each endpoint plus half of it, e.g. y = 0.25·(-0.52) + 0.5·0.40 +
     * 0.25·(-0.42) = -0.035.
     */
    @Unique private static final float A_X =  0.25f, A_Y = 0.40f, A_Z = -0.85f;
    /**
     * Arm X at the grip for main- and other-hand calls; the slide stages start or end 0.9 further
     * out on the same side.
     */
    @Unique private static final float MH_GRIP =  0.1f, OH_GRIP = -0.1f;
    /**
     * Added on top of I_Y to place the arm relative to the drill's inspect height.
     */
    @Unique private static final float ARM_Y =    0.62f;
    @Unique private static final float ARM_SCALE = 1.4f;

    // ── AXE keyframes ────────────────────────────────────────────────────────
    @Unique private static final float AX_R_X = 0.56f,   AX_R_Y = -0.52f,  AX_R_Z = -0.72f;
    /**
     * Only AX_R_RX and AX_R_RY, both zero, feed the axe stages, which otherwise reuse the drill
     * rest values R_X..R_Z, R_RY and R_RZ.
     */
    @Unique private static final float AX_R_RX = 0f,  AX_R_RY = 0f,  AX_R_RZ = 0f;
    @Unique private static final float AX_I_X =   0.22f,  AX_I_Y = -0.34f,  AX_I_Z = -0.82f;
    @Unique private static final float AX_I_RX=0f, AX_I_RY=0f, AX_I_RZ=-10f;
    @Unique private static final float AX_A_X =   0.34f,  AX_A_Y = 0.04f,  AX_A_Z = -0.70f;
    @Unique private static final float AX_GRIP_LX=-0.08f, AX_GRIP_LY=-0.35f, AX_GRIP_LZ=0f;

    // ── ARM: palm offset used to place the axe arm so the palm lands on the grip ─
    @Unique private static final float ARM_PALM_X=-0.0076f, ARM_PALM_Y=-0.6441f, ARM_PALM_Z=0.0035f;

    @Unique private static final float AX_BLEND_IN = 0.08f;

    // Axe arm scale — smaller than the drill arm
    @Unique private static final float AX_ARM_SCALE = 1.35f;

    // ── Scale compensation ───────────────────────────────────────────────────
    @Unique private static float opmod$scaleCompTarget  = 1f;
    /**
     * Static, so one eased value is shared by every instance and both hand calls; it advances once
     * per head-hook call that gets past the item and stage checks.
     */
    @Unique private static float opmod$scaleCompCurrent = 1f;
    /**
     * Rate for opmod$expLerp: with the fixed 0.05 step, each advance keeps exp(-0.3) ≈ 0.74 of the
     * gap, so going from 1 toward a target of 2 moves the value to about 1.26.
     */
    @Unique private static final float SCALE_EASE_SPEED = 6f;
    // ─────────────────────────────────────────────────────────────────────────

    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void opmod$renderInspect(
            class_742 player,
            float tickProgress,
            float pitch,
            class_1268 hand,
            float swingProgress,
            class_1799 item,
            float equipProgress,
            class_4587 matrices,
            class_11659 queue,
            int light,
            CallbackInfo ci
    ) {
        InspectAnimationManager mgr = InspectAnimationManager.INSTANCE;
        // An inactive animation leaves vanilla rendering untouched for every hand.
        if (!mgr.isActive()) return;
        // Only override this render path for drill or axe.
        // For all other items, let vanilla render naturally.
        class_1799 mainStack = player.method_6047();
        // The check always uses the main-hand stack, even when this call renders the other hand,
        // so an active drill or axe inspect takes over both hand calls.
        boolean isDrill = mgr.isDrill(mainStack);
        boolean isAxe   = mgr.isAxe(mainStack);
        if (!isDrill && !isAxe) return;
        InspectAnimationManager.Stage stage = mgr.getStage();
        // RETURN is handed back to vanilla before cancelling; any other stage without a case below
        // is still cancelled and draws nothing.
        if (stage == InspectAnimationManager.Stage.RETURN) return;

        // Scale compensation — cancel player scale so drill looks correct
        float playerScale = (float) player.method_45325(
                net.minecraft.class_5134.field_47760);
        // Target is the inverse of the player's scale attribute, e.g. 0.5 gives 2; values at or
        // below 0.001 fall back to 1 so the division cannot blow up.
        opmod$scaleCompTarget  = playerScale > 0.001f ? 1f / playerScale : 1f;
        // Easing toward the target instead of assigning it keeps a scale change from abruptly
        // resizing the item mid-animation.
        opmod$scaleCompCurrent = opmod$expLerp(
                opmod$scaleCompCurrent, opmod$scaleCompTarget, SCALE_EASE_SPEED, 0.05f);

        // Progress within the current stage; the stage renderers treat it as running from 0 to 1.
        float raw = mgr.getRenderProgress(tickProgress);
        boolean isMH             = hand == class_1268.field_5808;
        // Main-hand calls use method_6068 as the arm, other-hand calls use its method_5928 result.
        class_1306 arm           = isMH ? player.method_6068()
                : player.method_6068().method_5928();

        // Cancelled only after every early return, so vanilla still draws whenever this hook
        // declines.
        ci.cancel();

        // The drill branch wins if a stack matches both checks.
        if (isDrill) {
            renderDrillStage(stage, raw, isMH, arm, mainStack, player,
                    matrices, queue, light);
        } else {
            renderAxeStage(stage, raw, isMH, arm, player, matrices, queue, light);
        }
    }

    /**
     * Drill animation.
     */
    @Unique
    private void renderDrillStage(
            InspectAnimationManager.Stage stage,
            float raw,
            boolean isMH,
            class_1306 arm,
            class_1799 mainStack,
            class_742 player,
            class_4587 matrices,
            class_11659 queue,
            int light
    ) {
        // The drill item is drawn only on the main-hand call; the arm is drawn on either call in
        // late TOSS, CATCH, HOLD and THROW_BACK, while RECATCH draws only on the main-hand call.
        switch (stage) {

            case TOSS -> {
                // Eased once and reused for position, rotation and the arm trigger, e.g. raw 0.25
                // gives t = 2·0.25² = 0.125.
                float t = easeInOut(raw);
                // Quadratic path from rest via the apex control point to the inspect pose; t = 0
                // is exactly rest and t = 1 exactly inspect.
                float[] p = bezier(
                        R_X, R_Y, R_Z,  A_X, A_Y, A_Z,
                        I_X, I_Y, I_Z,  t);

                if (isMH) {
                    matrices.method_22903();
                    matrices.method_46416(p[0], p[1], p[2]);
                    // Each axis blends linearly from rest to inspect; the yaw reaches 90° at t =
                    // 1, matching CATCH.
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40716.rotationDegrees(lerp(R_RY, I_RY, t)));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40714.rotationDegrees(lerp(R_RX, I_RX, t)));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40718.rotationDegrees(lerp(R_RZ, I_RZ, t)));
                    opmod$applyScaleComp(matrices);
                    renderItem(mainStack, player, matrices, queue, light);
                    matrices.method_22909();
                }

                // The arm appears only for the last 40% of eased time, sliding in from 0.9 outside
                // its grip.
                if (t >= 0.60f) {
                    // Remaps t from 0.60..1 onto 0..1 and eases it; at t = 0.8, handT = 0.5 and a
                    // main-hand arm sits halfway from 1.0 to 0.1, at 0.55.
                    float handT  = easeInOut((t - 0.60f) / 0.40f);
                    float gripX  = isMH ? MH_GRIP : OH_GRIP;
                    float handSX = lerp(gripX + (isMH ? 0.9f : -0.9f), gripX, handT);
                    matrices.method_22903();
                    matrices.method_46416(handSX, I_Y + ARM_Y, -0.85f);
                    // Zero X rotation then 90° yaw is the same arm orientation CATCH and
                    // THROW_BACK use, so the hand keeps its facing across stages.
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40714.rotationDegrees(0f));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40716.rotationDegrees(90f));
                    matrices.method_22905(ARM_SCALE, ARM_SCALE, ARM_SCALE);
                    method_3216(matrices, queue, light, arm);
                    matrices.method_22909();
                }
            }

            case CATCH -> {
                float gripX  = isMH ? MH_GRIP : OH_GRIP;
                // A single sin² bump: 0 at both ends, peaking at 0.04 at raw 0.5, so drill and arm
                // rise together and land back on the inspect height.
                float settle = smoothArch(raw, 0f, 1f) * 0.04f;
                if (isMH) {
                    matrices.method_22903();
                    // X is 0 here where TOSS ends on I_X; both are 0, so the drill stays where
                    // TOSS left it.
                    matrices.method_46416(0f, I_Y + settle, -0.85f);
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40716.rotationDegrees(90f));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40714.rotationDegrees(I_RX));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40718.rotationDegrees(I_RZ));
                    opmod$applyScaleComp(matrices);
                    renderItem(mainStack, player, matrices, queue, light);
                    matrices.method_22909();
                }
                matrices.method_22903();
                // Same settle offset as the drill, so hand and drill move as one.
                matrices.method_46416(gripX, I_Y + ARM_Y + settle, -0.85f);
                matrices.method_22907(
                        net.minecraft.class_7833.field_40714.rotationDegrees(0f));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40716.rotationDegrees(90f));
                matrices.method_22905(ARM_SCALE, ARM_SCALE, ARM_SCALE);
                method_3216(matrices, queue, light, arm);
                matrices.method_22909();
            }

            case HOLD -> {
                float gripX = isMH ? MH_GRIP : OH_GRIP;
                // Sign that mirrors the Z tilt and the lateral arm offsets for the other hand.
                float s     = isMH ? 1f : -1f;
                float t     = raw;

                // First wave: a sin² arch over 0.08..0.48, peaking at t = 0.28 with 6° X tilt and
                // 10° Z tilt.
                float w1 = smoothArch(t, 0.08f, 0.48f);
                float tiltX = w1 * 6f;
                float tiltZ = w1 * 10f * s;
                float zPullW1 = w1 * 0.08f;
                float armLatW1 = w1 * 0.018f * s;

                // Windup before the toss: X tilts back by up to 9° while the arm pulls down, over
                // roughly 0.62..0.74.
                float windTiltX = smoothArch(t, 0.62f, 0.73f) * -9f;
                float armRetract = smoothArch(t, 0.62f, 0.74f) * -0.065f;

                float tossY = smoothArch(t, 0.70f, 0.83f) * 0.28f;
                // Spin progress clamped to 0..1 over 0.71..0.81 and squared, e.g. t = 0.76 gives
                // 0.5² and 90°; after 0.81 it holds 360°, which draws the same as 0°, so the pose
                // stays continuous.
                float spinT = saturate((t - 0.71f) / (0.81f - 0.71f));
                float tiltY = easeIn(spinT) * 360f;
                float zPullW2 = smoothArch(t, 0.71f, 0.81f) * 0.05f;

                // The drill's catch dip and the arm's lift and dip overlap near the end, so the
                // hand moves with the descending drill.
                float catchDip = smoothArch(t, 0.82f, 0.90f) * -0.042f;
                float throwJerkZ = smoothArch(t, 0.70f, 0.75f) * -0.055f;
                float armSpread = smoothArch(t, 0.71f, 0.82f) * 0.05f * s;
                float armLift = smoothArch(t, 0.81f, 0.91f) * 0.072f;
                float armCatchDip = smoothArch(t, 0.82f, 0.90f) * -0.021f;

                // Every window is zero at its edges and the spin ends at 360°, so at t = 0 and t =
                // 1 the drill is exactly the inspect pose.
                float totalTiltX = tiltX + windTiltX;
                float drillExtraY = tossY + catchDip;
                float zPull = zPullW1 + zPullW2;
                float armX = gripX + armLatW1 + armSpread;
                // Arm height follows the X tilt by 0.007 per degree, e.g. 0.042 at the 6° peak.
                float armY = ARM_Y + (tiltX * 0.007f) + armRetract + armLift + armCatchDip;

                if (isMH) {
                    matrices.method_22903();
                    // applyInspectBase: translate + RY(90°)
                    applyInspectBase(matrices);
                    // Applied after the base yaw, so these offsets act in the drill's rotated
                    // frame.
                    matrices.method_46416(0f, drillExtraY, zPull);
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40718.rotationDegrees(tiltZ));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40714.rotationDegrees(totalTiltX));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40716.rotationDegrees(tiltY));
                    opmod$applyScaleComp(matrices);
                    renderItem(mainStack, player, matrices, queue, light);
                    matrices.method_22909();
                }

                matrices.method_22903();
                // The arm takes only fractions of the drill's motion (0.2 of its vertical offset,
                // 0.55 of its Z pull, 0.65 and 0.75 of its tilts) plus its own jerk, so the hand
                // trails the drill instead of copying it.
                matrices.method_46416(armX, I_Y + armY + drillExtraY * 0.2f, -0.85f + zPull * 0.55f + throwJerkZ);
                matrices.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(tiltZ * 0.65f));
                matrices.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(totalTiltX * 0.75f));
                matrices.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(90f));
                matrices.method_22905(ARM_SCALE, ARM_SCALE, ARM_SCALE);
                method_3216(matrices, queue, light, arm);
                matrices.method_22909();
            }

            case THROW_BACK -> {
                // Same eased curve as TOSS with the endpoints swapped, so the drill retraces its
                // path from inspect back to rest via the apex.
                float t = easeInOut(raw);
                float[] p = bezier(
                        I_X, I_Y, I_Z,  A_X, A_Y, A_Z,
                        R_X, R_Y, R_Z,  t);

                float gripX = isMH ? MH_GRIP : OH_GRIP;
                if (isMH) {
                    matrices.method_22903();
                    matrices.method_46416(p[0], p[1], p[2]);
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40716.rotationDegrees(lerp(I_RY, R_RY, t)));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40714.rotationDegrees(lerp(I_RX, R_RX, t)));
                    matrices.method_22907(
                            net.minecraft.class_7833.field_40718.rotationDegrees(lerp(I_RZ, R_RZ, t)));
                    opmod$applyScaleComp(matrices);
                    renderItem(mainStack, player, matrices, queue, light);
                    matrices.method_22909();
                }
                float slideTarget = gripX + (isMH ? 0.9f : -0.9f);
                // The arm slides out over the whole stage, the reverse of the TOSS slide-in; at
                // raw 0.5 a main-hand arm is at 0.55.
                float handSX = lerp(gripX, slideTarget, easeInOut(raw));
                matrices.method_22903();
                matrices.method_46416(handSX, I_Y + ARM_Y, -0.85f);
                matrices.method_22907(
                        net.minecraft.class_7833.field_40714.rotationDegrees(0f));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40716.rotationDegrees(90f));
                matrices.method_22905(ARM_SCALE, ARM_SCALE, ARM_SCALE);
                method_3216(matrices, queue, light, arm);
                matrices.method_22909();
            }

            case RECATCH -> {
                // Linearly decaying wobble around the rest pose, 2.5 cycles.
                if (!isMH) return;
                // Linear decay reaches 0 at raw = 1, so the wobble ends exactly at rest; e.g. raw
                // 0.2 gives sin(0.5π)·0.8, that is 11.2° yaw and 5.6° pitch.
                float decay = 1f - raw;
                float wobbleY = (float) Math.sin(raw * Math.PI * 2.5) * decay * 14f;
                float wobbleX = (float) Math.sin(raw * Math.PI * 2.5) * decay * 7f;
                matrices.method_22903();
                matrices.method_46416(R_X, R_Y, R_Z);
                matrices.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(R_RY + wobbleY));
                matrices.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(R_RX + wobbleX));
                matrices.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(R_RZ));
                opmod$applyScaleComp(matrices);
                renderItem(mainStack, player, matrices, queue, light);
                matrices.method_22909();
            }

            default -> { }
        }
    }

    /**
     * Axe animation, posed around the rest position.
     */
    @Unique
    private void renderAxeStage(
            InspectAnimationManager.Stage stage,
            float raw,
            boolean isMH,
            class_1306 arm,
            class_742 player,
            class_4587 matrices,
            class_11659 queue,
            int light
    ) {
        // Only the main hand is drawn.
        if (!isMH) return;
        // Re-read from the player: the same main-hand stack the hook checked.
        class_1799 axe = player.method_6047();

        switch (stage) {
            case TOSS -> {
                // Arc up and back to rest while spinning a full turn around X.
                float spinEased = easeInOut(easeInOut(raw));
                float spinAngle = spinEased * 360f;
                float posT      = easeInOut(raw);
                // Start and end are both rest, so the path goes out and back; at posT = 0.5 it
                // reaches the rest Y plus half the 0.6 lift, -0.22, and X 0.54.
                float[] p = bezier(
                        R_X, R_Y, R_Z,
                        0.52f, R_Y + 0.6f, R_Z - 0.04f,
                        R_X, R_Y, R_Z,
                        posT);
                matrices.method_22903();
                matrices.method_46416(p[0], p[1], p[2]);
                matrices.method_22907(
                        net.minecraft.class_7833.field_40716.rotationDegrees(AX_R_RY));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40714.rotationDegrees(AX_R_RX + spinAngle));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40718.rotationDegrees(R_RZ));
                opmod$applyScaleComp(matrices);
                renderItem(axe, player, matrices, queue, light);
                matrices.method_22909();
            }
            case CATCH -> {
                // Damped spring settle at the rest pose.
                float sItem = springDecay(raw, 1.2f, 7f) * 0.030f;
                // Same spring as the offset, so position and tilt move in step.
                float sRX   = springDecay(raw, 1.2f, 7f) * 2f;
                matrices.method_22903();
                matrices.method_46416(R_X, R_Y + sItem, R_Z);
                matrices.method_22907(
                        net.minecraft.class_7833.field_40716.rotationDegrees(AX_R_RY));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40714.rotationDegrees(AX_R_RX + sRX));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40718.rotationDegrees(R_RZ));
                opmod$applyScaleComp(matrices);
                renderItem(axe, player, matrices, queue, light);
                matrices.method_22909();
            }
            case HOLD -> {
                // Slow yaw/pitch sweep with a light breathing bob that
                // fades out over the last 12% of the stage.
                float t        = raw;
                // Stays 1 until t = 0.88, then falls linearly to 0 at t = 1, so the breathing ends
                // exactly at rest.
                float breathFade = 1f - saturate((t - 0.88f) / 0.12f);
                // One full breath cycle over the stage with a 0.002 amplitude.
                float breathY  = (float) Math.sin(t * 2f * (float) Math.PI) * 0.002f * breathFade;
                float breathRZ = (float) Math.sin(t * 1.6f * (float) Math.PI + 0.3f) * 0.15f * breathFade;
                // Main sweep over 0.05..0.82, peaking at t = 0.435 with 38° yaw, 8° pitch and -3°
                // roll, and back to zero before the fade window starts.
                float w1  = smoothArch(t, 0.05f, 0.82f);
                float eRY1 = w1 * 38f;
                float eRX1 = w1 * 8f;
                float eRZ1 = w1 * -3f;
                float totalRX = 0f + eRX1;
                float totalRY = 0f + eRY1;
                float totalRZ = 0f + eRZ1 + breathRZ;
                float itemX = R_X, itemY = R_Y + breathY, itemZ = R_Z;
                matrices.method_22903();
                matrices.method_46416(itemX, itemY, itemZ);
                matrices.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(totalRY));
                matrices.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(totalRX));
                matrices.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(totalRZ));
                opmod$applyScaleComp(matrices);
                renderItem(axe, player, matrices, queue, light);
                matrices.method_22909();
            }
            case THROW_BACK -> {
                // Peaks at raw 0.5 with 7° pitch and -3° yaw and returns to the rest angles at
                // both ends.
                float jerkRX = smoothArch(raw, 0f, 1f) * 7f;  // jerks forward
                float jerkRY = smoothArch(raw, 0f, 1f) * -3f; // wrist overshoot
                matrices.method_22903();
                matrices.method_46416(R_X, R_Y, R_Z);
                matrices.method_22907(
                        net.minecraft.class_7833.field_40716.rotationDegrees(AX_R_RY + jerkRY));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40714.rotationDegrees(AX_R_RX + jerkRX));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40718.rotationDegrees(R_RZ));
                opmod$applyScaleComp(matrices);
                renderItem(axe, player, matrices, queue, light);
                matrices.method_22909();
            }
            case RECATCH -> {
                // Exponentially damped three-axis wobble around the rest pose.
                float expDecay = (float) Math.exp(-raw * 9f);
                // Yaw oscillates faster (3.5π over the stage) than pitch and roll (2.5π), and the
                // 0.3 and 0.9 phase offsets keep X and Z out of step.
                float phaseY  = raw * (float) Math.PI * 3.5f;
                float phaseXZ = raw * (float) Math.PI * 2.5f;
                float wobbleY = (float) Math.sin(phaseY)       * expDecay * 9f;
                float wobbleX = (float) Math.sin(phaseXZ+0.3f) * expDecay * 4f;
                float wobbleZ = (float) Math.sin(phaseXZ+0.9f) * expDecay * 2.5f;
                matrices.method_22903();
                matrices.method_46416(R_X, R_Y, R_Z);
                matrices.method_22907(
                        net.minecraft.class_7833.field_40716.rotationDegrees(R_RY + wobbleY));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40714.rotationDegrees(AX_R_RX + wobbleX));
                matrices.method_22907(
                        net.minecraft.class_7833.field_40718.rotationDegrees(R_RZ + wobbleZ));
                opmod$applyScaleComp(matrices);
                renderItem(axe, player, matrices, queue, light);
                matrices.method_22909();
            }
            default -> { }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Applies the inspect base pose: translate to the inspect position and
     * rotate 90° around Y. The tilt keyframes rotate around this base.
     */
    @Unique
    private static void applyInspectBase(class_4587 m) {
        // Uses 0 for X, not I_X; only drill HOLD calls this, and its extra offsets and tilts then
        // act in this rotated frame.
        m.method_46416(0f, I_Y, I_Z);
        m.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(I_RY));
        m.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(I_RX));
        m.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(I_RZ));
    }

    /**
     * Only item draws call this; arm draws skip it, so the compensation scales only the items.
     */
    @Unique private static void opmod$applyScaleComp(class_4587 m) {
        float s = opmod$scaleCompCurrent;
        if (Math.abs(s - 1f) > 0.001f) m.method_22905(s, s, s);
    }
    @Unique private static float opmod$expLerp(float cur, float tgt, float speed, float dt) {
        // Closed-form exponential approach: each call shrinks the gap to tgt by exp(-speed·dt) and
        // never overshoots for positive speed and dt.
        return tgt + (cur - tgt) * (float) Math.exp(-speed * dt);
    }

    @Unique private void renderItem(
            class_1799 stack, class_742 player,
            class_4587 m, class_11659 q, int light) {
        // A new state object per call, filled by method_65596 with display context field_4322, the
        // client's field_1687, the player and a 0 argument, then drawn with the given matrices,
        // queue, light and the class_4608.field_21444 value.
        class_10444 rs = new class_10444();
        field_4050.method_65386().method_65596(rs, stack,
                class_811.field_4322,
                field_4050.field_1687, player, 0);
        rs.method_65604(m, q, light, class_4608.field_21444, 0);
    }

    /** Render axe player hand at rest position. */
    @Unique
    private void renderAxeArmAtRest(class_1306 arm,
            class_4587 matrices, class_11659 queue, int light) {
        float oRX=AX_R_RX, oRZ=AX_R_RZ, oRY=90f;
        float[] g = grip(AX_R_X,AX_R_Y,AX_R_Z, AX_R_RX,AX_R_RY,AX_R_RZ);
        float[] ao = armOrigin(g, oRX, oRY, oRZ);
        matrices.method_22903();
        matrices.method_46416(ao[0],ao[1],ao[2]);
        matrices.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(oRY));
        matrices.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(oRX));
        matrices.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(oRZ));
        matrices.method_22905(AX_ARM_SCALE,AX_ARM_SCALE,AX_ARM_SCALE);
        method_3216(matrices, queue, light, arm);
        matrices.method_22909();
    }

    @Unique private static float[] armOrigin(float[] g, float oRX, float oRY, float oRZ) {
        // Palm offset scaled by the axe arm scale, then rotated into place.
        float px = ARM_PALM_X * AX_ARM_SCALE, py = ARM_PALM_Y * AX_ARM_SCALE, pz = ARM_PALM_Z * AX_ARM_SCALE;
        float[] w = rotateVec(px, py, pz, oRX, oRY, oRZ);
        return new float[]{g[0]-w[0], g[1]-w[1], g[2]-w[2]};
    }

    @Unique private static float[] rotateVec(float vx, float vy, float vz,
            float rx, float ry, float rz) {
        float s=(float)Math.sin(Math.toRadians(rz)), c=(float)Math.cos(Math.toRadians(rz));
        float t=vx*c-vy*s; vy=vx*s+vy*c; vx=t;
        s=(float)Math.sin(Math.toRadians(rx)); c=(float)Math.cos(Math.toRadians(rx));
        t=vy*c-vz*s; vz=vy*s+vz*c; vy=t;
        s=(float)Math.sin(Math.toRadians(ry)); c=(float)Math.cos(Math.toRadians(ry));
        t=vx*c+vz*s; vz=-vx*s+vz*c; vx=t;
        return new float[]{vx,vy,vz};
    }

    @Unique private static float[] grip(float ix,float iy,float iz,
            float rx,float ry,float rz) {
        float[] g=rotateVec(AX_GRIP_LX,AX_GRIP_LY,AX_GRIP_LZ,rx,ry,rz);
        return new float[]{ix+g[0],iy+g[1],iz+g[2]};
    }

    /**
     * Zero outside the open window and sin² inside, peaking at 1 at the midpoint with zero slope
     * at both edges, so effects fade in and out without jumps; e.g. window 0.2..0.6 at t = 0.3
     * gives sin(0.25π)² = 0.5, and a window with t0 = t1 always gives 0.
     */
    @Unique private static float smoothArch(float t, float t0, float t1) {
        if (t<=t0||t>=t1) return 0f;
        float s=(float)Math.sin(((t-t0)/(t1-t0))*Math.PI); return s*s;
    }
    @Unique private static float saturate(float t) {
        // Clamps to 0..1; holds spin and fade progress at their ends.
        return t<0f?0f:t>1f?1f:t;
    }
    /**
     * Quadratic ease-in; the drill spin uses it so the turn starts slowly.
     */
    @Unique private static float easeIn(float t)  { return t*t; }
    @Unique private static float easeOut(float t) { float u=1f-t; return 1f-u*u; }
    @Unique private static float easeInOut(float t) {
        // Quadratic ease whose halves meet at 0.5 when t = 0.5; maps 0 to 0 and 1 to 1, e.g. 0.25
        // to 0.125 and 0.75 to 0.875.
        return t<0.5f ? 2f*t*t : 1f-(-2f*t+2f)*(-2f*t+2f)/2f;
    }
    /**
     * Unclamped, so t outside 0..1 extrapolates.
     */
    @Unique private static float lerp(float a, float b, float t) { return a+(b-a)*t; }
    @Unique private static float springDecay(float t, float freq, float decay) {
        // Damped sine: zero at t = 0 and at each multiple of 1/freq, with amplitude shrinking by
        // exp(-decay·t).
        return (float)(Math.exp(-decay*t) * Math.sin(freq*t*Math.PI));
    }

    @Unique private static float[] bezier(
            float x0,float y0,float z0, float x1,float y1,float z1, float x2,float y2,float z2, float t) {
        // Quadratic Bezier per axis: the weights u², 2ut and t² sum to 1, so t = 0 and t = 1 give
        // the first and last points exactly.
        float u=1f-t;
        return new float[]{
                u*u*x0+2f*u*t*x1+t*t*x2,
                u*u*y0+2f*u*t*y1+t*t*y2,
                u*u*z0+2f*u*t*z1+t*t*z2};
    }
}

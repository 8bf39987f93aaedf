package dev.opmod.features.JobsSound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_746;

/**
 * Plays a sound for every action reported through {@link #onJobAction()}.
 * Pitch is fixed at 2.0 for a high-pitched sound.
 */
@Environment(EnvType.CLIENT)
public class JobSoundPlayer {

    private static final float VOLUME = 0.4f;
    private static final float PITCH  = 2.0f;
    private static final int   MAX_PER_TICK = 5;

    private static int pendingActions = 0;

    /** Queues one sound for the next tick. */
    public static void onJobAction() {
        pendingActions++;
    }

    /** Plays one sound per pending action, capped at MAX_PER_TICK. */
    public static void tick() {
        if (pendingActions == 0) return;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        // With no player, queued actions are discarded so they don't all play at once after
        // joining.
        if (player == null) { pendingActions = 0; return; }

        // At most MAX_PER_TICK sounds play per tick, and the counter then resets. For example, 12
        // queued actions play 5 sounds and the other 7 are dropped, not carried into the next
        // tick.
        int toPlay = Math.min(pendingActions, MAX_PER_TICK);
        for (int i = 0; i < toPlay; i++) {
            player.method_5783(class_3417.field_14627, VOLUME, PITCH);
        }
        pendingActions = 0;
    }
}

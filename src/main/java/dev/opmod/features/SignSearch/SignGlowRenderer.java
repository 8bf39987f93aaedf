/*
 * Draws a translucent green box over every block position in SignSearcher.matchingSigns, once per
 * frame at the world-render stage before translucent geometry. render reads that shared set,
 * shifts the matrix stack by the negated camera position so block coordinates can be used
 * directly, and passes each position to drawBox, which emits six four-vertex faces into the buffer
 * of a custom layer.
 */
package dev.opmod.features.SignSearch;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Renders a translucent green box around sign blocks that match the current search.
 *
 * Registration: call {@link #register()} once during client init.
 * Lifecycle:    call {@link #close()} if the mod is ever reloaded / cleaned up.
 */
@Environment(EnvType.CLIENT)
public class SignGlowRenderer {

    // Green, 60 % opaque
    private static final float R =  0f / 255f;
    /**
     * Components are in the 0 to 1 range, so 255f / 255f gives full green while red and blue stay
     * at 0.
     */
    private static final float G = 255f / 255f;
    private static final float B =  0f / 255f;
    private static final float A =  0.6f;

    /** Custom render layer used for the sign boxes. */
    private static final class_1921 SIGN_GLOW_LAYER = class_1921.method_75940(
            "sign_glow",
            class_12247.method_75927(class_10799.field_56837)
                    .method_75929(1536)
                    .method_75938()
    );

    // ---- Lifecycle -------------------------------------------------------------

    public static void register() {
        // Each call adds another listener, so calling this twice would emit every box twice per
        // frame.
        WorldRenderEvents.BEFORE_TRANSLUCENT.register(SignGlowRenderer::render);
    }

    public static void close() {
    }

    // ---- Rendering -------------------------------------------------------------

    private static void render(WorldRenderContext context) {
        // The set comes from ConcurrentHashMap.newKeySet, so iterating it while SignSearcher adds
        // or removes positions does not throw.
        Set<class_2338> signs = SignSearcher.matchingSigns;
        // Returning here, before the buffer is fetched and the stack is pushed, leaves frames with
        // no matches without any work.
        if (signs.isEmpty()) return;

        class_4587 matrices = context.matrices();
        class_243 cam = context.worldState().field_63082.field_63078;

        class_4588 buf = context.consumers().method_73477(SIGN_GLOW_LAYER);

        matrices.method_22903();
        // Translating by the negated camera position lets world block coordinates be used as
        // vertices, so a sign at x = 10 with the camera at x = 10.5 ends up at -0.5.
        matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);

        // The matrix is read after the translation, so every vertex drawn below includes the
        // camera offset.
        Matrix4f m = matrices.method_23760().method_23761();

        // Draw each matching sign as a 1x1x1 box covering its block.
        for (class_2338 pos : signs) {
            // A sign at (10, 64, -3) gets a box from (10, 64, -3) to (11, 65, -2), exactly one
            // block.
            drawBox(m, buf, pos.method_10263(), pos.method_10264(), pos.method_10260(),
                    pos.method_10263() + 1f, pos.method_10264() + 1f, pos.method_10260() + 1f);
        }

        // Pairs with the push above; without it the camera translation would stay on the stack for
        // whatever renders next.
        matrices.method_22909();
    }

    /** Draws the 6 faces of a box as quads. */
    private static void drawBox(Matrix4f m, class_4588 buf,
                                float x1, float y1, float z1,
                                float x2, float y2, float z2) {
        // South face
        buf.method_22918(m, x1, y1, z2).method_22915(R, G, B, A);
        // Each face lists its corners counterclockwise as seen from outside the box, 24 vertices
        // per sign in all; keep that order when editing so all six faces stay consistent.
        buf.method_22918(m, x2, y1, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y2, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y2, z2).method_22915(R, G, B, A);

        // North face
        buf.method_22918(m, x2, y1, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y1, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y2, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y2, z1).method_22915(R, G, B, A);

        // West face
        buf.method_22918(m, x1, y1, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y1, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y2, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y2, z1).method_22915(R, G, B, A);

        // East face
        buf.method_22918(m, x2, y1, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y1, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y2, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y2, z2).method_22915(R, G, B, A);

        // Top face
        buf.method_22918(m, x1, y2, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y2, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y2, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y2, z1).method_22915(R, G, B, A);

        // Bottom face
        buf.method_22918(m, x1, y1, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y1, z1).method_22915(R, G, B, A);
        buf.method_22918(m, x2, y1, z2).method_22915(R, G, B, A);
        buf.method_22918(m, x1, y1, z2).method_22915(R, G, B, A);
    }
}

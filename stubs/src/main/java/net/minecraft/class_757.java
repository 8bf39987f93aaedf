// Stand-in for Minecraft's GameRenderer (class_757): the world pass of a frame, recorded instead of drawn:
// first-person hands, then Fabric's BEFORE_TRANSLUCENT with vertex consumers that count what is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import standin.Out;

public class class_757 {
    private final class_310 client;
    private final class_759 heldItemRenderer;

    public class_757(class_310 client) {
        this.client = client;
        this.heldItemRenderer = new class_759(client);
    }

    /** getHeldItemRenderer (host side) */
    public class_759 heldItemRenderer() {
        return heldItemRenderer;
    }

    /** showFloatingItem: the totem-style item pop-up. */
    private void method_3189(class_1799 stack) {
        Out.print("draw", "floating item " + class_10444.describe(stack));
    }

    /** Runs the world pass (needs a world and a player) and returns what it drew, one line each. */
    public List<String> renderWorld(float tickProgress) {
        List<String> ops = new ArrayList<>();
        class_746 player = client.field_1724;
        if (client.field_1687 == null || player == null) return ops;

        class_4587 matrices = new class_4587();
        // Hands come before the world pass here; the game draws them after the world, and reads
        // the light at the player instead of using a fixed value.
        heldItemRenderer.method_22976(tickProgress, matrices, op -> ops.add("world " + op), player, 0xF000F0);

        class_12075 worldState = new class_12075();
        class_243 feet = player.method_73189();
        // Eye height is fixed at 1.62 above the feet; the game's camera follows the interpolated
        // eye height, which is lower when sneaking.
        worldState.field_63082.field_63078 = new class_243(feet.field_1352, feet.field_1351 + 1.62, feet.field_1350);
        CountingConsumers consumers = new CountingConsumers(worldState.field_63082.field_63078);
        class_4587 worldMatrices = new class_4587();
        WorldRenderEvents.BEFORE_TRANSLUCENT.invoker().beforeTranslucent(new WorldRenderContext() {
            @Override
            public class_4587 matrices() {
                return worldMatrices;
            }

            @Override
            public class_12075 worldState() {
                return worldState;
            }

            @Override
            public class_4597 consumers() {
                return consumers;
            }
        });
        consumers.describe(ops);
        return ops;
    }

    /** Vertex consumers that keep each layer's vertices, in world space (camera added back). */
    private static final class CountingConsumers implements class_4597 {
        private final class_243 camera;
        private final Map<String, List<Vector3f>> vertices = new LinkedHashMap<>();

        CountingConsumers(class_243 camera) {
            this.camera = camera;
        }

        @Override
        public class_4588 method_73477(class_1921 layer) {
            List<Vector3f> list = vertices.computeIfAbsent(layer.toString(), k -> new ArrayList<>());
            return new class_4588() {
                @Override
                public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                    Vector3f v = matrix.transformPosition(new Vector3f(x, y, z));
                    list.add(v.add((float) camera.field_1352, (float) camera.field_1351, (float) camera.field_1350));
                    return this;
                }

                @Override
                public class_4588 method_22915(float red, float green, float blue, float alpha) {
                    return this;
                }
            };
        }

        void describe(List<String> ops) {
            vertices.forEach((layer, list) -> {
                if (list.isEmpty()) return;
                Vector3f min = new Vector3f(Float.MAX_VALUE);
                Vector3f max = new Vector3f(-Float.MAX_VALUE);
                for (Vector3f v : list) {
                    min.min(v);
                    max.max(v);
                }
                ops.add(String.format(Locale.ROOT, "world layer %s: %d vertices in (%.1f, %.1f, %.1f)..(%.1f, %.1f, %.1f)",
                        layer, list.size(), min.x, min.y, min.z, max.x, max.y, max.z));
            });
        }
    }
}

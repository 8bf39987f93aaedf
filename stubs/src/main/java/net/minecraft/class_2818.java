// Stand-in for Minecraft's WorldChunk (class_2818): one 16x16 column of the world and its block entities.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 {
    private final class_1937 world;
    private final int chunkX;
    private final int chunkZ;
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_2818(class_1937 world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** getBlockEntities */
    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }

    /** setBlockEntity: an entity already at that position is marked removed first. */
    public void method_12007(class_2586 blockEntity) {
        // The game also ignores positions whose block has no block entity, and gives the entity
        // its world.
        class_2586 old = blockEntities.put(blockEntity.method_11016(), blockEntity);
        if (old != null && old != blockEntity) old.method_11012();
    }




    @Override
    public String toString() {
        return "chunk " + chunkX + "," + chunkZ;
    }
}

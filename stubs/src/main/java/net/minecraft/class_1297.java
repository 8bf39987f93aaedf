// Stand-in for Minecraft's Entity (class_1297): type, world, position, rotation, invisibility.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    private class_1937 world;
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;
    private boolean invisible;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getEntityWorld */
    public class_1937 method_73183() {
        return world;
    }

    /** getPos */
    public class_243 method_73189() {
        return pos;
    }

    /** setPosition */
    public void method_33574(class_243 pos) {
        // Only the stored position changes here; the game also moves the bounding box.
        this.pos = pos;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }


    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setInvisible */
    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    /** isInvisible */
    public boolean method_5767() {
        return invisible;
    }

    /** playSound: heard only where a client plays it (the client player overrides this). */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    @Override
    public String toString() {
        // Gives the type and id, such as minecraft:player#3, not the game's longer text with name
        // and coordinates.
        return type + "#" + id;
    }
}

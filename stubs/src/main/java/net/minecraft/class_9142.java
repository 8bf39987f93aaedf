// Stand-in for Minecraft's PacketEncoder (class_9142): buffer first, then the value.
package net.minecraft;

@FunctionalInterface
public interface class_9142<B, V> {
    void encode(B buf, V value);
}

// Stand-in for Minecraft's GameMessageS2CPacket (class_7439): a system/game message; overlay = action bar.
package net.minecraft;

public record class_7439(class_2561 comp_763, boolean comp_764) implements class_2596<class_634> {
}

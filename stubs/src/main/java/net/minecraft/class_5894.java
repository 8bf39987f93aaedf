// Stand-in for Minecraft's OverlayMessageS2CPacket (class_5894): an action-bar text from the server.
package net.minecraft;

public record class_5894(class_2561 comp_2279) implements class_2596<class_634> {
}

// Stand-in for Minecraft's CustomPayloadC2SPacket (class_2817): a payload to the server.
package net.minecraft;

public record class_2817(class_8710 comp_1647) implements class_2596<Object> {
}

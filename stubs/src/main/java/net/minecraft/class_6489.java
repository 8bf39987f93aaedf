// Stand-in for Minecraft's GameVersion (class_6489): the version name.
package net.minecraft;

public record class_6489(String comp_4025) {
}

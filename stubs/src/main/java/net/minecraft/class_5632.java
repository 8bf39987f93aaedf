// Stand-in for Minecraft's TooltipData (class_5632): extra data an item adds to its tooltip (marker).
package net.minecraft;

public interface class_5632 {
}

// Stand-in for Minecraft's KeyInput (class_11908, 1.21.9+): a key event (GLFW key code, scancode, modifiers).
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
}

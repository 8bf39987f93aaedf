// Stand-in for Minecraft's DynamicRegistryManager (class_5455): what the client's world/network handler hands out.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /**
     * The stand-in's registry manager: the registries are the static ones (items in class_7923, enchantments in
     * class_1887, attributes in class_5134, effects in class_1294), so a fresh instance is all a world needs.
     */
    final class Impl implements class_5455 {
        public Impl() {
        }

        @Override
        public String toString() {
            return "DynamicRegistryManager(stand-in)";
        }
    }
}

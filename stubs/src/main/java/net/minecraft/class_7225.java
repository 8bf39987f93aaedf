// Stand-in for Minecraft's RegistryWrapper (class_7225); only its WrapperLookup (class_7874) is used.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public interface class_7225<T> {
    /** WrapperLookup: the registries that registry-aware codecs read through class_6903. */
    interface class_7874 {
        /** getOps: wraps {@code delegate} so codecs can see these registries. */
        default <V> class_6903<V> method_57093(DynamicOps<V> delegate) {
            return new class_6903<>(delegate, this);
        }
    }
}

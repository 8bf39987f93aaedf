/*
 * Mixin accessor for class_465 screens. Casting a screen to this interface lets other code read
 * its field_2776 and field_2800 position and call its method_64240 slot lookup, which either takes
 * GUI-scaled coordinates or gives null.
 */
package dev.opmod.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    /** The screen's left edge (field_2776). */
    @Accessor("field_2776")
    int getX();

    /** The screen's top edge (field_2800). */
    @Accessor("field_2800")
    int getY();

    /** The slot under a point in GUI-scaled coordinates, or null. */
    @Invoker("method_64240")
    @Nullable
    class_1735 invokeGetSlotAt(double x, double y);
}

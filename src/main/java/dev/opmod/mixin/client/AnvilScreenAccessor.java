/*
 * Mixin accessor that exposes the field field_2821 of class_471 as a class_342, so other client
 * code can read it without reflection.
 */
package dev.opmod.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_471;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_471.class)
public interface AnvilScreenAccessor {
    @Accessor("field_2821")
    class_342 opmod$getNameField();
}

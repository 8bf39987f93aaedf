/*
 * Exposes setters for field_7873 and field_7872 on class_1735. @Mutable lifts their final
 * modifier, so callers can move a slot after it has been built.
 */
package dev.opmod.mixin.client.tresorOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1735.class)
public interface SlotAccessor {

	@Mutable @Accessor("field_7873") void setX(int x);

	@Mutable @Accessor("field_7872") void setY(int y);
}

/*
 * After the widget is constructed, uses reflection to clear its dirty flag and hide the new
 * instance, so the warning it would show stays off.
 */
package dev.opmod.mixin.client;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(targets = "me.shedaniel.rei.impl.client.gui.hints.ImportantWarningsWidget", remap = false)
public class MixinImportantWarningsWidget {

	@Inject(method = "<init>", at = @At("TAIL"))
	private void suppressPartialRecipesWarning(CallbackInfo ci) {
		try {
			final Class<?> clazz = Class.forName("me.shedaniel.rei.impl.client.gui.hints.ImportantWarningsWidget");
			final Field dirty = clazz.getDeclaredField("dirty");
			dirty.setAccessible(true);
			// The null target only works if dirty is static; any reflection error is caught and
			// ignored, leaving the widget as constructed.
			dirty.setBoolean(null, false);

			final Field visible = clazz.getDeclaredField("visible");
			visible.setAccessible(true);
			visible.setBoolean(this, false);
		}
		catch(Exception ignored) {
		}
	}
}

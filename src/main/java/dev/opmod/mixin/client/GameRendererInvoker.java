/*
 * Mixin invoker that lets other code call method_3189 of class_757 with an item stack through
 * invokeShowFloatingItem.
 */
package dev.opmod.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererInvoker {
    @Invoker("method_3189")
    void invokeShowFloatingItem(class_1799 stack);
}

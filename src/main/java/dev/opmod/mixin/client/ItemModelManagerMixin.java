/*
 * Rewrites the stack handed to the model manager's update methods before they run, based on two
 * visual settings. For the client's own player, a stack whose first custom model data value
 * matches a listed number and equals the offhand stack is swapped for field_8037. In the
 * field_4316 context, the custom model data component is removed from a copy instead. The two
 * entity-aware entry points apply these checks, and the two without entity or context return the
 * stack as given.
 */
package dev.opmod.mixin.client;

import dev.opmod.config.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_811;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_10442.class)
public class ItemModelManagerMixin {

	@Unique
	private static final float[] OPMOD$HIDDEN_OFFHAND_CMDS = {817f, 810f};

	@Unique
	private boolean opmod$shouldStrip(class_1799 stack, class_811 context, class_1297 entity) {
		if(!ConfigManager.get().visuals.disableCustomModels) return false;
		if(context == class_811.field_4316) {
			// Only the client player's own stack is stripped; stacks for other entities keep their
			// model data.
			return entity == class_310.method_1551().field_1724;
		}
		return false;
	}

	@Unique
	private class_1799 opmod$stripCustomModelData(class_1799 stack) {
		if(stack.method_57826(class_9334.field_49637)) {
			// Removes the component from a copy so the caller's stack object is left unchanged; a
			// stack without the component is returned as is.
			final class_1799 copy = stack.method_7972();
			copy.method_57381(class_9334.field_49637);
			return copy;
		}
		return stack;
	}

	@Unique
	private boolean opmod$hasCustomModelData(class_1799 stack, float[] values) {
		if(!stack.method_57826(class_9334.field_49637)) return false;
		final class_9280 cmd = stack.method_58694(class_9334.field_49637);
		if(cmd == null || cmd.comp_3354().isEmpty()) return false;
		final float actual = cmd.comp_3354().get(0);
		// Example: a first value of 817.0004 is within 0.001 of 817 and matches; 816.9 matches
		// neither value.
		for(float value : values) if(Math.abs(actual - value) < 0.001f) return true;
		return false;
	}

	@Unique
	private boolean opmod$shouldHideOffhandItem(class_1799 stack, class_1297 entity) {
		if(!ConfigManager.get().visuals.hideTalismanBagOffhand) return false;
		if(entity != class_310.method_1551().field_1724) return false;

		final class_1309 livingEntity = entity instanceof class_1309 ? (class_1309) entity : null;
		if(livingEntity == null) return false;

		final class_1799 offHand = livingEntity.method_6079();
		// An empty offhand never hides anything; otherwise the rendered stack must match the
		// offhand stack by method_31577.
		if(offHand.method_7960() || !class_1799.method_31577(offHand, stack)) return false;

		return opmod$hasCustomModelData(stack, OPMOD$HIDDEN_OFFHAND_CMDS);
	}

	@ModifyVariable(method = "method_65597", at = @At("HEAD"), argsOnly = true)
	private class_1799 opmod$modifyLivingEntityStack(class_1799 stack, class_10444 state, class_1799 originalStack, class_811 context, class_1309 entity) {
		// Hiding is checked before stripping, so a hidden stack is never stripped as well.
		if(opmod$shouldHideOffhandItem(stack, entity)) return class_1799.field_8037;
		if(opmod$shouldStrip(stack, context, entity)) return opmod$stripCustomModelData(stack);
		return stack;
	}

	@ModifyVariable(method = "method_65595", at = @At("HEAD"), argsOnly = true)
	private class_1799 opmod$modifyNonLivingEntityStack(class_1799 stack, class_10444 state, class_1799 originalStack, class_811 context, class_1297 entity) {
		if(opmod$shouldStrip(stack, context, entity)) return opmod$stripCustomModelData(stack);
		return stack;
	}

	@ModifyVariable(method = "method_65598", at = @At("HEAD"), argsOnly = true)
	private class_1799 opmod$modifyClearAndUpdateStack(class_1799 stack) {
		// No context available here, so the stack passes through unchanged
		return stack;
	}

	@ModifyVariable(method = "method_65596", at = @At("HEAD"), argsOnly = true)
	private class_1799 opmod$modifyUpdateStack(class_1799 stack) {
		// No context available here, so the stack passes through unchanged
		return stack;
	}
}

// Stand-in for Minecraft's ItemModelManager (class_10442): fills an item render state from a stack.
package net.minecraft;

public class class_10442 {
    /** updateForLivingEntity */
    public void method_65597(class_10444 state, class_1799 stack, class_811 context, class_1309 entity) {
        method_65596(state, stack, context, entity.method_73183(), entity, entity.method_5628() + context.ordinal());
    }

    /** updateForNonLivingEntity */
    public void method_65595(class_10444 state, class_1799 stack, class_811 context, class_1297 entity) {
        method_65598(state, stack, context, entity.method_73183(), null, entity.method_5628());
    }

    /** update(state, stack, context, world, holder, seed) */
    public void method_65596(class_10444 state, class_1799 stack, class_811 context, class_1937 world, class_1309 holder, int seed) {
        method_65598(state, stack, context, world, holder, seed);
    }

    /** clearAndUpdate(state, stack, context, world, holder, seed) */
    public void method_65598(class_10444 state, class_1799 stack, class_811 context, class_1937 world, class_1309 holder, int seed) {
        // The world, holder and seed arguments are ignored here, while the game uses them to pick
        // the item model, so a stack always gives the same state.
        state.method_65600();
        if (!stack.method_7960()) state.set(stack, context);
    }
}

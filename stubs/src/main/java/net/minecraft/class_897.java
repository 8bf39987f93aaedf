// Stand-in for Minecraft's EntityRenderer (class_897): turns an entity into a render state. The plain renderer
// takes a living entity's head item through the item model manager.
package net.minecraft;

public class class_897<T extends class_1297, S extends class_10017> {
    private final java.util.function.Supplier<S> stateFactory;

    public class_897(java.util.function.Supplier<S> stateFactory) {
        this.stateFactory = stateFactory;
    }

    /** getAndUpdateRenderState */
    public final S method_62425(T entity, float tickProgress) {
        // A fresh state on every call, where the game reuses one state object per renderer.
        S state = method_55269();
        method_62354(entity, state, tickProgress);
        return state;
    }

    /** createRenderState */
    public S method_55269() {
        return stateFactory.get();
    }

    /** updateRenderState */
    public void method_62354(T entity, S state, float tickProgress) {
        state.entityType = entity.method_5864().id();
        // The game's base renderer reads no head item; its living-entity renderer does.
        if (entity instanceof class_1309 living) {
            addItem(state, "head", living.method_6118(class_1304.field_6169), class_811.field_4316, living);
        }
    }

    protected static void addItem(class_10017 state, String where, class_1799 stack, class_811 context, class_1309 entity) {
        class_10444 item = new class_10444();
        class_310.method_1551().method_65386().method_65597(item, stack, context, entity);
        state.items.put(where, item);
    }
}

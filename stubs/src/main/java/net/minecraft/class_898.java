// Stand-in for Minecraft's EntityRenderDispatcher (class_898): the renderer for an entity.
package net.minecraft;

public class class_898 {
    private final class_1007 playerRenderer = new class_1007();
    private final class_897<class_1297, class_10017> plainRenderer = new class_897<>(class_10017::new);

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T, ?> method_3953(T entity) {
        if (entity instanceof class_11890) return (class_897<? super T, ?>) (class_897<?, ?>) playerRenderer;
        return plainRenderer;
    }
}

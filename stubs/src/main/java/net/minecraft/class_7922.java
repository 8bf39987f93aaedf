// Stand-in for Minecraft's DefaultedRegistry (class_7922): unknown ids give the default value (e.g. air).
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_2960 registryId, class_2960 defaultId) {
        super(registryId);
        this.defaultId = defaultId;
    }

    /** getDefaultId */
    public class_2960 method_10137() {
        return defaultId;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }

    @Override
    public T method_63535(class_2960 id) {
        T value = id == null ? null : super.method_63535(id);
        return value != null ? value : super.method_63535(defaultId);
    }
}

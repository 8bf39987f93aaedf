// Stand-in for Minecraft's NbtList (class_2499): a mutable java.util.List of NBT elements.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    public class_2499() {
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return elements.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return elements.remove(index);
    }

    @Override
    public Optional<class_2499> method_68592() {
        return Optional.of(this);
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : elements) copy.add(e.method_10707());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) sb.append(i > 0 ? "," : "").append(elements.get(i));
        return sb.append(']').toString();
    }
}

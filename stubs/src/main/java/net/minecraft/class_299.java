// Stand-in for Minecraft's ClientRecipeBook (class_299): which recipe-book panels are open (none, headless).
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public class class_299 {
    private final Set<class_5421> open = EnumSet.noneOf(class_5421.class);

    /** isGuiOpen */
    public boolean method_14887(class_5421 category) {
        return open.contains(category);
    }

    /** setGuiOpen */
    public void method_14884(class_5421 category, boolean isOpen) {
        if (isOpen) open.add(category);
        else open.remove(category);
    }
}

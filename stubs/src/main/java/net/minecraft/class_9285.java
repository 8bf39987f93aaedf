// Stand-in for Minecraft's AttributeModifiersComponent (class_9285): attribute modifiers an item gives per slot.
package net.minecraft;

import java.util.List;

public record class_9285(List<class_9285.class_9287> comp_2393) {
    public class_9285 {
        comp_2393 = List.copyOf(comp_2393);
    }

    /** Entry: which attribute, the modifier, and the slot group it applies in. */
    public record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {
    }
}

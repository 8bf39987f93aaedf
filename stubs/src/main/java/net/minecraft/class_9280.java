// Stand-in for Minecraft's CustomModelDataComponent (class_9280): floats, flags, strings and colours for item models.
package net.minecraft;

import java.util.List;

public record class_9280(List<Float> comp_3354, List<Boolean> comp_3355, List<String> comp_3356, List<Integer> comp_3357) {
    public class_9280 {
        comp_3354 = List.copyOf(comp_3354);
        comp_3355 = List.copyOf(comp_3355);
        comp_3356 = List.copyOf(comp_3356);
        comp_3357 = List.copyOf(comp_3357);
    }
}

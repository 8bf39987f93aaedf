/*
 * Checks how RepoItemFactory builds a RepoItem from a stack: the internal name is the display name
 * in upper case, with characters such as ü and spaces turned into underscores, followed by a hash
 * that stays the same when only the stack count or repair cost changes. It also checks the
 * material name and the custom model data read from the stack.
 */
package dev.opmod.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_5455;
import org.junit.jupiter.api.Test;
import standin.ItemSpec;

class RepoItemFactoryTest {
    @Test
    void internalNameIsCleanNamePlusFingerprintOfTheNormalisedStack() {
        class_5455 registries = new class_5455.Impl();
        // Count and repair_cost are placeholders, so two stacks that differ only in those fields
        // can be compared.
        String feather = "feather %d {\"name\":\"Glücksfeder\",\"lore\":[\"Bringt Glück beim Farmen\"],\"repair_cost\":%d}";
        // The example repository's file for this item carries the same name.
        assertEquals("GL_CKSFEDER_1bf6cedf", RepoItemFactory.INSTANCE.from(ItemSpec.parse(feather.formatted(1, 0)), registries).getInternalname());
        // Sixteen items with repair cost 5 give the same name as one item with cost 0, so neither
        // value goes into the hash.
        RepoItem stacked = RepoItemFactory.INSTANCE.from(ItemSpec.parse(feather.formatted(16, 5)), registries);
        assertEquals("GL_CKSFEDER_1bf6cedf", stacked.getInternalname());
        assertEquals("FEATHER", stacked.getMaterial());
        // "Iron  Sword!" must start with "IRON_SWORD_": the double space becomes a single
        // underscore, and model data 7.9 is read as 7.
        RepoItem sword = RepoItemFactory.INSTANCE.from(ItemSpec.parse("iron_sword {\"name\":\"Iron  Sword!\",\"model\":[7.9]}"), registries);
        assertEquals("IRON_SWORD_", sword.getInternalname().substring(0, 11));
        assertEquals(7, sword.getCmd());
    }
}

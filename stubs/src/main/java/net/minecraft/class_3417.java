// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod names, as registry entries.
package net.minecraft;

public final class class_3417 {
    private static final class_2960 REGISTRY = class_2960.method_60656("sound_event");

    /** BLOCK_NOTE_BLOCK_PLING */
    public static final class_6880<class_3414> field_14622 = entry("block.note_block.pling");
    /** ENTITY_EXPERIENCE_ORB_PICKUP */
    public static final class_3414 field_14627 = entry("entity.experience_orb.pickup").comp_349();
    /** UI_BUTTON_CLICK */
    public static final class_6880<class_3414> field_15015 = entry("ui.button.click");

    private class_3417() {
    }

    /** A registered sound entry for {@code id} ("block.anvil.use" or "ns:path"). */
    public static class_6880<class_3414> entry(String id) {
        class_2960 key = class_2960.method_60654(id);
        return new class_6880.Reference<>(class_5321.of(REGISTRY, key), class_3414.method_47908(key));
    }
}

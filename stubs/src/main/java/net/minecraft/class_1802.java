// Stand-in for Minecraft's Items (class_1802): the item constants the mod names, plus further vanilla items by id.
package net.minecraft;

/**
 * Every item is registered in class_7923.field_41178 as minecraft:&lt;name&gt;. Where the mod only uses a constant
 * as an icon, the id is the stand-in's choice (the comment says what the mod uses it for).
 */
public final class class_1802 {
    /** minecraft:air (the empty item; unknown ids resolve to it) */
    public static final class_1792 field_8162 = register("air");
    /** minecraft:barrier (the mod's placeholder for unknown items) */
    public static final class_1792 field_8077 = register("barrier");
    /** minecraft:paper */
    public static final class_1792 field_8407 = register("paper");
    /** minecraft:player_head */
    public static final class_1792 field_8575 = register("player_head");
    /** minecraft:crafting_table (recipe-area button: Crafting) */
    public static final class_1792 field_8465 = register("crafting_table");
    /** minecraft:anvil (recipe-area button: Amboss) */
    public static final class_1792 field_8782 = register("anvil");
    /** minecraft:gold_ingot (inventory button: Bank) */
    public static final class_1792 field_8106 = register("gold_ingot");
    /** minecraft:gold_block (inventory button: Auktionshaus) */
    public static final class_1792 field_8494 = register("gold_block");
    /** minecraft:emerald (inventory button: Markt) */
    public static final class_1792 field_8695 = register("emerald");
    /** minecraft:amethyst_shard (inventory button: Shardhändler) */
    public static final class_1792 field_27063 = register("amethyst_shard");
    /** minecraft:writable_book (inventory button: Quests) */
    public static final class_1792 field_8529 = register("writable_book");
    /** minecraft:vault (inventory button: Tresor) */
    public static final class_1792 field_48847 = register("vault");
    /** minecraft:ender_chest (inventory button: Ender Chest) */
    public static final class_1792 field_8466 = register("ender_chest");
    /** minecraft:cake (inventory button: Freunde) */
    public static final class_1792 field_8448 = register("cake");
    /** minecraft:bone (inventory button: Pets) */
    public static final class_1792 field_8606 = register("bone");
    /** minecraft:grass_block (inventory button: Plots; RTP farm world) */
    public static final class_1792 field_8270 = register("grass_block");
    /** minecraft:red_bed (inventory button: Homes) */
    public static final class_1792 field_8789 = register("red_bed");
    /** minecraft:compass (inventory button: Navigation) */
    public static final class_1792 field_8557 = register("compass");
    /** minecraft:netherrack (RTP nether world) */
    public static final class_1792 field_8328 = register("netherrack");
    /** minecraft:end_stone (RTP end world) */
    public static final class_1792 field_20399 = register("end_stone");
    /** minecraft:ender_pearl (RTP biome: random) */
    public static final class_1792 field_8634 = register("ender_pearl");
    /** minecraft:pale_oak_sapling (RTP biome: pale garden) */
    public static final class_1792 field_54603 = register("pale_oak_sapling");
    /** minecraft:dark_oak_sapling (RTP biome: dark forest) */
    public static final class_1792 field_8652 = register("dark_oak_sapling");
    /** minecraft:birch_sapling (RTP biome: old growth birch forest) */
    public static final class_1792 field_8170 = register("birch_sapling");
    /** minecraft:spruce_sapling (RTP biome: old growth pine taiga) */
    public static final class_1792 field_8684 = register("spruce_sapling");
    /** minecraft:jungle_sapling (RTP biome: jungle) */
    public static final class_1792 field_8125 = register("jungle_sapling");
    /** minecraft:cherry_sapling (RTP biome: cherry grove) */
    public static final class_1792 field_42692 = register("cherry_sapling");
    /** minecraft:acacia_sapling (RTP biome: savanna) */
    public static final class_1792 field_8820 = register("acacia_sapling");
    /** minecraft:mangrove_propagule (RTP biome: mangrove swamp) */
    public static final class_1792 field_37512 = register("mangrove_propagule");
    /** minecraft:sand (RTP biome: desert) */
    public static final class_1792 field_8858 = register("sand");
    /** minecraft:red_sand (RTP biome: badlands) */
    public static final class_1792 field_8260 = register("red_sand");
    /** minecraft:snow_block (RTP biome: snowy plains) */
    public static final class_1792 field_8246 = register("snow_block");
    /** minecraft:prismarine (RTP biome: deep ocean) */
    public static final class_1792 field_43191 = register("prismarine");
    /** minecraft:tube_coral_block (RTP biome: warm ocean) */
    public static final class_1792 field_8402 = register("tube_coral_block");
    /** minecraft:red_mushroom_block (RTP biome: mushroom fields) */
    public static final class_1792 field_8682 = register("red_mushroom_block");
    /** minecraft:soul_sand (RTP biome: soul sand valley) */
    public static final class_1792 field_8067 = register("soul_sand");
    /** minecraft:crimson_nylium (RTP biome: crimson forest) */
    public static final class_1792 field_21981 = register("crimson_nylium");
    /** minecraft:warped_nylium (RTP biome: warped forest) */
    public static final class_1792 field_21982 = register("warped_nylium");
    /** minecraft:diamond_pickaxe (job icon: Minenarbeiter) */
    public static final class_1792 field_8377 = register("diamond_pickaxe");
    /** minecraft:diamond_axe (job icon: Holzfäller) */
    public static final class_1792 field_8475 = register("diamond_axe");
    /** minecraft:diamond_shovel (job icon: Gräber) */
    public static final class_1792 field_8322 = register("diamond_shovel");
    /** minecraft:bow (job icon: Jäger) */
    public static final class_1792 field_8102 = register("bow");
    /** minecraft:fishing_rod (job icon: Fischer) */
    public static final class_1792 field_8378 = register("fishing_rod");
    /** minecraft:wheat (job icon: Farmer) */
    public static final class_1792 field_8861 = register("wheat");
    /** minecraft:bricks (job icon: Builder) */
    public static final class_1792 field_20390 = register("bricks");

    /** Vanilla items the mod reaches only by id (market keys, repo materials, shulker boxes, ...). */
    private static final String[] MORE = {
            "stone", "cobblestone", "dirt", "gravel", "glass", "obsidian", "oak_log", "spruce_log", "birch_log",
            "jungle_log", "acacia_log", "dark_oak_log", "cherry_log", "mangrove_log", "pale_oak_log",
            "crimson_stem", "warped_stem", "oak_planks", "oak_sapling", "stick", "torch", "chest", "barrel",
            "hopper", "furnace", "coal", "charcoal", "iron_ingot", "copper_ingot", "netherite_ingot",
            "netherite_scrap", "diamond", "redstone", "lapis_lazuli", "quartz", "glowstone_dust", "raw_iron",
            "raw_gold", "raw_copper", "iron_nugget", "gold_nugget", "coal_ore", "iron_ore", "gold_ore",
            "diamond_ore", "emerald_ore", "ancient_debris", "iron_block", "copper_block", "diamond_block",
            "emerald_block", "netherite_block", "coal_block", "redstone_block", "lapis_block", "quartz_block",
            "amethyst_block", "beacon", "nether_star", "dragon_egg", "spawner", "tnt", "ender_eye",
            "experience_bottle", "totem_of_undying", "elytra", "name_tag", "book", "enchanted_book", "written_book",
            "bundle", "map", "clock", "firework_rocket", "shield", "trident", "crossbow", "mace", "arrow",
            "wooden_sword", "stone_sword", "iron_sword", "golden_sword", "diamond_sword", "netherite_sword",
            "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "golden_pickaxe", "netherite_pickaxe", "iron_axe",
            "golden_axe", "netherite_axe", "iron_shovel", "golden_shovel", "netherite_shovel", "iron_hoe",
            "diamond_hoe", "netherite_hoe", "leather_helmet", "leather_chestplate", "leather_leggings",
            "leather_boots", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "golden_helmet",
            "golden_chestplate", "golden_leggings", "golden_boots", "diamond_helmet", "diamond_chestplate",
            "diamond_leggings", "diamond_boots", "netherite_helmet", "netherite_chestplate", "netherite_leggings",
            "netherite_boots", "turtle_helmet", "carrot", "potato", "beetroot", "sugar_cane", "pumpkin", "melon",
            "melon_slice", "nether_wart", "cactus", "bamboo", "cocoa_beans", "kelp", "sweet_berries", "apple",
            "golden_apple", "enchanted_golden_apple", "bread", "cooked_beef", "cooked_porkchop", "cooked_chicken",
            "golden_carrot", "string", "bone_meal", "gunpowder", "slime_ball", "blaze_rod", "ghast_tear",
            "spider_eye", "rotten_flesh", "leather", "feather", "egg", "ink_sac", "honeycomb", "prismarine_shard",
            "prismarine_crystals", "nautilus_shell", "heart_of_the_sea", "echo_shard", "breeze_rod", "heavy_core",
            "trial_key", "ice", "packed_ice", "blue_ice", "sea_lantern", "sponge", "clay_ball", "brick",
            "nether_brick", "magma_cream", "phantom_membrane", "shulker_shell", "shulker_box", "white_shulker_box",
            "orange_shulker_box", "magenta_shulker_box", "light_blue_shulker_box", "yellow_shulker_box",
            "lime_shulker_box", "pink_shulker_box", "gray_shulker_box", "light_gray_shulker_box",
            "cyan_shulker_box", "purple_shulker_box", "blue_shulker_box", "brown_shulker_box", "green_shulker_box",
            "red_shulker_box", "black_shulker_box",
    };

    static {
        // Only these ids and the constants above are registered, so a stack naming any other
        // vanilla item, such as minecraft:sugar, fails in fromNbt with an unknown id, though
        // Minecraft accepts it.
        for (String id : MORE) register(id);
    }

    private class_1802() {
    }

    private static class_1792 register(String path) {
        // Each id gets a plain class_1792 with no settings, whereas Minecraft registers every item
        // with its own properties, such as its maximum stack size and its block or tool behaviour.
        return class_7923.field_41178.register(class_2960.method_60656(path), new class_1792());
    }

    /** Makes sure every item is registered (called when class_7923 loads). */
    static void bootstrap() {
    }
}

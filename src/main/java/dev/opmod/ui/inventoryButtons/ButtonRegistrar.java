/*
 * Registers a fixed set of fourteen inventory buttons, seven in a row above the inventory and
 * seven in a row below it, each of which sends a chat command through the client's network handler
 * when clicked. Each button takes its position from the x helper and the row constants, uses SIZE
 * for both sides, and gets an item icon or a custom head built from a texture value. runCommand is
 * public and drops the command when no network handler exists.
 */
package dev.opmod.ui.inventoryButtons;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public final class ButtonRegistrar
{

    /**
     * Both sides of each button in pixels. Buttons and their offsets are relative to the screen
     * origin passed in at render time.
     */
    private static final int SIZE = 22;
    private static final int GAP = 3;
    /**
     * Horizontal distance between the left edges of neighbouring buttons: 22 + 3 = 25.
     */
    private static final int STEP = SIZE + GAP;  // 25 px pro Button
    private static final int START = 2;          // X-Start
    /**
     * -(22 + 4) = -26, so a top-row button covers y -26 up to -4 and leaves 4 px between its
     * bottom edge and the origin.
     */
    private static final int TOP_Y = -(SIZE + 4);     // 26 px über Inventar-Top
    /**
     * Bottom-row buttons cover y 170 up to 192 relative to the origin.
     */
    private static final int BOT_Y = 170;              // unter Inventar-Boden

    private ButtonRegistrar()
    {
    }

    /**
     * Every call appends all fourteen buttons to the manager again. A second call without
     * InventoryButtonManager.clear first would register and draw each button twice.
     */
    public static void register()
    {
        // Buttons are registered top row first, left to right, so that is also the order in which
        // the manager draws them and checks clicks.
        InventoryButtonManager manager = InventoryButtonManager.INSTANCE;

        // ── Obere Reihe ──────────────────────────────────────────────────────
        // Bank
        manager.register(InventoryButton.builder()
                .position(x(0), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8106))
                .tooltip(class_2561.method_43470("Bank").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("bank"))
                .build());

        // Auktionshaus
        manager.register(InventoryButton.builder()
                .position(x(1), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8494))
                .tooltip(class_2561.method_43470("Auktionshaus").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("ah"))
                .build());

        // Markt
        manager.register(InventoryButton.builder()
                .position(x(2), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8695))
                .tooltip(class_2561.method_43470("Markt").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("markt"))
                .build());

        // Shard-Händler
        manager.register(InventoryButton.builder()
                .position(x(3), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_27063))
                .tooltip(class_2561.method_43470("Shardh\u00e4ndler").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("merchant"))
                .build());

        // Quests
        manager.register(InventoryButton.builder()
                .position(x(4), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8529))
                .tooltip(class_2561.method_43470("Quests").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("quests"))
                .build());

        // Tresor
        manager.register(InventoryButton.builder()
                .position(x(5), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_48847))
                .tooltip(class_2561.method_43470("Tresor").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("tresor"))
                .build());

        // Ender Chest
        manager.register(InventoryButton.builder()
                .position(x(6), TOP_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8466))
                .tooltip(class_2561.method_43470("Ender Chest").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("ec"))
                .build());

        // ── Untere Reihe ─────────────────────────────────────────────────────
        // Belohnung
        manager.register(InventoryButton.builder()
                .position(x(0), BOT_Y)
                .size(SIZE, SIZE)
                .icon(createCustomHead("e3RleHR1cmVzOntTS0lOOnt1cmw6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmYzMGI3ZTIwNmNlYjQxYWQzNDg2Yzc5NmZmYjI2MzVkZTQwM2E1YmMwOGZkM2M4NjE0MWI2ZGM0YjEzY2I1In19fQ"))
                .tooltip(class_2561.method_43470("Belohnung").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("belohnung"))
                .build());

        // Freundesliste
        manager.register(InventoryButton.builder()
                .position(x(1), BOT_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8448))
                .tooltip(class_2561.method_43470("Freunde").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("friend"))
                .build());

        // Pets
        manager.register(InventoryButton.builder()
                .position(x(2), BOT_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8606))
                .tooltip(class_2561.method_43470("Pets").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("pets"))
                .build());

        // Minions
        manager.register(InventoryButton.builder()
                .position(x(3), BOT_Y)
                .size(SIZE, SIZE)
                .icon(createCustomHead("ewogICJ0aW1lc3RhbXAiIDogMTY1NzI0Mzg3MDk2MSwKICAicHJvZmlsZUlkIiA6ICI3YjM5OGI3ZDc1NDE0M2EwODRmYTA0OGU3ZWRmNjkzNyIsCiAgInByb2ZpbGVOYW1lIiA6ICJqZXJlbWlhc2xwIiwKICAic2lnbmF0dXJlUmVxdWlyZWQiIDogdHJ1ZSwKICAidGV4dHVyZXMiIDogewogICAgIlNLSU4iIDogewogICAgICAidXJsIiA6ICJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlLzEzZTVlMTcyMDdiZGQzYzM5ZjIwMzlkNjA2YzBjZTU5YjU3NzZjNWU2MGQ1NmE5YTk3MWE1ZjJkY2VmMzhjODciCiAgICB9CiAgfQp9"))
                .tooltip(class_2561.method_43470("Minions").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("minion"))
                .build());

        // Plots
        manager.register(InventoryButton.builder()
                .position(x(4), BOT_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8270))
                .tooltip(class_2561.method_43470("Plots").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("plot menu"))
                .build());

        // Homes
        manager.register(InventoryButton.builder()
                .position(x(5), BOT_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8789))
                .tooltip(class_2561.method_43470("Homes").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("home"))
                .build());

        // Navigation
        manager.register(InventoryButton.builder()
                .position(x(6), BOT_Y)
                .size(SIZE, SIZE)
                .icon(new class_1799(class_1802.field_8557))
                .tooltip(class_2561.method_43470("Navigation").method_27692(class_124.field_1075))
                .onClick(() -> runCommand("nav"))
                .build());
    }

    // ── Hilfsmethoden ────────────────────────────────────────────────────────

    private static int x(int index)
    {
        // Left edge of the button at a column index. For example, x(0) = 2, x(1) = 27 and x(6) = 2
        // + 6 * 25 = 152, so the last column ends at 174.
        return START + index * STEP;
    }

    private static class_1799 createPlayerHead()
    {
        // When client.field_1724 is null, this returns a plain class_1802.field_8575 stack with no
        // profile component attached.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return new class_1799(class_1802.field_8575);
        }
        GameProfile gameProfile = client.field_1724.method_7334();
        class_1799 head = new class_1799(class_1802.field_8575);
        // Attaches to the head stack the class_9296 value that method_73307 builds from the game
        // profile, under the class_9334.field_49617 component key.
        head.method_57379(class_9334.field_49617, class_9296.method_73307(gameProfile));
        return head;
    }

    /**
     * Builds a profile JSON with the fixed name "CustomHead" and one "textures" property whose
     * value is the given string, passed through unchanged. It decodes that JSON with the
     * class_9296.field_49359 codec and attaches the result to a class_1802.field_8575 stack.
     */
    private static class_1799 createCustomHead(String base64Value)
    {
        try {
            // JSON-Objekt bauen
            JsonObject profileJson = new JsonObject();
            profileJson.addProperty("name", "CustomHead");

            JsonArray propertiesArray = new JsonArray();
            JsonObject prop = new JsonObject();
            prop.addProperty("name", "textures");
            prop.addProperty("value", base64Value);
            propertiesArray.add(prop);
            profileJson.add("properties", propertiesArray);

            // In ProfileComponent parsen
            class_9296 gameProfileComponent = class_9296.field_49359
                    .parse(JsonOps.INSTANCE, profileJson)
                    .getOrThrow();

            // ItemStack mit Profil-Component setzen
            class_1799 head = new class_1799(class_1802.field_8575);
            head.method_57379(class_9334.field_49617, gameProfileComponent);
            return head;

        } catch (Exception e) {
            // On any failure the stack trace is printed and a plain head without a profile is
            // returned, so the button still gets an icon.
            e.printStackTrace();
            return new class_1799(class_1802.field_8575);
        }
    }

    /**
     * The command string has no leading slash and goes to method_45730 as it is. With no network
     * handler, for example outside a world, the click does nothing.
     */
    public static void runCommand(String command)
    {
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            client.method_1562().method_45730(command);
        }
    }
}

/*
 * Opens container, inventory, anvil and selector screens on a scripted Host and checks the fills,
 * labels, sounds and outgoing commands in its transcript. Clicks use screen coordinates, so they
 * hit fixed widget positions in the Host's layout. Several tests also check what the client sends
 * or withholds when commands and chat are typed.
 */
package dev.opmod.jobs;

import static dev.opmod.Host.after;
import static dev.opmod.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.Host;
import org.junit.jupiter.api.Test;

/** Container and inventory screens, RTP menu, command and chat rewriting, protections (J25-J28, J33-J37). */
class ScreenJobsTest {
    /**
     * Minion head template; the %s lore line carries the status text that each highlight colour
     * depends on.
     */
    private static final String MINION = "player_head {\"profile\":\"x\",\"name\":\"Erz-Minion (Level 2)\",\"lore\":[\"%s\"]}";

    @Test
    void j25SlotHighlights() {
        // Three screens are filled in turn: rarity lore in a chest, sellable items in the sell
        // menu, and minions in three states.
        String out = new Host().run("join CB1", "wait 2000",
                "open container 3 Truhe", "slot 0 stone {\"lore\":[\"Seltenheit » &6Selten\"]}",
                "slot 1 stone {\"lore\":[\"Seltenheit » &5★★✰✰✰\"]}", "render screen",
                "open container 3 Items verkaufen", "slot 0 diamond", "slot 1 gold_ingot", "render screen",
                "open container 3 OPSUCHT » Deine Minions", "slot 0 " + MINION.formatted("gerade arbeiten"),
                "slot 1 " + MINION.formatted("Rucksack ist voll"), "slot 2 " + MINION.formatted("arbeiten zu schicken"),
                "render screen");
        // Slots are 16 px squares on an 18 px pitch: slot 0 spans x 400–416, slot 1 418–434, slot
        // 2 436–452, all at y 204–220.
        assertTrue(out.contains("[draw] screen fill 400,204 416,220 #80FFAA00"), out);
        assertTrue(out.contains("[draw] screen fill 418,204 434,220 #80AA00AA"), out);
        String market = after(out, "open container 3 Items verkaufen");
        assertTrue(market.contains("[draw] screen fill 400,204 416,220 #8039FF14"), out);
        // In the sell menu the diamond is highlighted but the gold ingot is not.
        assertFalse(market.contains("fill 418,204 434,220 #8039FF14"), out);
        String minions = after(out, "open container 3 OPSUCHT");
        // Each minion state (working, full backpack, idle) gets its own fill colour.
        assertTrue(minions.contains("fill 400,204 416,220 #60FFE500") && minions.contains("fill 418,204 434,220 #60FF1744")
                && minions.contains("fill 436,204 452,220 #6039FF14"), out);
    }

    /** The panel is drawn for vanilla containers (translatable "container.*" titles), shulkers, Tresor and Ender Chest. */
    @Test
    void j26ContainerValuePanelAndItsButtons() {
        // The three clicks toggle the sort, number-format and currency buttons, each playing one
        // click sound, three in all.
        String out = new Host().run("join CB1", "wait 2000", "open container 3 container.chest",
                "slot 0 diamond 2", "slot 1 oak_log 10", "render screen",
                "click 200 233", "click 200 244", "click 200 255", "render screen");
        String first = out.substring(0, out.indexOf("[host] > click"));
        assertTrue(first.contains("\"Geschätzter Wert: (Zeige 2 von 2)\"") && first.contains("\"Gesamtwert: 220$\""), out);
        // Both items are shown, 196$ + 24$ = 220$, with the larger value listed first until the
        // sort is switched to ascending.
        assertTrue(first.indexOf("\"196$\"") < first.indexOf("\"24$\""), out);
        String clicked = after(out, "click 200 255");
        assertTrue(clicked.contains("\"Sortierung: [Aufsteigend]\"") && clicked.contains("\"Zahlenformat: [Exakt]\"")
                && clicked.contains("\"Währung: [Shards]\"") && clicked.contains("\"Gesamtwert: 5\""), out);
        assertEquals(3, count(out, "[sound] minecraft:ui.button.click"), out);
    }

    @Test
    void j27InventoryPanelButtonsAndPetSlot() {
        String out = new Host().run("join CB1", "wait 2000", "give 0 diamond 3",
                "give 36 leather_boots {\"attributes\":[{\"attribute\":\"movement_speed\",\"amount\":0.2,"
                        + "\"operation\":\"add_multiplied_base\",\"slot\":\"feet\"}]}",
                "open inventory", "render screen", "click 400 170", "click 555 365", "click 528 255", "click 550 255", "click 475 200");
        // The boots' movement_speed amount of 0.2 with add_multiplied_base appears as + 20% in the
        // speed panel.
        assertTrue(out.contains("\"Speed\"") && out.contains("\" + 20%\"") && out.contains("\"Inventar\"") && out.contains("\"294$\""), out);
        // Fourteen panel fills in this background colour must be drawn once the screen renders.
        assertEquals(14, count(after(out, "render screen"), "#F0111318"), out);
        assertEquals(2, count(out, "sprite minecraft:widget/button "), out);
        String clicks = after(out, "click 400 170");
        // Each click must send its command exactly, the trailing newline ruling out longer
        // variants; the order is not checked.
        for (String command : new String[] {"/bank", "/nav", "/craft", "/anvil", "/pet"}) {
            assertTrue(clicks.contains("[server-command] " + command + "\n"), command + "\n" + out);
        }
    }

    @Test
    void j28RtpBiomeSelectorAndFavourites() {
        Host host = new Host();
        // Typing /rtp must open the biome selector instead of reaching the server; the clicks then
        // lead to /rtp desert confirm and save biome 9 as a favourite.
        String out = host.run("join Farmwelt1", "wait 2000", "/rtp", "click 430 317", "click 503 218", "click 470 240");
        assertTrue(out.contains("[screen] open ItemSelectorScreen OPMOD RTP"), out);
        assertFalse(out.contains("[server-command] /rtp\n"), out);
        assertTrue(out.contains("[server-command] /rtp desert confirm"), out);
        assertTrue(host.file("config/opmod_userdata.json").replaceAll("\\s", "").contains("\"favoriteBiomes\":[9]"));
        // The second run reads the saved favourite, so the selector shows Wüste with a sand head
        // and not Dunkler Wald.
        String again = host.run("join Farmwelt1", "wait 2000", "/rtp", "render screen");
        assertTrue(again.contains("head=minecraft:sand") && again.contains("\"Wüste\""), again);
        assertFalse(again.contains("\"Dunkler Wald\""), again);
    }

    @Test
    void j33AnvilPricePromptExpandsShorthand() {
        // The anvil titled Preis setzen expands 1.5k to 1500, while 2k in a rename anvil stays as
        // typed.
        String out = new Host().run("join CB1", "open anvil Preis setzen", "type 1.5k", "tick", "render screen",
                "open anvil Repair & Name", "type 2k", "tick", "render screen");
        assertTrue(out.contains("#FFE0E0E0 \"1500\""), out);
        assertTrue(after(out, "open anvil Repair").contains("#FFE0E0E0 \"2k\""), out);
    }

    @Test
    void j34PayAndBankAmountsAreExpanded() {
        // 1.5m becomes 1500000 and 100k becomes 100000, while 3b reaches the server unchanged.
        String out = new Host().run("join CB1", "/pay Steve 1.5m", "/bank einzahlen 100k", "/bank auszahlen 3b");
        assertTrue(out.contains("[server-command] /pay Steve 1500000"), out);
        assertTrue(out.contains("[server-command] /bank einzahlen 100000"), out);
        assertTrue(out.contains("[server-command] /bank auszahlen 3b"), out);
    }

    @Test
    void j35OffhandBlockerFailsOffhandUse() {
        // Slot 40 is the offhand; with the blocker on, block, item and entity uses there fail
        // while a main-hand block use passes.
        String out = new Host().withConfig("{\"general\":{\"enableOffhandBlocker\":true}}").run("join CB1", "give 40 cobblestone",
                "use block offhand", "use item offhand", "use entity offhand", "use block");
        assertTrue(out.contains("[use] block off_hand -> FAIL") && out.contains("[use] item off_hand -> FAIL")
                && out.contains("[use] entity off_hand -> FAIL"), out);
        assertTrue(out.contains("[use] block main_hand -> PASS"), out);
    }

    @Test
    void j36LinkProtectionStopsMessagesWithLinks() {
        // The message with a link is held back with a warning naming the link; the plain one goes
        // through.
        String out = new Host().run("join CB1", "chat schau auf example.de/shop", "chat hallo");
        assertTrue(out.contains("[chat] [OPMOD] \"example.de/shop\" ist ein möglicher Link"), out);
        assertFalse(out.contains("[server-chat] schau"), out);
        assertTrue(out.contains("[server-chat] hallo"), out);
    }

    @Test
    void j37AnvilSoundMutedAndModelsStripped() {
        // The anvil sound must be muted while level-up still plays; the helmet paper must render
        // without its model data and the offhand paper not at all.
        String out = new Host().withConfig("{\"inventory\":{\"muteAutoCompressorSound\":true},"
                + "\"visuals\":{\"disableCustomModels\":true,\"hideTalismanBagOffhand\":true}}").run("join CB1",
                "sound block.anvil.use", "sound entity.player.levelup",
                "give 39 paper {\"model\":[1001]}", "give 40 paper {\"model\":[817]}", "open inventory", "render screen");
        assertFalse(out.contains("[sound] minecraft:block.anvil.use"), out);
        assertTrue(out.contains("[sound] minecraft:entity.player.levelup"), out);
        String player = after(out, "render screen").lines().filter(l -> l.contains("screen entity minecraft:player")).findFirst().orElseThrow();
        assertTrue(player.contains("head=minecraft:paper") && !player.contains("cmd=") && !player.contains("off_hand="), out);
    }
}

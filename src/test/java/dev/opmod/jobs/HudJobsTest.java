/*
 * Scripts a client through Host command lists and asserts on the text transcript it returns:
 * draws, widget labels, sounds, server commands and saved JSON. Each test builds a fresh Host, may
 * seed config with withConfig, runs commands in order and uses after() and count() to check what
 * followed a given step. Tests that call run twice on one Host rely on files written in the first
 * run being read back in the second.
 */
package dev.opmod.jobs;

import static dev.opmod.Host.after;
import static dev.opmod.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.Host;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Keys, HUD widgets and overlays, chat-driven tracking and automatic actions (J9, J11-J17, J29-J32). */
class HudJobsTest {
    /**
     * The DRILL ability data is what lets the Z key move this pickaxe into the inspect pose in j9.
     */
    private static final String DRILL = "diamond_pickaxe {\"data\":{\"IWCustomItems\":{\"abilities\":[{\"DRILL\":1}]}}}";
    private static final String AFK = "actionbar OPSUCHT » Du bist AFK und erhältst keine Belohnungen!";

    @Test
    void j9InspectKeyPlaysTheDrillAnimation() {
        // The first render comes before Z, so the default hand position is checked on the whole
        // output, while the inspect position and the drawn arm must follow the key press.
        String out = new Host().run("join CB1", "give 0 " + DRILL, "render world", "key Z", "tick 30", "render world");
        assertTrue(out.contains("[draw] world item minecraft:diamond_pickaxe first_person_right_hand at (0.56, -0.52, -0.72)"), out);
        String inspect = after(out, "key Z");
        assertTrue(inspect.contains("first_person_right_hand at (0.00, -0.42, -0.85)"), out);
        assertTrue(inspect.contains("[draw] world arm right at"), out);

        // Starting from inspect mode, selecting slot 1 must still draw the axe in the first-person
        // hand.
        String axe = new Host().run("join CB1", "give 0 " + DRILL,
                "give 1 diamond_axe {\"data\":{\"IWCustomItems\":{\"abilities\":[{\"TIMBER\":1}]}}}", "key Z", "tick 30", "select 1", "render world");
        assertTrue(after(axe, "select 1").contains("[draw] world item minecraft:diamond_axe first_person_right_hand"), axe);
    }

    @Test
    void j11RtpHotkeySendsRtpToTheServer() {
        // Pressing the configured key must send /rtp directly and must not open the selector
        // screen.
        String out = new Host().withConfig("{\"jobSystem\":{\"rtpMenu\":{\"rtpMenuKeybind\":82}}}").run("join CB1", "key R");
        assertTrue(after(out, "key R").contains("[server-command] /rtp"), out);
        assertFalse(out.contains("[screen] open ItemSelectorScreen"), out);
    }

    @Test
    void j12JobTrackerShowsEarningsAndRatesAndAutoPauses() {
        // German-formatted values come back with two decimals: +1.250,5 XP shows as XP: 1.250,50
        // and 42,5% as Fortschritt: 42,50%. With a 1 s auto-pause, the last render, 1.4 s after
        // the previous one with no new actionbar, must show PAUSED.
        String out = new Host().withConfig("{\"jobSystem\":{\"jobTracker\":{\"jobAutoPauseSeconds\":1}}}").run("join Farmwelt 1",
                "actionbar §aMinenarbeiter §7• §e+1.250,5 XP §7• §6+3,50$ §7• §bLevel 5 §7• 42,5%",
                "tick", "wait 1100", "tick", "render hud", "wait 1100", "tick", "wait 300", "tick", "render hud");
        String first = after(out, "render hud");
        assertTrue(first.contains("\"Minenarbeiter\""), out);
        assertTrue(first.contains("\"Level: 5\"") && first.contains("\"Fortschritt: 42,50%\""), out);
        assertTrue(first.contains("\"Geld: 3,50\"") && first.contains("\"XP: 1.250,50\""), out);
        assertTrue(first.contains("\"Geld/h: ") && !first.contains("\"Geld/h: 0,00\""), out);
        assertTrue(after(out, "wait 300").contains("PAUSED\""), out);
    }

    @Test
    void j13RtpCooldownWidgetCountsDownAfterTheWait() {
        Host host = new Host().withConfig("{\"jobSystem\":{\"rtpMenu\":{\"cooldownWidgetEnabled\":true}}}");
        String out = host.run("join Farmwelt 3", "recv OPSUCHT » Du wirst teleportiert. Wartezeit: 1 Sekunden",
                "tick", "render hud", "wait 1100", "tick", "render hud");
        // No countdown may show before the announced 1 s wait is over; after 1.1 s it reads 04:5x.
        assertFalse(out.substring(0, out.indexOf("[host] > wait 1100")).contains("\"RTP: "), out);
        assertTrue(after(out, "wait 1100").contains("\"RTP: 04:5"), out);
        // The cooldown is stored under farm3, the key for Farmwelt 3.
        assertTrue(host.file("config/opmod_rtp.json").contains("\"farm3\""));
    }

    @Test
    void j14ShardRateWidgetShowsTheMerchantRates() {
        String out = new Host().withConfig("{\"handel\":{\"shards\":{\"showShardWidget\":true}}}").run("join CB1", "wait 3000", "render hud");
        assertTrue(out.contains("\"Shardkurse\""), out);
        assertTrue(out.contains("\"Diamond: +25,00%\""), out);
    }

    @Test
    void j15ItemUsesLeftShowAndFade() {
        // Usage 3 of 10 gives 10 − 3 = 7 uses left; 45 ticks later the label must have faded.
        String out = new Host().run("join CB1",
                "give 0 diamond_pickaxe {\"data\":{\"IWCustomItems\":{\"usage\":{\"current\":3,\"max\":10}}}}",
                "tick", "render hud", "tick 45", "render hud");
        assertTrue(out.contains("\"7 Nutzungen übrig\""), out);
        assertFalse(after(out, "tick 45").contains("Nutzungen übrig"), out);
    }

    @Test
    void j16SlotCountersAndExchangerIconsOnHotbarAndInScreens() {
        // Counters read slots/maxSlots: 3/9 and 2/5 on the hotbar. In the chest, container slot 0
        // reads 7/8 while the player's bundle still shows 3/9.
        String out = new Host().run("join CB1",
                "give 0 bundle {\"data\":{\"IWAbilityBundle\":{\"slots\":3,\"maxSlots\":9}}}",
                "give 1 hopper {\"data\":{\"IWInventoryFilterAbility\":{\"slots\":2,\"maxSlots\":5}}}",
                "give 2 diamond_pickaxe {\"data\":{\"IWCustomItems\":{\"abilities\":[{\"AUTO_EXCHANGER\":1}],"
                        + "\"customData\":{\"exchange\":\"697e6bff40cf1989f956b624\"}}}}",
                "render hud", "open container 3 Truhe",
                "slot 0 bundle {\"data\":{\"IWAbilityBundle\":{\"slots\":7,\"maxSlots\":8}}}", "render screen");
        String hud = out.substring(out.indexOf("[host] > render hud"), out.indexOf("[host] > open"));
        assertTrue(hud.contains("\"3/9\"") && hud.contains("\"2/5\""), out);
        // The exchanger target is drawn as paper with model data 625, on the hotbar and in
        // screens.
        assertTrue(hud.contains("hud item minecraft:paper cmd=[625.0]"), out);
        String screen = after(out, "render screen");
        assertTrue(screen.contains("\"7/8\"") && screen.contains("\"3/9\""), out);
        assertTrue(screen.contains("screen item minecraft:paper cmd=[625.0]"), out);
    }

    @Test
    void j17AfkWarningShowsTitleAndSoundAndRearms() {
        // Exactly two titles for two AFK actionbars 2.6 s apart show that the warning rearms; the
        // config enables the sound.
        String out = new Host().withConfig("{\"jobSystem\":{\"afKWarningSound\":true}}")
                .run("join Farmwelt 1", AFK, "wait 2600", "tick", AFK);
        assertTrue(out.contains("[sound] minecraft:block.note_block.pling"), out);
        assertEquals(2, count(out, "[title] ! AFK !"), out);
    }

    @Test
    void j29MinionReturnTimeIsStoredAndReported() throws IOException {
        Host host = new Host();
        String out = host.run("join CB1", "open container 6 OPSUCHT » Deine Minions",
                "slot 10 player_head {\"profile\":\"m\",\"name\":\"Erz-Minion (Level 2)\",\"lore\":[\"[Klicken um Minion arbeiten zu schicken]\"]}",
                "tick", "click 10", "recv OPSUCHT » Dein Minion wurde arbeiten geschickt. Er wird um 8:05 Uhr zurück sein");
        String data = host.file("config/opmod_userdata.json");
        assertTrue(data.contains("\"status\": \"WORKING\"") && data.contains("T08:05:00\""), out + data);

        Path file = host.gameDir.resolve("config/opmod_userdata.json");
        // Backdating the stored return time to 2020 makes it already due when the second run loads
        // this file.
        Files.writeString(file, data.replaceAll("\\d{4}-\\d\\d-\\d\\dT08:05:00", "2020-01-01T08:05:00"));
        // After 1200 ticks the finished minion is announced by name without its level suffix,
        // together with its server, and saved as FULL.
        out = host.run("join CB1", "tick 1200");
        assertTrue(out.contains("[chat] [OPMOD] Dein Minion 'Erz-Minion' (CB1) ist fertig!"), out);
        assertTrue(host.file("config/opmod_userdata.json").contains("\"status\": \"FULL\""));
    }

    @Test
    void j30ActivePetIsStoredAndShownInTheInventory() {
        Host host = new Host();
        host.run("join CB1", "open container 6 OPSUCHT » Haustiere",
                "slot 10 player_head {\"profile\":\"fox\",\"name\":\"§6Fuchs\",\"model\":[42],"
                        + "\"lore\":[\"Effekt: Speed I\",\"Seltenheit: Selten\",\"[Haustier auswählen]\"]}",
                "tick", "click 10", "recv OPSUCHT » Du hast dein Haustier Fuchs aktiviert", "close");
        assertTrue(host.file("config/opmod_userdata.json").contains("\"effect\": \"Speed I\""));

        // The reopened inventory shows the stored pet head with model data 42 and an uncoloured
        // name, and clicking it sends /pet.
        String out = host.run("join CB1", "open inventory", "mouse 477 203", "render screen", "click 477 203");
        assertTrue(out.contains("screen item minecraft:player_head cmd=[42.0]"), out);
        assertTrue(out.contains("tooltip line \"Fuchs\""), out);
        assertTrue(out.contains("[server-command] /pet"), out);
    }

    @Test
    void j31ShardBalanceIsRequestedOnJoinAndReceived() {
        // Joining alone must send the shard request; the response value is then echoed.
        String out = new Host().run("join CB1", "payload opmod:shards_response 1234.5");
        assertTrue(out.contains("[payload-out] opmod:shards_request"), out);
        assertTrue(out.contains("Received: 1234.5"), out);
    }

    @Test
    void j32AutoFlyAfterSwitchingToACitybuild() {
        String out = new Host().withConfig("{\"plotwelt\":{\"autoFly\":true}}")
                .run("join Lobby", "tick", "join CB2", "tick 25", "join Farmwelt 1", "tick 25");
        assertEquals(1, count(out, "[server-command] /fly"), out);
        assertTrue(out.indexOf("[server-command] /fly") > out.indexOf("[host] > join CB2"), out);
        assertTrue(out.indexOf("[server-command] /fly") < out.indexOf("[host] > join Farmwelt 1"), out);
    }
}

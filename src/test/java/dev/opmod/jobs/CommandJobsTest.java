/*
 * End-to-end tests that drive the whole client through Host console scripts and check chat lines,
 * screens, draw output and saved files. They cover commands, key bindings, the update check and
 * config persistence. Each test builds a new Host and so starts from an empty game folder, except
 * j41, which runs twice on one Host to check what the first run left behind. Clicks and drags use
 * screen coordinates of rendered widgets, so moving a button or switch breaks the matching test.
 */
package dev.opmod.jobs;

import static dev.opmod.Host.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.opmod.Host;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** Commands, key bindings, the update check and config persistence (J1-J8, J39, J41). */
class CommandJobsTest {
    /**
     * An action-bar line carrying job, XP, money, level and percent, which j3 and j8 send so the
     * job tracker has something to track.
     */
    private static final String JOB = "actionbar Holzfäller • +12 XP • +5,50$ • Level 3 • 45%";

    /** The output from the given console line on (its first occurrence). */
    /** The output between two console lines. */
    private static String between(String out, String from, String to) {
        // Cuts from the first echo of from to the first echo of to after it; if to never follows,
        // indexOf is -1 and substring throws.
        String rest = after(out, from);
        return rest.substring(0, rest.indexOf("[host] > " + to));
    }

    @Test
    void j1SettingsScreenWithVersionRowSavesOnCloseAndOpensFromModMenu() {
        Host host = new Host();
        // Schutz category, then the "Rename Protection" switch.
        String out = host.run("join CB1", "/opmod", "render screen", "click 65 115", "click 356 74", "close", "modmenu");
        assertTrue(out.contains("[screen] open SettingsScreen OPMOD Settings"), out);
        assertTrue(out.contains("texture opmod:textures/gui/discord.png") && !out.contains(" MISSING"), out);
        // The version row must draw text containing 1.0.0 in white at scale 2.00.
        assertTrue(between(out, "render screen", "click").matches("(?s).*\\[draw] screen text \\S+ #FFFFFFFF \"[^\"]*1\\.0\\.0[^\"]*\" x2\\.00.*"), out);
        // Clicking the switch turns renameProtection off, and closing the screen writes that to
        // the config file.
        assertTrue(host.file("config/opmod.json").contains("\"renameProtection\": false"), host.file("config/opmod.json"));
        assertTrue(after(out, "modmenu").contains("[screen] open SettingsScreen OPMOD Settings"), out);
    }

    @Test
    void j2WidgetEditorDragsScalesOpensConfigAndSavesPositions() {
        Host host = new Host();
        // Drags the widget from 30,40 to 330,240, scrolls five steps over it to scale it, then
        // clicks with button 1 to open its category in the options.
        String out = host.run("join CB1", "/opmod hud", "drag 30 40 330 240", "scroll 340 250 5", "mouse 340 250",
                "render screen", "click 340 250 1", "options");
        // The drop lands the widget at x 323, y 231, and five scroll steps give scale 1.50.
        assertTrue(after(out, "render screen").contains("tooltip line \"  x: 323, y: 231, scale: 1.50\""), out);
        assertTrue(after(out, "options").contains("category \"JobTracker\" (jobSystem.jobTracker) [selected]"), out);
        JsonObject tracker = JsonParser.parseString(host.file("config/opmod_widgets.json")).getAsJsonObject()
                .getAsJsonObject("job_tracker");
        // x is saved as a fraction of the 960-wide screen, so multiplying back and truncating must
        // give 323 again.
        assertEquals(323, (int) (tracker.get("x").getAsDouble() * 960));
        assertEquals(1.5f, tracker.get("scale").getAsFloat());
    }

    @Test
    void j3JobTrackerPauseAndReset() {
        // A 300 ms wait and a tick let the tracker take in the action bar before it is paused.
        String out = new Host().run("join CB1", JOB, "wait 300", "tick", "/opmod JobTracker pause", "wait 300", "tick",
                "render hud", "/opmod JobTracker pause", "/opmod JobTracker reset", "render hud");
        assertTrue(out.contains("[chat] [OPMOD] Job Tracker wurde pausiert."), out);
        // The HUD rendered while paused shows PAUSED; after reset, the Tracking Zeit line is gone.
        assertTrue(between(out, "render hud", "/opmod JobTracker pause").contains("PAUSED\""), out);
        assertTrue(out.contains("[chat] [OPMOD] Job Tracker wurde fortgesetzt"), out);
        assertTrue(out.contains("[chat] [OPMOD] Job-Tracker wurde erfolgreich zurückgesetzt."), out);
        assertFalse(after(out, "/opmod JobTracker reset").contains("Tracking Zeit"), out);
    }

    @Test
    void j4RenameWaitsForConfirmation() {
        // Puts a paper named Zettel in slot 0 so the rename prompt has an item to name.
        String out = new Host().run("join CB1", "give 0 paper 1 {\"name\":\"Zettel\"}", "/rename &6Gold", "/.confirmRename",
                "/rename Neu", "/.cancelRename", "/.confirmRename");
        // Before confirmation nothing reaches the server; confirming sends the command with its
        // colour code, and a confirm after cancel sends nothing.
        String prompt = between(out, "/rename &6Gold", "/.confirmRename");
        // The prompt shows the new name without its &6 colour code.
        assertTrue(prompt.contains("[chat] Item: [Zettel]") && prompt.contains("[chat] Neuer Name: \"Gold\""), out);
        assertFalse(prompt.contains("[server-command]"), out);
        assertTrue(between(out, "/.confirmRename", "/rename Neu").contains("[server-command] /rename &6Gold"), out);
        assertTrue(out.contains("[chat] ❌ Umbenennung abgebrochen"), out);
        assertFalse(out.contains("[server-command] /rename Neu"), out);
    }

    @Test
    void j5SignWaitsForConfirmation() {
        // A bare /sign also waits for confirmation and is then cancelled, so it never reaches the
        // server.
        String out = new Host().run("join CB1", "/sign &aHallo Welt", "/.confirmSign", "/sign", "/.cancelSign");
        String prompt = between(out, "/sign &aHallo Welt", "/.confirmSign");
        assertTrue(prompt.contains("SIGN-SCHUTZ") && prompt.contains("[chat] Text: \"Hallo Welt\""), out);
        assertFalse(prompt.contains("[server-command]"), out);
        assertTrue(after(out, "/.confirmSign").contains("[server-command] /sign &aHallo Welt"), out);
        // The newline pins the bare /sign line rather than the earlier /sign &aHallo Welt.
        assertTrue(after(out, "/sign\n").contains("Ohne Text (nur Signatur)"), out);
        assertTrue(out.contains("[chat] ❌ Signatur abgebrochen"), out);
        assertFalse(out.contains("[server-command] /sign\n"), out);
    }

    @Test
    void j6SignSearchMarksMatchingSignsAndClears() {
        // Of two signs, only the one at 1 64 2 holds Hallo; matching the lower-case query shows
        // the search ignores case.
        String out = new Host().run("join CB1", "sign 1 64 2 Hallo|Welt", "sign 5 64 5 Andere", "/signsearch hallo",
                "render world", "/signsearch", "render world");
        assertTrue(out.contains("[chat] [OPMOD] Searching for: hallo"), out);
        String marked = between(out, "render world", "/signsearch");
        // A single block's box from 1,64,2 to 2,65,3 is drawn, and the other sign's corner must
        // not appear.
        assertTrue(marked.contains("sign_glow: 24 vertices in (1.0, 64.0, 2.0)..(2.0, 65.0, 3.0)"), out);
        assertFalse(marked.contains("(5.0, 64.0, 5.0)"), out);
        assertTrue(out.contains("[chat] [OPMOD] Search cleared."), out);
        // A bare /signsearch clears the search, so the next world render draws no glow.
        assertFalse(after(out, "/signsearch\n").contains("sign_glow"), out);
    }

    @Test
    void j7ShardkursPrintsTheMerchantRates() {
        // The two-second wait gives the rate fetch time to finish before /shardkurs reads the
        // rates.
        String out = new Host().run("join CB1", "wait 2000", "/shardkurs");
        String rates = after(out, "/shardkurs");
        assertTrue(rates.contains("[chat] Shardkurs: ℹ"), out);
        // Rates print with two decimals, plus an arrow and percent change where there is a change;
        // Gold Ingot shows none.
        assertTrue(rates.contains("[chat] Diamond: ▲ 25.00% (2.50)"), out);
        assertTrue(rates.contains("[chat] Iron Ingot: ▼ 20.00% (0.20)"), out);
        assertTrue(rates.contains("[chat] Gold Ingot: 0.50"), out);
    }

    @Test
    void j8KeyBindingsOnceBound() {
        Host host = new Host();
        // Each action is bound to a letter before its key is pressed, and the action-bar line is
        // sent first so the tracker has a HUD to show.
        String out = host.run("join CB1", "bind key.opmod.ui_editor U", "bind key.opmod.settings O",
                "bind key.opmod.jobTrackerPause P", "bind key.opmod.jobTrackerReset R", "bind key.opmod.jobTrackerToggle H",
                JOB, "wait 300", "tick", "key U", "close", "render hud", "key O", "close", "key P", "key R", "key H");
        String editor = between(out, "key U", "render hud");
        assertTrue(editor.contains("[screen] open WidgetEditScreen") && editor.contains("[screen] closed WidgetEditScreen"), out);
        assertTrue(between(out, "render hud", "key O").contains("Tracking Zeit"), out);
        assertTrue(after(out, "key O").contains("[screen] open SettingsScreen"), out);
        assertTrue(after(out, "key P").contains("[chat] [OPMOD] Job Tracker wurde pausiert."), out);
        assertTrue(after(out, "key R").contains("[chat] [OPMOD] Job-Tracker wurde erfolgreich zurückgesetzt."), out);
        assertTrue(after(out, "key H").contains("[chat] [OPMOD] Job-Tracker wird nun ausgeblendet"), out);
        // The toggle key hides the tracker and saves hudEnabled as false.
        assertTrue(host.file("config/opmod.json").contains("\"hudEnabled\": false"));
    }

    @Test
    void j39UpdateCheckShownAndDownloadedFromTheVersionRow() {
        Host host = new Host();
        // The first wait lets the update check announce 1.1.0 in chat; click 380 65 hits the
        // version row to start the download, and the second wait lets it finish.
        String out = host.run("join CB1", "wait 2000", "tick", "/opmod", "render screen", "click 380 65", "wait 2000", "tick",
                "render screen");
        assertTrue(out.contains("[chat] [OPMOD] Neue Version verfügbar: OPMOD 1.1.0 Beta."), out);
        String row = between(out, "render screen", "click");
        assertTrue(row.contains("\"Update available\"") && row.contains("\"1.0.0 ➜ 1.1.0\" x2.00"), out);
        assertTrue(row.contains("\"Click to download Update\""), out);
        assertTrue(after(out, "click").contains("[chat] [OPMOD] Update heruntergeladen!"), out);
        // Only the last render, after the download, must show Restart to apply.
        assertTrue(out.substring(out.lastIndexOf("[host] > render screen")).contains("\"Restart to apply\""), out);
        // The jar is saved under .autoupdates/opmod inside the game folder.
        assertTrue(Files.isRegularFile(host.gameDir.resolve(".autoupdates/opmod/opmod-1.1.0.jar")));
    }

    @Test
    void j41SettingsWidgetsRtpAndCachesLastIntoTheNextRun() {
        Host host = new Host();
        // First run on the shared Host: visits Farmwelt 3, turns rename protection off, scales a
        // widget and waits so the caches get written.
        host.run("join Farmwelt 3", "tick", "/opmod", "click 65 115", "click 356 74", "close",
                "/opmod hud", "scroll 30 40 5", "close", "wait 2000");
        assertTrue(host.file("config/opmod_rtp.json").contains("\"lastVisitedFarm\":3"));
        String out = host.run("join CB1", "/rename Neu", "/opmod hud", "render screen");
        // With protection switched off in the first run, /rename goes straight to the server with
        // no prompt.
        assertTrue(after(out, "/rename Neu").startsWith("[host] > /rename Neu\n[server-command] /rename Neu"), out);
        // The editor draws at scale 1.50, the scale saved in the first run.
        assertTrue(after(out, "render screen").contains("\"Unbekannt\" x1.50"), out);
        assertTrue(out.contains("opmod_userdata.json geladen."), out);
        // Each cache line must report at least one entry, a number starting with 1 to 9, proving
        // the first run's fetches were cached and reloaded.
        assertTrue(out.matches("(?s).*\\[OPMOD REI] [1-9]\\d* Items aus Cache geladen.*"), out);
        assertTrue(out.matches("(?s).*\\[OPMOD ABC] [1-9]\\d* Preise aus Cache geladen.*"), out);
        assertTrue(out.matches("(?s).*\\[OPMOD] AuctionCache: [1-9]\\d* Items geladen.*"), out);
    }
}

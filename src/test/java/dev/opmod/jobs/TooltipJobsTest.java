/*
 * Checks tooltips, previews and price data on a scripted Host, mostly by hovering inventory slots
 * and reading the tooltip lines in the transcript. Many tests wait 4000 ms first, so the startup
 * loads of market, auction, shard, ABC and repo data finish before items are hovered. j38 also
 * points the Host at other web roots to see how those loads behave when answers are missing or
 * refused.
 */
package dev.opmod.jobs;

import static dev.opmod.Host.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.Host;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/** The debug key, tooltips and previews, price data at start, the REI plugin (J10, J18-J24, J38, J40). */
class TooltipJobsTest {
    /**
     * A named sword with model data 1001 and an auction-type lore line; j19 hovers it for an AH
     * estimate and j40 finds it in REI by name.
     */
    private static final String DRACHENKLINGE = "diamond_sword {\"name\":\"Drachenklinge\",\"model\":[1001],"
            + "\"lore\":[\"Ein Schwert aus Drachenschuppen\",\"Gewinntyp » Auktion\"]}";

    /**
     * Counts the direct entries of a directory; the stream from Files.list holds an open directory
     * handle, hence the try-with-resources.
     */
    private static long files(Path dir) throws IOException {
        try (Stream<Path> list = Files.list(dir)) {
            return list.count();
        }
    }

    @Test
    void j10DebugKeySavesHoveredItemAndCopiesShopPrice() throws IOException {
        Host host = new Host();
        // The sword is hovered before and after key M. The shop preview then holds a price paper
        // and an iron stack for the second key M, and after close the key is pressed with no
        // screen open.
        String out = host.run("join CB1", "wait 4000", "open container 3 Truhe",
                "slot 4 diamond_sword {\"name\":\"Cool Sword\"}", "hover 4", "key M", "hover 4",
                "open container 3 Shop Vorschau",
                "slot 13 paper {\"lore\":[\"Anzahl: 64\",\"Kaufpreis: 1.280$\",\"Verkaufspreis: 640$\"]}",
                "slot 14 iron_ingot 64", "key M", "close", "give 0 iron_ingot", "key M", "tick");
        String pressed = after(out, "key M");
        assertTrue(out.substring(out.indexOf("[host] > hover 4"), out.indexOf("[host] > key M")).contains("[tooltip] Nicht erfasst"), out);
        // Saving shows the item name in the actionbar, and the next hover reports the item as in
        // the repo.
        assertTrue(pressed.contains("[actionbar] Gespeichert: Cool Sword") && after(pressed, "hover 4").contains("[tooltip] Im Repo"), out);
        try (Stream<Path> list = Files.list(host.gameDir.resolve("opmod/item-cache/items"))) {
            // The saved file name is the upper-cased, underscored item name plus eight hex digits.
            assertTrue(list.anyMatch(p -> p.getFileName().toString().matches("COOL_SWORD_[0-9a-f]{8}\\.json")));
        }
        String shop = after(out, "open container 3 Shop Vorschau");
        // Prices are per item: 1.280$ for 64 gives 20.00 to buy, and 640$ for 64 gives 10.00 to
        // sell.
        assertTrue(shop.contains("[clipboard]   \"id\": \"IRON_INGOT\",\n[clipboard]   \"buy_price\": 20.00,\n"
                + "[clipboard]   \"sell_price\": 10.00"), out);
        // With no screen open the key does nothing.
        String noScreen = after(out, "close");
        assertFalse(noScreen.contains("Gespeichert") || noScreen.contains("[clipboard]"), out);
    }

    @Test
    void j18MarketAbcShardAndShulkerValues() {
        // Iron ×2, an emerald, paper ×3 with model data 1001 and a shulker holding logs and iron
        // are hovered plain, then again with Left Shift held.
        String out = new Host().run("join CB1", "wait 4000", "give 0 iron_ingot 2", "give 1 emerald",
                "give 2 paper 3 {\"model\":[1001]}", "give 3 shulker_box {\"container\":[\"oak_log 10\",\"iron_ingot 2\"]}",
                "open inventory", "hover 36", "hover 37", "hover 38", "hover 39",
                "hold LEFT_SHIFT", "hover 36", "hover 38", "hover 39");
        String plain = after(out, "hover 36");
        // Without Shift the tooltip gives the single-item price of 12$ with a hint to hold Shift
        // for ×2, plus ABC prices and a shard value of 40.
        assertTrue(plain.contains("[tooltip] Markt-Kaufpreis: 12$\n") && plain.contains("[tooltip] (Halte Shift für x2)"), out);
        assertTrue(plain.contains("[tooltip] ABC-Kaufpreis: 60$\n[tooltip] ABC-Verkaufspreis: 45$"), out);
        assertTrue(plain.contains("[tooltip] Shardwert: 40 ▲"), out);
        assertTrue(plain.contains("[tooltip] (Halte SHIFT für Inhaltswert)"), out);
        String shift = after(out, "hold LEFT_SHIFT");
        // With Shift the values scale with stack size: 12$ × 2 = 24$ for the ingots and 120
        // shards, three times the plain 40, while the shulker lists its contents' market values.
        assertTrue(shift.contains("[tooltip] Markt-Kaufpreis x2: 24$") && shift.contains("[tooltip] Shardwert: 120 ▲"), out);
        assertTrue(shift.contains("[tooltip] Inhalt Markt-Kaufwert: 56$\n[tooltip] Inhalt Markt-Verkaufswert: 43$"), out);
    }

    @Test
    void j19AuctionEstimateAndLastSale() {
        String out = new Host().run("join CB1", "wait 4000", "give 0 " + DRACHENKLINGE, "open inventory", "hover 36");
        String tooltip = after(out, "hover 36");
        // The regex accepts either . or , as the decimal separator; the 12 in parentheses follows
        // the estimate.
        assertTrue(Pattern.compile("\\[tooltip] Geschätzter AH Preis: 1[.,]50M\\$ \\(12\\)\n"
                + "\\[tooltip] Letzter AH Verkauf: 1[.,]35M\\$").matcher(tooltip).find(), out);
    }

    @Test
    void j20RainbowEnchantLinesOverTheirThreshold() {
        String out = new Host().withConfig("{\"visuals\":{\"rainbowEnabled\":true}}").run("join CB1",
                "give 0 diamond_sword {\"enchants\":{\"sharpness\":7,\"looting\":3}}",
                "give 1 enchanted_book {\"stored_enchants\":{\"sharpness\":7}}",
                "open inventory", "hover 36", "render screen", "hover 37", "render screen");
        String sword = after(out, "hover 36");
        // Sharpness VII on the sword must be drawn in six or more colours while Looting III keeps
        // one colour; on the enchanted book the same Sharpness VII stays single-coloured.
        assertTrue(Pattern.compile("tooltip line \"Sharpness VII\" colors #\\w{6}(,#\\w{6}){5,}\n").matcher(sword).find(), out);
        assertTrue(sword.contains("tooltip line \"Looting III\" colors #AAAAAA\n"), out);
        assertTrue(after(out, "hover 37").contains("tooltip line \"Sharpness VII\" colors #AAAAAA\n"), out);
    }

    @Test
    void j21SpeedModifierLines() {
        String out = new Host().withConfig("{\"inventory\":{\"showSpeedData\":true}}").run("join CB1",
                "give 0 leather_boots {\"attributes\":[{\"attribute\":\"movement_speed\",\"amount\":-0.15,"
                        + "\"operation\":\"add_multiplied_base\",\"slot\":\"feet\"},{\"attribute\":\"armor\",\"amount\":2},"
                        + "{\"attribute\":\"movement_speed\",\"amount\":0.1,\"slot\":\"mainhand\"}]}",
                "open inventory", "hover 36");
        // Only the two movement_speed modifiers are listed, in order, with the armor one skipped;
        // the second, which has no operation, shows as ADD_VALUE, and slot names are title-cased.
        assertTrue(Pattern.compile("\\[tooltip] Leather Boots\n\\[tooltip] -0.15 ADD_MULTIPLIED_BASE \\(Feet\\)\n"
                + "\\[tooltip] \\+0.1 ADD_VALUE \\(Main Hand\\)\n\\[tooltip] Nicht erfasst").matcher(out).find(), out);

        String layers = new Host().withConfig("{\"inventory\":{\"showSpeedData\":true,\"speedDisplayMode\":\"LAYER\"}}").run("join CB1",
                "give 0 leather_boots {\"attributes\":[{\"attribute\":\"movement_speed\",\"amount\":0.1,"
                        + "\"operation\":\"add_multiplied_total\",\"slot\":\"feet\"}]}", "open inventory", "hover 36");
        // In LAYER mode an add_multiplied_total modifier is shown as Layer C for its slot.
        assertTrue(layers.contains("[tooltip] Layer C (Feet)"), layers);
    }

    @Test
    void j22RepoItemsShowAsInTheRepo() {
        Host host = new Host();
        // A run with only the wait lets the repo data load before the same Host joins and hovers.
        host.run("wait 4000");
        String out = host.run("join CB1",
                "give 0 feather {\"name\":\"Glücksfeder\",\"lore\":[\"Bringt Glück beim Farmen\"]}",
                "give 1 feather {\"name\":\"Glücksfeder\"}", "open inventory", "hover 36", "hover 37");
        assertTrue(out.contains("[tooltip] Glücksfeder\n[tooltip] Bringt Glück beim Farmen\n[tooltip] Im Repo\n"), out);
        // The same name without the lore line does not match the repo entry and is marked not
        // captured with a [J] hint.
        assertTrue(after(out, "hover 37").contains("[tooltip] Nicht erfasst  [J]"), out);
    }

    @Test
    void j23BundleFilterAndExchangerPreviews() {
        String out = new Host().run("join CB1",
                "give 0 bundle {\"data\":\"{IWAbilityBundle:{slots:2,maxSlots:6,items:{items:"
                        + "[{id:'minecraft:diamond',count:5},{id:'minecraft:oak_log',count:1}]}}}\"}",
                "give 1 hopper {\"data\":\"{IWInventoryFilterAbility:{filterMode:'WHITELIST',materials:['DIAMOND','COBBLESTONE']}}\"}",
                "give 2 paper {\"data\":\"{IWCustomItems:{abilities:[{AUTO_EXCHANGER:1b}],"
                        + "customData:{exchange:'697e6bff40cf1989f956b624'}}}\"}",
                "open inventory", "hover 36", "hover 37", "hover 38");
        String bundle = after(out, "hover 36");
        // The bundle preview is a 38x20 tooltip component that draws its stored items with counts,
        // such as five diamonds.
        assertTrue(bundle.contains("[tooltip] [IWBundleTooltipComponent 38x20]") && bundle.contains("item minecraft:diamond x5 at"), out);
        String filter = after(out, "hover 37");
        // The whitelist filter preview draws its listed materials, such as cobblestone, inside a
        // 38x20 box.
        assertTrue(filter.contains("[tooltip] [IWFilterTooltipComponent 38x20]") && filter.contains("size 38x20 #FFDDDDDD")
                && filter.contains("item minecraft:cobblestone at"), out);
        // The exchanger preview is 18x18 and shows the paper icon with model data 625.
        assertTrue(after(out, "hover 38").contains("[tooltip] [IWExchangerTooltipComponent 18x18]")
                && out.contains("item minecraft:paper cmd=[625.0] at"), out);
    }

    @Test
    void j24EasterEggAboveASignedItem() {
        String out = new Host().run("join CB1",
                "give 0 diamond_sword {\"lore\":[\"Signiert von SampleSigner am 01.02.2024\"]}",
                "give 1 diamond_sword {\"lore\":[\"Signiert von Jemand am 01.02.2024\"]}",
                "open inventory", "hover 36", "render screen", "hover 37", "render screen");
        String signed = after(out, "hover 36");
        // The image is anchored to the tooltip box: x = box x + width − 56 and y = box y − 48, so
        // a box at 100,80 that is 120 wide puts the 64x64 image at 164,32.
        Matcher box = Pattern.compile("tooltip at (\\d+),(\\d+) size (\\d+)x").matcher(signed);
        assertTrue(box.find(), out);
        int x = Integer.parseInt(box.group(1)) + Integer.parseInt(box.group(3)) - 56;
        int y = Integer.parseInt(box.group(2)) - 48;
        assertTrue(signed.contains("texture opmod:textures/easter/samplesigner.png at " + x + "," + y + " size 64x64\n"), out);
        assertFalse(after(out, "hover 37").contains("samplesigner"), out);
    }

    @Test
    void j38PriceDataAtStartAndReload() throws IOException {
        Host host = new Host();
        // Startup must log the auction, shard, ABC and REI loads; the two clicks at 356,34, one
        // second apart, trigger a refresh and then a refusal.
        String out = host.run("wait 4000", "join CB1", "/opmod", "click 65 129", "click 356 34", "wait 1000", "click 356 34");
        assertTrue(out.contains("[OPMOD] AuctionPriceFetcher: 2 Items geladen") && out.contains("[ShardAPI] Geladen: 4 Items")
                && out.contains("[OPMOD ABC] 5 Preise nach Update geladen") && out.contains("[OPMOD REI] 3 Items nach Update"), out);
        // Three repo items are cached as files, with the RTP biome list alongside.
        assertEquals(3, files(host.gameDir.resolve("opmod/item-cache/items")));
        assertTrue(Files.exists(host.gameDir.resolve("opmod/item-cache/rtp/biomes.json")));
        String reload = after(out, "click 356 34");
        assertTrue(reload.contains("[web] GET api.opsucht.net/market/prices -> 200") && reload.contains("[chat] [OPMOD] Refreshed API data")
                && reload.contains("[web] GET api.opsucht.net/merchant/rates -> 200"), out);
        // A second refresh 1 s later is refused with Please wait.
        assertTrue(after(reload, "wait 1000").contains("Please wait"), out);

        // A web root holding only an empty api.opsucht.net folder makes every fetch fail; the
        // client must log each failure and still shut down with bye.
        Path web = Files.createTempDirectory("opmod-web");
        Files.createDirectories(web.resolve("api.opsucht.net"));
        String broken = new Host().run(web, "wait 4000", "join CB1");
        assertTrue(broken.contains("[ShardAPI] HTTP 404") && broken.contains("MarketPriceFetcher: Keine Antwort vom Server")
                && broken.contains("AuctionPriceFetcher: Keine Antwort vom Worker")
                && broken.contains("[OPMOD ABC] SHA-Abfrage fehlgeschlagen") && broken.contains("[host] bye"), broken);

        // A newer commit whose archive answers 503 leaves the caches and their SHA as they were.
        String sha = host.file("opmod/item-cache/commit.sha");
        Path busy = Files.createTempDirectory("opmod-web");
        // Copies the normal web data tree into a fresh root; casting to Iterable lets for-each
        // walk the stream, so the IOException from Files.copy propagates out of the test method.
        try (Stream<Path> walk = Files.walk(Path.of("../webdata"))) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                Path target = busy.resolve(Path.of("../webdata").relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target); else Files.copy(p, target);
            }
        }
        // A main.zip.status file containing 503 makes both repo archives answer 503 in this root.
        for (String repo : new String[]{"OPMOD_REPO", "sw_abc_prices"}) {
            Path archive = busy.resolve("github.com/example-owner/" + repo + "/archive/refs/heads/main.zip.status");
            Files.createDirectories(archive.getParent());
            Files.writeString(archive, "503");
        }
        // The second load on the same Host must leave 3 repo items, 2 ABC price items and the
        // stored SHA unchanged.
        host.run(busy, "wait 4000");
        assertEquals(3, files(host.gameDir.resolve("opmod/item-cache/items")));
        assertEquals(2, files(host.gameDir.resolve("config/opmod/sw-abc-prices/items")));
        assertEquals(sha, host.file("opmod/item-cache/commit.sha"));
    }

    @Test
    void j40ReiEntriesShownOnSearch() {
        // REI starts with three entries, all hidden; searching drachen and ticking lists only
        // Drachenklinge.
        String out = new Host().run("wait 4000", "join CB1", "open inventory", "rei list", "rei search drachen", "tick", "rei list");
        assertTrue(out.contains("[rei] important warnings widget: hidden"), out);
        assertTrue(after(out, "rei list").contains("[rei] listed: 3 entries, 3 hidden, 0 listed"), out);
        assertTrue(after(out, "tick").contains("[rei] entry Drachenklinge\n[rei] listed: 3 entries, 0 hidden, 1 listed"), out);
    }
}

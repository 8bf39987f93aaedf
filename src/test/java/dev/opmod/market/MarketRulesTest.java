/*
 * Exercises the market rules through their shared singletons: AuctionKeyResolver keys auction
 * items by id, name and description lore, ShulkerValueCalculator sums a shulker box's contents
 * from MarketCache and ShardCache prices under the configured display mode, and FormatUtil turns
 * amounts into coin and shard text. The shulker test first points standin.gameDir at a fresh
 * temporary directory, then fills both caches, and only then calculates, so those steps must keep
 * that order. Global state changed along the way, namely the price display mode and the default
 * locale, is put back in finally blocks so a failed assertion does not leak into other tests.
 */
package dev.opmod.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.categories.PriceDisplayMode;
import dev.opmod.features.shards.ShardCache;
import dev.opmod.features.shards.ShardEntry;
import dev.opmod.ui.containerOverlay.FormatMode;
import dev.opmod.util.FormatUtil;
import dev.opmod.util.ItemKey;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;
import standin.ItemSpec;

class MarketRulesTest {
    /**
     * Item template with a fixed id and name; %s takes the comma-separated lore strings, so only
     * the lore differs between the cases below.
     */
    private static final String SWORD = "diamond_sword {\"name\":\"Drachenklinge\",\"lore\":[%s]}";

    @Test
    void auctionKeyHashesIdNameAndLoreWithoutMetaLines() {
        // The key of this item in the example worker data.
        String key = "119a447c511b5d9c";
        // Both lores must give the same key: the second adds player, blank, separator, end-time,
        // price and other lines, a different Gewinntyp value and spaces around the description,
        // none of which may change the key.
        assertEquals(key, AuctionKeyResolver.INSTANCE.resolve(ItemSpec.parse(SWORD.formatted(
                "\"Ein Schwert aus Drachenschuppen\",\"Gewinntyp » Auktion\""))));
        assertEquals(key, AuctionKeyResolver.INSTANCE.resolve(ItemSpec.parse(SWORD.formatted(
                "\"Spieler: Steve\",\" Ein Schwert aus Drachenschuppen \",\"\",\"──────\",\"Gewinntyp » Kiste\","
                        + "\"Endet in: 2h\",\"OPMOD\",\"Preis: 5 Shards\""))));
        // Without any Gewinntyp line the resolver must give null, even though the description is
        // present.
        assertNull(AuctionKeyResolver.INSTANCE.resolve(ItemSpec.parse(SWORD.formatted("\"Ein Schwert aus Drachenschuppen\""))));
        // A lore of only Gewinntyp and Seltenheit lines, with no description, must give null as
        // well.
        assertNull(AuctionKeyResolver.INSTANCE.resolve(ItemSpec.parse(SWORD.formatted("\"Gewinntyp » Auktion\",\"Seltenheit » Episch\""))));
    }

    @Test
    void shulkerValueCountsMarketAndShardPricesByRule() throws IOException {
        // Set before any cache or config is used, so this run gets its own empty directory as
        // standin.gameDir.
        System.setProperty("standin.gameDir", Files.createTempDirectory("opmod-market").toString());
        // The lower-case "diamond" and upper-case "OAK_LOG" keys are both counted in the sums
        // below, so the lookup does not depend on the key's case.
        MarketCache.INSTANCE.put("diamond", new MarketPrice(10.0, 8.0, 1, 1));
        MarketCache.INSTANCE.put("OAK_LOG", new MarketPrice(2.0, 0.0, 1, 0));
        MarketCache.INSTANCE.put("PAPER", new MarketPrice(5.0, 5.0, 1, 1));
        // Custom model data 1001.7 ends up as 1001 in the item key, as the next assertion shows;
        // without model data the key ends in "|null".
        class_1799 shard = ItemSpec.parse("paper 2 {\"model\":[1001.7]}");
        assertEquals("minecraft:paper|1001", ItemKey.INSTANCE.of(shard));
        assertEquals("minecraft:diamond|null", ItemKey.INSTANCE.of(ItemSpec.parse("diamond")));
        // Registered under exactly the key ItemKey produced, so the paper inside the box finds its
        // shard rate.
        ShardCache.INSTANCE.put("minecraft:paper|1001", new ShardEntry("Scherbe", "SHARD", 40.0, 40.0, shard));
        // Worked sums for the assertion below: diamond 3 × 10 plus oak log 4 × 2 gives 38, and 3 ×
        // 8 plus 4 × 0 gives 24; the two shard papers give 2 × 40 = 80; the emerald has no price
        // in either cache.
        class_1799 box = ItemSpec.parse("shulker_box {\"container\":[\"diamond 3\",\"oak_log 4\","
                + "\"paper 2 {\\\"model\\\":[1001]}\",\"emerald\"]}");

        // Paper with custom model data has a shard rate but no market price; a zero sell price adds nothing.
        assertEquals(new ShulkerValue(38.0, 24.0, 80.0, 0.0), ShulkerValueCalculator.INSTANCE.calculate(box));
        // ABC_ONLY drops both market sums to 0 while the 80 from shards stays; the finally puts
        // the mode back even if the assertion fails, because the config object is shared with
        // every other test.
        ConfigManager.get().handel.markt.displayMode = PriceDisplayMode.ABC_ONLY;
        try {
            assertEquals(new ShulkerValue(0.0, 0.0, 80.0, 0.0), ShulkerValueCalculator.INSTANCE.calculate(box));
        } finally {
            ConfigManager.get().handel.markt.displayMode = PriceDisplayMode.MARKET_FALLBACK;
        }
        // A shulker box with no container contents gives all four sums as zero.
        assertEquals(new ShulkerValue(0.0, 0.0, 0.0, 0.0), ShulkerValueCalculator.INSTANCE.calculate(ItemSpec.parse("shulker_box")));
    }

    @Test
    void formatsCoinsWithSuffixesOrExactly() {
        // The default locale is saved and set to ROOT so the expected strings do not depend on the
        // machine running the test.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ROOT);
        try {
            // Whole amounts print without decimals and others with exactly two: 250.0 gives "250",
            // 12.5 gives "12.50".
            assertEquals("250", FormatUtil.INSTANCE.coins(250.0));
            assertEquals("12.50", FormatUtil.INSTANCE.coins(12.5));
            // From a thousand up a suffix with two decimals is used: 1500 gives 1.50K and
            // 2,500,000 gives 2.50M; the long overload formats the same as the double one.
            assertEquals("1.50K", FormatUtil.INSTANCE.coins(1500L));
            assertEquals("2.50M", FormatUtil.INSTANCE.shards(2_500_000.0));
            // EXACT writes dots between thousands and a comma before two decimals even under
            // Locale.ROOT, and 1234567.891 is rounded to ,89.
            assertEquals("1.234.567,89", FormatUtil.INSTANCE.coins(1234567.891, FormatMode.EXACT));
            // Passing FORMATTED explicitly gives the same text as the one-argument call.
            assertEquals("1.50K", FormatUtil.INSTANCE.shards(1500.0, FormatMode.FORMATTED));
        } finally {
            Locale.setDefault(before);
        }
    }
}

/*
 * Checks that biome favourites in ItemSelectorData toggle on and off, are written to the global
 * user data under rtp.favoriteBiomes and rtp.favoriteNetherBiomes, and load back after a reload.
 * Biome 0 is pinned: toggling it does nothing and it stays the last favourite, while unknown ids
 * are ignored. The test runs against a fresh temporary game directory and ends by toggling its own
 * changes off again, so the favourites match the snapshot taken at the start.
 */
package dev.opmod.rtp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.opmod.config.UserDataConfigManager;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

class ItemSelectorDataTest {
    /**
     * Ids of the current favourite biomes, in the order ItemSelectorData lists them.
     */
    private static List<Integer> favourites() {
        return ItemSelectorData.INSTANCE.getFavoriteBiomes().stream().map(ItemSelectorData.Biome::getId).toList();
    }

    @Test
    void favouritesToggleSaveAndLoadWithThePinnedEntryLast() throws IOException {
        System.setProperty("standin.gameDir", Files.createTempDirectory("opmod-rtp-favs").toString());
        ItemSelectorData data = ItemSelectorData.INSTANCE;
        // Loaded first so the snapshot below reflects the stored favourites before any toggle.
        data.loadFavorites();
        List<Integer> before = favourites();
        data.toggleFavorite(9);
        data.toggleFavorite(0);    // pinned: ignored
        data.toggleFavorite(999);  // unknown: ignored
        data.toggleNetherFavorite(101);
        // The new favourite 9 comes first and the pinned 0 last.
        assertEquals(9, favourites().get(0));
        assertEquals(0, favourites().get(favourites().size() - 1));
        // Only 9 is saved: the pinned 0 and the unknown 999 never reach the stored list, and
        // nether favourites go to their own key.
        assertEquals("[9]", UserDataConfigManager.getInstance().getGlobalData("rtp.favoriteBiomes").toString());
        assertEquals("[101]", UserDataConfigManager.getInstance().getGlobalData("rtp.favoriteNetherBiomes").toString());

        // Re-reads the user data, then loadFavorites rebuilds the list, which must come back as 9
        // followed by the pinned 0.
        UserDataConfigManager.getInstance().reload();
        data.loadFavorites();
        assertEquals(List.of(9, 0), favourites());
        // Toggling 9 and 101 a second time removes them, returning the favourites to the starting
        // snapshot.
        data.toggleFavorite(9);
        data.toggleNetherFavorite(101);
        assertEquals(before, favourites());
    }
}

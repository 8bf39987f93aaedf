// Stand-in for Minecraft's ClientWorld (class_638): loaded chunks with their block entities, players, scoreboard.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
    private final class_5455 registries;
    private final class_269 scoreboard = new class_269();
    private final List<class_742> players = new ArrayList<>();
    private final Map<Long, class_2818> chunks = new LinkedHashMap<>();

    public class_638(class_5455 registries) {
        this.registries = registries;
    }

    /** getPlayers */
    public List<class_742> method_18456() {
        return players;
    }

    /** addPlayer (host side) */
    public void addPlayer(class_742 player) {
        players.add(player);
    }

    @Override
    public class_5455 method_30349() {
        return registries;
    }

    @Override
    public class_269 method_8428() {
        return scoreboard;
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        class_2818 chunk = chunks.get(key(pos.method_10263() >> 4, pos.method_10260() >> 4));
        return chunk == null ? null : chunk.method_12214().get(pos);
    }

    /** The chunk holding {@code pos}, loaded on first use (host side). */
    public class_2818 chunkAt(class_2338 pos) {
        int cx = pos.method_10263() >> 4;
        int cz = pos.method_10260() >> 4;
        return chunks.computeIfAbsent(key(cx, cz), k -> new class_2818(this, cx, cz));
    }

    /** The loaded chunks (host side). */
    public Collection<class_2818> loadedChunks() {
        return chunks.values();
    }

    private static long key(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xffffffffL);
    }
}

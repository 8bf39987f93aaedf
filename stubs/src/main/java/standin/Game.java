// Stand-in host: the headless game loop - the client singleton, ticks, joining and leaving a server.
package standin;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1661;
import net.minecraft.class_243;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8646;
import net.minecraft.class_9015;

/**
 * Holds the one client and the joined server name that every host verb reads; create must run
 * before anything else. join builds a fresh world, player, network handler and interaction
 * manager, fires JOIN and ticks once. leave fires the chunk unloads and DISCONNECT before it nulls
 * those fields, so listeners still see them. A second join first leaves the current server, and
 * leave or stop without a joined server does nothing. tick runs queued tasks both before and after
 * the screen, HUD and END_CLIENT_TICK steps, so tasks those steps queue run within the same tick.
 */
public final class Game {
    public static final String PLAYER_NAME = "Player";

    private static class_310 client;
    private static String server;

    private Game() {
    }

    /** Makes the client singleton (before the mod's entrypoints run). */
    public static void create(Path gameDir) {
        client = new class_310(gameDir);
    }

    public static class_310 client() {
        return client;
    }

    /** The server joined, or null. */
    public static String server() {
        return server;
    }

    /** Runs the tasks queued for the client thread (what each frame does first). */
    public static void runTasks() {
        client.runTasks();
    }

    /** One client tick: queued tasks, the open screen's tick, the HUD's timers, then END_CLIENT_TICK. */
    public static void tick() {
        runTasks();
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25393();
            ScreenEvents.afterTick(screen).invoker().afterTick(screen);
        }
        client.field_1705.method_1742();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        runTasks();
    }

    /**
     * Joins {@code serverName}: world, player, network handler and interaction manager; a sidebar whose
     * "Server:" line is followed by the server name; JOIN; then the client commands, REI reload, and a first tick
     * (the client ticks while the world loads, before any chunk data arrives).
     */
    public static void join(String serverName) {
        if (server != null) leave();
        class_5455 registries = new class_5455.Impl();
        class_2535 connection = new class_2535();
        class_634 handler = new class_634(client, connection, registries);
        class_638 world = new class_638(registries);
        class_746 player = new class_746(client, world, handler, new GameProfile(GameProfile.offlineId(PLAYER_NAME), PLAYER_NAME));
        player.method_33574(new class_243(0.5, 64, 0.5));
        world.addPlayer(player);
        setSidebar(world.method_8428(), serverName);

        client.field_1687 = world;
        client.field_1724 = player;
        client.setNetworkHandler(handler);
        client.field_1761 = new class_636(client);
        server = serverName;
        Out.print("host", "joined " + serverName);

        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ClientPlayNetworking.getSender(), client);
        ClientCommands.registerAll();
        Rei.reload();
        tick();
    }

    private static void setSidebar(class_269 scoreboard, String serverName) {
        class_266 sidebar = scoreboard.method_1168("sidebar", class_2561.method_43470("§e§lOPSUCHT"));
        scoreboard.method_1158(class_8646.field_45157, sidebar);
        line(scoreboard, sidebar, "§0", null, 5);
        line(scoreboard, sidebar, "§7Server:", null, 4);
        line(scoreboard, sidebar, "§1", "§a" + serverName, 3);
        line(scoreboard, sidebar, "§2", null, 2);
        line(scoreboard, sidebar, "§7Spieler:", null, 1);
        line(scoreboard, sidebar, "§3", "§f" + PLAYER_NAME, 0);
    }

    /** A sidebar line: the holder name, or (for a blank holder) the team prefix shows the text. */
    private static void line(class_269 scoreboard, class_266 objective, String holder, String prefix, int score) {
        scoreboard.setScore(class_9015.method_55422(holder), objective, score);
        if (prefix != null) {
            class_268 team = scoreboard.method_1171("line" + score);
            team.method_1138(class_2561.method_43470(prefix));
            scoreboard.method_1172(holder, team);
        }
    }

    /** Leaves the server: chunks unload (CHUNK_UNLOAD, block entities removed), screens close, DISCONNECT. */
    public static void leave() {
        if (server == null) return;
        class_638 world = client.field_1687;
        class_634 handler = client.method_1562();
        for (class_2818 chunk : world.loadedChunks()) {
            ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(world, chunk);
            for (class_2586 blockEntity : chunk.method_12214().values()) blockEntity.method_11012();
        }
        if (client.field_1755 != null) client.method_1507(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
        client.field_1687 = null;
        client.field_1724 = null;
        client.setNetworkHandler(null);
        client.field_1761 = null;
        Out.print("host", "left " + server);
        server = null;
        runTasks();
    }

    /** Leaves the server if joined (at the end of a run). */
    public static void stop() {
        if (client != null) leave();
    }

    /** The joined player (fails with a hint when not joined). */
    static class_746 player() {
        if (client.field_1724 == null) throw new IllegalStateException("not on a server (use: join <server>)");
        return client.field_1724;
    }

    static class_1661 inventory() {
        return player().method_31548();
    }
}

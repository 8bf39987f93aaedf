// Stand-in host: the console verbs of the Minecraft stand-in - what the player does (commands, chat, keys,
// mouse, inventory, screens) and what the server does (messages, payloads, signs, sounds). Each verb ends with
// a frame's queued tasks, as the game runs them every frame.
package standin;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1706;
import net.minecraft.class_1707;
import net.minecraft.class_1733;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2658;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_471;
import net.minecraft.class_476;
import net.minecraft.class_490;
import net.minecraft.class_495;
import net.minecraft.class_5894;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_7439;
import net.minecraft.class_746;
import net.minecraft.class_8711;
import net.minecraft.class_9779;
import net.minecraft.class_11368;
import org.lwjgl.glfw.GLFW;

/**
 * Registers the console verbs, and every verb is followed by a run of the client's queued tasks,
 * even when it throws. Player verbs go through the network handler, the interaction manager or the
 * open screen, and they fail early with a hint when there is no player, no screen or no slotted
 * screen. Pointer verbs take GUI coordinates, scale them into window pixels for the mouse, and
 * render a frame at that spot before they act. Clicks and drags stop sending events once the
 * screen they started on is replaced. Key names resolve through a binding's translation key first,
 * then the GLFW name table, then a raw number.
 */
public final class GameVerbs {
    private static final Map<String, Integer> KEYS = keyNames();
    private static final Map<String, Integer> MOUSE_BUTTONS = Map.of(
            "MOUSE_LEFT", GLFW.GLFW_MOUSE_BUTTON_LEFT, "MOUSE_RIGHT", GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            "MOUSE_MIDDLE", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
    private static final int FRONT_DISTANCE = 2;

    private static int nextSyncId = 1;

    private GameVerbs() {
    }

    public static void register() {
        add("/", GameVerbs::command);
        add("chat", rest -> handler().method_45729(rest));
        add("recv", rest -> handler().method_43596(new class_7439(class_2561.method_43470(rest), false)));
        add("actionbar", rest -> handler().method_34076(new class_5894(class_2561.method_43470(rest))));
        add("sound", rest -> handler().method_11146(new class_2767(class_3417.entry(rest), 1f, 1f)));
        add("join", rest -> Game.join(rest.isEmpty() ? "Lobby" : rest));
        add("leave", rest -> Game.leave());
        add("tick", GameVerbs::tick);
        add("key", GameVerbs::key);
        add("bind", GameVerbs::bind);
        add("hold", rest -> press(rest, true));
        add("release", rest -> press(rest, false));
        add("give", GameVerbs::give);
        add("select", rest -> Game.inventory().method_61496(Integer.parseInt(rest)));
        add("open", GameVerbs::open);
        add("slot", GameVerbs::slot);
        add("hover", GameVerbs::hover);
        add("mouse", GameVerbs::mouse);
        add("click", GameVerbs::click);
        add("drag", GameVerbs::drag);
        add("scroll", GameVerbs::scroll);
        add("type", GameVerbs::type);
        add("close", rest -> screen().method_25419());
        add("render", GameVerbs::render);
        add("payload", GameVerbs::payload);
        add("sign", GameVerbs::sign);
        add("use", GameVerbs::use);
    }

    /** Adds a verb that ends with the frame's queued tasks. */
    private static void add(String name, Verbs.Verb verb) {
        Verbs.add(name, rest -> {
            try {
                verb.run(rest);
            } finally {
                Game.runTasks();
            }
        });
    }

    private static class_310 client() {
        return Game.client();
    }

    private static class_634 handler() {
        Game.player();
        return client().method_1562();
    }

    private static class_437 screen() {
        class_437 screen = client().field_1755;
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static class_465<?> handledScreen() {
        if (!(screen() instanceof class_465<?> handled)) throw new IllegalStateException("the open screen has no slots");
        return handled;
    }

    // ---- player and server ----

    /** The player types a command (without the slash). */
    private static void command(String rest) {
        handler().method_45730(rest);
    }

    private static void tick(String rest) {
        int n = rest.isEmpty() ? 1 : Integer.parseInt(rest);
        for (int i = 0; i < n; i++) Game.tick();
    }

    /** The server sends a payload: a number is written as a double, anything else as UTF-8 bytes. */
    private static void payload(String rest) {
        String[] parts = rest.split(" ", 2);
        String value = parts.length > 1 ? parts[1] : "";
        ByteBuf body = Unpooled.buffer();
        try {
            // A value such as 2.5 goes out as the eight bytes of a double; text such as on goes
            // out as its UTF-8 bytes, and an empty value sends no bytes.
            body.writeDouble(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            body.writeBytes(value.getBytes(StandardCharsets.UTF_8));
        }
        class_8711 payload = class_8711.method_56492(class_2960.method_60654(parts[0]), 32767).decode(new class_2540(body));
        handler().method_52780(new class_2658(payload));
    }

    /** The server sends a sign: {@code x y z line1|line2|line3|line4} (front text). */
    private static void sign(String rest) {
        String[] parts = rest.split(" ", 4);
        class_2338 pos = new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        String[] lines = parts.length > 3 ? parts[3].split("\\|", -1) : new String[0];
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < Math.min(4, lines.length); i++) data.put("front_text." + i, lines[i]);
        Game.player();
        class_638 world = client().field_1687;
        class_2625 sign = new class_2625(pos);
        world.chunkAt(pos).method_12007(sign);
        sign.method_11014(class_11368.of(data));
    }

    /** The player uses the held item, the block in front, or an armor stand in front: {@code item|block|entity [offhand]}. */
    private static void use(String rest) {
        String[] parts = rest.split(" ");
        class_1268 hand = parts.length > 1 && parts[1].equals("offhand") ? class_1268.field_5810 : class_1268.field_5808;
        class_746 player = Game.player();
        class_636 manager = client().field_1761;
        class_243 feet = player.method_73189();
        class_243 front = new class_243(feet.field_1352, feet.field_1351, feet.field_1350 + FRONT_DISTANCE);
        class_1269 result = switch (parts[0]) {
            case "item" -> manager.method_2919(player, hand);
            case "block" -> manager.method_2896(player, hand,
                    new class_3965(front, new class_2338((int) Math.floor(front.field_1352), (int) Math.floor(front.field_1351), (int) Math.floor(front.field_1350))));
            case "entity" -> {
                class_1531 stand = new class_1531(class_1299.field_6131, client().field_1687);
                stand.method_33574(front);
                class_1269 at = manager.method_2917(player, stand, new class_3966(stand, front), hand);
                yield at.method_23665() ? at : manager.method_2905(player, stand, hand);
            }
            default -> throw new IllegalArgumentException("use item|block|entity [offhand]");
        };
        Out.print("use", parts[0] + " " + hand + " -> " + result);
    }

    // ---- inventory and screens ----

    /** {@code give <slot> <item spec>}: 0-8 hotbar, 9-35 main, 36-39 feet/legs/chest/head, 40 offhand. */
    private static void give(String rest) {
        String[] parts = rest.split(" ", 2);
        Game.inventory().method_5447(Integer.parseInt(parts[0]), stack(parts.length > 1 ? parts[1] : "empty"));
    }

    private static class_1799 stack(String spec) {
        return spec.isBlank() || spec.equals("empty") ? class_1799.field_8037 : ItemSpec.parse(spec);
    }

    /** {@code open <container|inventory|anvil|shulker> [rows] <title>}: a "container.*" title is translatable. */
    private static void open(String rest) {
        String[] parts = rest.split(" ", 2);
        String kind = parts[0];
        String tail = parts.length > 1 ? parts[1] : "";
        class_746 player = Game.player();
        class_1661 inventory = player.method_31548();
        int syncId = nextSyncId;
        nextSyncId = nextSyncId % 100 + 1;
        class_437 screen = switch (kind) {
            case "inventory" -> new class_490(player);
            case "container" -> {
                int rows = 3;
                String[] t = tail.split(" ", 2);
                // Only a single digit from 1 to 6 is read as the row count; anything else, such as
                // 7, stays part of the title and the rows stay at 3.
                if (t[0].matches("[1-6]")) {
                    rows = Integer.parseInt(t[0]);
                    tail = t.length > 1 ? t[1] : "";
                }
                yield new class_476(new class_1707(syncId, inventory, new class_1277(rows * 9), rows), inventory, title(tail, "Chest"));
            }
            case "shulker" -> new class_495(new class_1733(syncId, inventory, new class_1277(27)), inventory, title(tail, "Shulker Box"));
            case "anvil" -> new class_471(new class_1706(syncId, inventory), inventory, title(tail, "Repair & Name"));
            default -> throw new IllegalArgumentException("open container|inventory|anvil|shulker [rows] <title>");
        };
        client().method_1507(screen);
    }

    private static class_2561 title(String title, String fallback) {
        if (title.isBlank()) return class_2561.method_43470(fallback);
        if (title.startsWith("container.")) return class_2561.method_43471(title);
        return class_2561.method_43470(title);
    }

    /** {@code slot <i> <item spec>}: what the server puts into slot i of the open screen ("empty" clears it). */
    private static void slot(String rest) {
        String[] parts = rest.split(" ", 2);
        class_1703 handler = handledScreen().method_17577();
        handler.method_7619(Integer.parseInt(parts[0]), 0, stack(parts.length > 1 ? parts[1] : "empty"));
    }

    /** {@code hover <i>}: the mouse onto slot i, one frame, and the tooltip drawn there. */
    private static void hover(String rest) {
        class_465<?> screen = handledScreen();
        class_1735 slot = screen.method_17577().method_7611(Integer.parseInt(rest.strip()));
        // Aims at the slot's centre: slot positions are relative to the GUI's left and top edges,
        // and slots are 16 px wide, hence the +8.
        moveMouse(screen.guiLeft() + slot.field_7873 + 8, screen.guiTop() + slot.field_7872 + 8);
        class_332 context = renderScreen(screen);
        List<List<String>> tooltips = context.tooltips();
        if (tooltips.isEmpty()) {
            Out.print("tooltip", "(none)");
            return;
        }
        for (String line : tooltips.getLast()) Out.print("tooltip", line);
    }

    private static void mouse(String rest) {
        String[] parts = rest.split(" ");
        moveMouse(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    /** Moves the mouse to a GUI position (the game's mouse keeps window pixels). */
    private static void moveMouse(double x, double y) {
        double scale = client().method_22683().method_4495();
        client().field_1729.setPosition(x * scale, y * scale);
    }

    /**
     * {@code click <i>} / {@code click slot <i> [button]} / {@code click <x> <y> [button]}; button 0 left, 1 right, 2
     * middle (or left/right/middle). The mouse moves there (one frame), the button goes down (mouseClicked, one frame
     * while held), then up (mouseReleased).
     */
    private static void click(String rest) {
        String[] p = rest.split(" ");
        double x;
        double y;
        int button;
        if (p[0].equals("slot") || p.length == 1) {
            int index = Integer.parseInt(p[0].equals("slot") ? p[1] : p[0]);
            class_465<?> screen = handledScreen();
            class_1735 slot = screen.method_17577().method_7611(index);
            x = screen.guiLeft() + slot.field_7873 + 8;
            y = screen.guiTop() + slot.field_7872 + 8;
            button = p[0].equals("slot") && p.length > 2 ? button(p[2]) : 0;
        } else {
            x = Double.parseDouble(p[0]);
            y = Double.parseDouble(p[1]);
            button = p.length > 2 ? button(p[2]) : 0;
        }
        class_437 screen = screen();
        moveMouse(x, y);
        renderScreen(screen);
        class_11909 click = new class_11909(x, y, button);
        GLFW.standinSetMouseButton(button, true);
        try {
            screen.method_25402(click, false);
            if (client().field_1755 == screen) renderScreen(screen);
            if (client().field_1755 == screen) screen.method_25406(click);
        } finally {
            GLFW.standinSetMouseButton(button, false);
        }
    }

    private static int button(String name) {
        return switch (name) {
            case "left" -> 0;
            case "right" -> 1;
            case "middle" -> 2;
            default -> Integer.parseInt(name);
        };
    }

    /** {@code drag <x1> <y1> <x2> <y2> [button]}: press, move in steps of at most 10 px, release. */
    private static void drag(String rest) {
        String[] p = rest.split(" ");
        double x1 = Double.parseDouble(p[0]);
        double y1 = Double.parseDouble(p[1]);
        double x2 = Double.parseDouble(p[2]);
        double y2 = Double.parseDouble(p[3]);
        int button = p.length > 4 ? button(p[4]) : 0;
        class_437 screen = screen();
        moveMouse(x1, y1);
        GLFW.standinSetMouseButton(button, true);
        try {
            screen.method_25402(new class_11909(x1, y1, button), false);
            // The step count is ceil(distance / 10), at least 1. A drag from (0,0) to (30,40)
            // covers 50 px, so it makes five moves of (6,8) each.
            int steps = (int) Math.max(1, Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 10));
            double px = x1;
            double py = y1;
            for (int i = 1; i <= steps && client().field_1755 == screen; i++) {
                double nx = x1 + (x2 - x1) * i / steps;
                double ny = y1 + (y2 - y1) * i / steps;
                moveMouse(nx, ny);
                screen.method_25403(new class_11909(nx, ny, button), nx - px, ny - py);
                px = nx;
                py = ny;
            }
            if (client().field_1755 == screen) screen.method_25406(new class_11909(x2, y2, button));
        } finally {
            GLFW.standinSetMouseButton(button, false);
        }
    }

    /** {@code scroll <x> <y> <amount>}: positive scrolls up. */
    private static void scroll(String rest) {
        String[] p = rest.split(" ");
        double x = Double.parseDouble(p[0]);
        double y = Double.parseDouble(p[1]);
        moveMouse(x, y);
        screen().method_25401(x, y, 0, Double.parseDouble(p[2]));
    }

    /** Types text into the focused text field of the open screen. */
    private static void type(String rest) {
        class_342 field = screen().focusedTextField();
        if (field == null) throw new IllegalStateException("no text field is focused");
        field.method_1867(rest);
    }

    // ---- keys ----

    /** {@code key <name>}: a GLFW key name (K, F6, LEFT_SHIFT, ESCAPE) or a key binding's translation key; press, one tick, release. */
    private static void key(String rest) {
        press(rest, true);
        try {
            Game.tick();
        } finally {
            press(rest, false);
        }
    }

    /** {@code bind <key binding> <key>}: the player binds a key in the key binds screen (key NONE unbinds it). */
    private static void bind(String rest) {
        String[] parts = rest.strip().split("\\s+");
        if (parts.length != 2) throw new IllegalArgumentException("usage: bind <key binding> <key>");
        class_304 binding = class_304.all().stream().filter(b -> b.method_1431().equals(parts[0])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key binding " + parts[0]));
        int code = parts[1].equalsIgnoreCase("NONE") ? GLFW.GLFW_KEY_UNKNOWN : keyCode(parts[1]);
        binding.bindTo(code);
        Out.print("host", parts[0] + " bound to " + (code == GLFW.GLFW_KEY_UNKNOWN ? "nothing" : parts[1].toUpperCase(Locale.ROOT)));
    }

    /**
     * A key or mouse button goes down or up. As in the game, a key going down reaches the open screen first (then
     * the screen's after-key-press event); a binding counts the press only when no screen is open then.
     */
    private static void press(String name, boolean down) {
        String key = name.strip();
        Integer mouseButton = MOUSE_BUTTONS.get(key.toUpperCase(Locale.ROOT));
        if (mouseButton != null) {
            GLFW.standinSetMouseButton(mouseButton, down);
            return;
        }
        class_304 named = null;
        for (class_304 binding : class_304.all()) {
            if (binding.method_1431().equals(key)) named = binding;
        }
        if (named != null && named.boundCode() == GLFW.GLFW_KEY_UNKNOWN) {
            throw new IllegalStateException(key + " is not bound to a key (bind it first)");
        }
        int code = named != null ? named.boundCode() : keyCode(key);
        if (code != GLFW.GLFW_KEY_UNKNOWN) GLFW.standinSetKey(code, down);
        class_437 screen = client().field_1755;
        if (down && screen != null && code != GLFW.GLFW_KEY_UNKNOWN) {
            class_11908 input = new class_11908(code, 0, modifiers());
            boolean handled = screen.method_25404(input);
            ScreenKeyboardEvents.afterKeyPress(screen).invoker().afterKeyPress(screen, input);
            if (handled) return;
        }
        // While a screen is open, a press the screen did not handle still never reaches the
        // bindings. Releases always reach them, so a key held before a screen opened is still let
        // go.
        if (down && client().field_1755 != null) return;
        for (class_304 binding : class_304.all()) {
            if (binding == named || (code != GLFW.GLFW_KEY_UNKNOWN && binding.boundCode() == code)) binding.method_23481(down);
        }
    }

    private static int modifiers() {
        int mods = 0;
        if (GLFW.glfwGetKey(0, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(0, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS) mods |= 1;
        if (GLFW.glfwGetKey(0, KEYS.get("LEFT_CONTROL")) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(0, KEYS.get("RIGHT_CONTROL")) == GLFW.GLFW_PRESS) mods |= 2;
        if (GLFW.glfwGetKey(0, KEYS.get("LEFT_ALT")) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(0, KEYS.get("RIGHT_ALT")) == GLFW.GLFW_PRESS) mods |= 4;
        return mods;
    }

    private static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT).replace("GLFW_KEY_", "");
        Integer code = KEYS.get(upper);
        if (code != null) return code;
        if (name.matches("-?\\d+")) return Integer.parseInt(name);
        throw new IllegalArgumentException("unknown key: " + name);
    }

    /** GLFW key names and codes. */
    private static Map<String, Integer> keyNames() {
        Map<String, Integer> keys = new HashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) keys.put(String.valueOf(c), (int) c);
        for (char c = '0'; c <= '9'; c++) keys.put(String.valueOf(c), (int) c);
        for (int i = 1; i <= 25; i++) keys.put("F" + i, 289 + i);
        String[] named = {"SPACE:32", "APOSTROPHE:39", "COMMA:44", "MINUS:45", "PERIOD:46", "SLASH:47", "SEMICOLON:59",
                "EQUAL:61", "LEFT_BRACKET:91", "BACKSLASH:92", "RIGHT_BRACKET:93", "GRAVE_ACCENT:96", "ESCAPE:256",
                "ENTER:257", "TAB:258", "BACKSPACE:259", "INSERT:260", "DELETE:261", "RIGHT:262", "LEFT:263", "DOWN:264",
                "UP:265", "PAGE_UP:266", "PAGE_DOWN:267", "HOME:268", "END:269", "CAPS_LOCK:280", "LEFT_SHIFT:340",
                "LEFT_CONTROL:341", "LEFT_ALT:342", "LEFT_SUPER:343", "RIGHT_SHIFT:344", "RIGHT_CONTROL:345",
                "RIGHT_ALT:346", "RIGHT_SUPER:347", "MENU:348"};
        for (String entry : named) {
            String[] kv = entry.split(":");
            keys.put(kv[0], Integer.parseInt(kv[1]));
        }
        return keys;
    }

    // ---- rendering ----

    /** {@code render [world|hud|screen]}: runs that part of a frame (all three by default) and prints what was drawn. */
    private static void render(String rest) {
        String what = rest.isEmpty() ? "all" : rest;
        if (what.equals("all") || what.equals("world")) {
            for (String op : client().field_1773.renderWorld(1f)) Out.print("draw", op);
        }
        if ((what.equals("all") || what.equals("hud")) && client().field_1724 != null) {
            class_332 context = newContext();
            client().field_1705.method_1753(context, class_9779.ONE);
            for (String op : context.ops()) Out.print("draw", "hud " + op);
        }
        if ((what.equals("all") || what.equals("screen")) && client().field_1755 != null) {
            for (String op : renderScreen(client().field_1755).ops()) Out.print("draw", "screen " + op);
        }
    }

    private static class_332 newContext() {
        return new class_332(client(), client().method_22683().method_4486(), client().method_22683().method_4502());
    }

    /** One frame of the screen at the mouse: its render with tooltip, then Fabric's afterRender. */
    private static class_332 renderScreen(class_437 screen) {
        class_332 context = newContext();
        double scale = client().method_22683().method_4495();
        int mx = (int) (client().field_1729.method_1603() / scale);
        int my = (int) (client().field_1729.method_1604() / scale);
        screen.method_47413(context, mx, my, 1f);
        ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mx, my, 1f);
        return context;
    }
}

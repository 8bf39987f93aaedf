// Stand-in for Fabric API's ScreenEvents: after a screen is set up, plus per-screen render, tick and remove events.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Only AFTER_INIT and the per-screen afterRender, afterTick, remove and key-press events exist in
 * this stub, unlike Fabric API, which also offers BEFORE_INIT and before-render and before-tick
 * events for each screen.
 */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(AfterInit.class,
            listeners -> (client, screen, scaledWidth, scaledHeight) -> {
                for (AfterInit listener : listeners) listener.afterInit(client, screen, scaledWidth, scaledHeight);
            });

    /** The events of each screen, dropped with the screen. */
    private static final Map<class_437, PerScreen> SCREENS = new WeakHashMap<>();

    private ScreenEvents() {
    }

    public static Event<AfterRender> afterRender(class_437 screen) {
        return of(screen).afterRender;
    }

    public static Event<AfterTick> afterTick(class_437 screen) {
        return of(screen).afterTick;
    }

    public static Event<Remove> remove(class_437 screen) {
        return of(screen).remove;
    }

    static Event<ScreenKeyboardEvents.AfterKeyPress> afterKeyPress(class_437 screen) {
        return of(screen).afterKeyPress;
    }

    /** Host side: a screen being initialised (again) starts with no per-screen listeners. */
    public static synchronized void clear(class_437 screen) {
        SCREENS.remove(screen);
    }

    private static synchronized PerScreen of(class_437 screen) {
        if (screen == null) throw new NullPointerException("screen");
        return SCREENS.computeIfAbsent(screen, s -> new PerScreen());
    }

    private static final class PerScreen {
        final Event<AfterRender> afterRender = new Event<>(AfterRender.class,
                listeners -> (screen, drawContext, mouseX, mouseY, tickDelta) -> {
                    for (AfterRender listener : listeners) listener.afterRender(screen, drawContext, mouseX, mouseY, tickDelta);
                });
        final Event<AfterTick> afterTick = new Event<>(AfterTick.class, listeners -> screen -> {
            for (AfterTick listener : listeners) listener.afterTick(screen);
        });
        final Event<Remove> remove = new Event<>(Remove.class, listeners -> screen -> {
            for (Remove listener : listeners) listener.onRemove(screen);
        });
        final Event<ScreenKeyboardEvents.AfterKeyPress> afterKeyPress = new Event<>(ScreenKeyboardEvents.AfterKeyPress.class,
                listeners -> (screen, input) -> {
                    for (ScreenKeyboardEvents.AfterKeyPress listener : listeners) listener.afterKeyPress(screen, input);
                });
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface AfterTick {
        void afterTick(class_437 screen);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(class_437 screen);
    }
}

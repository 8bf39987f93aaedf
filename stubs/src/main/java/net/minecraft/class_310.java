// Stand-in for Minecraft's MinecraftClient (class_310): the headless client singleton. Holds the world,
// player, network handler and open screen; queues tasks from other threads for the client thread.
package net.minecraft;

import java.nio.file.Path;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import standin.Out;

public class class_310 implements Executor {
    private static class_310 instance;

    private final Thread thread = Thread.currentThread();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Path runDirectory;
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_10442 itemModelManager = new class_10442();
    private final class_898 entityRenderDispatcher = new class_898();

    /** world (nullable) */
    public class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** inGameHud */
    public final class_329 field_1705;
    /** player (nullable) */
    public class_746 field_1724;
    /** mouse */
    public final class_312 field_1729 = new class_312();
    /** currentScreen (nullable) */
    public class_437 field_1755;
    /** interactionManager (nullable) */
    public class_636 field_1761;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** keyboard */
    public final class_309 field_1774 = new class_309();
    /** debugHudEntryList */
    public final class_11620 field_61504 = new class_11620();
    /** gameRenderer */
    public final class_757 field_1773;
    private class_634 networkHandler;

    public class_310(Path runDirectory) {
        this.runDirectory = runDirectory;
        this.field_1705 = new class_329(this);
        this.field_1773 = new class_757(this);
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** The game folder (host side). */
    public Path runDirectory() {
        return runDirectory;
    }

    /** execute: queued for the client thread; runs there at the next frame or tick. */
    @Override
    public void execute(Runnable task) {
        // Always queued, unlike Minecraft, which runs the task at once when called on the client
        // thread with no tasks waiting.
        tasks.add(task);
    }

    /** send: queued like execute. */
    public void method_63588(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks (host side, on the client thread), including ones queued while running. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException | LinkageError e) {
                Out.print("host", "error in client task: " + e);
                e.printStackTrace();
            }
        }
    }

    /** isOnThread */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** getItemModelManager */
    public class_10442 method_65386() {
        return itemModelManager;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getNetworkHandler (nullable) */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** Sets the network handler on join / leave (host side). */
    public void setNetworkHandler(class_634 handler) {
        this.networkHandler = handler;
    }

    /** setScreen: the old screen is removed, the new one is sized and initialised. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null) {
            old.method_25432();
            ScreenEvents.remove(old).invoker().onRemove(old);
        }
        field_1755 = screen;
        // Minecraft opens the title screen instead when null is set with no world loaded; this
        // stub leaves no screen open.
        if (screen == null) {
            if (old != null) Out.print("screen", "closed " + old.getClass().getSimpleName());
            return;
        }
        int width = window.method_4486();
        int height = window.method_4502();
        ScreenEvents.clear(screen);
        screen.method_25423(this, width, height);
        Out.print("screen", "open " + screen.getClass().getSimpleName() + " " + class_338.plain(screen.method_25440()));
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
    }
}

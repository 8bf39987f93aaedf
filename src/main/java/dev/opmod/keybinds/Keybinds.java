/*
 * Registers six key bindings under one shared category and adds one END_CLIENT_TICK callback that
 * checks them at the end of each client tick. The bindings open or toggle screens, reset or pause
 * the job tracker, and flip the tracker HUD flag in the saved config. The static fields stay null
 * until registerKeybinds assigns them, so it must run before the callback reads them.
 */
package dev.opmod.keybinds;

import dev.opmod.TimeTracker;
import dev.opmod.config.ConfigManager;
import dev.opmod.jobsystem.tracking.JobData;
import dev.opmod.misc.Notification;
import dev.opmod.ui.screens.SettingsScreen;
import dev.opmod.widget.WidgetEditScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class Keybinds {

    public static class_304 settings;
    public static class_304 uiEditorKey;
    public static class_304 jobTrackerPause;
    public static class_304 jobTrackerReset;
    public static class_304 jobTrackerToggle;
    public static class_304 debugItemId;

    public static void registerKeybinds() {
        // All six bindings share the category built from the "opmod" / "general" identifier.
        class_304.class_11900 opModCategory = class_304.class_11900
                .method_74698(class_2960.method_60655("opmod", "general"));

        // Only debugItemId gets a default key (M); the other five use GLFW_KEY_UNKNOWN, so they
        // start with no key assigned.
        debugItemId = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.debug_item_id", class_3675.class_307.field_1668, GLFW.GLFW_KEY_M, opModCategory));
        settings = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.settings", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, opModCategory));
        jobTrackerPause = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.jobTrackerPause", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, opModCategory));
        jobTrackerReset = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.jobTrackerReset", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, opModCategory));
        jobTrackerToggle = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.jobTrackerToggle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, opModCategory));
        uiEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.ui_editor", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, opModCategory));

        // -------- Keybind handling --------
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The checks are separate ifs, so several bindings can fire in the same tick, handled
            // in this order.
            if (uiEditorKey.method_1436()) {
                class_310 mc = class_310.method_1551();
                // The same key toggles the editor: if a WidgetEditScreen is already shown, passing
                // null closes it, otherwise a new one opens.
                if (mc.field_1755 instanceof WidgetEditScreen) {
                    mc.method_1507(null); // close
                } else {
                    mc.method_1507(new WidgetEditScreen());
                }
            }

            if (settings.method_1436()) {
                class_310 mc = class_310.method_1551();
                // The screen shown at this moment, possibly null, goes into the SettingsScreen
                // constructor.
                mc.method_1507(new SettingsScreen(mc.field_1755));
            }

            if (jobTrackerReset.method_1436()) {
                // Clears stats for every job and sets jobName back to "Unbekannt", so
                // JobData.hasData returns false until new data arrives.
                JobData.resetAll();
                TimeTracker.reset();
                Notification.send("§aJob-Tracker wurde erfolgreich zurückgesetzt.");
            }

            if (jobTrackerPause.method_1436()) {
                TimeTracker.pause();
                // The notice is picked from TimeTracker.paused as read after pause() returns.
                if(TimeTracker.paused) {
                    Notification.send("§eJob Tracker wurde pausiert.");
                } else {
                    Notification.send("§aJob Tracker wurde fortgesetzt");
                }
            }

            if (jobTrackerToggle.method_1436()) {
                // Computed once, written back and saved, so the notice matches the stored value;
                // for example, true before gives false and the "ausgeblendet" text.
                boolean hudEnabled = !ConfigManager.get().jobSystem.jobTracker.hudEnabled;
                ConfigManager.get().jobSystem.jobTracker.hudEnabled = hudEnabled;
                ConfigManager.save();
                Notification.send("§bJob-Tracker §7wird nun " + (hudEnabled ? "§aeingeblendet" : "§causgeblendet"));
            }

        });
    }
}

package dev.opmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.opmod.ui.screens.SettingsScreen;

import io.github.notenoughupdates.moulconfig.gui.MoulConfigEditor;
import io.github.notenoughupdates.moulconfig.processor.ConfigProcessorDriver;
import io.github.notenoughupdates.moulconfig.processor.MoulConfigProcessor;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ConfigManager {

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .setPrettyPrinting()
            .create();

    private static final File CONFIG_FILE = new File(
            FabricLoader.getInstance().getConfigDir().toFile(),
            "opmod.json"
    );

    /**
     * load replaces this object wholesale. Call get() again instead of keeping a reference across
     * init.
     */
    private static SettingsConfig instance = new SettingsConfig();

    public static SettingsConfig get() {
        return instance;
    }

    /** Loads the config from disk. */
    public static void init() {
        load();
    }

    public static void save() {
        try {
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            System.err.println("[OPMOD] Failed to save config: " + e.getMessage());
        }
    }

    private static void load() {
        if (!CONFIG_FILE.exists()) {
            instance = new SettingsConfig();
            save(); // create the file with defaults on first run
            return;
        }
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            SettingsConfig loaded = GSON.fromJson(reader, SettingsConfig.class);
            // Gson returns null for an empty file, so the defaults are used then.
            instance = loaded != null ? loaded : new SettingsConfig();
        } catch (IOException | JsonParseException e) {
            System.err.println("[OPMOD] Failed to load config – using defaults: " + e.getMessage());
            // On a read or parse failure the defaults are used only in memory. The file stays untouched
            // until the next save.
            instance = new SettingsConfig();
        }
    }

    /**
     * Creates a {@link MoulConfigEditor} for the current config instance.
     * Custom editors are registered on the processor before the config is processed.
     */
    public static MoulConfigEditor<SettingsConfig> createEditor() {
        MoulConfigProcessor<SettingsConfig> processor = MoulConfigProcessor.withDefaults(get());
        // Must stay before processConfig below, so the custom editors are in place when the config
        // is processed.
        SettingsScreen.registerCustomEditors(processor);
        new ConfigProcessorDriver(processor).processConfig(get());
        return new MoulConfigEditor<>(processor);
    }

}

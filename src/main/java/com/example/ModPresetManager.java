/*
 * Supplies four named built-in presets and manages user presets, stored as a name-to-preset map in
 * drainage_presets.json. getSlots loads the map lazily on first access, and every save replaces
 * the whole file with the current in-memory map. The presets screen calls hasCustomSlot to enable
 * Load buttons, getCustomSlot to fetch a preset, and saveCustomSlot to snapshot ExampleMod.CONFIG.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** Holds built-in presets and persists the custom slots to drainage_presets.json. */
public class ModPresetManager {
    /**
     * These names serve as the map keys written to the JSON file and as the labels shown by the
     * presets screen.
     */
    public static final String[] CUSTOM_SLOT_NAMES = {"Custom 1", "Custom 2", "Custom 3"};

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PRESETS_PATH = FabricLoader.getInstance().getConfigDir().resolve("drainage_presets.json");
    /**
     * TypeToken keeps the generic type, so Gson builds ConfigPreset values rather than raw maps.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, ConfigPreset>>() {}.getType();

    private static Map<String, ConfigPreset> customSlots;

    private static Map<String, ConfigPreset> getSlots() {
        if (customSlots == null) {
            customSlots = load();
        }
        return customSlots;
    }

    private static Map<String, ConfigPreset> load() {
        if (Files.exists(PRESETS_PATH)) {
            try (Reader reader = Files.newBufferedReader(PRESETS_PATH, StandardCharsets.UTF_8)) {
                Map<String, ConfigPreset> loaded = GSON.fromJson(reader, MAP_TYPE);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | JsonParseException e) {
                ExampleMod.LOGGER.warn("Failed to load presets, starting empty.", e);
            }
        }
        // After a failed load the map starts empty, and the next saveCustomSlot writes only what
        // is in memory over the old file.
        return new LinkedHashMap<>();
    }

    private static void saveToDisk() {
        try {
            Files.createDirectories(PRESETS_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PRESETS_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(getSlots(), MAP_TYPE, writer);
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed to save presets.", e);
        }
    }

    /** Saves the current config's values as a named custom preset and persists it to disk. */
    public static void saveCustomSlot(String slotName, ModConfig config) {
        // put replaces any preset already stored under that name.
        getSlots().put(slotName, ConfigPreset.fromConfig(config));
        saveToDisk();
    }

    public static ConfigPreset getCustomSlot(String slotName) {
        // Returns null for a name that was never saved.
        return getSlots().get(slotName);
    }

    public static boolean hasCustomSlot(String slotName) {
        return getSlots().containsKey(slotName);
    }

    /** Built-in presets; unknown names yield an all-zero preset. */
    public static ConfigPreset getBuiltIn(String name) {
        // These case names must match the strings passed by the presets screen's quick buttons.
        // Any other name falls to the default branch.
        return switch (name) {
            case "PvP" -> new ConfigPreset(8, 6, 48.0, 300, 1024, 1.5, 128.0);
            case "Trappers" -> new ConfigPreset(2, 2, 64.0, 600, 6400, 3.0, 48.0);
            case "AFK" -> new ConfigPreset(20, 20, 8.0, 100, 6400, 5.0, 8.0);        // max throttling, 100 item cap, 5-block merge radius, short mob range and draw distance
            case "Normal" -> new ConfigPreset(4, 10, 32.0, 300, 1024, 1.5, 48.0);   // matches the ModConfig defaults
            default -> new ConfigPreset();
        };
    }
}

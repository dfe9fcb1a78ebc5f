/*
 * Keeps the mod's tunable settings as a lazily loaded singleton backed by drainage.json in the
 * Fabric config directory. get() loads only once. load parses the file with Gson and clamps every
 * field into range. When the file is missing, empty, unreadable or malformed, load writes and
 * returns defaults instead. save serializes the current instance and logs I/O errors rather than
 * throwing them.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    // Hopper throttle interval in ticks
    public int hopperThrottleTicks = 4;

    // Mob AI throttling and per-level item cap
    public int mobAiThrottleTicks = 10;
    public double mobAiPlayerDistance = 32.0;
    public int maxItemsPerLevel = 300;

    // Item stacking / merge options
    public int maxMergedStackSize = 1024;
    public double itemMergeDistance = 1.5;

    // Visual options
    public double maxEntityRenderDistance = 48.0;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("drainage.json");

    private static ModConfig instance;

    public static ModConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static ModConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // Gson fills an object built by the implicit no-arg constructor, so keys absent
                // from the file keep the field initializers. An empty file yields null.
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                if (loaded != null) {
                    loaded.clamp();
                    return loaded;
                }
            } catch (IOException | JsonParseException e) {
                ExampleMod.LOGGER.warn("Failed to load config, using defaults.", e);
            }
        }
        // This point is also reached after a parse failure, so a broken file is overwritten with
        // defaults.
        ModConfig defaultConfig = new ModConfig();
        defaultConfig.save();
        return defaultConfig;
    }

    /**
     * Forces each field into a fixed range. For example, hopperThrottleTicks 0 becomes 1 and
     * maxItemsPerLevel 5000 becomes 1000.
     */
    private void clamp() {
        hopperThrottleTicks = Math.max(1, Math.min(20, hopperThrottleTicks));
        mobAiThrottleTicks = Math.max(1, Math.min(20, mobAiThrottleTicks));
        mobAiPlayerDistance = Math.max(8.0, Math.min(64.0, mobAiPlayerDistance));
        maxItemsPerLevel = Math.max(50, Math.min(1000, maxItemsPerLevel));
        maxMergedStackSize = Math.max(64, Math.min(6400, maxMergedStackSize));
        itemMergeDistance = Math.max(0.5, Math.min(5.0, itemMergeDistance));
        maxEntityRenderDistance = Math.max(8.0, Math.min(1000.0, maxEntityRenderDistance));
    }

    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed to save config.", e);
        }
    }
}

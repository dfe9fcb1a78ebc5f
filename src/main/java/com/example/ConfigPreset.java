/*
 * Copies the seven tunable ModConfig fields into a plain value object that can be stored as JSON
 * or written back. fromConfig snapshots a live config into a new preset, and applyTo writes each
 * field back into a config in place. ModPresetManager uses these to save custom slots, and the
 * presets screen uses them to load presets. The no-arg constructor leaves every field at zero,
 * which is also what getBuiltIn returns for an unknown name.
 */
package com.example;

/** Holds the ModConfig values that presets control. Gson deserializes via the no-arg constructor. */
public class ConfigPreset {
    public int hopperThrottleTicks;
    public int mobAiThrottleTicks;
    public double mobAiPlayerDistance;
    public int maxItemsPerLevel;
    public int maxMergedStackSize;
    public double itemMergeDistance;
    public double maxEntityRenderDistance;

    public ConfigPreset() {}

    public ConfigPreset(int hopperThrottleTicks, int mobAiThrottleTicks, double mobAiPlayerDistance,
                        int maxItemsPerLevel, int maxMergedStackSize, double itemMergeDistance,
                        double maxEntityRenderDistance) {
        this.hopperThrottleTicks = hopperThrottleTicks;
        this.mobAiThrottleTicks = mobAiThrottleTicks;
        this.mobAiPlayerDistance = mobAiPlayerDistance;
        this.maxItemsPerLevel = maxItemsPerLevel;
        this.maxMergedStackSize = maxMergedStackSize;
        this.itemMergeDistance = itemMergeDistance;
        this.maxEntityRenderDistance = maxEntityRenderDistance;
    }

    public static ConfigPreset fromConfig(ModConfig config) {
        return new ConfigPreset(
            config.hopperThrottleTicks,
            config.mobAiThrottleTicks,
            config.mobAiPlayerDistance,
            config.maxItemsPerLevel,
            config.maxMergedStackSize,
            config.itemMergeDistance,
            config.maxEntityRenderDistance
        );
    }

    /**
     * Overwrites the target's fields directly with no range clamping; ModConfig.clamp runs only
     * when drainage.json is loaded.
     */
    public void applyTo(ModConfig config) {
        config.hopperThrottleTicks = hopperThrottleTicks;
        config.mobAiThrottleTicks = mobAiThrottleTicks;
        config.mobAiPlayerDistance = mobAiPlayerDistance;
        config.maxItemsPerLevel = maxItemsPerLevel;
        config.maxMergedStackSize = maxMergedStackSize;
        config.itemMergeDistance = itemMergeDistance;
        config.maxEntityRenderDistance = maxEntityRenderDistance;
    }
}

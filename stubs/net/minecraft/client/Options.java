// Stand-in for Minecraft's Options: the video options that the mod sets, saved to options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ParticleStatus;

public class Options {
	private final Path file;
	private final Map<String, OptionInstance<?>> options = new LinkedHashMap<>();

	/**
	 * Minecraft's Options loads options.txt when created; this stub never reads it, so each option
	 * starts at its default.
	 */
	public Options(Path file) {
		this.file = file;
	}

	@SuppressWarnings("unchecked")
	private <T> OptionInstance<T> option(String key, T defaultValue) {
		return (OptionInstance<T>) options.computeIfAbsent(key, k -> new OptionInstance<>(defaultValue));
	}

	public OptionInstance<Integer> renderDistance() { return option("renderDistance", 12); }
	public OptionInstance<Integer> simulationDistance() { return option("simulationDistance", 12); }
	public OptionInstance<ParticleStatus> particles() { return option("particles", ParticleStatus.ALL); }
	public OptionInstance<CloudStatus> cloudStatus() { return option("cloudStatus", CloudStatus.FANCY); }
	public OptionInstance<Boolean> entityShadows() { return option("entityShadows", true); }
	public OptionInstance<Boolean> ambientOcclusion() { return option("ambientOcclusion", true); }
	public OptionInstance<Integer> mipmapLevels() { return option("mipmapLevels", 4); }
	public OptionInstance<Integer> biomeBlendRadius() { return option("biomeBlendRadius", 2); }
	public OptionInstance<Double> entityDistanceScaling() { return option("entityDistanceScaling", 1.0); }
	public OptionInstance<Boolean> vignette() { return option("vignette", true); }
	public OptionInstance<Double> chunkSectionFadeInTime() { return option("chunkSectionFadeInTime", 0.75); }
	public OptionInstance<Integer> framerateLimit() { return option("framerateLimit", 120); }
	public OptionInstance<Boolean> enableVsync() { return option("enableVsync", true); }

	public void save() {
		StringBuilder text = new StringBuilder();
		// Only options accessed since start are written, in first-access order; Minecraft writes
		// every option.
		options.forEach((key, option) -> text.append(key).append(':').append(option.get()).append('\n'));
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

/*
 * Launches the game in its own JVM on a fresh directory, types lines on its standard input and
 * checks what it prints and writes, apart from the in-process Game state. Each test covers config
 * files that are missing, broken or out of range.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 1, through the README's start in a process of its own. */
class LoadTest {
	private static String start(Path gameDir, String input) throws Exception {
		// target/classpath must exist before the tests run and hold the dependency classpath; the
		// compiled classes go first.
		String classpath = "target/classes" + File.pathSeparator + Files.readString(Path.of("target/classpath")).trim();
		Process game = new ProcessBuilder("java", "-cp", classpath, "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
				.redirectErrorStream(true).start();
		game.getOutputStream().write(input.getBytes());
		game.getOutputStream().close();
		// Reading all output before waitFor keeps a full pipe from stalling the child; the exit
		// code must be 0 once its input is closed.
		String output = new String(game.getInputStream().readAllBytes());
		assertEquals(0, game.waitFor(), output);
		return output;
	}

	private static Path emptyDir(String name) throws Exception {
		Path dir = Path.of("target", name);
		Files.deleteIfExists(dir.resolve("config/drainage.json"));
		Files.createDirectories(dir.resolve("config"));
		return dir;
	}

	@Test
	void withoutOrWithABrokenConfigTheDefaultsAreWritten() throws Exception {
		// null means no file; the second is cut short and has a string where a number goes; either
		// way the file must then equal a fresh ModConfig, compared as parsed JSON.
		for (String config : new String[] {null, "{\"hopperThrottleTicks\": \"fast\""}) {
			Path dir = emptyDir("load-defaults");
			if (config != null) Files.writeString(dir.resolve("config/drainage.json"), config);
			String output = start(dir, "/entitycount\n");
			assertTrue(output.contains("Drainage loaded."), output);
			assertTrue(output.contains("Total entities loaded: 0"), output);
			assertEquals(JsonParser.parseString(new Gson().toJson(new ModConfig())),
					JsonParser.parseString(Files.readString(dir.resolve("config/drainage.json"))));
		}
	}

	@Test
	void withBrokenPresetsTheSlotsStartEmpty() throws Exception {
		Path dir = emptyDir("load-presets");
		Files.writeString(dir.resolve("config/drainage_presets.json"), "{\"Custom 1\": ");
		String output = start(dir, "/drainage\nclick 240 218\n");
		assertTrue(output.contains("screen: Mod Presets") && output.contains("\"Custom 1 (empty)\""), output);
	}

	@Test
	void outOfRangeValuesAreClamped() throws Exception {
		Path dir = emptyDir("load-clamped");
		// Each value lies past one end of its range, and the screen shows it clamped: 99 to 20, 1
		// to 8.0, 5 to 50.
		Files.writeString(dir.resolve("config/drainage.json"), "{\"hopperThrottleTicks\": 99, \"mobAiPlayerDistance\": 1, \"maxItemsPerLevel\": 5}");
		String output = start(dir, "/drainage\n");
		assertTrue(output.contains("[Hopper Throttle: 20]"), output);
		assertTrue(output.contains("[Mob AI Distance: 8.0]"), output);
		assertTrue(output.contains("[Max Items Per World: 50]"), output);
	}
}

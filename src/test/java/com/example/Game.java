package com.example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;

/** The mod started once, through the stand-in launcher, in target/game; lines run as the start runs them. */
final class Game {
	/**
	 * Everything the game writes lands here, and the static block wipes it before the single
	 * start.
	 */
	static final Path DIR = Path.of("target/game");

	static {
		try {
			if (Files.exists(DIR)) {
				try (Stream<Path> files = Files.walk(DIR)) {
					// Reverse order deletes files before their folders, which must be empty to be
					// deleted.
					files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
				}
			}
			// This runs once per JVM as the class loads, so all tests share one game and rely on
			// reset.
			Main.start(DIR);
		} catch (Exception e) {
			// After this, every later use of Game fails with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** An empty world, the default config and no screen. */
	static void reset() {
		for (ServerLevel level : Minecraft.getInstance().getSingleplayerServer().getAllLevels()) {
			level.entities.clear();
			level.hoppers.clear();
		}
		ModPresetManager.getBuiltIn("Normal").applyTo(ExampleMod.CONFIG);
		Minecraft.getInstance().setScreen(null);
	}

	static ServerLevel level(String dimension) {
		return Minecraft.getInstance().getSingleplayerServer().getLevel(dimension);
	}

	/** Runs the lines and returns what they printed, the log included. */
	static String run(String... lines) throws Exception {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// Log lines go to the same buffer, so callers see them with the output.
		System.setErr(System.out);
		try {
			for (String line : lines) Main.handle(line);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	/** The index-th widget of the open screen whose message starts with the text. */
	static AbstractWidget widget(String message, int index) {
		// Throws IndexOutOfBoundsException when fewer than index + 1 widgets match.
		return Minecraft.getInstance().screen.children().stream()
				.filter(widget -> widget.getMessage().getString().startsWith(message)).toList().get(index);
	}

	/** Clicks that widget at that fraction of its width. */
	static String click(String message, int index, double fraction) throws Exception {
		AbstractWidget widget = widget(message, index);
		// Insets 4 pixels from each edge: at x 100, width 200 and fraction 0.5 the click lands at
		// 200.
		long x = Math.round(widget.getX() + 4 + fraction * (widget.getWidth() - 8));
		return run("click " + x + " " + (widget.getY() + widget.getHeight() / 2));
	}

	static String click(String message) throws Exception {
		return click(message, 0, 0.5);
	}
}

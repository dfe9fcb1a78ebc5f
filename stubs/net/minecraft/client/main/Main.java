// Stand-in for Minecraft's client start: loads the mod through the stand-in Fabric loader, then reads typed
// lines (see the README) and prints what comes back: replies, the world after a world line, the open screen.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

public class Main {
	private static Minecraft minecraft;
	private static int mouseX;
	private static int mouseY;

	/**
	 * Unlike Minecraft's client main, which parses many launch options and runs the game loop,
	 * this stub knows only --gameDir, and only as the first argument with "run" when it is absent,
	 * and then drives the game from lines on standard input.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		start(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				handle(line.trim());
			} catch (Exception e) {
				System.out.println("error: " + e.getMessage());
			}
		}
	}

	public static void start(Path gameDir) throws Exception {
		Knot.launch(gameDir);
		minecraft = new Minecraft(gameDir);
	}

	public static void handle(String line) throws Exception {
		String[] words = line.split("\\s+");
		MinecraftServer server = minecraft.getSingleplayerServer();
		switch (words[0]) {
			case "" -> { }
			case "item", "mob", "player", "hopper" -> {
				int at = words[0].equals("item") ? 3 : 1;
				ServerLevel level = server.getLevel(words.length > at + 3 ? words[at + 3] : "overworld");
				double x = Double.parseDouble(words[at]), y = Double.parseDouble(words[at + 1]), z = Double.parseDouble(words[at + 2]);
				switch (words[0]) {
					case "item" -> {
						int data = words[1].contains("[") ? words[1].indexOf('[') : words[1].length();
						ItemStack stack = new ItemStack(Item.byId(words[1].substring(0, data)), Integer.parseInt(words[2]), words[1].substring(data));
						level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
					}
					case "mob" -> level.addFreshEntity(new Mob(level, x, y, z));
					case "player" -> level.addFreshEntity(minecraft.player = new Player(level, x, y, z));
					default -> level.hoppers.add(new HopperBlockEntity(new BlockPos((int) x, (int) y, (int) z)));
				}
				printWorld(server);
			}
			case "tick" -> {
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					server.tickServer(words.length > 2 ? Long.parseLong(words[2]) : 0);
				}
				printWorld(server);
			}
			case "click" -> screenAt(words).mouseClicked(mouseX, mouseY);
			case "scroll" -> screenAt(words).mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
			case "hover" -> screenAt(words);
			case "render" -> {
				Player player = minecraft.player;
				for (Entity entity : player.level().entities) {
					if (entity == player) continue;
					boolean rendered = minecraft.getEntityRenderDispatcher().shouldRender(entity, new Frustum(), player.getX(), player.getY(), player.getZ());
					System.out.println((rendered ? "rendered: " : "not rendered: ") + entity);
				}
			}
			default -> {
				if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
				try {
					minecraft.commands.execute(line.substring(1), new FabricClientCommandSource() { });
				} catch (CommandSyntaxException notClientCommand) {
					server.commands.execute(line.substring(1), server.createCommandSourceStack());
				}
			}
		}
		if (minecraft.screen != null) printScreen();
	}

	/** Moves the mouse to the line's x y over the open screen. */
	private static Screen screenAt(String[] words) {
		if (minecraft.screen == null) throw new IllegalStateException("no screen is open");
		mouseX = Integer.parseInt(words[1]);
		mouseY = Integer.parseInt(words[2]);
		return minecraft.screen;
	}

	private static void printWorld(MinecraftServer server) {
		for (ServerLevel level : server.getAllLevels()) {
			if (level.entities.isEmpty() && level.hoppers.isEmpty()) continue;
			System.out.println(level.dimension() + ":");
			level.entities.forEach(entity -> System.out.println("  " + entity));
			level.hoppers.forEach(hopper -> System.out.println("  " + hopper));
		}
	}

	private static void printScreen() {
		// As in the game, a frame shows the hover state that the frame before it found.
		minecraft.render(mouseX, mouseY);
		GuiGraphicsExtractor frame = minecraft.render(mouseX, mouseY);
		System.out.println("screen: " + minecraft.screen.getTitle().getString());
		frame.texts.forEach(text -> System.out.println("  text " + text));
		for (AbstractWidget widget : minecraft.screen.children()) {
			System.out.printf("  [%s] at %d,%d size %dx%d%s%n", widget.getMessage().getString(), widget.getX(), widget.getY(),
					widget.getWidth(), widget.getHeight(), widget.active ? "" : " inactive");
		}
	}
}

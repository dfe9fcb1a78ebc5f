// Stand-in for Minecraft's client: a 480x270 scaled window, its screen, options, player, client commands and
// the integrated server.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
	private static Minecraft instance;
	public final Options options;
	public final Font font = new Font();
	public final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
	public Screen screen;
	public Player player;
	private final MinecraftServer server = new MinecraftServer();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

	public Minecraft(Path gameDir) {
		instance = this;
		options = new Options(gameDir.resolve("options.txt"));
		ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public MinecraftServer getSingleplayerServer() {
		return server;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	/** Runs the task on the game thread: the stand-in has only that one. */
	public void execute(Runnable task) {
		task.run();
	}

	public void setScreen(Screen screen) {
		// The old screen's removed() is not called here, unlike in Minecraft's setScreen.
		this.screen = screen;
		if (screen != null) screen.init(480, 270);
	}

	/** One frame of the open screen with the mouse at mouseX, mouseY. */
	public GuiGraphicsExtractor render(int mouseX, int mouseY) {
		GuiGraphicsExtractor guiGraphics = new GuiGraphicsExtractor();
		if (screen != null) screen.extractRenderState(guiGraphics, mouseX, mouseY, 0);
		return guiGraphics;
	}
}

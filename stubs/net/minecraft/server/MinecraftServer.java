// Stand-in for Minecraft's (integrated) server: the overworld, the nether and the end, its commands and its tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
	public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
	private final List<ServerLevel> levels = List.of(new ServerLevel("minecraft:overworld"),
			new ServerLevel("minecraft:the_nether"), new ServerLevel("minecraft:the_end"));

	public MinecraftServer() {
		CommandRegistrationCallback.EVENT.invoker().register(commands, null, Commands.CommandSelection.INTEGRATED);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels;
	}

	/** The level whose dimension is named, with or without "minecraft:". */
	public ServerLevel getLevel(String dimension) {
		for (ServerLevel level : levels) {
			if (level.dimension().endsWith(":" + dimension) || level.dimension().equals(dimension)) return level;
		}
		// An unknown dimension throws here; Minecraft's getLevel gives null.
		throw new IllegalArgumentException("No dimension " + dimension);
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this);
	}

	/** One tick; workMillis stands for the time the game's own work takes. */
	public void tickServer(long workMillis) throws InterruptedException {
		ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
		levels.forEach(ServerLevel::tick);
		Thread.sleep(workMillis);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}

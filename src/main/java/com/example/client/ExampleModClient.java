/*
 * Registers the client-side /drainage command. It schedules opening ModSettingsScreen on the
 * client thread and returns 1 to report success.
 */
package com.example.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.client.Minecraft;

public class ExampleModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			dispatcher.register(ClientCommands.literal("drainage").executes(context -> {
				// Must be called on the main thread
				Minecraft client = Minecraft.getInstance();
				client.execute(() -> client.setScreen(new ModSettingsScreen()));
				return 1;
			}));
		});
	}
}

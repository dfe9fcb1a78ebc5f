/*
 * Server-side entry point that loads the shared config and times each server tick, logging any
 * tick over 50 ms. Every 100th tick it merges dropped item entities and caps their number in each
 * level. The START tick hook stores a timestamp that the END hook reads, so the two handlers share
 * tickStartTime. It also registers /entitycount, which counts every entity across all loaded
 * levels and reports the total.
 */
package com.example;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod implements ModInitializer {
	public static final String MOD_ID = "drainage";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Set once in onInitialize from ModConfig.get(). The tick handler and the presets screen read
	 * and mutate this same instance.
	 */
	public static ModConfig CONFIG;

	private long tickStartTime;
	private int tickCounter = 0;

	@Override
	public void onInitialize() {
		CONFIG = ModConfig.get();

		LOGGER.info("Drainage loaded.");

		// Custom profiling logic
		ServerTickEvents.START_SERVER_TICK.register(server -> tickStartTime = System.currentTimeMillis());
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			long tickDuration = System.currentTimeMillis() - tickStartTime;
			// 50 ms is the budget of one tick at 20 ticks per second. The item work below runs
			// after this measurement, so its cost is not counted here.
			if (tickDuration > 50) {
				LOGGER.warn("Slow tick detected: {}ms", tickDuration);
			}

			// Item optimization logic: merge nearby stackable item entities of the same type and data and
			// enforce a per-level cap.
			tickCounter++;
			if (tickCounter % 100 == 0) {
				for (ServerLevel level : server.getAllLevels()) {
					List<ItemEntity> items = new ArrayList<>();
					for (Entity entity : level.getAllEntities()) {
						if (entity instanceof ItemEntity item) {
							items.add(item);
						}
					}

					// Each pair is compared once because j starts after i. A merge grows item1 in
					// place, so later pairs compare against its new total. For example, counts 40
					// and 30 become one stack of 70, while 600 and 500 stay apart because 1100
					// exceeds the default cap of 1024.
					for (int i = 0; i < items.size(); i++) {
						ItemEntity item1 = items.get(i);
						if (item1.isRemoved())
							continue;
						for (int j = i + 1; j < items.size(); j++) {
							ItemEntity item2 = items.get(j);
							if (item2.isRemoved())
								continue;
							if (ItemStack.isSameItemSameComponents(item1.getItem(), item2.getItem()) && item1.getItem().isStackable()) {
								if (item1.distanceTo(item2) < CONFIG.itemMergeDistance) {
									if (item1.getItem().getCount() + item2.getItem().getCount() <= CONFIG.maxMergedStackSize) {
										item1.getItem().grow(item2.getItem().getCount());
										item2.discard();
									}
								}
							}
						}
					}

					// Item cull: discard the oldest remaining items above the per-level cap.
					long activeItemCount = 0;
					for (ItemEntity item : items) {
						if (!item.isRemoved()) activeItemCount++;
					}
					// Discards the first still-live entries in getAllEntities order until the cap
					// is met. For example, 350 live items with a cap of 300 gives toRemove 50.
					if (activeItemCount > CONFIG.maxItemsPerLevel) {
						int toRemove = (int) (activeItemCount - CONFIG.maxItemsPerLevel);
						int removed = 0;
						for (ItemEntity item : items) {
							if (removed >= toRemove) break;
							if (!item.isRemoved()) {
								item.discard();
								removed++;
							}
						}
						LOGGER.warn("Drainage: removed {} excess item entities in dimension {}.", removed, level.dimension());
					}
				}
			}
		});

		// Register /entitycount command
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(Commands.literal("entitycount").executes(context -> {
				int count = 0;
				for (ServerLevel level : context.getSource().getServer().getAllLevels()) {
					for (Entity ignored : level.getAllEntities()) {
						count++;
					}
				}
				final int finalCount = count;
				context.getSource().sendSuccess(() -> Component.literal("Total entities loaded: " + finalCount), false);
				return 1;
			}));
		});
	}
}

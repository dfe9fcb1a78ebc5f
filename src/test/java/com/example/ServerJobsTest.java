/*
 * Tests the server-side jobs by typing lines that spawn items, mobs, hoppers and players and run
 * ticks, then reading the level's entity and hopper lists or the printed log. Each test starts
 * from an empty world at the Normal preset, and some set config fields directly before ticking.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 7 on typed lines, through the stand-in server's ticks. */
class ServerJobsTest {
	@BeforeEach
	void reset() {
		Game.reset();
	}

	private static List<String> items(String dimension) {
		return Game.level(dimension).entities.stream().map(Entity::toString).toList();
	}

	@Test
	void onlyASlowTickIsLogged() throws Exception {
		assertTrue(Game.run("tick 1 60").contains("Slow tick detected"));
		assertFalse(Game.run("tick 1").contains("Slow tick detected"));
	}

	@Test
	void nearbyItemsOfOneKindMerge() throws Exception {
		// Stacks of 10 and 5 one block apart become one of 15 at the first one's position.
		Game.run("item minecraft:stone 10 0 64 0", "item minecraft:stone 5 1 64 0", "tick 100");
		assertEquals(List.of("item minecraft:stone x15 at 0.0 64.0 0.0"), items("overworld"));
	}

	@Test
	void itemsMergeNotAboveTheStackLimitNorFarNorAcrossKindsOrData() throws Exception {
		// All nine stay apart: together the stone stacks pass the stack limit, the dirt lies two
		// blocks apart, sand differs in kind, the potions in data, and swords stack to 1.
		Game.run("item minecraft:stone 1000 0 64 0", "item minecraft:stone 100 1 64 0",
				"item minecraft:dirt 1 20 64 0", "item minecraft:sand 1 20 64 0.5", "item minecraft:dirt 1 22 64 0",
				"item minecraft:potion[potion_contents=healing] 1 40 64 0", "item minecraft:potion[potion_contents=poison] 1 40 64 0.5",
				"item minecraft:diamond_sword[max_stack_size=1] 1 60 64 0", "item minecraft:diamond_sword[max_stack_size=1] 1 60 64 0.5", "tick 100");
		assertEquals(9, items("overworld").size());
	}

	@Test
	void theOldestItemsAboveTheCapAreDiscarded() throws Exception {
		// 52 items spaced 10 apart cannot merge; with the cap at 50 the two oldest, at x 0 and 10,
		// go, so x 20 comes first.
		ExampleMod.CONFIG.maxItemsPerLevel = 50;
		for (int i = 0; i < 52; i++) Game.run("item minecraft:stone 1 " + i * 10 + " 64 0 the_nether");
		String output = Game.run("tick 100");
		assertTrue(output.contains("removed 2 excess item entities in dimension minecraft:the_nether"), output);
		List<String> left = items("the_nether");
		assertEquals(50, left.size());
		assertEquals("item minecraft:stone x1 at 20.0 64.0 0.0", left.get(0));
	}

	@Test
	void entityCountCountsEveryLevel() throws Exception {
		String output = Game.run("item minecraft:stone 1 0 64 0", "mob 5 64 0", "item minecraft:stone 1 0 64 0 the_end", "/entitycount");
		assertTrue(output.contains("Total entities loaded: 3"), output);
	}

	@Test
	void hoppersMoveOnlyOnThrottledTicks() throws Exception {
		// At the Normal throttle of 4, 20 ticks give 5 moves; at 1 the next 20 ticks add 20,
		// making 25.
		String output = Game.run("hopper 0 64 0", "tick 20");
		HopperBlockEntity hopper = Game.level("overworld").hoppers.get(0);
		assertEquals(5, hopper.moves);
		assertTrue(output.contains("Hopper check stats: allowed="), output);

		ExampleMod.CONFIG.hopperThrottleTicks = 1;
		Game.run("tick 20");
		assertEquals(25, hopper.moves);
	}

	@Test
	void idleMobsRunTheirAiEveryNthTickButMoveEveryTick() throws Exception {
		ExampleMod.CONFIG.mobAiThrottleTicks = 5;
		ExampleMod.CONFIG.mobAiPlayerDistance = 16.0;
		// The player 20 away is past the 16 distance, so with throttle 5 AI runs on 4 of the 20
		// ticks while travel runs on all.
		Game.run("mob 0 64 0", "player 20 64 0", "tick 20");
		Mob mob = (Mob) Game.level("overworld").entities.get(0);
		assertEquals(4, mob.aiSteps);
		assertEquals(20, mob.travelSteps);
	}

	@Test
	void aMobNearAPlayerRunsItsAiEveryTick() throws Exception {
		// At 10 blocks the mob is within the Normal distance of 32, so AI runs each tick.
		Game.run("mob 0 64 0", "player 10 64 0", "tick 20");
		assertEquals(20, ((Mob) Game.level("overworld").entities.get(0)).aiSteps);
	}
}

// Stand-in for Minecraft's Level: entities oldest first, hoppers, game time and the tick that drives them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
	public final List<Entity> entities = new ArrayList<>();
	public final List<HopperBlockEntity> hoppers = new ArrayList<>();
	private long gameTime;

	public long getGameTime() {
		return gameTime;
	}

	public void addFreshEntity(Entity entity) {
		entities.add(entity);
	}

	/**
	 * A negative maxDistance finds no player here, while in Minecraft it means no distance limit.
	 */
	public Player getNearestPlayer(Entity entity, double maxDistance) {
		Player nearest = null;
		for (Entity other : entities) {
			if (other instanceof Player player && player.distanceTo(entity) < maxDistance
					&& (nearest == null || player.distanceTo(entity) < nearest.distanceTo(entity))) {
				nearest = player;
			}
		}
		return nearest;
	}

	public void tick() {
		gameTime++;
		for (Entity entity : entities) {
			entity.tick();
		}
		for (HopperBlockEntity hopper : hoppers) {
			HopperBlockEntity.tryMoveItems(this, hopper.pos, new BlockState(), hopper, () -> true);
		}
	}
}

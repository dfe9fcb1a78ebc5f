// Stand-in for Minecraft's ServerLevel: a level with its dimension's name.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final String dimension;

	public ServerLevel(String dimension) {
		this.dimension = dimension;
	}

	public String dimension() {
		return dimension;
	}

	public Iterable<Entity> getAllEntities() {
		return entities;
	}
}

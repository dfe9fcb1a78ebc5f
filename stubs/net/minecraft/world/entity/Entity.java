// Stand-in for Minecraft's Entity: a position in a level, its age in ticks and its removal.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
	public int tickCount;
	private final Level level;
	/**
	 * The position never changes in this stub, while Minecraft's entities move, as through setPos.
	 */
	private final double x;
	private final double y;
	private final double z;
	private boolean removed;

	public Entity(Level level, double x, double y, double z) {
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Level level() {
		return level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double distanceToSqr(double x, double y, double z) {
		return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
	}

	public float distanceTo(Entity entity) {
		return (float) Math.sqrt(distanceToSqr(entity.x, entity.y, entity.z));
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
		level.entities.remove(this);
	}

	public void tick() {
		tickCount++;
	}

	@Override
	public String toString() {
		return "at " + x + " " + y + " " + z;
	}
}

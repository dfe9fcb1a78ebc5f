// Stand-in for Minecraft's ParticleStatus video option.
package net.minecraft.server.level;

public enum ParticleStatus {
	ALL, DECREASED, MINIMAL
}

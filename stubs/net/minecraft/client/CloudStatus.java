// Stand-in for Minecraft's CloudStatus video option.
package net.minecraft.client;

public enum CloudStatus {
	OFF, FAST, FANCY
}

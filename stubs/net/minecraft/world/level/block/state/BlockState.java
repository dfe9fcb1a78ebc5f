// Stand-in for Minecraft's BlockState (no properties here).
package net.minecraft.world.level.block.state;

public class BlockState {
}

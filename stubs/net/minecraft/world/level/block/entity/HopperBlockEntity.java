// Stand-in for Minecraft's HopperBlockEntity: counts the item moves that its tryMoveItems makes.
package net.minecraft.world.level.block.entity;

import java.util.function.BooleanSupplier;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class HopperBlockEntity {
	public final BlockPos pos;
	public int moves;

	public HopperBlockEntity(BlockPos pos) {
		this.pos = pos;
	}

	public static boolean tryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity blockEntity, BooleanSupplier validator) {
		CallbackInfoReturnable<Boolean> cir = Knot.inject(HopperBlockEntity.class, "tryMoveItems", null,
				new CallbackInfoReturnable<>("tryMoveItems", true), level, pos, state, blockEntity, validator);
		if (cir.isCancelled()) return cir.getReturnValue();
		// Every uncancelled call counts one move; Minecraft's hopper moves items only after its
		// 8-tick cooldown.
		blockEntity.moves++;
		return validator.getAsBoolean();
	}

	@Override
	public String toString() {
		return "hopper moves=" + moves + " at " + pos.x() + " " + pos.y() + " " + pos.z();
	}
}

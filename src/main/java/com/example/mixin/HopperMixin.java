/*
 * Throttles hoppers by letting tryMoveItems run only on game ticks divisible by the configured
 * throttle, cancelling it with a false result otherwise. Static counters shared by every hopper
 * tally allowed and skipped calls, and are logged and reset about every five seconds.
 */
package com.example.mixin;

import com.example.ExampleMod;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HopperBlockEntity.class)
public class HopperMixin {

    private static int allowedCount = 0;
    private static int skippedCount = 0;
    private static long lastReportTime = 0;

    /**
     * Замедление работы воронок.
     * Этот метод выполняет перемещение предметов.
     * Воронки обрабатываются только в тики, кратные N.
     */
    @Inject(method = "tryMoveItems", at = @At("HEAD"), cancellable = true)
    private static void onTryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity blockEntity, BooleanSupplier booleanSupplier, CallbackInfoReturnable<Boolean> cir) {
        // Read on each call; a value of 1 or less, zero included, never reaches the modulo below.
        int throttle = ExampleMod.CONFIG.hopperThrottleTicks;
        long now = System.currentTimeMillis();
        
        // Если задержка больше 1 тика, ограничиваем частоту выполнения
        if (throttle > 1) {
            // Если текущий игровой тик не кратен задержке - пропускаем выполнение
            if (level.getGameTime() % throttle != 0) {
                skippedCount++;
                // Example: throttle 4 at game time 10 gives remainder 2, so the move is skipped;
                // at 12 it runs.
                cir.setReturnValue(false);
                cir.cancel();
            } else {
                allowedCount++;
            }
        } else {
            allowedCount++;
        }

        // Checked only when a hopper calls in; lastReportTime starts at 0, so the first call logs
        // at once.
        if (now - lastReportTime >= 5000) {
            ExampleMod.LOGGER.info("Hopper check stats: allowed=" + allowedCount + " skipped=" + skippedCount + " (throttle=" + throttle + ")");
            allowedCount = 0;
            skippedCount = 0;
            lastReportTime = now;
        }
    }
}

package com.example.mixin;

import com.example.ExampleMod;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public class MobAiMixin {

    /**
     * Замедление работы ИИ мобов.
     * Если рядом с мобом нет ни одного игрока, он не будет обновлять свой ИИ каждый тик.
     */
    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void onServerAiStep(CallbackInfo ci) {
        // The mixin class is not a Mob subtype, so the cast goes through Object; at runtime this
        // is the Mob.
        Mob mob = (Mob) (Object) this;
        
        // Найдем ближайшего игрока
        Player nearestPlayer = mob.level().getNearestPlayer(mob, ExampleMod.CONFIG.mobAiPlayerDistance); // 32 блока - порог активности
        
        // Если игроков поблизости нет, ограничиваем обновление ИИ
        // Выполняем ИИ только каждый 10-й тик (вместо каждого тика)
        if (nearestPlayer == null) {
            // Each mob uses its own tickCount, so mobs skip on different ticks; a throttle of 0
            // throws here.
            if (mob.tickCount % ExampleMod.CONFIG.mobAiThrottleTicks != 0) {
                ci.cancel();
            }
        }
    }
}

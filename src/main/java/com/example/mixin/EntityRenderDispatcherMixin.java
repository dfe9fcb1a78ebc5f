/*
 * Caps entity rendering by distance from the camera before the dispatcher's own checks run: a
 * farther entity is refused at once, and any nearer one falls through to the method's normal
 * checks.
 */
package com.example.mixin;

import com.example.ExampleMod;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {

    /**
     * Entities farther from the camera than maxEntityRenderDistance are not rendered.
     */
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private <E extends Entity> void onShouldRender(E entity, Frustum frustum, double camX, double camY, double camZ, CallbackInfoReturnable<Boolean> cir) {
        double maxDistance = ExampleMod.CONFIG.maxEntityRenderDistance;
        // Squares are compared so no root is taken: with a limit of 48, a mob 30 blocks away gives
        // 900 against 2304 and is kept.
        if (entity.distanceToSqr(camX, camY, camZ) > maxDistance * maxDistance) {
            cir.setReturnValue(false);
        }
    }
}

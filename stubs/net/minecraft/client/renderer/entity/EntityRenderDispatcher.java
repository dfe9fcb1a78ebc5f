// Stand-in for Minecraft's EntityRenderDispatcher: whether an entity is rendered from a camera position.
package net.minecraft.client.renderer.entity;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class EntityRenderDispatcher {
	public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double camX, double camY, double camZ) {
		CallbackInfoReturnable<Boolean> cir = Knot.inject(EntityRenderDispatcher.class, "shouldRender", this,
				new CallbackInfoReturnable<>("shouldRender", true), entity, frustum, camX, camY, camZ);
		// Uncancelled, this renders every entity; Minecraft's renderer culls by distance and
		// frustum.
		return cir.isCancelled() ? cir.getReturnValue() : true;
	}
}

// Stand-in for Minecraft's Mob: each tick runs aiStep, which moves the mob (counted in travelSteps) and runs
// serverAiStep, which counts the AI steps it takes.
package net.minecraft.world.entity;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Mob extends Entity {
	public int aiSteps;
	public int travelSteps;

	public Mob(Level level, double x, double y, double z) {
		super(level, x, y, z);
	}

	@Override
	public void tick() {
		super.tick();
		aiStep();
	}

	public void aiStep() {
		if (Knot.inject(Mob.class, "aiStep", this, new CallbackInfo("aiStep", true)).isCancelled()) return;
		serverAiStep();
		travelSteps++;
	}

	protected final void serverAiStep() {
		if (Knot.inject(Mob.class, "serverAiStep", this, new CallbackInfo("serverAiStep", true)).isCancelled()) return;
		aiSteps++;
	}

	@Override
	public String toString() {
		return "mob aiSteps=" + aiSteps + " travelSteps=" + travelSteps + " " + super.toString();
	}
}

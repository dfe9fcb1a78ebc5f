// Stand-in for Minecraft's AbstractSliderButton: a value in 0..1 that a click sets from the mouse's x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	@Override
	public void onClick(double mouseX, double mouseY) {
		setValue((mouseX - (getX() + 4)) / (getWidth() - 8));
	}

	protected void setValue(double value) {
		double old = this.value;
		this.value = Math.max(0.0, Math.min(1.0, value));
		if (old != this.value) applyValue();
		updateMessage();
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();
}

package com.example.client;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * A slider that keeps the base class's 0..1 value but shows and reports a value in [min, max],
 * rounded when isInteger is set.
 */
public class SodiumSlider extends AbstractSliderButton {

	// --------------------------------------------------------------------------
	// Tunables. Easy to find and change without hunting through method bodies.
	// --------------------------------------------------------------------------

	private static final int    COLOR_BORDER            = 0xFF000000;    // 1px dark outline
	private static final int    COLOR_TRACK             = 0xFF202225;    // recessed groove
	private static final int    COLOR_FILL              = 0xFF3E8FD0;    // filled portion
	private static final int    COLOR_FILL_HOVERED      = 0xFF5DAEEF;
	private static final int    COLOR_TEXT              = 0xFFFFFFFF;

	/** Scale for the label text. 0.8 = 80% of the default Minecraft font size. */
	private static final float  LABEL_SCALE             = 0.80f;


	private final Font font;
	private final String label;
	private final double min;
	private final double max;
	private final boolean isInteger;
	private final DoubleConsumer onChange;

	public SodiumSlider(
			Font font,
			int x, int y, int width, int height,
			String label,
			double min, double max,
			double initialValue,
			boolean isInteger,
			DoubleConsumer onChange
	) {
		// AbstractSliderButton expects the "value" slot in 0.0-1.0 range. `normalize` and
		// `currentValue` below translate that to/from the real configured min..max.
		super(x, y, width, height, Component.empty(), normalize(initialValue, min, max));
		this.font       = font;
		this.label      = label;
		this.min        = min;
		this.max        = max;
		this.isInteger  = isInteger;
		this.onChange   = onChange;

		// Set the initial label text.
		updateMessage();
	}

	/** Map a real value in [min, max] to the widget's internal 0.0-1.0 range. */
	private static double normalize(double value, double min, double max) {
		// When min equals max, 0/0 gives NaN, which maps to 0. Other values clamp to 0..1. For
		// example, 36 in 8..64 gives 0.5.
		double n = (value - min) / (max - min);
		if (Double.isNaN(n)) return 0.0;
		return Math.max(0.0, Math.min(1.0, n));
	}


	public double currentValue() {
		double raw = min + (max - min) * value;
		// Math.round returns a long, widened back to double here.
		return isInteger ? Math.round(raw) : raw;
	}

	/**
	 * Change this slider's value from outside the widget (e.g. a Reset button).
	 */
	public void setCurrentValue(double actualValue) {
		this.setValue(normalize(actualValue, min, max));
		updateMessage();
	}

	private String formattedValue() {
		double v = currentValue();
		// Integer values print with no decimals. Others print with exactly one decimal place, so
		// 2.25 shows as a single decimal.
		return isInteger ? String.valueOf((long) v) : String.format("%.1f", v);
	}

	@Override
	protected void updateMessage() {
		this.setMessage(Component.literal(label + ": " + formattedValue()));
	}

	@Override
	protected void applyValue() {
		// Every value change is pushed straight into the consumer, so the config updates while
		// dragging.
		onChange.accept(currentValue());
	}

	@Override
	public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		int x0 = this.getX();
		int y0 = this.getY();
		int x1 = x0 + this.getWidth();
		int y1 = y0 + this.getHeight();

		// 1) 1-pixel outer border
		guiGraphics.fill(x0, y0, x1, y1, COLOR_BORDER);

		// 2) Recessed track background (inset by 1 px on all four sides)
		guiGraphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, COLOR_TRACK);

		// 3) Filled portion, width proportional to the slider value
		int fillWidth = (int) ((this.getWidth() - 2) * this.value);
		if (fillWidth > 0) {
			// Pick a brighter blue when hovered or focused.
			boolean active = this.isHovered() || this.isFocused();
			int fillColor = active ? COLOR_FILL_HOVERED : COLOR_FILL;
			guiGraphics.fill(x0 + 1, y0 + 1, x0 + 1 + fillWidth, y1 - 1, fillColor);
		}

		// 4) Centered scaled label text.
		String text = this.getMessage().getString();
		int scaledTextWidth = (int) (this.font.width(text) * LABEL_SCALE);
		int textPixelX = x0 + (this.getWidth() - scaledTextWidth) / 2;
		// Slight y-offset so the smaller text visually centers in the button.
		int textPixelY = y0 + (int) ((this.getHeight() - 6.4f) / 2f);

		// Scaled text: save the pose, scale, draw, then restore it.
		Matrix3x2fStack pose = guiGraphics.pose();
		Matrix3x2f saved = new Matrix3x2f(pose);
		pose.scale(LABEL_SCALE, LABEL_SCALE);

		// After scaling by 0.8, coordinates must be divided by 0.8 to land in the same visual
		// place.
		guiGraphics.text(this.font, text, (int) (textPixelX / LABEL_SCALE), (int) (textPixelY / LABEL_SCALE), COLOR_TEXT);

		pose.set(saved);
	}
}

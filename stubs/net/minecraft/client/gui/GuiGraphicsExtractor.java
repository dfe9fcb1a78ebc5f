// Stand-in for Minecraft's GuiGraphicsExtractor: records the fills and the texts, placed on screen through the pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
	public final List<int[]> fills = new ArrayList<>();
	public final List<String> texts = new ArrayList<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public Matrix3x2fStack pose() {
		return pose;
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		fills.add(new int[]{x0, y0, x1, y1, color});
	}

	public void text(Font font, String text, int x, int y, int color) {
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		texts.add("\"" + text + "\" at " + Math.round(at.x) + "," + Math.round(at.y));
	}
}

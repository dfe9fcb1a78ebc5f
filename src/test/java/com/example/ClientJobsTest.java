/*
 * Drives the settings and presets screens as a player would, typing click, scroll and hover lines
 * that Game aims at widgets, then checks config fields, written files and the printed frame. The
 * assertions expect labels in brackets and texts in quotes in that frame. Each test starts from a
 * reset world with the settings screen just opened.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.ModSettingsScreen;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 to 15 on typed lines, through the stand-in client: /drainage, then clicks, scrolls and hovers. */
class ClientJobsTest {
	@BeforeEach
	void openSettings() throws Exception {
		Game.reset();
		Game.run("/drainage");
	}

	private static String firstSlider() {
		return Minecraft.getInstance().screen.children().get(0).getMessage().getString();
	}

	@Test
	void drainageOpensTheSettingsScreen() {
		assertTrue(Minecraft.getInstance().screen instanceof ModSettingsScreen);
	}

	@Test
	void aSliderSetsItsConfigValue() throws Exception {
		// Fraction 1.0 aims at the slider's right end, which gives the top throttle of 20.
		Game.click("Hopper Throttle", 0, 1.0);
		assertEquals(20, ExampleMod.CONFIG.hopperThrottleTicks);
	}

	@Test
	void hoveringASliderDescribesIt() throws Exception {
		// At 0 0 no option is under the mouse, so the placeholder shows; the next hover aims five
		// pixels inside the third child.
		assertTrue(Game.run("hover 0 0").contains("Hover over an option to see details."));
		AbstractWidget slider = Minecraft.getInstance().screen.children().get(2);
		String output = Game.run("hover " + (slider.getX() + 5) + " " + (slider.getY() + 5));
		assertTrue(output.contains("\"Mob AI Distance\""), output);
		assertTrue(output.contains("\"Mobs within this range of a player\""), output);
	}

	@Test
	void theWheelScrollsTheOptionsAndStopsAtBothEnds() throws Exception {
		// Scrolling up at the top leaves Hopper Throttle first, and three steps down leave Mob AI
		// Distance, the third option, first, so both checks hold only if scrolling clamps.
		Game.run("scroll 240 100 1");
		assertEquals("Hopper Throttle: 4", firstSlider());
		Game.run("scroll 240 100 -1", "scroll 240 100 -1", "scroll 240 100 -1");
		assertEquals("Mob AI Distance: 32.0", firstSlider());
		assertTrue(Game.run("hover 0 0").contains("[Entity Render Distance: 48]"));
	}

	@Test
	void performanceModeSetsVideoOptionsAndTightensTheConfig() throws Exception {
		// One click saves video options to options.txt and rewrites config fields, and the frame
		// it returns already shows the new slider values.
		String output = Game.click("Performance Mode");
		assertTrue(Files.readString(Game.DIR.resolve("options.txt")).contains("renderDistance:4\n"));
		assertEquals(20, ExampleMod.CONFIG.mobAiThrottleTicks);
		assertEquals(16.0, ExampleMod.CONFIG.maxEntityRenderDistance);
		assertTrue(output.contains("[Mob AI Distance: 8.0]"), output);
	}

	@Test
	void undoRestoresTheValuesTheScreenOpenedWith() throws Exception {
		// Two sliders and a preset change before undo, so undo must return to the values held when
		// /drainage opened, not merely revert the last step.
		Game.click("Hopper Throttle", 0, 1.0);
		Game.click("Max Items Per World", 0, 0.0);
		Game.click("Performance Mode");
		Game.click("Undo Changes");
		assertEquals(48.0, ExampleMod.CONFIG.maxEntityRenderDistance);
		assertEquals(4, ExampleMod.CONFIG.hopperThrottleTicks);
		assertEquals(300, ExampleMod.CONFIG.maxItemsPerLevel);
		assertEquals("Hopper Throttle: 4", firstSlider());
	}

	@Test
	void doneSavesTheConfigAndCloses() throws Exception {
		Game.click("Hopper Throttle", 0, 1.0);
		Game.click("Done");
		assertNull(Minecraft.getInstance().screen);
		assertTrue(Files.readString(Game.DIR.resolve("config/drainage.json")).contains("\"hopperThrottleTicks\": 20"));
	}

	@Test
	void aQuickPresetAppliesAndReturns() throws Exception {
		assertTrue(Game.click("Presets").contains("screen: Mod Presets"));
		// A quick preset applies its values and goes back to the settings screen, whose frame then
		// shows Hopper Throttle at 20.
		String output = Game.click("AFK");
		assertEquals(100, ExampleMod.CONFIG.maxItemsPerLevel);
		assertTrue(output.contains("[Hopper Throttle: 20]"), output);
	}

	@Test
	void anEmptySlotCannotBeLoaded() throws Exception {
		String output = Game.click("Presets");
		assertTrue(output.contains("\"Custom 3 (empty)\""), output);
		assertFalse(Game.widget("Load", 2).active);
		assertTrue(Game.click("Back").contains("screen: Performance Mod Settings"));
	}

	@Test
	void aSavedSlotLoadsAfterOtherChanges() throws Exception {
		Game.click("Hopper Throttle", 0, 1.0);
		Game.click("Presets");
		// Custom 1 stores the throttle of 20; Normal then resets the config, so only Load can
		// bring 20 back, and Load returns to the settings screen.
		String output = Game.click("Save", 0, 0.5);
		assertTrue(output.contains("\"Custom 1\" at") && output.contains("screen: Mod Presets"), output);
		assertTrue(Files.readString(Game.DIR.resolve("config/drainage_presets.json")).contains("\"hopperThrottleTicks\": 20"));
		Game.click("Normal");
		Game.click("Presets");
		Game.click("Load", 0, 0.5);
		assertTrue(Minecraft.getInstance().screen instanceof ModSettingsScreen);
		assertEquals(20, ExampleMod.CONFIG.hopperThrottleTicks);
	}

	@Test
	void entitiesBeyondTheRenderDistanceAreNotRendered() throws Exception {
		String output = Game.run("player 0 64 0", "mob 30 64 0", "mob 100 64 0", "render");
		// The leading newline keeps this from matching inside a "not rendered" line; at the limit
		// of 48 the mob 30 away is drawn, and Performance Mode's 16 then culls it.
		assertTrue(output.contains("\nrendered: mob aiSteps=0 travelSteps=0 at 30.0"), output);
		assertTrue(output.contains("not rendered: mob aiSteps=0 travelSteps=0 at 100.0"), output);
		Game.click("Performance Mode");
		assertTrue(Game.run("render").contains("not rendered: mob aiSteps=0 travelSteps=0 at 30.0"));
	}
}

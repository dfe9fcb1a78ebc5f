package com.example.client;

import com.example.ExampleMod;
import com.example.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ParticleStatus;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * A custom UI screen used to configure the performance mod's settings.
 *
 * <p>The screen shows a scrollable list of seven settings (five visible at a time). Three
 * action buttons (Performance Mode, Undo Changes, Done) and a full-width "Presets" button,
 * which opens the {@link ModPresetsScreen}, sit at the bottom. When an option is hovered or
 * focused, a description box below displays its name and a short explanation.</p>
 */
public class ModSettingsScreen extends Screen {

	// --------------------------------------------------------------------------
	// Tunables (layout + style)
	// --------------------------------------------------------------------------

	// Colors
	// -----------------------------------------------------------------------------------------------------------------------

	private static final int COLOR_DIM_BACKGROUND  = 0xB0000000;    // semi-transparent black behind panel
	private static final int COLOR_PANEL_BORDER    = 0xFF000000;    // 1px outer border
	private static final int COLOR_PANEL_BG        = 0xF0202225;    // dark panel fill
	private static final int COLOR_HEADER_BG       = 0xF02D2F33;    // top-bar fill
	private static final int COLOR_ACCENT          = 0xFF3E8FD0;    // blue-ish accent (title underline)
	private static final int COLOR_TITLE_TEXT      = 0xFFFFFFFF;
	private static final int COLOR_DESC_BG         = 0xFF18191B;    // description box fill
	private static final int COLOR_DESC_TEXT       = 0xFFAAAAAA;    // muted grey for description body
	private static final int COLOR_DESC_TITLE      = 0xFF5DAEEF;    // blue for the hovered option name
	private static final int COLOR_SCROLLBAR_TRACK = 0xFF101113;    // scrollbar gutter
	private static final int COLOR_SCROLLBAR_THUMB = 0xFF3E8FD0;

	// Text scales
	private static final float TITLE_SCALE = 0.85f;   // top title / headings
	private static final float DESC_SCALE  = 0.75f;   // description box text
	private static final int PANEL_WIDTH = 240;
	private static final int PADDING = 8;
	private static final int HEADER_HEIGHT = 18;
	private static final int GAP_AFTER_HEADER = 4;   // thin gap before scrollable options area
	private static final int ROW_HEIGHT = 16;
	private static final int ROW_GAP = 3;
	private static final int GAP_BEFORE_DESC = 5;   // gap between options area and desc box
	private static final int DESC_HEIGHT = 22;  // height of the description box
	private static final int GAP_BEFORE_BUTTONS = 6;
	private static final int BUTTON_HEIGHT = 16;
	private static final int VISIBLE_ROWS = 5;    // how many option rows fit without scrolling
	private static final int SCROLLBAR_WIDTH = 4;
	private static final int SCROLLBAR_GAP = 6;   // gap between option rows and scrollbar
	private final List<OptionDef> optionDefs = new ArrayList<>();
	private final List<SodiumSlider> visibleSliders = new ArrayList<>();
	// Tracks which OptionDef each visible slider was built from, so hover detection can map
	// back to the right description even as rows scroll.
	private final List<OptionDef> visibleDefs = new ArrayList<>();
	// Snapshot of the config values at the time this screen opened, so "Undo Changes" can
	// restore them.
	private int snapHopperThrottle;
	private int snapMobAiThrottle;
	private double snapMobAiDistance;
	private int snapMaxItems;
	private int snapMaxMergedStack;
	private double snapItemMergeDistance;
	private double snapEntityRenderDistance;
	// Layout (computed once in init, recomputed if the window resizes and we re-init)
	private int panelLeft;
	private int panelTop;
	private int panelHeight;
	private int viewportTop;
	private int viewportBottom;
	private int descBoxTop;
	// Scrolling state
	private int scrollIndex = 0;
	private int maxScrollIndex = 0;

	public ModSettingsScreen() {
		super(Component.literal("Performance Mod Settings"));
	}

	/**
	 * Runs on first open and again on every re-init, such as a window resize, so the snapshot and
	 * the scroll position reflect the latest init, not the first open.
	 */
	protected void init() {
		ModConfig config = ExampleMod.CONFIG;
		// Snapshot the current values for "Undo Changes".
		snapHopperThrottle = config.hopperThrottleTicks;
		snapMobAiThrottle = config.mobAiThrottleTicks;
		snapMobAiDistance = config.mobAiPlayerDistance;
		snapMaxItems = config.maxItemsPerLevel;
		snapMaxMergedStack = config.maxMergedStackSize;
		snapItemMergeDistance = config.itemMergeDistance;
		snapEntityRenderDistance = config.maxEntityRenderDistance;

		buildOptionDefs(config);

		// Panel height = header + viewport + desc + buttons row + presets row

		int optionsAreaHeight = VISIBLE_ROWS * ROW_HEIGHT + (VISIBLE_ROWS - 1) * ROW_GAP;
		// With the current tunables the options area is 5*16 + 4*3 = 92, and the whole panel is
		// 8+18+4+92+5+22+6+16+3+16+8 = 198 pixels tall.
		panelHeight = PADDING + HEADER_HEIGHT + GAP_AFTER_HEADER
				+ optionsAreaHeight
				+ GAP_BEFORE_DESC + DESC_HEIGHT
				+ GAP_BEFORE_BUTTONS
				+ BUTTON_HEIGHT + ROW_GAP + BUTTON_HEIGHT   // two button rows
				+ PADDING;

		// Integer centering; the result goes negative when the window is narrower or shorter than
		// the panel.
		panelLeft = (this.width - PANEL_WIDTH) / 2;
		panelTop  = (this.height - panelHeight) / 2;

		// The options viewport starts 30 pixels below the panel top: padding 8, header 18, gap 4.
		viewportTop    = panelTop + PADDING + HEADER_HEIGHT + GAP_AFTER_HEADER;
		viewportBottom = viewportTop + optionsAreaHeight;
		descBoxTop     = viewportBottom + GAP_BEFORE_DESC;

		// Seven options with five visible gives 2, so the scroll index ranges over 0..2.
		maxScrollIndex = Math.max(0, optionDefs.size() - VISIBLE_ROWS);
		scrollIndex    = 0;

		rebuildOptionWidgets();
	}

	/**
	 * Each option supplied for the settings menu.
	 */
	private void buildOptionDefs(ModConfig config) {
		optionDefs.clear();
		// List order is row order. Integer setters cast with (int), which truncates, but the
		// slider has already rounded the value for integer options.
		optionDefs.add(new OptionDef("Hopper Throttle", 1, 20, true,
				() -> config.hopperThrottleTicks,
				v -> config.hopperThrottleTicks = (int) v,
				new String[]{"How often hoppers check for items to move.", "Higher = less lag, slower item transport."}));
		optionDefs.add(new OptionDef("Mob AI Throttle", 1, 20, true,
				() -> config.mobAiThrottleTicks,
				v -> config.mobAiThrottleTicks = (int) v,
				new String[]{"How often distant mobs run AI logic.", "Higher = less lag from idle mobs."}));
		optionDefs.add(new OptionDef("Mob AI Distance", 8, 64, false,
				() -> config.mobAiPlayerDistance,
				v -> config.mobAiPlayerDistance = v,
				new String[]{"Mobs within this range of a player", "always run AI every tick."}));
		optionDefs.add(new OptionDef("Max Items Per World", 50, 1000, true,
				() -> config.maxItemsPerLevel,
				v -> config.maxItemsPerLevel = (int) v,
				new String[]{"Maximum dropped items allowed per", "dimension before excess are removed."}));
		optionDefs.add(new OptionDef("Max Merged Stack Size", 64, 6400, true,
				() -> config.maxMergedStackSize,
				v -> config.maxMergedStackSize = (int) v,
				new String[]{"Largest stack size allowed when", "merging nearby dropped items."}));
		optionDefs.add(new OptionDef("Item Merge Distance", 0.5, 5.0, false,
				() -> config.itemMergeDistance,
				v -> config.itemMergeDistance = v,
				new String[]{"Max distance between dropped item", "stacks for them to merge together."}));
		// Marked integer although the field takes a double, so this setting is always stored as a
		// whole number.
		optionDefs.add(new OptionDef("Entity Render Distance", 8, 1000, true,
				() -> config.maxEntityRenderDistance,
				v -> config.maxEntityRenderDistance = v,
				new String[]{"How far away mobs/items are rendered.", "Lower = big FPS gain, things pop in closer."}));
	}

	/**
	 * Rebuild every visible widget: the three action buttons, the "Presets" button, and one
	 * SodiumSlider per row currently in view (up to {@link #VISIBLE_ROWS}).
	 *
	 * <p>Called whenever the visible rows or the option values change, so the sliders show
	 * the current config values.</p>
	 */
	private void rebuildOptionWidgets() {
		// Remove every existing widget before adding the current set.
		this.clearWidgets();
		// clearWidgets() also removed the action buttons, so they are re-added below on every
		// rebuild. These two lists are parallel: index i of each describes the same row.
		visibleSliders.clear();
		visibleDefs.clear();

		// Reserve space on the right for the scrollbar only when there's actually something
		// to scroll — otherwise the slider can use the full panel width.
		int rowX = panelLeft + PADDING;
		int rowWidth = PANEL_WIDTH - 2 * PADDING;
		// A full row is 240 - 16 = 224 wide; with the scrollbar reserved it is 214.
		if (needsScrollbar()) rowWidth -= (SCROLLBAR_WIDTH + SCROLLBAR_GAP);

		// Option sliders (one per visible row)

		int endIndex = Math.min(optionDefs.size(), scrollIndex + VISIBLE_ROWS);
		for (int i = scrollIndex; i < endIndex; i++) {
			OptionDef def = optionDefs.get(i);
			int rowIndexInView = i - scrollIndex;
			// For example, the third row in view sits at viewportTop + 2*19 = viewportTop + 38.
			int y = viewportTop + rowIndexInView * (ROW_HEIGHT + ROW_GAP);

			// The starting position is read from the live config, so rebuilding after Performance
			// Mode or Undo shows the new values.
			SodiumSlider slider = new SodiumSlider(
					font, rowX, y, rowWidth, ROW_HEIGHT,
					def.name(), def.min(), def.max(),
					def.valueSupplier().getAsDouble(),
					def.isInteger(), def.onChange()
			);
			addRenderableWidget(slider);
			visibleSliders.add(slider);
			visibleDefs.add(def);
		}

		// Bottom action buttons.
		// -----------------------------------------------------------------------------------------------------------------------

		int buttonRowWidth = PANEL_WIDTH - 2 * PADDING;
		// (224 - 16) / 3 = 69 by integer division, so the three buttons plus two 8px gaps use 223
		// of the 224 pixels.
		int buttonWidth    = (buttonRowWidth - 2 * 8) / 3;   // three equal-width buttons with gaps
		int buttonX        = panelLeft + PADDING;
		int buttonsY       = descBoxTop + DESC_HEIGHT + GAP_BEFORE_BUTTONS;

		addRenderableWidget(Button.builder(Component.literal("Performance Mode"), btn -> applyPerformanceMode())
				.bounds(buttonX, buttonsY, buttonWidth, BUTTON_HEIGHT).build());

		addRenderableWidget(Button.builder(Component.literal("Undo Changes"), btn -> undoChanges())
				.bounds(buttonX + buttonWidth + 8, buttonsY, buttonWidth, BUTTON_HEIGHT).build());

		addRenderableWidget(Button.builder(Component.literal("Done"), btn -> {
					// Within this screen, only Done writes the mod config to disk. Slider,
					// preset-mode and undo changes stay in memory until then.
					ExampleMod.CONFIG.save();
					this.onClose();
				})
				.bounds(buttonX + 2 * (buttonWidth + 8), buttonsY, buttonWidth, BUTTON_HEIGHT).build());

		// Row 2. Presets button (full width)
		int row2Y = buttonsY + BUTTON_HEIGHT + ROW_GAP;
		// This screen is passed in as the parent.
		addRenderableWidget(Button.builder(Component.literal("Presets"), btn ->
						Minecraft.getInstance().setScreen(new ModPresetsScreen(this)))
				.bounds(buttonX, row2Y, buttonRowWidth, BUTTON_HEIGHT).build());
	}


	/** Whether the options list has more entries off-screen and therefore needs a scrollbar. */
	private boolean needsScrollbar() {
		return optionDefs.size() > VISIBLE_ROWS;
	}

	/** Intercept mouse wheel events to scroll the options list. */
	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Wheel events fall through to the default handling when there is nothing to scroll or the
		// pointer is outside the options viewport.
		if (maxScrollIndex <= 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		if (mouseX < panelLeft || mouseX > panelLeft + PANEL_WIDTH) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		if (mouseY < viewportTop || mouseY > viewportBottom) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);

		// Scrolled "up" (positive y) should move toward earlier options; scrolling "down"
		// (negative y) should move toward later options.
		int direction = scrollY > 0 ? -1 : (scrollY < 0 ? 1 : 0);
		int newScrollIndex = scrollIndex + direction;
		if (newScrollIndex < 0) newScrollIndex = 0;
		if (newScrollIndex > maxScrollIndex) newScrollIndex = maxScrollIndex;

		if (newScrollIndex != scrollIndex) {
			scrollIndex = newScrollIndex;
			rebuildOptionWidgets();
		}
		// The event is consumed even when already at either end, so it does not reach the default
		// handling.
		return true;
	}

	// -------------------------------------------------------------------------
	// Bottom-bar button behaviors
	// -------------------------------------------------------------------------

	private void applyPerformanceMode() {
		// Vanilla options are saved right away. Of the mod settings, only four are changed, and
		// only in memory; the other three keep their values.
		Options vanillaOptions = Minecraft.getInstance().options;
		vanillaOptions.renderDistance().set(4);
		vanillaOptions.simulationDistance().set(5);
		vanillaOptions.particles().set(ParticleStatus.MINIMAL);
		vanillaOptions.cloudStatus().set(CloudStatus.OFF);
		vanillaOptions.entityShadows().set(false);
		vanillaOptions.ambientOcclusion().set(false);
		vanillaOptions.mipmapLevels().set(0);
		vanillaOptions.biomeBlendRadius().set(0);
		vanillaOptions.entityDistanceScaling().set(0.5);
		vanillaOptions.vignette().set(false);
		vanillaOptions.chunkSectionFadeInTime().set(0.0);
		vanillaOptions.framerateLimit().set(260);
		vanillaOptions.enableVsync().set(false);
		vanillaOptions.save();

		// Also tighten our custom configs so the mod is aggressive while in this mode.
		ExampleMod.CONFIG.hopperThrottleTicks = 20;
		ExampleMod.CONFIG.mobAiThrottleTicks = 20;
		ExampleMod.CONFIG.mobAiPlayerDistance = 8.0;
		ExampleMod.CONFIG.maxEntityRenderDistance = 16.0;

		// Rebuilt so the sliders re-read the changed config values.
		rebuildOptionWidgets();
	}

	/** Restore every option to the value it had when this screen opened. */
	private void undoChanges() {
		// Restores only the seven mod settings from the snapshot. Vanilla options changed by
		// Performance Mode are left as they are.
		ModConfig config = ExampleMod.CONFIG;
		config.hopperThrottleTicks     = snapHopperThrottle;
		config.mobAiThrottleTicks      = snapMobAiThrottle;
		config.mobAiPlayerDistance     = snapMobAiDistance;
		config.maxItemsPerLevel        = snapMaxItems;
		config.maxMergedStackSize      = snapMaxMergedStack;
		config.itemMergeDistance       = snapItemMergeDistance;
		config.maxEntityRenderDistance = snapEntityRenderDistance;

		rebuildOptionWidgets();
	}

	// -------------------------------------------------------------------------
	// Scaled-text helper (for small descriptions)
	// -------------------------------------------------------------------------

	/**
	 * Draw text at a smaller visual scale than the font metrics suggest. We do this by scaling
	 * the pose <em>and</em> dividing the target pixel coordinates, then un-scaling via
	 * {@code pose.set(saved)} afterwards. This is the same trick SodiumSlider uses for its
	 * label but made reusable for arbitrary text.
	 */
	private void drawScaledText(GuiGraphicsExtractor guiGraphics, String text, int pixelX, int pixelY, int color, float scale) {
		Matrix3x2fStack pose = guiGraphics.pose();
		// A copy of the pose is taken before scaling so it can be restored exactly. Scaling would
		// otherwise leak into everything drawn after this call.
		Matrix3x2f saved = new Matrix3x2f(pose);
		pose.scale(scale, scale);
		// Coordinates are divided by the scale so the text lands at the requested screen pixel.
		// For example, x=100 at 0.75 becomes 133, which is drawn at about 99.75.
		guiGraphics.text(this.font, text, (int) (pixelX / scale), (int) (pixelY / scale), color);
		pose.set(saved);
	}

	// -------------------------------------------------------------------------
	// Rendering
	// -------------------------------------------------------------------------

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Dim the game behind us.

		guiGraphics.fill(0, 0, this.width, this.height, COLOR_DIM_BACKGROUND);

		int panelRight = panelLeft + PANEL_WIDTH;
		int panelBottom = panelTop + panelHeight;

		// Outer border, fill, and top-bar accent.
		// -----------------------------------------------------------------------------------------------------------------------
		guiGraphics.fill(panelLeft - 1, panelTop - 1, panelRight + 1, panelBottom + 1, COLOR_PANEL_BORDER);
		guiGraphics.fill(panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_BG);

		int headerBottom = panelTop + HEADER_HEIGHT;
		guiGraphics.fill(panelLeft, panelTop, panelRight, headerBottom, COLOR_HEADER_BG);
		guiGraphics.fill(panelLeft, headerBottom, panelRight, headerBottom + 2, COLOR_ACCENT);

		// Title
		// -----------------------------------------------------------------------------------------------------------------------
		String titleText = this.title.getString();
		// The title is centered on the screen width, which matches the panel center because the
		// panel is centered too.
		int titlePixelWidth = (int) (this.font.width(titleText) * TITLE_SCALE);
		int titleX = this.width / 2 - titlePixelWidth / 2;
		int titleY = panelTop + 5;
		drawScaledText(guiGraphics, titleText, titleX, titleY, COLOR_TITLE_TEXT, TITLE_SCALE);

		// Scrollbar

		// -----------------------------------------------------------------------------------------------------------------------

		if (needsScrollbar()) {
			int trackX = panelRight - PADDING - SCROLLBAR_WIDTH;
			int trackHeight = viewportBottom - viewportTop;
			guiGraphics.fill(trackX, viewportTop, trackX + SCROLLBAR_WIDTH, viewportBottom, COLOR_SCROLLBAR_TRACK);

			// Sized proportionally to how much of the total option list is visible.

			int thumbHeight = Math.max(14, trackHeight * VISIBLE_ROWS / optionDefs.size());
			int thumbRange = trackHeight - thumbHeight;
			// Thumb travel is 92 - 65 = 27, so scroll index 1 of 2 puts the thumb 13 pixels down.
			// The zero check keeps the division defined.
			int thumbY = viewportTop + (maxScrollIndex == 0 ? 0 : (thumbRange * scrollIndex / maxScrollIndex));
			guiGraphics.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, COLOR_SCROLLBAR_THUMB);
		}

		// Description box
		// ----------------------------------------------------------

		int descLeft = panelLeft + PADDING;
		int descRight = panelRight - PADDING;
		int descBottom = descBoxTop + DESC_HEIGHT;
		guiGraphics.fill(descLeft, descBoxTop, descRight, descBottom, COLOR_DESC_BG);

		int textX = descLeft + 6;
		OptionDef hovered = findHoveredOption();
		if (hovered != null) {
			drawScaledText(guiGraphics, hovered.name(), textX, descBoxTop + 4, COLOR_DESC_TITLE, DESC_SCALE);
			// Every description needs at least one line. Lines after the second are never drawn.
			drawScaledText(guiGraphics, hovered.description()[0], textX, descBoxTop + 11, COLOR_DESC_TEXT, DESC_SCALE);
			if (hovered.description().length > 1) {
				drawScaledText(guiGraphics, hovered.description()[1], textX, descBoxTop + 17, COLOR_DESC_TEXT, DESC_SCALE);
			}
		} else {
			drawScaledText(guiGraphics, "Hover over an option to see details.", textX, descBoxTop + 8, COLOR_DESC_TEXT, DESC_SCALE);
		}

		// Renders every Button/Slider/etc. added via addRenderableWidget. Must come LAST so
		// the widgets are drawn ON TOP of our custom panel background, not under it.
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Walk the visible widgets and return the {@link OptionDef} for whichever slider is
	 * currently hovered (or focused). Returns {@code null} if nothing is hovered.
	 */
	private OptionDef findHoveredOption() {
		// Returns the first slider that is hovered or focused, using the matching entry from the
		// parallel list.
		for (int i = 0; i < visibleSliders.size(); i++) {
			SodiumSlider slider = visibleSliders.get(i);
			if (slider.isHovered() || slider.isFocused()) {
				return visibleDefs.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running behind this screen instead of pausing it.
		return false;
	}

	/**
	 * Describes a single tunable option: its label, valid range, live getter/setter, and the
	 * description lines shown in the bottom box when the user hovers over the slider.
	 */
	private record OptionDef(
			String name,
			double min, double max,
			boolean isInteger,
			DoubleSupplier valueSupplier,
			DoubleConsumer onChange,
			String[] description
	) {
	}
}

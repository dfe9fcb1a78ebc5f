/*
 * Shows a centered panel with four built-in preset buttons, three custom save slots each with Save
 * and Load, and a Back button that returns to the screen it was opened from. init computes the
 * panel height and places every widget. extractRenderState redraws the panel and labels at
 * positions derived from the same constants, so the two must change together. Applying a preset
 * mutates ExampleMod.CONFIG in place, and this screen never writes drainage.json.
 */
package com.example.client;

import com.example.ConfigPreset;
import com.example.ExampleMod;
import com.example.ModPresetManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModPresetsScreen extends Screen {

    /**
     * Colors are ARGB with alpha in the top byte, so values below 0xFF there draw translucent.
     */
    private static final int COLOR_DIM_BACKGROUND = 0xB0000000;
    private static final int COLOR_PANEL_BORDER = 0xFF000000;
    private static final int COLOR_PANEL_BG = 0xF0202225;
    private static final int COLOR_HEADER_BG = 0xF02D2F33;
    private static final int COLOR_ACCENT = 0xFF3E8FD0;
    private static final int COLOR_TITLE_TEXT = 0xFFFFFFFF;
    private static final int COLOR_LABEL_TEXT = 0xFF5DAEEF;
    private static final int COLOR_HINT_TEXT = 0xFFAAAAAA;

    private static final int PANEL_WIDTH = 320;
    private static final int PADDING = 14;
    private static final int HEADER_HEIGHT = 26;
    private static final int GAP_AFTER_HEADER = 10;
    private static final int LABEL_HEIGHT = 12;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_GAP = 6;
    private static final int SECTION_GAP = 14;

    /**
     * The screen to return to after Back, Load or a quick preset. It is passed on when the screen
     * recreates itself after Save.
     */
    private final Screen parent;
    private int panelLeft;
    private int panelTop;
    private int panelHeight;

    public ModPresetsScreen(Screen parent) {
        super(Component.literal("Mod Presets"));
        this.parent = parent;
    }

    /**
     * With the current constants the height sums to 266. That is 50 to the content top, 18 for the
     * first label, 46 for two button rows minus the trailing gap, and 14 for the section gap. Then
     * come 18 for the second label, 78 for three slot rows, 8 of spacing, 20 for Back and 14 of
     * bottom padding.
     */
    @Override
    protected void init() {
        // 4 built-in quick presets (2 rows of 2), 3 custom rows (each: label + Save + Load), 1 Back button.
        panelHeight = PADDING + HEADER_HEIGHT + GAP_AFTER_HEADER
                + LABEL_HEIGHT + ROW_GAP + (BUTTON_HEIGHT + ROW_GAP) * 2 - ROW_GAP + SECTION_GAP
                + LABEL_HEIGHT + ROW_GAP + (BUTTON_HEIGHT + ROW_GAP) * ModPresetManager.CUSTOM_SLOT_NAMES.length + 8
                + BUTTON_HEIGHT + PADDING;

        // Centers the panel on the screen. extractRenderState reuses these stored bounds.
        panelLeft = (this.width - PANEL_WIDTH) / 2;
        panelTop = (this.height - panelHeight) / 2;

        int contentLeft = panelLeft + PADDING;
        int contentWidth = PANEL_WIDTH - PADDING * 2;
        int y = panelTop + PADDING + HEADER_HEIGHT + GAP_AFTER_HEADER;
        y += LABEL_HEIGHT + ROW_GAP;

        // With contentWidth at 292, each quick button is 142 wide, with an 8-pixel gutter between
        // the pair.
        int quickButtonWidth = (contentWidth - 8) / 2;
        int row1Y = y;
        addQuickPresetButton(contentLeft, row1Y, quickButtonWidth, "PvP");
        addQuickPresetButton(contentLeft + quickButtonWidth + 8, row1Y, quickButtonWidth, "Trappers");
        int row2Y = row1Y + BUTTON_HEIGHT + ROW_GAP;
        addQuickPresetButton(contentLeft, row2Y, quickButtonWidth, "AFK");
        addQuickPresetButton(contentLeft + quickButtonWidth + 8, row2Y, quickButtonWidth, "Normal");

        y = row2Y + BUTTON_HEIGHT + SECTION_GAP;
        y += LABEL_HEIGHT + ROW_GAP;

        int actionButtonWidth = 70;
        // Leaves 136 pixels for the slot label drawn in extractRenderState. Save starts 8 pixels
        // past it and Load 8 past Save, so Load ends exactly at the content's right edge.
        int slotLabelWidth = contentWidth - actionButtonWidth * 2 - 16;

        for (String slotName : ModPresetManager.CUSTOM_SLOT_NAMES) {
            int saveX = contentLeft + slotLabelWidth + 8;
            int loadX = saveX + actionButtonWidth + 8;

            this.addRenderableWidget(Button.builder(Component.literal("Save"), button -> {
                ModPresetManager.saveCustomSlot(slotName, ExampleMod.CONFIG);
                // Rebuilding the screen reruns init, which is the only place a Load button's
                // active flag is set. This enables the slot's Load button right after its first
                // save.
                Minecraft.getInstance().setScreen(new ModPresetsScreen(parent));
            }).bounds(saveX, y, actionButtonWidth, BUTTON_HEIGHT).build());

            Button loadButton = Button.builder(Component.literal("Load"), button -> {
                ConfigPreset preset = ModPresetManager.getCustomSlot(slotName);
                if (preset != null) {
                    preset.applyTo(ExampleMod.CONFIG);
                    Minecraft.getInstance().setScreen(parent);
                }
            }).bounds(loadX, y, actionButtonWidth, BUTTON_HEIGHT).build();
            loadButton.active = ModPresetManager.hasCustomSlot(slotName);
            this.addRenderableWidget(loadButton);

            y += BUTTON_HEIGHT + ROW_GAP;
        }

        y += 8;
        this.addRenderableWidget(Button.builder(Component.literal("Back"), button -> {
            Minecraft.getInstance().setScreen(this.parent);
        }).bounds(contentLeft, y, contentWidth, BUTTON_HEIGHT).build());
    }

    private void addQuickPresetButton(int x, int y, int width, String presetName) {
        this.addRenderableWidget(Button.builder(Component.literal(presetName), button -> {
            // getBuiltIn never returns null, so the preset is applied without a check before the
            // screen returns to parent.
            ConfigPreset preset = ModPresetManager.getBuiltIn(presetName);
            preset.applyTo(ExampleMod.CONFIG);
            Minecraft.getInstance().setScreen(this.parent);
        }).bounds(x, y, width, BUTTON_HEIGHT).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(0, 0, this.width, this.height, COLOR_DIM_BACKGROUND);

        int panelRight = panelLeft + PANEL_WIDTH;
        int panelBottom = panelTop + panelHeight;
        guiGraphics.fill(panelLeft - 1, panelTop - 1, panelRight + 1, panelBottom + 1, COLOR_PANEL_BORDER);
        guiGraphics.fill(panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_BG);

        int headerBottom = panelTop + HEADER_HEIGHT;
        guiGraphics.fill(panelLeft, panelTop, panelRight, headerBottom, COLOR_HEADER_BG);
        guiGraphics.fill(panelLeft, headerBottom, panelRight, headerBottom + 2, COLOR_ACCENT);

        String titleText = this.title.getString();
        int titleWidth = this.font.width(titleText);
        guiGraphics.text(this.font, titleText, this.width / 2 - titleWidth / 2, panelTop + 9, COLOR_TITLE_TEXT);

        int contentLeft = panelLeft + PADDING;
        int contentY = panelTop + PADDING + HEADER_HEIGHT + GAP_AFTER_HEADER;

        guiGraphics.text(this.font, "Quick Presets", contentLeft, contentY, COLOR_LABEL_TEXT);
        // Skips the label, both quick rows and the section gap, 78 pixels in all. The second
        // heading lands 128 below panelTop, where init placed it.
        contentY += LABEL_HEIGHT + ROW_GAP + BUTTON_HEIGHT + ROW_GAP + BUTTON_HEIGHT + SECTION_GAP;

        guiGraphics.text(this.font, "Custom Saves", contentLeft, contentY, COLOR_LABEL_TEXT);
        contentY += LABEL_HEIGHT + ROW_GAP;

        for (String slotName : ModPresetManager.CUSTOM_SLOT_NAMES) {
            String status = ModPresetManager.hasCustomSlot(slotName) ? slotName : slotName + " (empty)";
            // Drops the text 6 pixels into the 20-pixel row beside its buttons. The empty marker
            // is recomputed every frame, so it follows saves.
            guiGraphics.text(this.font, status, contentLeft, contentY + 6, COLOR_HINT_TEXT);
            contentY += BUTTON_HEIGHT + ROW_GAP;
        }

        // Calling super last draws the registered buttons over the fills above.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

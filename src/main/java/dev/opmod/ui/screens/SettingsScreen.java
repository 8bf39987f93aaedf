/*
 * Builds the mod's settings screen from SettingsConfig through the MoulConfig processor pipeline
 * and saves the config after the superclass handling of method_25432. It also supplies a custom
 * editor for options marked with ConfigVersionDisplay. That editor shows the current version and a
 * status badge read from UpdateManager, and in most states a second row with an action button. Its
 * render records the button's absolute bounds and mouseInput hit-tests against them, so clicks
 * register only after a frame has been drawn.
 */
package dev.opmod.ui.screens;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.SettingsConfig;
import dev.opmod.config.annotations.ConfigVersionDisplay;
import dev.opmod.update.UpdateManager;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiContext;
import io.github.notenoughupdates.moulconfig.gui.GuiElementComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MoulConfigEditor;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigScreenComponent;
import io.github.notenoughupdates.moulconfig.processor.ConfigProcessorDriver;
import io.github.notenoughupdates.moulconfig.processor.MoulConfigProcessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class SettingsScreen extends MoulConfigScreenComponent {

    /**
     * The optional previous screen is passed to the superclass, and the no-argument constructor
     * passes null.
     */
    public SettingsScreen(@Nullable class_437 previousScreen) {
        super(class_2561.method_43470("OPMOD Settings"),
                buildGuiContext(),
                previousScreen);
    }

    public SettingsScreen() {
        this(null);
    }

    /**
     * Registers custom config editors on the provided processor.
     * Must be called after {@link MoulConfigProcessor#withDefaults} and
     * before {@link ConfigProcessorDriver#processConfig}.
     */
    public static void registerCustomEditors(MoulConfigProcessor<SettingsConfig> processor) {
        processor.registerConfigEditor(ConfigVersionDisplay.class, (option, annotation) -> new GuiOptionEditor(option) {

            // Button bounds in absolute coordinates, written by render and read by mouseInput. A
            // btnAbsW of 0 means no button is shown and clicks are ignored, which is also the
            // state before the first render.
            private int btnAbsX;
            private int btnAbsY;
            private int btnAbsW;

            private static final int BTN_H = 14;
            private static final int BTN_PADDING_X = 6;

            // This is true for every state except CHECKING, so while checking the editor has no
            // button row and is 40 pixels tall instead of 55.
            private boolean needsSecondRow() {
                UpdateManager.UpdateState s = UpdateManager.updateState;
                return s == UpdateManager.UpdateState.AVAILABLE
                        || s == UpdateManager.UpdateState.QUEUED
                        || s == UpdateManager.UpdateState.DOWNLOADED
                        || s == UpdateManager.UpdateState.NONE
                        || s == UpdateManager.UpdateState.FAILED;
            }

            @Override
            public int getHeight() {
                return needsSecondRow() ? 55 : 40;
            }

            @Override
            public void render(RenderContext context, int x, int y, int width) {
                IMinecraft mc = IMinecraft.INSTANCE;
                IFontRenderer fr = mc.getDefaultFontRenderer();

                // The matrix is translated 10 pixels right and everything is laid out within width
                // - 20, which leaves 10 pixels free on each side.
                int adjustedWidth = width - 20;

                UpdateManager.UpdateState state = UpdateManager.updateState;
                String nextVer = UpdateManager.getNextVersion();
                String currentVer = UpdateManager.getCurrentVersion();
                long cooldownMs = UpdateManager.getRemainingCooldownMs();
                // The cooldown only matters for NONE and FAILED, the two states whose button
                // starts a new check.
                boolean onCooldown = (state == UpdateManager.UpdateState.NONE || state == UpdateManager.UpdateState.FAILED)
                        && cooldownMs > 0;

                // This switch expression has no default, so it must name every state constant, and
                // any new UpdateState constant needs a label here.
                String badgeText = switch (state) {
                    case NONE -> "Up to date";
                    case CHECKING -> "Checking...";
                    case AVAILABLE -> "Update available";
                    case QUEUED -> "Downloading...";
                    case DOWNLOADED -> "Restart to apply";
                    case FAILED -> "Check failed";
                };
                String versionColor = (state == UpdateManager.UpdateState.AVAILABLE ||
                        state == UpdateManager.UpdateState.FAILED) ? "§c" : "§a";

                context.pushMatrix();
                context.translate(x + 10f, y);

                StructuredText badgeStructured = mc.createLiteral(badgeText);
                // The badge is the text width plus 5 pixels on each side, right-aligned to
                // adjustedWidth. A white rectangle with a black one inset by 1 pixel forms its
                // border.
                int badgeW = fr.getStringWidth(badgeStructured) + 10;
                int badgeX = adjustedWidth - badgeW;
                int badgeY = 10;

                context.drawColoredRect(badgeX, badgeY, badgeX + badgeW, badgeY + 18, 0xFFFFFFFF);
                context.drawColoredRect(badgeX + 1, badgeY + 1, badgeX + badgeW - 1, badgeY + 17, 0xFF000000);
                context.drawString(fr, badgeStructured, badgeX + 5, badgeY + 5, 0xFFFFFFFF, true);

                // This is the space left of the badge, less a 10 pixel margin. Example: width 300
                // gives adjustedWidth 280, a 60 pixel label makes badgeW 70, and widthRemaining is
                // 200.
                int widthRemaining = adjustedWidth - badgeW - 10;
                // An arrow to the next version appears only when an update is available and its
                // version is known. Otherwise the current version is shown alone, prefixed by one
                // color code for AVAILABLE or FAILED and another for all other states.
                String displayVer = (nextVer != null && state == UpdateManager.UpdateState.AVAILABLE)
                        ? currentVer + " §7➜ §a" + nextVer
                        : versionColor + currentVer;

                // At double scale every coordinate is halved. A center x of widthRemaining / 4 and
                // a max width of widthRemaining / 2 cover the whole free width, and y 10 lands 20
                // pixels down. With widthRemaining 200, the text centers at 100 and is held to 200
                // pixels.
                context.scale(2.0f, 2.0f);
                context.drawStringCenteredScaledMaxWidth(
                        mc.createLiteral(displayVer),
                        fr, widthRemaining / 4.0f, 10, true, widthRemaining / 2, 0xFFFFFFFF
                );

                context.popMatrix();

                // Clearing btnAbsW here stops mouseInput from hitting a button drawn in an earlier
                // frame.
                if (!needsSecondRow()) {
                    btnAbsW = 0;
                    return;
                }

                context.pushMatrix();
                context.translate(x + 10f, y);

                String buttonText = switch (state) {
                    // Remaining seconds are integer division plus one, so 2500 ms shows "Wait
                    // 3s..." and an exact 2000 ms also shows 3.
                    case NONE -> onCooldown ? "Wait " + (cooldownMs / 1000 + 1) + "s..." : "Check again";
                    case AVAILABLE -> "Click to download Update";
                    case QUEUED -> "Downloading...";
                    case DOWNLOADED -> "Done";
                    case FAILED -> onCooldown ? "Wait " + (cooldownMs / 1000 + 1) + "s..." : "Retry Check";
                    default -> "";
                };

                StructuredText btnStructured = mc.createLiteral(buttonText);
                int textW = fr.getStringWidth(btnStructured);
                // The button is the text width plus 6 pixels of padding per side. It is
                // right-aligned to the same edge as the badge, sits 33 pixels below the top and is
                // BTN_H tall.
                int btnW = textW + BTN_PADDING_X * 2;
                int btnRelX = adjustedWidth - btnW;
                int btnRelY = 33;

                int fillColor;
                switch (state) {
                    // Cooling-down, queued and downloaded buttons share the grey fill, and only an
                    // available update and a ready check get their own colors.
                    case UpdateManager.UpdateState.NONE -> fillColor = onCooldown ? 0xFF333333 : 0xFF1A3A5C;
                    case UpdateManager.UpdateState.AVAILABLE -> fillColor = 0xFF1E6E2E;
                    case UpdateManager.UpdateState.QUEUED -> fillColor = 0xFF333333;
                    case UpdateManager.UpdateState.DOWNLOADED -> fillColor = 0xFF333333;
                    case UpdateManager.UpdateState.FAILED -> fillColor = onCooldown ? 0xFF333333 : 0xFF1A3A5C;
                    default -> fillColor = 0xFF333333;
                }
                // The grey border lies one pixel outside the fill on each side and is not part of
                // the recorded click area.
                context.drawColoredRect(btnRelX - 1, btnRelY - 1, btnRelX + btnW + 1, btnRelY + BTN_H + 1, 0xFFAAAAAA);
                context.drawColoredRect(btnRelX, btnRelY, btnRelX + btnW, btnRelY + BTN_H, fillColor);
                context.drawString(fr, btnStructured, btnRelX + BTN_PADDING_X, btnRelY + 3, 0xFFFFFFFF, true);

                context.popMatrix();

                // Adding back the 10 pixel translation makes the bounds match the mouse
                // coordinates that mouseInput receives.
                btnAbsX = x + 10 + btnRelX;
                btnAbsY = y + btnRelY;
                btnAbsW = btnW;
            }

            @Override
            public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
                if (!(mouseEvent instanceof MouseEvent.Click click)) return false;
                // Only click events with mouse button 0 and a true mouse state go on to the hit
                // test.
                if (click.getMouseButton() != 0 || !click.getMouseState()) return false;

                if (btnAbsW == 0) return false;

                boolean inX = mouseX >= btnAbsX && mouseX < btnAbsX + btnAbsW;
                boolean inY = mouseY >= btnAbsY && mouseY < btnAbsY + BTN_H;

                // A click inside the bounds is consumed in every state. Only AVAILABLE queues the
                // download and only NONE or FAILED start a new check, so in QUEUED or DOWNLOADED
                // the click does nothing.
                if (inX && inY) {
                    UpdateManager.UpdateState state = UpdateManager.updateState;
                    if (state == UpdateManager.UpdateState.AVAILABLE) {
                        UpdateManager.queueUpdate(class_310.method_1551());
                    } else if (state == UpdateManager.UpdateState.NONE || state == UpdateManager.UpdateState.FAILED) {
                        UpdateManager.checkUpdate(false, class_310.method_1551());
                    }
                    return true;
                }

                return false;
            }

            @Override
            public boolean keyboardInput(KeyboardEvent event) {
                return false;
            }
        });
    }

    /**
     * The config is processed each time a SettingsScreen is constructed, so every new screen
     * builds a fresh editor over whatever ConfigManager.get returns.
     */
    private static GuiContext buildGuiContext() {
        SettingsConfig config = ConfigManager.get();

        MoulConfigProcessor<SettingsConfig> processor = MoulConfigProcessor.withDefaults(config);
        registerCustomEditors(processor);

        ConfigProcessorDriver driver = new ConfigProcessorDriver(processor);
        driver.processConfig(config);

        MoulConfigEditor<SettingsConfig> editor = new MoulConfigEditor<>(processor);
        GuiElementComponent component = new GuiElementComponent(editor);
        return new GuiContext(component);
    }

    @Override
    public void method_25432() {
        // The superclass handling runs first, and then the config is written through
        // ConfigManager.save, so edits made in this screen are stored whenever this method runs.
        super.method_25432();
        ConfigManager.save();
    }
}

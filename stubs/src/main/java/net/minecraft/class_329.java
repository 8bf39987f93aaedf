// Stand-in for Minecraft's InGameHud (class_329): titles ("[title]", "[subtitle]"), the action bar
// ("[actionbar]"), the chat HUD, and the HUD render (hotbar, action bar, title, then Fabric's HUD hooks).
package net.minecraft;

import standin.Out;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud = new class_338();
    private class_2561 title;
    private class_2561 subtitle;
    private class_2561 overlayMessage;
    private int titleRemaining;
    private int overlayRemaining;
    private int titleFadeIn = 10;
    private int titleStay = 70;
    private int titleFadeOut = 20;

    public class_329(class_310 client) {
        this.client = client;
    }

    /** getChatHud */
    public class_338 method_1743() {
        return chatHud;
    }

    /** setTitle */
    public void method_34004(class_2561 text) {
        title = text;
        titleRemaining = titleFadeIn + titleStay + titleFadeOut;
        Out.print("title", class_338.plain(text));
    }

    /** setSubtitle */
    public void method_34002(class_2561 text) {
        subtitle = text;
        Out.print("subtitle", class_338.plain(text));
    }

    /** setTitleTicks(fadeIn, stay, fadeOut) */
    public void method_34001(int fadeIn, int stay, int fadeOut) {
        // Minecraft keeps the old timing for a negative value; this stub stores each value as
        // given.
        titleFadeIn = fadeIn;
        titleStay = stay;
        titleFadeOut = fadeOut;
        if (titleRemaining > 0) titleRemaining = fadeIn + stay + fadeOut;
    }

    /** setOverlayMessage (action bar) */
    public void method_1758(class_2561 message, boolean tinted) {
        // The tinted flag is ignored; Minecraft cycles the action bar's colour when it is set.
        overlayMessage = message;
        overlayRemaining = 60;
        Out.print("actionbar", class_338.plain(message));
    }

    /** tick: titles and the action bar time out. */
    public void method_1742() {
        if (overlayRemaining > 0 && --overlayRemaining == 0) overlayMessage = null;
        if (titleRemaining > 0 && --titleRemaining == 0) {
            title = null;
            subtitle = null;
        }
    }

    /** render */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (client.field_1690.field_1842 || client.field_1724 == null) return;
        class_327 tr = client.field_1772;
        int w = context.method_51421();
        int h = context.method_51443();
        class_1661 inventory = client.field_1724.method_31548();
        // Only the hotbar, offhand, action bar and titles are drawn; Minecraft's HUD also draws
        // the crosshair, health, chat and more.
        int hotbarX = (w - 182) / 2;
        context.method_52706(class_10799.field_56883, class_2960.method_60656("hud/hotbar"), hotbarX, h - 22, 182, 22);
        for (int i = 0; i < 9; i++) {
            class_1799 stack = inventory.method_5438(i);
            context.method_51427(stack, hotbarX + 3 + i * 20, h - 19);
            context.method_51431(tr, stack, hotbarX + 3 + i * 20, h - 19);
        }
        class_1799 offhand = client.field_1724.method_6079();
        if (!offhand.method_7960()) {
            context.method_51427(offhand, hotbarX - 26, h - 19);
            context.method_51431(tr, offhand, hotbarX - 26, h - 19);
        }
        if (overlayMessage != null) {
            context.method_27534(tr, overlayMessage, w / 2, h - 68, 0xFFFFFFFF);
        }
        if (title != null) {
            context.method_27534(tr, title, w / 2, h / 2 - 30, 0xFFFFFFFF);
            if (subtitle != null) context.method_27534(tr, subtitle, w / 2, h / 2, 0xFFFFFFFF);
        }
        standin.FabricHooks.renderHud(context, tickCounter);
    }
}

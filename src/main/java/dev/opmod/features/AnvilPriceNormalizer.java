package dev.opmod.features;

import dev.opmod.mixin.client.AnvilScreenAccessor;
import dev.opmod.util.NumberParser;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Converts shorthand amounts in anvil money prompts into fully expanded numbers.
 *
 * This intentionally edits only the anvil text box when a price/amount prompt is open.
 */
@Environment(EnvType.CLIENT)
public final class AnvilPriceNormalizer {

    private static final Set<String> ALLOWED_TITLES = Set.of(
            "Preis setzen", "Anzahl", "Geld abheben", "Geld einzahlen",
            "Bieten", "Startgebot", "Sofortkaufpreis", "Suche");

    // Greyed-out prompts shown inside the anvil text boxes; cleared when found.
    private static final Set<String> PLACEHOLDER_TEXTS = Set.of(
            "Eingabe...", "Betrag eingeben...", "Suche...", "Item suchen");

    // Text seen the last time we acted on the field. Lets us stop re-scanning
    // an unchanged input every tick.
    private static String lastText = "";

    private AnvilPriceNormalizer() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(AnvilPriceNormalizer::onTick);
    }

    private static void onTick(net.minecraft.class_310 client) {
        // Clearing lastText whenever no prompt is handled means reopening a prompt with the same
        // text gets expanded again.
        if (client.field_1755 == null) { lastText = ""; return; }
        if (!(client.field_1755 instanceof net.minecraft.class_471 anvilScreen)) { lastText = ""; return; }

        String title = anvilScreen.method_25440().getString();
        // Titles match by substring, so a title with extra text around an allowed word still
        // counts.
        if (ALLOWED_TITLES.stream().noneMatch(title::contains)) { lastText = ""; return; }

        net.minecraft.class_342 nameField;
        try {
            nameField = ((AnvilScreenAccessor) anvilScreen).opmod$getNameField();
        } catch (ClassCastException e) { return; }
        if (nameField == null) return;

        String text = nameField.method_1882();
        if (text == null || text.isEmpty()) { lastText = ""; return; }
        // Only exact placeholder strings are cleared. Typed text that merely contains one is kept.
        if (PLACEHOLDER_TEXTS.contains(text)) { nameField.method_1852(""); lastText = ""; return; }

        // Already acted on this exact text — nothing new to expand.
        if (text.equals(lastText)) return;

        // Text without a suffix is remembered so it isn't checked again each tick.
        if (!NumberParser.hasShorthandSuffix(text)) { lastText = text; return; }

        String expanded = NumberParser.expandShorthand(text);
        if (expanded != null && !expanded.equals(text)) {
            nameField.method_1852(expanded);
            nameField.method_1872(false);
            // Storing the expanded value makes the next tick treat the field as already handled.
            lastText = expanded;
        } else {
            // Nothing to expand — leave it alone. Remember it so we don't rescan each tick.
            lastText = text;
        }
    }
}

/*
 * Watches incoming game chat, skipping overlay messages, and keeps the stored pet in step with the
 * server's text. A removal message deletes the global "pet" entry and clears both the active and
 * the last-clicked stacks in PetDataExtractor. An activation message passes the captured, trimmed
 * name to PetDataExtractor.onPetActivated. Nothing is handled until register() has run.
 */
package dev.opmod.dataCollect.pets;

import dev.opmod.config.UserDataConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_124;

@Environment(EnvType.CLIENT)
public class PetChatListener {

    // Aktivier-Nachricht – Name als capture group
    private static final Pattern ACTIVATED = Pattern.compile("Du hast dein Haustier (.+?) aktiviert");

    public static void register() {
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) return;

            String plain = class_124.method_539(message.getString());
            if (plain == null) return;

            // Deaktivierung
            if (plain.contains("Dein Haustier wurde entfernt")) {
                UserDataConfigManager.getInstance().removeGlobalData("pet");
                PetDataExtractor.clearActivePet();
                PetDataExtractor.clearLastClicked();
                return;
            }

            // Aktivierung – Name trimmen
            Matcher m = ACTIVATED.matcher(plain);
            // find() rather than matches(), so the sentence may sit inside longer text; the lazy
            // group stops at the first following " aktiviert".
            if (m.find()) {
                PetDataExtractor.onPetActivated(m.group(1).trim());
            }
        });
    }
}

package dev.opmod.features.protection;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/**
 * Fängt Signier-Befehle ({@code /sign} und {@code /sign [text]}) ab und verlangt eine
 * Bestätigung im Chat, bevor der Befehl gesendet wird.
 *
 * <h2>Zweistufiger Ablauf</h2>
 * <ol>
 *   <li><b>Abfang-Phase:</b> Wird ein Sign-Befehl erkannt, wird er NICHT sofort gesendet.
 *       Stattdessen wird dem Spieler eine Bestätigungsnachricht im Chat angezeigt.
 *       Das Item in der Hand und der Hotbar-Slot werden gespeichert.</li>
 *   <li><b>Bestätigungs-Phase:</b> Spieler klickt "Bestätigen" oder "Abbrechen" in der Chat-Nachricht.
 *       Bei Bestätigung wird geprüft:
 *       <ul>
 *         <li>Ist die {@value #TIMEOUT_MS}ms-Frist abgelaufen?</li>
 *         <li>Hat sich der Hotbar-Slot geändert?</li>
 *         <li>Hat sich das Item in der Hand geändert?</li>
 *       </ul>
 *       Nur wenn alle Prüfungen bestanden sind, wird der Befehl gesendet.</li>
 * </ol>
 *
 * <p>Das Flag {@link #isSending} verhindert, dass der bestätigte {@code /sign}-Befehl
 * beim Senden erneut abgefangen wird.</p>
 */
@Environment(EnvType.CLIENT)
public class SignProtection {

	/** Maximale Zeit in Millisekunden, innerhalb derer der Spieler die Signatur bestätigen muss. */
	private static final long TIMEOUT_MS = 5000;

	/** Regex für &-Farbcodes im Signatur-Text (z. B. {@code &aGrün}). */
	private static final Pattern COLOR_CODE_PATTERN = Pattern.compile("&([0-9a-fk-or])");

	/**
	 * Schutz vor rekursiver Interception: Wird auf {@code true} gesetzt, wenn der bestätigte
	 * Signatur-Befehl gesendet wird, damit dieser nicht erneut abgefangen wird.
	 */
	private static final AtomicBoolean isSending = new AtomicBoolean(false);

	/**
	 * Speichert die aktuelle ausstehende Signatur-Anfrage. Nur eine Anfrage gleichzeitig
	 * ist erlaubt – ein neuer Sign-Befehl überschreibt den vorherigen.
	 */
	private static PendingSign pendingSign = null;

	/**
	 * Daten einer ausstehenden Signatur-Anfrage. Enthält den vollständigen Befehl,
	 * den sichtbaren Text, das Item zum Zeitpunkt der Anfrage und den Hotbar-Slot.
	 *
	 * @param command   Der vollständige Befehl (z. B. {@code sign Mein Text})
	 * @param visibleText Der sichtbare Signatur-Text ohne Command-Prefix
	 * @param itemStack Kopie des Items in der Hand zum Zeitpunkt der Anfrage
	 * @param slot      Hotbar-Slot zum Zeitpunkt der Anfrage
	 * @param timestamp Zeitstempel der Anfrage ({@link System#currentTimeMillis()})
	 */
	@Environment(EnvType.CLIENT) private record PendingSign(String command, String visibleText, class_1799 itemStack, int slot, long timestamp) {

		/** Prüft ob das Zeitlimit abgelaufen ist. */
		boolean isExpired() {
			// The comparison is strict, so a confirmation at exactly 5000 ms after the request
			// still counts as in time. The check uses wall-clock time, so changing the system
			// clock moves the deadline.
			return System.currentTimeMillis() - timestamp > TIMEOUT_MS;
		}

		/** Prüft ob der Spieler den Slot in der Zwischenzeit gewechselt hat. */
		boolean isSlotChanged(int currentSlot) {
			// Only the slot index recorded at request time is compared. Switching away and back to
			// the same slot passes this check.
			return currentSlot != slot;
		}

		/** Prüft ob das Item in der Hand ausgetauscht wurde. */
		boolean isItemChanged(class_1799 currentItem) {
			// The stored snapshot is compared with the stack held now. Anything method_7973 treats
			// as unequal counts as a change.
			return !class_1799.method_7973(itemStack, currentItem);
		}
	}

	/**
	 * Prüft, ob ein Chat-Befehl ein Sign-Befehl ist und abgefangen werden muss.
	 *
	 * <p>Die Methode unterscheidet:</p>
	 * <ul>
	 *   <li>Andere Befehle (gehen sofort durch)</li>
	 *   <li>{@code /sign} ohne Text (nur Signatur) → abfangen</li>
	 *   <li>{@code /sign [text]} mit Text → abfangen</li>
	 *   <li>Sign-Befehl während eine Anfrage offen ist → aktuelle Anfrage verwerfen,
	 *       erneut abfangen</li>
	 *   <li>Befehl wenn {@link #isSending} true ist (eigener bestätigter Befehl)
	 *       → durchlassen</li>
	 * </ul>
	 *
	 * @param command Vollständiger Befehl ohne führendes '/' (z. B. {@code sign Mein Text})
	 * @return {@code true} wenn der Befehl abgefangen wurde, {@code false} wenn er
	 *         normal gesendet werden soll
	 */
	public static boolean shouldInterceptCommand(String command) {
		// Nur Commands, die mit "sign" beginnen
		if (!command.equals("sign") && !command.startsWith("sign ")) {
			// Matching is exact and case-sensitive on the first word, so "signature" or "Sign
			// text" pass through unchanged.
			return false;
		}

		// Der eigene Bestätigungsbefehl darf durchgehen
		if (isSending.compareAndSet(true, false)) {
			// compareAndSet reads and clears the flag in one step, so exactly one sign command
			// passes after a confirmation. The next one is intercepted again.
			return false;
		}

		// Text extrahieren (nach "sign ")
		String visibleText = command.length() > 5 ? command.substring(5).trim() : "";
		// True is returned even when requestConfirmation returns early without a player, so the
		// command is then neither sent nor stored.
		requestConfirmation(command, visibleText);
		return true;
	}

	/**
	 * Bestätigt die ausstehende Signatur. Führt die Validierung durch und sendet
	 * bei Erfolg den originalen Sign-Befehl.
	 *
	 * <p>Prüfschritte:</p>
	 * <ol>
	 *   <li>Gibt es eine offene Signatur-Anfrage?</li>
	 *   <li>Ist die Frist nicht abgelaufen?</li>
	 *   <li>Hat sich der Slot nicht geändert?</li>
	 *   <li>Hat sich das Item nicht geändert?</li>
	 * </ol>
	 *
	 * <p>Bei Erfolg wird der Befehl mit {@link #isSending} auf {@code true} gesendet,
	 * damit der gesendete Befehl nicht erneut abgefangen wird.</p>
	 */
	public static void confirmSign() {
		class_310 client = class_310.method_1551();
		// Without a player there is nowhere to show feedback. The click is ignored and any pending
		// request stays open.
		if (client.field_1724 == null) return;

		if (pendingSign == null) {
			sendPlayerMessage(client, class_124.field_1061, "❌ ", "Keine ausstehende Signatur");
			return;
		}

		// Validierung
		Optional<String> error = validatePendingSign(client);
		if (error.isPresent()) {
			sendPlayerMessage(client, class_124.field_1061, "❌ ", error.get());
			// Any failed check discards the request, so the player has to type the command again.
			// Clicking the button again only reports that nothing is pending.
			pendingSign = null;
			return;
		}

		// Alles in Ordnung - Befehl senden
		isSending.set(true);
		String command = pendingSign.command();
		// The request is cleared before sending, so a second click cannot send the same command
		// twice.
		pendingSign = null;

		if (client.method_1562() != null) {
			client.method_1562().method_45730(command);
		}
	}

	/**
	 * Verwirft die ausstehende Signatur-Anfrage ohne etwas zu senden.
	 */
	public static void cancelSign() {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) return;

		if (pendingSign == null) {
			sendPlayerMessage(client, class_124.field_1061, "❌ ", "Keine ausstehende Signatur");
			return;
		}

		pendingSign = null;
		sendPlayerMessage(client, class_124.field_1061, "❌ ", "Signatur abgebrochen");
	}

	/**
	 * Speichert die Signatur-Anfrage und sendet eine mehrzeilige Bestätigungsnachricht
	 * an den Spieler. Die Nachricht enthält:
	 * <ul>
	 *   <li>Warnung</li>
	 *   <li>Item-Zeile mit Hover-Tooltip und Text-Zeile</li>
	 *   <li>Bestätigen- und Abbrechen-Buttons (klickbare Chat-Links mit Events)</li>
	 * </ul>
	 *
	 * @param fullCommand Der vollständige Befehl (z. B. {@code sign Mein Text})
	 * @param visibleText Der sichtbare Text ohne Prefix (kann leer sein)
	 */
	private static void requestConfirmation(String fullCommand, String visibleText) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) return;

		// Aktuelles Item und Slot erfassen
		class_1799 currentItem = client.field_1724.method_6047().method_7972();
		int currentSlot = client.field_1724.method_31548().method_67532();

		// Vorherige ausstehende Anfrage verwerfen und Atomic-Flag zurücksetzen
		pendingSign = null;
		isSending.set(false);

		// Neue Anfrage speichern
		pendingSign = new PendingSign(
				fullCommand,
				visibleText,
				currentItem,
				currentSlot,
				System.currentTimeMillis()
		);

		// Nachricht bauen
		class_5250 msg = class_2561.method_43473()
				.method_10852(class_2561.method_43470("\n"))
				// Header mit Warnung
				.method_10852(class_2561.method_43470("⚠ ").method_27692(class_124.field_1065)
						.method_10852(class_2561.method_43470("SIGN-SCHUTZ")
								.method_27695(class_124.field_1054, class_124.field_1067)))
				.method_10852(class_2561.method_43470("\n\n"))
				// Item-Zeile mit Hover
				.method_10852(buildItemLine(client))
				.method_10852(class_2561.method_43470("\n"))
				// Text-Zeile
				.method_10852(buildTextLine(visibleText))
				.method_10852(class_2561.method_43470("\n\n"))
				// Buttons
				.method_10852(buildActionButtons())
				.method_10852(class_2561.method_43470("\n"));

		client.field_1724.method_7353(msg, false);
	}

	/**
	 * Prüft alle Sicherheitsbedingungen anhand der ausstehenden Signatur-Daten.
	 * Gibt eine Fehlermeldung zurück falls eine Bedingung verletzt ist.
	 */
	private static Optional<String> validatePendingSign(class_310 client) {
		// Expiry is checked first, so an expired request reports the timeout even if the slot or
		// item also changed.
		if (pendingSign.isExpired()) {
			// This uses integer division: 5000 / 1000 shows "5 Sekunden". A value that is not a
			// multiple of 1000 would be rounded down in the message.
			return Optional.of("Bestätigung abgelaufen (" + (TIMEOUT_MS / 1000) + " Sekunden)");
		}
		if (pendingSign.isSlotChanged(client.field_1724.method_31548().method_67532())) {
			return Optional.of("Hotbar-Slot wurde gewechselt");
		}
		if (pendingSign.isItemChanged(client.field_1724.method_6047())) {
			return Optional.of("Das Item in deiner Hand hat sich geändert");
		}
		return Optional.empty();
	}

	/**
	 * Baut die Item-Zeile mit dem Itemnamen und einem Hover-Tooltip des Items.
	 *
	 * <p>Beispiel-Ausgabe im Chat:</p>
	 * <pre>Item: [Diamantschwert] — Hover zeigt das Item-Tooltip im Minecraft-Stil</pre>
	 */
	private static class_2561 buildItemLine(class_310 client) {
		class_1799 stack = client.field_1724.method_6047();
		// An empty hand is still allowed. The snapshot is then empty, and confirmation fails only
		// if something is picked up in the meantime.
		if (stack.method_7960()) {
			return class_2561.method_43470("Item: ").method_27692(class_124.field_1080)
					.method_10852(class_2561.method_43470("Kein Item in der Hand")
							.method_27695(class_124.field_1061, class_124.field_1056));
		}
		// The hover shows the stack held while the message is built, which is the same moment the
		// snapshot was taken.
		return class_2561.method_43470("Item: ").method_27692(class_124.field_1080)
				.method_10852(class_2561.method_43470("[").method_27692(class_124.field_1063)
						.method_10852(stack.method_7964().method_27661())
						.method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063))
						.method_27694(style -> style.method_10949(new class_2568.class_10612(stack))));
	}

	/**
	 * Baut die Textzeile: "Text: " in grau und der Signatur-Text in Anführungszeichen.
	 * Bei leerem Text wird nur der Signatur-Hinweis angezeigt.
	 * Farbcodes im Text ({@code &a} etc.) werden in Chat-Farben umgesetzt.
	 *
	 * <p>Beispiel-Ausgabe:</p>
	 * <pre>Text: "Mein Schwert"</pre>
	 */
	private static class_2561 buildTextLine(String visibleText) {
		if (visibleText.isEmpty()) {
			return class_2561.method_43470("Ohne Text (nur Signatur)")
					.method_27695(class_124.field_1080, class_124.field_1056);
		}
		return class_2561.method_43470("Text: ").method_27692(class_124.field_1080)
				.method_10852(class_2561.method_43470("\"").method_27692(class_124.field_1063))
				.method_10852(parseColorCodes(visibleText))
				.method_10852(class_2561.method_43470("\"").method_27692(class_124.field_1063));
	}

	/**
	 * Baut die Bestätigen- und Abbrechen-Buttons als klickbare Chat-Texte.
	 */
	private static class_2561 buildActionButtons() {
		// Clicking runs ".confirmSign" as a command. It does not start with "sign", so
		// shouldInterceptCommand never catches it.
		class_2561 confirmBtn = class_2561.method_43470("[ BESTÄTIGEN ]")
				.method_10862(class_2583.field_24360
						.method_10977(class_124.field_1060)
						.method_10982(true)
						.method_10958(new class_2558.class_10609("/.confirmSign"))
						.method_10949(new class_2568.class_10613(
								class_2561.method_43470("Klicke zum Bestätigen").method_27692(class_124.field_1060))));

		class_2561 cancelBtn = class_2561.method_43470("[ ABBRECHEN ]")
				.method_10862(class_2583.field_24360
						.method_10977(class_124.field_1061)
						.method_10982(true)
						.method_10958(new class_2558.class_10609("/.cancelSign"))
						.method_10949(new class_2568.class_10613(
								class_2561.method_43470("Klicke zum Abbrechen").method_27692(class_124.field_1061))));

		return class_2561.method_43473()
				.method_10852(confirmBtn)
				.method_10852(class_2561.method_43470("  "))
				.method_10852(cancelBtn);
	}

	/** Hilfsmethode zum Senden einer lokalen Spielernachricht mit Prefix. */
	private static void sendPlayerMessage(class_310 client, class_124 color, String prefix, String text) {
		client.field_1724.method_7353(class_2561.method_43470(prefix).method_27692(color)
				.method_10852(class_2561.method_43470(text).method_27692(class_124.field_1080)), false);
	}

	/**
	 * Parst einen Text auf &-Farbcodes (z. B. {@code &a}, {@code &l}) und wandelt
	 * sie in entsprechend formatierte Text-Segmente um. Unterstützt alle Minecraft-Farbcodes
	 * (0–9, a–f) sowie Formatcodes (k, l, m, n, o, r).
	 *
	 * @param input Der Eingabetext mit Farbcodes
	 * @return Text mit den entsprechenden Formatierungen
	 */
	private static class_2561 parseColorCodes(String input) {
		class_5250 result = class_2561.method_43473();
		// The pattern only matches lowercase codes, so "&A" or "&L" stays in the output as literal
		// text.
		Matcher m = COLOR_CODE_PATTERN.matcher(input);
		int lastEnd = 0;
		class_2583 current = class_2583.field_24360;

		while (m.find()) {
			// Only non-empty gaps become segments. Adjacent codes such as "&c&l" just combine
			// styles without adding empty text.
			if (m.start() > lastEnd) {
				result.method_10852(class_2561.method_43470(input.substring(lastEnd, m.start())).method_10862(current));
			}
			// The matched code characters are consumed here and never appear in the output.
			current = applyFormatting(current, m.group(1));
			lastEnd = m.end();
		}

		// Text after the last code keeps the last style. Input without any code becomes a single
		// unstyled segment.
		if (lastEnd < input.length()) {
			result.method_10852(class_2561.method_43470(input.substring(lastEnd)).method_10862(current));
		}

		return result;
	}

	/**
	 * Wendet einen einzelnen Minecraft-Formatcode auf den aktuellen Style an.
	 *
	 * <p>Unterstützte Codes:</p>
	 * <ul>
	 *   <li>0–9, a–f: Farben (Schwarz, Dunkelblau, Dunkelgrün, Türkis, Dunkelrot, Lila, Gold,
	 *       Hellgrau, Grau, Blau, Grün, Aqua, Rot, Pink, Gelb, Weiß)</li>
	 *   <li>k: Verschleiert (obfuscated)</li>
	 *   <li>l: Fett</li>
	 *   <li>m: Durchgestrichen</li>
	 *   <li>n: Unterstrichen</li>
	 *   <li>o: Kursiv</li>
	 *   <li>r: Reset (Standard)</li>
	 * </ul>
	 */
	private static class_2583 applyFormatting(class_2583 current, String code) {
		// Colour codes start from an empty style, so they drop any formatting set earlier.
		// Formatting codes add onto the current style. Example: "&lA&cB" gives a bold "A" and a
		// red but not bold "B".
		return switch (code) {
			case "0" -> class_2583.field_24360.method_10977(class_124.field_1074);
			case "1" -> class_2583.field_24360.method_10977(class_124.field_1058);
			case "2" -> class_2583.field_24360.method_10977(class_124.field_1077);
			case "3" -> class_2583.field_24360.method_10977(class_124.field_1062);
			case "4" -> class_2583.field_24360.method_10977(class_124.field_1079);
			case "5" -> class_2583.field_24360.method_10977(class_124.field_1064);
			case "6" -> class_2583.field_24360.method_10977(class_124.field_1065);
			case "7" -> class_2583.field_24360.method_10977(class_124.field_1080);
			case "8" -> class_2583.field_24360.method_10977(class_124.field_1063);
			case "9" -> class_2583.field_24360.method_10977(class_124.field_1078);
			case "a" -> class_2583.field_24360.method_10977(class_124.field_1060);
			case "b" -> class_2583.field_24360.method_10977(class_124.field_1075);
			case "c" -> class_2583.field_24360.method_10977(class_124.field_1061);
			case "d" -> class_2583.field_24360.method_10977(class_124.field_1076);
			case "e" -> class_2583.field_24360.method_10977(class_124.field_1054);
			case "f" -> class_2583.field_24360.method_10977(class_124.field_1068);
			case "k" -> current.method_36141(true);
			case "l" -> current.method_10982(true);
			case "m" -> current.method_36140(true);
			case "n" -> current.method_30938(true);
			case "o" -> current.method_10978(true);
			// Reset returns the empty style, removing colour and all formatting.
			case "r" -> class_2583.field_24360;
			// This branch is never reached, because the pattern only matches the characters
			// handled above.
			default -> current;
		};
	}
}

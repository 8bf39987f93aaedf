package dev.opmod.jobsystem.tracking;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Zentraler Datenspeicher für Job-Daten.
 *
 * <p>Diese Klasse verwaltet den aktuell aktiven Job und speichert für jeden
 * Job die Werte XP, Geld, Level und Fortschritt.</p>
 */
@Environment(EnvType.CLIENT)
public class JobData {

	/**
	 * Enthält alle Kennzahlen, die für einen einzelnen Job erfasst werden.
	 */
	@Environment(EnvType.CLIENT)
	public static class Stats {
		/** XP. */
		public double xp = 0;
		/** Geld. */
		public double money = 0;
		/** Aktuelles Level. */
		public int level = 0;
		/** Fortschritt zum nächsten Level in Prozent. */
		public double percent = 0;
	}

	/** Aktuell aktiver Job-Name, "Unbekannt" als Fallback. */
	public static String jobName = "Unbekannt";

	/**
	 * Speichert Stats-Objekte pro Job-Name (lowercase).
	 */
	private static final Map<String, Stats> statsMap = new HashMap<>();

	/**
	 * Liefert die Stats des aktuell aktiven Jobs.
	 * Falls noch kein Job erkannt wurde, wird ein leeres Stats-Objekt zurückgegeben.
	 *
	 * @return Stats-Objekt für den aktuellen Job (niemals null)
	 */
	public static Stats current() {
		// With no job recognised, a throwaway object is returned. Writes to it are lost, and no
		// entry is created under the fallback name.
		if (jobName.equals("Unbekannt")) return new Stats();
		return statsMap.computeIfAbsent(jobName.toLowerCase(), k -> new Stats());
	}

	public static Stats statsFor(String name) {
		// Keys are lowercased, so "Miner" and "miner" share one entry. Calling this creates an
		// empty entry if none exists.
		return statsMap.computeIfAbsent(name.toLowerCase(), k -> new Stats());
	}

	/**
	 * Setzt alle gespeicherten Daten zurück.
	 * Der aktuelle Job-Name wird auf "Unbekannt" gesetzt.
	 */
	public static void resetAll() {
		statsMap.clear();
		jobName = "Unbekannt";
	}

	public static boolean hasData() {
		if (jobName.equals("Unbekannt")) return false;
		Stats s = statsMap.get(jobName.toLowerCase());
		// Only xp, money and level count. A job with progress percent alone reports no data. get
		// is used so that no entry is created here.
		return s != null && (s.xp > 0 || s.money > 0 || s.level > 0);
	}
}

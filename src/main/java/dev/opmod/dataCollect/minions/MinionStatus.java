package dev.opmod.dataCollect.minions;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Status eines Minions.
 * Der Status wird beim Oeffnen der Minion-GUI automatisch aus den Item-Lore-Daten
 * extrahiert (siehe {@link MinionDataExtractor}).
 *
 * - {@link #IDLE}    : ruhig, bereit zum Einschicken
 * - {@link #FULL}    : Rucksack voll bzw. abholbereit
 * - {@link #WORKING} : arbeitet grade
 */
@Environment(EnvType.CLIENT)
public enum MinionStatus {
    /**
     * Stored in JSON via name() and read back with valueOf, so renaming a constant makes existing
     * entries unreadable as that status.
     */
    IDLE,
    FULL,
    WORKING
}

// Stand-in for Minecraft's Scoreboard (class_269): objectives, display slots, scores per holder, teams.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_8646, class_266> displaySlots = new EnumMap<>(class_8646.class);
    private final Map<String, class_9015> holders = new LinkedHashMap<>();
    private final Map<String, Map<class_266, Integer>> scores = new HashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamOfHolder = new HashMap<>();

    /** addObjective (simplified: name and display name) */
    public class_266 method_1168(String name, class_2561 displayName) {
        // An existing name returns the existing objective; the game's Scoreboard throws an
        // IllegalArgumentException instead.
        return objectives.computeIfAbsent(name, n -> new class_266(n, displayName));
    }

    /** setObjectiveSlot */
    public void method_1158(class_8646 slot, class_266 objective) {
        if (objective == null) displaySlots.remove(slot);
        else displaySlots.put(slot, objective);
    }

    /** getObjectiveForSlot (nullable) */
    public class_266 method_1189(class_8646 slot) {
        return displaySlots.get(slot);
    }

    /** Sets a holder's score on an objective (host side; the game does this through getOrCreateScore). */
    public void setScore(class_9015 holder, class_266 objective, int score) {
        holders.put(holder.method_5820(), holder);
        scores.computeIfAbsent(holder.method_5820(), h -> new HashMap<>()).put(objective, score);
    }

    /** getKnownScoreHolders */
    public Collection<class_9015> method_1178() {
        return new ArrayList<>(holders.values());
    }

    /** getScore (nullable) */
    public class_9013 method_55430(class_9015 holder, class_266 objective) {
        Map<class_266, Integer> byObjective = scores.get(holder.method_5820());
        Integer score = byObjective == null ? null : byObjective.get(objective);
        return score == null ? null : () -> score;
    }

    /** addTeam */
    public class_268 method_1171(String name) {
        return teams.computeIfAbsent(name, class_268::new);
    }

    /** addScoreHolderToTeam */
    public boolean method_1172(String holderName, class_268 team) {
        class_268 old = teamOfHolder.put(holderName, team);
        if (old != null) old.method_1204().remove(holderName);
        team.method_1204().add(holderName);
        return true;
    }

    /** getScoreHolderTeam (nullable) */
    public class_268 method_1164(String holderName) {
        return teamOfHolder.get(holderName);
    }
}

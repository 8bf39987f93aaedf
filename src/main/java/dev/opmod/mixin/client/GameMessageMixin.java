/*
 * Watches incoming overlay and chat messages to drive the AFK warning, the RTP cancel window and
 * the job tracker. Both hooks do nothing unless class_310.method_1551().method_18854() is true.
 * They strip § formatting codes and then test for a fixed server marker plus German phrases. The
 * overlay hook also parses job action-bar lines: it finds the job name, checks that the job is
 * tracked, updates JobData.jobName and TimeTracker, adds the parsed xp and money to
 * JobData.current(), and overwrites level and percent. It may cancel the overlay when the config
 * hides job action bars.
 */
package dev.opmod.mixin.client;

import dev.opmod.TimeTracker;
import dev.opmod.config.ConfigManager;
import dev.opmod.config.RtpTracker;
import dev.opmod.config.categories.JobTrackerConfig;
import dev.opmod.features.AfkWarning;
import dev.opmod.jobsystem.tracking.JobData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5894;
import net.minecraft.class_634;
import net.minecraft.class_7439;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * GameMessageMixin
 *
 * Handles job progression messages and RTP wait-time events.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class GameMessageMixin {
    /**
     * Matches German-style numbers with dot thousands and an optional comma decimal, such as
     * 1.234,5 or 12; each match is normalised before parsing.
     */
    @Unique private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d{1,3}(?:\\.\\d{3})*(?:,\\d+)?");
    /**
     * Captures the integer seconds from text like "Wartezeit: 12 Sekunden", ignoring case and
     * extra spaces.
     */
    @Unique private static final Pattern RTP_PATTERN = Pattern.compile("Wartezeit:\\s*(\\d+)\\s*Sekunden", Pattern.CASE_INSENSITIVE);

    /**
     * Keys and values are identical: a key is searched for in the message and its value is stored.
     * Map.of iteration order is unspecified, so if a message contains several names, which one
     * matches first is not fixed.
     */
    @Unique
    private static final Map<String, String> JOB_NAMES = Map.of(
            "Holzfäller", "Holzfäller",
            "Minenarbeiter", "Minenarbeiter",
            "Fischer", "Fischer",
            "Gräber", "Gräber",
            "Jäger", "Jäger",
            "Builder", "Builder",
            "Farmer", "Farmer"
    );

    @Inject(method = "method_34076", at = @At("HEAD"), cancellable = true)
    private void onOverlayMessage(class_5894 packet, CallbackInfo ci) {
        if (!class_310.method_1551().method_18854()) return;

        // The regex removes § codes for colours 0-9 and a-f and for styles k-o and r, so the text
        // checks see only plain words.
        String message = packet.comp_2279().getString().replaceAll("§[0-9a-fk-or]", "");

        if (message.contains("OPSUCHT") && message.contains("Du bist AFK und erhältst keine Belohnungen!")) {
            AfkWarning.INSTANCE.onAfkMessage();
        }

        if (message.contains("Wartezeit") && message.contains("OPSUCHT")) {
            Matcher m = RTP_PATTERN.matcher(message);
            if (m.find()) {
                // Only digits are captured, so parseInt fails only on values above
                // Integer.MAX_VALUE; a wait of zero is ignored and never sets the window.
                int seconds = Integer.parseInt(m.group(1));
                if (seconds > 0) RtpTracker.INSTANCE.updateCancelWindow(seconds);
            }
        }

        // Runs for every overlay message; processJobMessage does its own filtering and may cancel
        // through ci.
        processJobMessage(message, ci);
    }

    @Inject(method = "method_43596", at = @At("HEAD"), cancellable = true)
    private void onGameMessage(class_7439 packet, CallbackInfo ci) {
        if (!class_310.method_1551().method_18854()) return;

        class_2561 content = packet.comp_763();
        String message = content.getString().replaceAll("§[0-9a-fk-or]", "");
        // A removed-from-queue notice closes the RTP cancel window before any wait time in the
        // same message is read below.
        if (message.contains("OPSUCHT") && message.contains("Warteschlange entfernt")) {
            RtpTracker.INSTANCE.cancelWindow();
        }

        // Repeats the overlay wait-time parse so that chat lines also update the window.
        if (message.contains("Wartezeit") && message.contains("OPSUCHT")) {
            Matcher m = RTP_PATTERN.matcher(message);
            if (m.find()) {
                int seconds = Integer.parseInt(m.group(1));
                if (seconds > 0) RtpTracker.INSTANCE.updateCancelWindow(seconds);
            }
        }
    }

    @Unique
    private void processJobMessage(String message, CallbackInfo ci) {
        // Job lines must contain Level, $ and •, and any line containing » is skipped, which
        // filters out other formatted messages.
        if (!message.contains("Level") || !message.contains("$") || !message.contains("•") || message.contains("»")) {
            return;
        }

        String detectedJob = null;
        for (Map.Entry<String, String> entry : JOB_NAMES.entrySet()) {
            if (message.contains(entry.getKey())) {
                detectedJob = entry.getValue();
                break;
            }
        }

        if (detectedJob == null) {
            return;
        }

        if (!isJobTracked(detectedJob)) {
            return;
        }

        // Cancelling happens before parsing, so a tracked job's bar is hidden even if its numbers
        // then fail to parse.
        if (ConfigManager.get().jobSystem.jobTracker.hideJobActionBar) {
            ci.cancel();
        }

        JobData.jobName = detectedJob;

        // While paused, pause() is called again instead of start(); otherwise each job message
        // calls start().
        if (TimeTracker.paused) TimeTracker.pause();
        else TimeTracker.start();

        Matcher matcher = NUMBER_PATTERN.matcher(message);
        List<String> numbers = new ArrayList<>(4);
        // Keeps at most the first four numbers, in order: xp, money, level, percent.
        while (matcher.find() && numbers.size() < 4) {
            numbers.add(matcher.group());
        }

        if (numbers.size() >= 4) {
            // All four values are parsed before any stat changes, so one malformed number drops
            // the whole update.
            try {
                // Example: "1.234,5" loses its dots to become "1234,5", then the comma turns into
                // a point, giving 1234.5.
                double newXp = Double.parseDouble(numbers.get(0).replace(".", "").replace(",", "."));
                double newMoney = Double.parseDouble(numbers.get(1).replace(".", "").replace(",", "."));
                // Level is parsed without normalising and then truncated to int, so "12" gives 12.
                int newLevel = (int) Double.parseDouble(numbers.get(2));
                // Only the comma is swapped here, so "45,5" gives 45.5.
                double newPercent = Double.parseDouble(numbers.get(3).replace(',', '.'));

                JobData.Stats stats = JobData.current();
                // xp and money build up across messages, while level and percent are replaced by
                // the latest values.
                stats.xp += newXp;
                stats.money += newMoney;
                stats.level = newLevel;
                stats.percent = newPercent;
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Unique
    private static boolean isJobTracked(String jobName) {
        JobTrackerConfig cfg = ConfigManager.get().jobSystem.jobTracker;
        // Compares each tracked job's key without regard to case; an empty tracked list means no
        // job message is processed.
        return cfg.trackedJobs.stream().anyMatch(job -> job.getKey().equalsIgnoreCase(jobName));
    }
}

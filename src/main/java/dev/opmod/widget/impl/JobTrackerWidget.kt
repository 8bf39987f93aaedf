/*
 * Shows the current job's stats as a HUD panel and pauses time tracking after a period without
 * earnings. tick() polls JobData and TimeTracker, compares them with a stored snapshot, and at
 * most every 250 ms rebuilds a cached list of styled lines along with the panel's pixel size.
 * render() only draws that cache, so until tick() has run once, lines is empty and only the
 * background is drawn. An XP or money change counts as activity: it clears an auto-pause, and its
 * timestamp drives both the auto-pause in tick() and the optional auto-hide in isVisible.
 */
package dev.opmod.widget.impl

import dev.opmod.TimeTracker
import dev.opmod.config.ConfigManager
import dev.opmod.config.categories.JobTrackerConfig
import dev.opmod.jobsystem.tracking.JobData
import dev.opmod.util.ServerDetector
import dev.opmod.widget.AbstractWidget
import dev.opmod.widget.WidgetEditScreen
import io.github.notenoughupdates.moulconfig.platform.MoulConfigPlatform
import kotlin.math.pow
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_5250

/**
 * Live-updating Job Tracker HUD widget.
 *  - Dirty-check based recompute (avoids per-frame string rebuilds)
 *  - Optional item icons per job
 *  - Pre-icon text segments (label before item icon)
 *  - Auto-pause after inactivity via TimeTracker
 */
@Environment(EnvType.CLIENT)
class JobTrackerWidget : AbstractWidget("job_tracker") {

    override val displayName = "Job Tracker"

    /**
     * Written only by rebuildLines and read by render, so drawing never re-reads JobData.
     */
    private var lines: List<WidgetLine> = emptyList()
    private var contentHeight = 0
    private var contentWidth = MIN_WIDTH

    // Throttle + dirty-check
    private var lastRebuildMs = 0L
    private var snapName = ""
    /**
     * Because snapXp and snapMoney start at -1, the first rebuild counts as an earn event unless
     * both stats are exactly -1, and that starts the activity timer.
     */
    private var snapXp = -1.0
    private var snapMoney = -1.0
    private var snapLevel = -1
    private var snapPercent = -1.0
    private var snapTime = -1L
    private var snapPaused = false

    // Auto-pause
    private var lastActivityMs = 0L
    /**
     * Limits auto-pause to once per idle stretch; only an earn event clears it again.
     */
    private var autoPauseTriggered = false

    companion object {
        const val MIN_WIDTH = 120
        const val PADDING = 3
        const val LINE_H = 10
        const val ICON_SIZE = 8
        const val ICON_GAP = 2
        /** Scale factor for item icons (16px item → 8px rendered). */
        val ICON_SCALE = 0.5f
        /**
         * 300,000 ms is five minutes without earnings before isVisible hides the panel.
         */
        private const val AUTOHIDE_MS = 300_000L

        /** Map of job name → registered item for icon rendering. */
        val JOB_ICONS: Map<String, class_1792> = mapOf(
            "minenarbeiter" to class_1802.field_8377,
            "holzfäller" to class_1802.field_8475,
            "gräber" to class_1802.field_8322,
            "jäger" to class_1802.field_8102,
            "fischer" to class_1802.field_8378,
            "farmer" to class_1802.field_8861,
            "builder" to class_1802.field_20390,
        )
    }

    init {
        x = 0.024
        y = 0.058
        scale = 1.0f
    }

    /**
     * Restores the same position and scale that init sets.
     */
    override fun resetPosition() {
        x = 0.024
        y = 0.058
        scale = 1.0f
    }

    // ── Job name → item icon ──────────────────────────────────────────

    private fun jobIcon(): class_1799? {
        // The lookup uses the lowercased job name; an unlisted job gives null, and its name line
        // then draws without an icon.
        val item = JOB_ICONS[JobData.jobName.lowercase()] ?: return null
        return class_1799(item)
    }

    override val width get() = contentWidth + PADDING * 2
    /**
     * With no lines, contentHeight is 0, so 0 + 6 is raised to LINE_H, giving 10.
     */
    override val height get() = (contentHeight + PADDING * 2).coerceAtLeast(LINE_H)
    override val isEnabled get() = ConfigManager.get().jobSystem.jobTracker.hudEnabled

    override val isVisible: Boolean
        get() {
            val tracker = ConfigManager.get().jobSystem.jobTracker
            if (!tracker.hudEnabled) return false
            if (!JobData.hasData()) return false
            // Optional: hide when not on a job server
            if (tracker.jobHideOnCitybuild && !isOnJobServer()) return false
            // Optional: auto-hide after inactivity
            if (tracker.jobHideAfterInactivity && lastActivityMs > 0
                && System.currentTimeMillis() - lastActivityMs >= AUTOHIDE_MS) return false
            return true
        }

    // ── Config screen ────────────────────────────────────────────────

    override fun openConfig(screen: WidgetEditScreen) {
        val editor = ConfigManager.createEditor()
        // Selects the first category whose display name contains "JobTracker", ignoring case; if
        // none matches, the editor opens without a selection, and nothing opens when the platform
        // instance is null.
        editor.allCategories.values
            .firstOrNull { it.displayName.toString().contains("JobTracker", true) }
            ?.let { editor.setSelectedCategory(it) }
        MoulConfigPlatform.instance?.openWrappedScreen(editor)
    }

    // ── Tick ──────────────────────────────────────────────────────────

    fun tick() {
        val now = System.currentTimeMillis()
        val cfg = ConfigManager.get().jobSystem.jobTracker

        // Recompute lines only when data changes (at most 4 times/sec)
        if (now - lastRebuildMs > 250 && hasDataChanged()) {
            // These are read before snapshotData overwrites them, because the earn test compares
            // old values with new ones.
            val xpBefore = snapXp
            val moneyBefore = snapMoney
            val s = JobData.current()
            // Any earn event (Geld OR XP) resets the activity timer
            val earned = xpBefore != s.xp || moneyBefore != s.money
            if (earned) {
                lastActivityMs = now
                autoPauseTriggered = false
                // pause() is called here only while TimeTracker.paused is true, and below only
                // while it is false; an earn event is what clears an auto-pause.
                if (TimeTracker.paused) TimeTracker.pause()
            }
            // The snapshot is taken before rebuilding, so the next hasDataChanged compares against
            // exactly the values the lines were built from.
            snapshotData()
            rebuildLines(cfg)
            lastRebuildMs = now
        }

        // Auto-pause time tracking after inactivity
        if (lastActivityMs > 0) {
            val elapsed = now - lastActivityMs
            if (cfg.jobAutoPause && elapsed >= cfg.jobAutoPauseSeconds * 1000L
                && !autoPauseTriggered && !TimeTracker.paused) {
                TimeTracker.pause()
                autoPauseTriggered = true
                // Rebuilding here shows " PAUSED" at once rather than waiting for the throttle;
                // the next throttled tick rebuilds again because snapPaused no longer matches.
                rebuildLines(cfg)
            }
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────

    override fun render(context: class_332) {
        val cfg = ConfigManager.get().jobSystem.jobTracker

        // Example: bgOpacity 50 gives 127.5, truncated to 127, and shifted into the alpha byte
        // with RGB zero, which is translucent black.
        val bgAlpha = (cfg.bgOpacity / 100.0 * 255).toInt().coerceIn(0, 255)
        context.method_25294(0, 0, width, contentHeight + PADDING * 2, (bgAlpha shl 24))

        val tr = class_310.method_1551().field_1772
        var y = PADDING
        for (line in lines) {
            val ty = y + 1 // center text in LINE_H row

            // Only the job name line carries both a label and an icon; the other rows are plain
            // text.
            if (line.preIconText != null && line.icon != null) {
                // Render pre-icon text segment, then scaled icon, then main text
                val preW = tr.method_27525(line.preIconText)
                context.method_27535(tr, line.preIconText, PADDING, ty, -1)
                val iconX = PADDING + preW
                val iy = y + 1
                // Push and pop keep the translate and scale limited to the icon, so the following
                // text draws at normal size.
                context.method_51448().pushMatrix()
                // The icon is translated first and then scaled, so drawing at 0,0 lands at (iconX,
                // iy). A 16 px item at ICON_SCALE 0.5 fills ICON_SIZE = 8 px.
                context.method_51448().translate(iconX.toFloat(), iy.toFloat())
                context.method_51448().scale(ICON_SCALE, ICON_SCALE)
                context.method_51427(line.icon, 0, 0)
                context.method_51448().popMatrix()
                context.method_27535(tr, line.text, iconX + ICON_SIZE + ICON_GAP, ty, -1)
            } else if (line.icon != null) {
                // Scaled icon then text (format: "icon text")
                val ix = PADDING
                val iy = y + 1
                context.method_51448().pushMatrix()
                context.method_51448().translate(ix.toFloat(), iy.toFloat())
                context.method_51448().scale(ICON_SCALE, ICON_SCALE)
                context.method_51427(line.icon, 0, 0)
                context.method_51448().popMatrix()
                context.method_27535(tr, line.text, PADDING + ICON_SIZE + ICON_GAP, ty, -1)
            } else {
                // A pre-icon label without an icon still comes first, as the width counts it.
                val preW = line.preIconText?.let { context.method_27535(tr, it, PADDING, ty, -1); tr.method_27525(it) } ?: 0
                context.method_27535(tr, line.text, PADDING + preW, ty, -1)
            }
            y += LINE_H
        }
    }

    // ── Dirty-check ───────────────────────────────────────────────────

    private fun hasDataChanged(): Boolean {
        val s = JobData.current()
        // Because TimeTracker.getTime() is part of the check, the lines rebuild whenever the
        // tracked time changes while tracking runs, even with no new earnings.
        return snapPaused != TimeTracker.paused
            || snapName != JobData.jobName
            || snapLevel != s.level
            || snapPercent != s.percent
            || snapXp != s.xp
            || snapMoney != s.money
            || snapTime != TimeTracker.getTime()
    }

    private fun snapshotData() {
        val s = JobData.current()
        snapPaused = TimeTracker.paused
        snapName = JobData.jobName
        snapXp = s.xp
        snapMoney = s.money
        snapLevel = s.level
        snapPercent = s.percent
        snapTime = TimeTracker.getTime()
    }

    // ── Line builder ──────────────────────────────────────────────────

    private fun rebuildLines(cfg: JobTrackerConfig) {
        val out = mutableListOf<WidgetLine>()
        var h = 0

        // Each added line grows the height by LINE_H, so contentHeight is always the line count
        // times 10.
        fun add(line: WidgetLine) { out.add(line); h += LINE_H }
        fun row(label: String, value: String) { add(WidgetLine(line(label, value))) }

        val s = JobData.current()

        if (cfg.jobShowJob) add(jobNameLine())
        if (cfg.jobShowLevel) row("Level", s.level.toString())
        if (cfg.jobShowProgress) row("Fortschritt", "${fmt(s.percent)}%")
        if (cfg.jobShowTrackingTime) add(WidgetLine(trackingTimeLine()))
        if (cfg.jobShowTimeUntilLevelUp) row("Zeit bis LvlUp", calcLevelUpTime(s))
        if (cfg.jobShowMoney) row("Geld", fmt(s.money))
        if (cfg.jobShowMoneyPerHour) row("Geld/h", fmt(perHour(s.money)))
        if (cfg.jobShowXP) row("XP", fmt(s.xp))
        if (cfg.jobShowXPPerHour) row("XP/h", fmt(perHour(s.xp)))

        lines = out
        contentHeight = h

        val tr = class_310.method_1551().field_1772
        // Example: rows 95 px and 140 px wide give contentWidth 140; all rows under 120 px, or no
        // rows, give MIN_WIDTH 120.
        contentWidth = out.maxOfOrNull { linePixelWidth(tr, it) }?.coerceAtLeast(MIN_WIDTH) ?: MIN_WIDTH
    }

    /**
     * The width sums the same parts render places side by side: label, icon with its gap, and main
     * text.
     */
    private fun linePixelWidth(tr: class_327, line: WidgetLine): Int {
        var w = tr.method_27525(line.text)
        if (line.icon != null) w += ICON_SIZE + ICON_GAP
        if (line.preIconText != null) w += tr.method_27525(line.preIconText)
        return w
    }

    private fun jobNameLine(): WidgetLine {
        // Format: "Job: <icon><colored name>"
        val preIcon = class_2561.method_43470("Job: ").method_27692(class_124.field_1080)
        val icon = jobIcon()
        val colored = class_2561.method_43470(JobData.jobName).method_27692(class_124.field_1075)
        return WidgetLine(colored, icon = icon, preIconText = preIcon)
    }

    private fun trackingTimeLine(): class_5250 {
        var result = class_2561.method_43470("Tracking Zeit: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(TimeTracker.getFormattedTime()).method_27692(class_124.field_1075))
        // The red " PAUSED" suffix appears only while TimeTracker is paused; the dirty-check on
        // snapPaused triggers a rebuild when that changes.
        if (TimeTracker.paused) {
            result = result.method_10852(class_2561.method_43470(" PAUSED").method_27692(class_124.field_1061))
        }
        return result
    }

    private fun line(label: String, value: String): class_5250 =
        class_2561.method_43470("$label: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1075))

    // ── Math ──────────────────────────────────────────────────────────

    private fun perHour(total: Double): Double {
        val secs = TimeTracker.getTime()
        // Example: 5,000 money over 1,800 seconds gives 5000 / 1800 * 3600 = 10,000 per hour; with
        // zero tracked seconds the rate is 0 rather than a division by zero.
        return if (secs > 0) total / secs * 3600 else 0.0
    }

    private fun calcLevelUpTime(s: JobData.Stats): String {
        // XP per level grows by 1.25 per level from 1,000 at level 1 and is capped at 2,500,000;
        // level 3 gives 1,562.5.
        val xpPerLevel = minOf(2_500_000.0, 1_000.0 * 1.25.pow((s.level - 1).toDouble()))
        // Example: level 2 at 40 percent needs 1,250 per level, leaving 750; at 1,500 XP/h that is
        // 30 minutes, so the result is "00:30h".
        val remaining = xpPerLevel - s.percent / 100.0 * xpPerLevel
        val xpPerH = perHour(s.xp)
        // With no XP rate yet, the time is shown as zero rather than infinite.
        if (xpPerH <= 0) return "00:00h"
        val totalMin = (remaining / xpPerH * 60).toInt()
        val h = totalMin / 60
        val m = totalMin % 60
        // Hours of 99 or more are shown as "+99", keeping the field short.
        val hStr = if (h >= 99) "+99" else pad(h)
        return "$hStr:${pad(m)}h"
    }

    /**
     * Checks if the current server is a jobs server by matching the
     * server name against FARM, NETHER or END.
     */
    private fun isOnJobServer(): Boolean {
        // This is a substring test on the uppercased name, so any server name containing END, FARM
        // or NETHER anywhere matches.
        val server = ServerDetector.getCurrentServer().uppercase()
        return server.contains("FARM")
            || server.contains("NETHER")
            || server.contains("END")
    }

    private fun fmt(v: Double): String {
        // Example: 1234.567 gives whole 1234 and frac round(56.7) = 57, so "1.234,57"; 1.996
        // rounds frac to 100, which carries into whole, giving "2,00".
        var whole = v.toLong()
        var frac = Math.abs(Math.round((v - whole.toDouble()) * 100))
        if (frac >= 100) { whole += if (v >= 0) 1 else -1; frac = 0 }
        return thousands(whole) + "," + pad(frac.toInt())
    }

    private fun thousands(v: Long): String {
        // Long.MIN_VALUE is returned unformatted because Math.abs cannot make it positive.
        if (v == Long.MIN_VALUE) return v.toString()
        val neg = v < 0
        val abs = Math.abs(v)
        if (abs < 1000) return v.toString()
        val sb = StringBuilder()
        var q = abs
        // Groups are taken from the right, three digits at a time; inner groups are zero-padded,
        // the leading one is not. Example: 1234567 becomes "567", then "234.567", then
        // "1.234.567".
        while (q > 0) {
            if (sb.isNotEmpty()) sb.insert(0, '.')
            val rem = (q % 1000).toInt()
            q /= 1000
            sb.insert(0, if (q > 0) rem.toString().padStart(3, '0') else rem.toString())
        }
        if (neg) sb.insert(0, '-')
        return sb.toString()
    }

    /**
     * Pads values 0 to 9 to two digits, for the minutes, hours and hundredths in the strings
     * above.
     */
    private fun pad(v: Int) = if (v < 10) "0$v" else "$v"

    /**
     * A single rendered line with optional item icon, optional pre-icon text segment.
     */
    @Environment(EnvType.CLIENT)
    private data class WidgetLine(
        val text: class_2561,
        val icon: class_1799? = null,
        val preIconText: class_2561? = null,
    )
}

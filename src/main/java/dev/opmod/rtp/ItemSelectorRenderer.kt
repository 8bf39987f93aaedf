/*
 * Draws a client-side random-teleport picker over the whole screen and answers hit-test queries
 * against the same layout. render picks one of three layouts from the server name and the
 * RtpTracker cooldown. Farm or nether servers get a grid of up to two rows of biome cells, or a
 * single cycle cell with Reset and Close while a cooldown runs; other servers get one cell with a
 * Close button. Each layout writes the shared panel, grid, footer and cycle-cell fields, and the
 * public hover methods read them back, so they only match what was drawn when called after render
 * with the same screen size, server and showFavorites. Grid hit tests rebuild the item rows
 * instead of storing them.
 */
package dev.opmod.rtp

import dev.opmod.config.RtpTracker
import dev.opmod.rtp.ItemSelectorData.Biome
import dev.opmod.util.ServerDetector
import kotlin.math.sqrt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object ItemSelectorRenderer {

    /**
     * Starts true, so the grid first lists only favorite biomes; false lists all biomes with heart
     * badges. Both the drawn grid and every hit test read it, so changing it between a render and
     * a hit test makes them disagree.
     */
    var showFavorites = true
        private set

    /**
     * Grid cells: n columns span n*(CELL_W+CELL_PAD)-CELL_PAD, so 7 columns give 7*83-9 = 572
     * pixels, and MAX_PER_ROW caps each of the two rows.
     */
    private const val CELL_W       = 74
    private const val CELL_H       = 95
    private const val CELL_RADIUS  = 12
    private const val CELL_PAD     = 9
    private const val MAX_PER_ROW  = 7
    /**
     * Share of a cell's height given to the 3D item, with the label below it: (95*0.62).toInt() =
     * 58 for a grid cell and 124 for the 200-high cells.
     */
    private const val RENDER_FRAC  = 0.62f
    private const val ENTITY_SIZE  = 58
    private const val Y_OFFSET     = 0.2f
    private const val LABEL_GAP    = 5
    private const val PRICE_GAP    = 3
    /**
     * The heart badge sits HEART_PAD in from a cell's top-right corner, so for a cell at x,y it
     * spans x+51..x+69 and y+5..y+23.
     */
    private const val HEART_PAD    = 5
    private const val HEART_W      = 18
    private const val HEART_H      = 18
    private const val PANEL_PAD_X  = 20
    /**
     * Lower bound for the grid panel width: one column needs only 74+40 = 114, which is raised to
     * 200 so the 168-wide button pair still fits.
     */
    private const val PANEL_MIN_X  = 200
    private const val PANEL_PAD_Y  = 12
    private const val PANEL_RADIUS = 20
    private const val BTN_W        = 80
    private const val BTN_H        = 22
    private const val BTN_RADIUS   = 8
    private const val BTN_GAP      = 8
    /**
     * Footer band below the cells; buttons sit (36-22)/2 = 7 pixels below footerY.
     */
    private const val FOOTER_H     = 36
    private const val INFO_GAP     = 6

    private const val SINGLE_W           = 180
    private const val SINGLE_H           = 200
    private const val SINGLE_ENTITY_SIZE = 90

    // Farm cycle mode: same cell geometry as single
    private const val FARM_CELL_W       = 180
    private const val FARM_CELL_H       = 200
    private const val FARM_ENTITY_SIZE  = 90
    private const val FARM_SUBLABEL_GAP = 2

    private const val RE_BTN_W = 106

    // Colours
    private val SCREEN_DIM      = 0x88000000.toInt()
    private val PANEL_BG        = 0xD0181818.toInt()
    private val CELL_NRM        = 0xC0202020.toInt()
    private val CELL_HOV        = 0xC02C2C2C.toInt()
    private val CELL_PINNED     = 0xC0202020.toInt()  // same as regular — no diff
    private val CELL_HOV_PIN    = 0xC0343434.toInt()
    private val HEART_BG_OFF    = 0x55000000
    private val HEART_BG_ON     = 0x88666666.toInt()
    private val HEART_HOV_BG    = 0xAA787878.toInt()
    private val HEART_CLR_ON    = 0xFFFF6680.toInt()
    private val HEART_CLR_OFF   = 0xFFBBBBBB.toInt()
    private val PIN_CLR         = 0xFFD8AAFF.toInt()
    private val BTN_BG          = 0xFF1E1E1E.toInt()
    private val BTN_HOV         = 0xFF2A2A2A.toInt()
    private val BTN_TXT_GREEN   = 0xFF7CFF94.toInt()
    private val BTN_TXT_RED     = 0xFFFF7A7A.toInt()
    private val BTN_TXT_GRAY    = 0xFFBBBBBB.toInt()
    private val BTN_RESET_TXT   = 0xFFFFAA55.toInt()
    private val FARM_SUB_TXT    = 0xFFAAAAAA.toInt()
    private val TXT             = 0xFFF5F5F5.toInt()
    private val PRICE_TXT       = 0xFF66BBFF.toInt()
    private val INFO_TXT        = 0xFF888888.toInt()
    private val RE_BG           = 0xF0181818.toInt()
    private val RE_HOV          = 0xF0282828.toInt()

    // Layout positions
    private var panelX = 0; private var panelY = 0
    private var panelW = 0; private var panelH = 0
    private var gridStartX = 0; private var gridStartY = 0
    private var footerY = 0

    private var reBtnX  = 0; private var reBtnY = 0

    // Farm cycle cell rect (set during render by renderCycleMode)
    private var farmCellX = 0; private var farmCellY = 0

    // ── State ─────────────────────────────────────────────────────────────────

    fun setFavorites(fav: Boolean) { showFavorites = fav }

    /**
     * Favorites mode takes ItemSelectorData's favorite list as given; otherwise all biomes minus
     * any entry whose command is "rtp confirm", so that entry never gets a cell in the all-biomes
     * grid.
     */
    private fun getCurrentItems() =
        if (showFavorites) ItemSelectorData.getFavoriteBiomes()
        else ItemSelectorData.allBiomes.filter { it.command != "rtp confirm" }

    /**
     * Nether counterpart of getCurrentItems with the same "rtp confirm" exclusion.
     */
    private fun getCurrentNetherItems() =
        if (showFavorites) ItemSelectorData.getFavoriteNetherBiomes()
        else ItemSelectorData.allNetherBiomes.filter { it.command != "rtp confirm" }

    // ── Public detection ──────────────────────────────────────────────────────

    fun isOnFarmServer(): Boolean {
        // Uppercasing makes the test case-insensitive: any server name containing FARMWELT in any
        // case matches.
        val s = ServerDetector.getCurrentServer().uppercase()
        return "FARMWELT" in s
    }

    fun isOnNetherServer(): Boolean {
        val s = ServerDetector.getCurrentServer().uppercase()
        // A name containing both NETHER and FARMWELT counts as farm, not nether, which agrees with
        // render testing the farm case first.
        return "NETHER" in s && "FARMWELT" !in s
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    fun render(context: class_332, mouseX: Int, mouseY: Int, sw: Int, sh: Int) {
        // Drawn first so the chosen layout goes on top; the branch order below is repeated in
        // isCloseButtonHovered, and the hover methods repeat the nether test, so all of them must
        // stay in step.
        context.method_25294(0, 0, sw, sh, SCREEN_DIM)
        if (isOnFarmServer()) renderFullGrid(context, mouseX, mouseY, sw, sh, isNether = false)
        else if (isOnNetherServer()) renderFullGrid(context, mouseX, mouseY, sw, sh, isNether = true)
        else renderSingleCell(context, mouseX, mouseY, sw, sh)
    }

    private fun renderFullGrid(ctx: class_332, mouseX: Int, mouseY: Int, sw: Int, sh: Int, isNether: Boolean) {
        // While RtpTracker reports a cooldown the biome grid is replaced by the cycle cell, and
        // the layout fields then hold cycle geometry.
        if (RtpTracker.isOnCooldown()) {
            renderCycleMode(ctx, mouseX, mouseY, sw, sh, isNether)
            return
        }

        val items = if (isNether) getCurrentNetherItems() else getCurrentItems()
        val rows  = buildRows(items)
        // Floors the width at one column so an empty list still yields a 74-wide grid rather than
        // -9.
        val totalCols = maxOf(rows.first.size, rows.second.size).coerceAtLeast(1)

        val gridW = totalCols * (CELL_W + CELL_PAD) - CELL_PAD
        val gridH = if (rows.second.isEmpty()) CELL_H else CELL_H + CELL_PAD + CELL_H

        // Example: 10 items give rows of 7 and 3, gridW 572 and gridH 95+9+95 = 199, so the panel
        // is 612 x 259 and is then centred on screen.
        panelW = (gridW + PANEL_PAD_X * 2).coerceAtLeast(PANEL_MIN_X)
        panelH = gridH + PANEL_PAD_Y * 2 + FOOTER_H

        panelX = (sw - panelW) / 2
        panelY = (sh - panelH) / 2
        gridStartX = panelX + PANEL_PAD_X
        gridStartY = panelY + PANEL_PAD_Y
        // footerY sits directly below the last row; drawFooterFull and the button hit tests offset
        // from it.
        footerY   = gridStartY + gridH

        fillRounded(ctx, panelX, panelY, panelW, panelH, PANEL_BG, PANEL_RADIUS)
        drawGrid(ctx, rows, mouseX, mouseY)
        drawFooterFull(ctx, mouseX, mouseY)
        drawInfoText(ctx)
    }

    private fun drawInfoText(ctx: class_332) {
        val mc = class_310.method_1551()
        val fr = mc.field_1772
        // The right-click hint appears only in all-biomes mode, the only mode where hearts are
        // drawn; the text goes INFO_GAP below the panel's bottom edge, outside the background.
        val text = if (showFavorites) "Linksklick: Teleportieren"
                   else "Linksklick: Teleportieren • Rechtsklick: Favorit"
        ctx.method_27534(fr, class_2561.method_43470(text), panelX + panelW / 2, panelY + panelH + INFO_GAP, INFO_TXT)
    }

    // ── CYCLE MODE (Farmwelt + Nether) ──────────────────────────────────────

    private fun renderCycleMode(ctx: class_332, mouseX: Int, mouseY: Int, sw: Int, sh: Int, isNether: Boolean) {
        // Fixed 220x260 panel whatever the screen size; the cell lands (220-180)/2 = 20 from
        // panelX, the same as PANEL_PAD_X.
        panelW = 220
        panelH = 260
        panelX = (sw - panelW) / 2
        panelY = (sh - panelH) / 2
        gridStartX = panelX + PANEL_PAD_X
        gridStartY = panelY + PANEL_PAD_Y
        footerY   = gridStartY + FARM_CELL_H

        fillRounded(ctx, panelX, panelY, panelW, panelH, PANEL_BG, PANEL_RADIUS)

        farmCellX = panelX + (panelW - FARM_CELL_W) / 2
        farmCellY = gridStartY
        // farmCellX and farmCellY must be assigned before this call, because
        // isFarmCycleCellHovered reads them.
        val isHov = isFarmCycleCellHovered(mouseX, mouseY)
        fillRounded(ctx, farmCellX, farmCellY, FARM_CELL_W, FARM_CELL_H, if (isHov) CELL_HOV else CELL_NRM, CELL_RADIUS)

        val renderH = (FARM_CELL_H * RENDER_FRAC).toInt()
        val cycleStack = if (isNether) class_1799(class_1802.field_8328) else class_1799(class_1802.field_8270)
        BlockItemRenderer.render(ctx, farmCellX, farmCellY, farmCellX + FARM_CELL_W, farmCellY + renderH,
            cycleStack, mouseX, mouseY, FARM_ENTITY_SIZE, Y_OFFSET, Block3DRenderMode.BLOCK)

        val mc = class_310.method_1551()
        val fr = mc.field_1772
        // The "Zuletzt hier" line is added only when the reported next index equals the last
        // visited one, e.g. both 3.
        val nextIdx = if (isNether) RtpTracker.peekNextNetherIndex() else RtpTracker.peekNextFarmIndex()
        val lastVisited = if (isNether) RtpTracker.lastVisitedNether else RtpTracker.lastVisitedFarm
        val prefix = if (isNether) "nether" else "farm"
        val title = if (isNether) "Nächste Netherwelt" else "Nächste Farmwelt"

        val cx = farmCellX + FARM_CELL_W / 2
        // Lines stack by advancing ty by fr.field_2000 plus FARM_SUBLABEL_GAP, with one extra gap
        // before the third line.
        var ty = farmCellY + renderH + LABEL_GAP
        ctx.method_27534(fr, class_2561.method_43470(title), cx, ty, TXT)
        ty += fr.field_2000 + FARM_SUBLABEL_GAP

        // Renders e.g. "farm-3" or "nether-3".
        ctx.method_27534(fr, class_2561.method_43470("$prefix-$nextIdx"), cx, ty, FARM_SUB_TXT)
        ty += fr.field_2000 + FARM_SUBLABEL_GAP

        if (nextIdx == lastVisited) {
            ty += FARM_SUBLABEL_GAP
            ctx.method_27534(fr, class_2561.method_43470("Zuletzt hier"), cx, ty, PIN_CLR)
        }

        drawFooterCycle(ctx, mouseX, mouseY)

        // Cooldown info text
        val secs = (RtpTracker.remainingCooldownMs() / 1000) + 1
        ctx.method_27534(fr,
            class_2561.method_43470("RTP Cooldown: noch ${secs}s"),
            panelX + panelW / 2, panelY + panelH + INFO_GAP, INFO_TXT)
    }

    /**
     * Reset at index 0 and Close at index 1; the pair is 168 wide, so on the 220 panel Reset
     * starts 26 and Close 114 pixels from panelX. isFarmCycleResetHovered and the cycle branch of
     * isCloseButtonHovered recompute these positions.
     */
    private fun drawFooterCycle(ctx: class_332, mouseX: Int, mouseY: Int) {
        val mc = class_310.method_1551()
        val fr: class_327 = mc.field_1772
        val by = footerY + (FOOTER_H - BTN_H) / 2

        fun bx(i: Int) = panelX + (panelW - (BTN_W + BTN_GAP + BTN_W)) / 2 + i * (BTN_W + BTN_GAP)
        data class FooterButton(val label: String, val txt: Int)
        for ((i, b) in listOf(FooterButton("Reset", BTN_RESET_TXT), FooterButton("Close", BTN_TXT_RED)).withIndex()) {
            val x = bx(i)
            val hov = mouseX in x..x+BTN_W && mouseY in by..by+BTN_H
            fillRounded(ctx, x, by, BTN_W, BTN_H, if (hov) BTN_HOV else BTN_BG, BTN_RADIUS)
            ctx.method_27534(fr, class_2561.method_43470(b.label), x + BTN_W / 2, by + (BTN_H - fr.field_2000) / 2, b.txt)
        }
    }

    fun isFarmCycleCellHovered(mx: Int, my: Int): Boolean {
        // Inclusive on both edges, so the hit area is 181x201 pixels.
        return mx in farmCellX..farmCellX+FARM_CELL_W && my in farmCellY..farmCellY+FARM_CELL_H
    }

    /**
     * Recomputes the index-0 footer slot from the current panel fields; it matches drawFooterCycle
     * only when those fields were last set by renderCycleMode.
     */
    fun isFarmCycleResetHovered(mx: Int, my: Int): Boolean {
        val by = footerY + (FOOTER_H - BTN_H) / 2
        val bx = panelX + (panelW - (BTN_W + BTN_GAP + BTN_W)) / 2
        return mx in bx..bx+BTN_W && my in by..by+BTN_H
    }

    // ── Full grid (favorites/all) ─────────────────────────────────────────────

    private fun drawGrid(ctx: class_332, rows: Pair<List<Biome>, List<Biome>>, mouseX: Int, mouseY: Int) {
        // No floor at one here: an empty first row gives zero columns and nothing is drawn.
        val totalCols = rows.first.size.coerceAtLeast(rows.second.size)

        // A lone cell is centred in the whole panel instead of starting at gridStartX: with the
        // 200 minimum panel it lands (200-74)/2 = 63 from panelX rather than 20. getHoveredId and
        // getHoveredHeartId repeat this case.
        if (rows.first.size == 1 && rows.second.isEmpty()) {
            val cx = panelX + (panelW - CELL_W) / 2
            drawCell(ctx, rows.first[0], cx, gridStartY, mouseX, mouseY)
            return
        }

        // A row shorter than totalCols shifts right by half its missing width: 7 columns and 3
        // cells give 4*83/2 = 166 pixels.
        val row1OffsetX = (totalCols - rows.first.size) * (CELL_W + CELL_PAD) / 2
        for ((i, b) in rows.first.withIndex()) {
            drawCell(ctx, b, gridStartX + row1OffsetX + i * (CELL_W + CELL_PAD), gridStartY, mouseX, mouseY)
        }

        if (rows.second.isNotEmpty()) {
            val row2Y = gridStartY + CELL_H + CELL_PAD
            val offsetX = (totalCols - rows.second.size) * (CELL_W + CELL_PAD) / 2
            for ((i, b) in rows.second.withIndex()) {
                drawCell(ctx, b, gridStartX + offsetX + i * (CELL_W + CELL_PAD), row2Y, mouseX, mouseY)
            }
        }
    }

    private fun drawCell(ctx: class_332, biome: Biome, x: Int, y: Int, mouseX: Int, mouseY: Int) {
        val isHov   = mouseX in x..x+CELL_W && mouseY in y..y+CELL_H
        val isHeartHov = isHeartHit(biome, x, y, mouseX, mouseY)
        // Pinned takes precedence over plain hover, so a hovered pinned cell uses CELL_HOV_PIN.
        fillRounded(ctx, x, y, CELL_W, CELL_H,
            if (biome.isPinned && isHov) CELL_HOV_PIN
            else if (biome.isPinned)     CELL_PINNED
            else if (isHov)              CELL_HOV
            else                         CELL_NRM,
            CELL_RADIUS)

        val renderH = (CELL_H * RENDER_FRAC).toInt()
        val stack = biome.stack
        val renderMode = if (biome.renderMode == ItemSelectorData.RenderMode.FLAT_ITEM) Block3DRenderMode.FLAT_ITEM else Block3DRenderMode.BLOCK
        BlockItemRenderer.render(ctx, x, y, x + CELL_W, y + renderH,
            stack, mouseX, mouseY, ENTITY_SIZE, Y_OFFSET, renderMode)

        val mc = class_310.method_1551()
        val fr = mc.field_1772
        val labelY = y + renderH + LABEL_GAP
        // Hovering a cell with a positive price swaps its label for ItemSelectorData.formatPrice;
        // a price of 0 or less keeps the label.
        if (isHov && biome.price > 0) {
            ctx.method_27534(fr, class_2561.method_43470(ItemSelectorData.formatPrice(biome.price)),
                x + CELL_W / 2, labelY, PRICE_TXT)
        } else {
            ctx.method_27534(fr, class_2561.method_43470(biome.label),
                x + CELL_W / 2, labelY, TXT)
        }

        // The corner badge is drawn only in all-biomes mode: pinned biomes get a marker that
        // isHeartHit ignores, others a heart whose background shows hover first, then favorite
        // state.
        if (!showFavorites) {
            val hx = x + CELL_W - HEART_PAD - HEART_W
            val hy = y + HEART_PAD
            if (biome.isPinned) {
                // Pinned marker: ✦ on the neutral background instead of a heart
                fillRounded(ctx, hx, hy, HEART_W, HEART_H, HEART_BG_OFF, 6)
                ctx.method_27534(fr, class_2561.method_43470("✦"), hx + HEART_W / 2, hy + (HEART_H - fr.field_2000) / 2, PIN_CLR)
            } else {
                val bg = if (isHeartHov) HEART_HOV_BG else if (biome.favorite) HEART_BG_ON else HEART_BG_OFF
                fillRounded(ctx, hx, hy, HEART_W, HEART_H, bg, 6)
                ctx.method_27534(fr, class_2561.method_43470("♥"), hx + HEART_W / 2, hy + (HEART_H - fr.field_2000) / 2,
                    if (biome.favorite) HEART_CLR_ON else HEART_CLR_OFF)
            }
        }
    }

    /**
     * Index 0 shows "All Biomes" or "Back" depending on showFavorites and index 1 is Close; the
     * positions match footerBtnX(0) and footerBtnX(1), which isBackButtonHovered and
     * isCloseButtonHovered test.
     */
    private fun drawFooterFull(ctx: class_332, mouseX: Int, mouseY: Int) {
        val mc = class_310.method_1551()
        val fr: class_327 = mc.field_1772
        val by = footerY + (FOOTER_H - BTN_H) / 2

        val tw = BTN_W + BTN_GAP + BTN_W
        fun bx(i: Int) = panelX + (panelW - tw) / 2 + i * (BTN_W + BTN_GAP)
        data class FooterButton(val label: String, val txt: Int)
        for ((i, b) in listOf(
            FooterButton(if (showFavorites) "All Biomes" else "Back", BTN_TXT_GREEN),
            FooterButton("Close", BTN_TXT_RED)
        ).withIndex()) {
            val x = bx(i)
            val hov = mouseX in x..x+BTN_W && mouseY in by..by+BTN_H
            fillRounded(ctx, x, by, BTN_W, BTN_H, if (hov) BTN_HOV else BTN_BG, BTN_RADIUS)
            ctx.method_27534(fr, class_2561.method_43470(b.label), x + BTN_W / 2, by + (BTN_H - fr.field_2000) / 2, b.txt)
        }
    }

    // ── Single cell mode (other servers) ──────────────────────────────────────

    private fun renderSingleCell(ctx: class_332, mouseX: Int, mouseY: Int, sw: Int, sh: Int) {
        // Same fixed panel and 180x200 cell as cycle mode, so the geometry in isBackCellHovered
        // fits both layouts.
        panelW = 220
        panelH = 260

        panelX = (sw - panelW) / 2
        panelY = (sh - panelH) / 2
        gridStartX = panelX + PANEL_PAD_X
        gridStartY = panelY + PANEL_PAD_Y
        footerY   = gridStartY + SINGLE_H

        fillRounded(ctx, panelX, panelY, panelW, panelH, PANEL_BG, PANEL_RADIUS)

        val cellX = panelX + (panelW - SINGLE_W) / 2
        val isHov = mouseX in cellX..cellX+SINGLE_W && mouseY in gridStartY..gridStartY+SINGLE_H
        fillRounded(ctx, cellX, gridStartY, SINGLE_W, SINGLE_H, if (isHov) CELL_HOV else CELL_NRM, CELL_RADIUS)

        // The item drawn follows RtpTracker.lastVisitedType, with a separate stack for FARM,
        // NETHER and END.
        val singleStack = when (RtpTracker.lastVisitedType) {
            RtpTracker.WorldType.FARM -> class_1799(class_1802.field_8270)
            RtpTracker.WorldType.NETHER -> class_1799(class_1802.field_8328)
            RtpTracker.WorldType.END -> class_1799(class_1802.field_20399)
        }
        val renderH = (SINGLE_H * RENDER_FRAC).toInt()
        BlockItemRenderer.render(ctx, cellX, gridStartY, cellX + SINGLE_W, gridStartY + renderH,
            singleStack, mouseX, mouseY, SINGLE_ENTITY_SIZE, Y_OFFSET, Block3DRenderMode.BLOCK)

        val mc = class_310.method_1551()
        val fr = mc.field_1772
        val labelY = gridStartY + renderH + LABEL_GAP
        ctx.method_27534(fr, class_2561.method_43470(RtpTracker.lastVisitedLabel()), cellX + SINGLE_W / 2, labelY, BTN_TXT_GREEN)
        ctx.method_27534(fr, class_2561.method_43470(RtpTracker.lastVisitedSuffix()), cellX + SINGLE_W / 2, labelY + fr.field_2000 + 3, FARM_SUB_TXT)

        // A single centred Close, (220-80)/2 = 70 from panelX; the non-farm branch of
        // isCloseButtonHovered uses the same x.
        val bx = panelX + (panelW - BTN_W) / 2
        val by = footerY + (FOOTER_H - BTN_H) / 2
        val hov = mouseX in bx..bx+BTN_W && mouseY in by..by+BTN_H
        fillRounded(ctx, bx, by, BTN_W, BTN_H, if (hov) BTN_HOV else BTN_BG, BTN_RADIUS)
        ctx.method_27534(fr, class_2561.method_43470("Close"), bx + BTN_W / 2, by + (BTN_H - fr.field_2000) / 2, BTN_TXT_RED)
    }

    // ── Hit-testing ───────────────────────────────────────────────────────────

    private fun footerBtnY() = footerY + (FOOTER_H - BTN_H) / 2
    /**
     * Same formula as bx in both footer drawers: on a 612-wide panel index 0 starts (612-168)/2 =
     * 222 and index 1 starts 310 from panelX.
     */
    private fun footerBtnX(i: Int): Int {
        val tw = BTN_W + BTN_GAP + BTN_W
        return panelX + (panelW - tw) / 2 + i * (BTN_W + BTN_GAP)
    }
    /**
     * Half-open ranges exclude the right and bottom edges, so the hit area is exactly BTN_W x
     * BTN_H.
     */
    private fun btnHit(bx: Int, mx: Int, my: Int) =
        mx >= bx && mx < bx + BTN_W && my >= footerBtnY() && my < footerBtnY() + BTN_H

    /**
     * Tests the index-0 footer slot against whatever panel fields the last render set; no mode
     * check is made here.
     */
    fun isBackButtonHovered(mx: Int, my: Int) = btnHit(footerBtnX(0), mx, my)

    /**
     * Repeats render's branch choice to test the slot actually drawn. In grid and cycle mode that
     * is the right slot of the pair: both formulas give panelX + (panelW-168)/2 + 88. On other
     * servers it is the centred button.
     */
    fun isCloseButtonHovered(mx: Int, my: Int): Boolean {
        val isFarm = isOnFarmServer()
        val isNether = isOnNetherServer()
        return if (isFarm || isNether) {
            if (RtpTracker.isOnCooldown()) {
                // Cycle mode: Reset + Close buttons side by side
                val bx = panelX + (panelW - (BTN_W + BTN_GAP + BTN_W)) / 2 + BTN_W + BTN_GAP
                mx in bx..bx+BTN_W && my in footerBtnY()..footerBtnY()+BTN_H
            } else {
                btnHit(footerBtnX(1), mx, my)
            }
        } else {
            val bx = panelX + (panelW - BTN_W) / 2
            mx >= bx && mx < bx + BTN_W && my in footerBtnY()..footerBtnY()+BTN_H
        }
    }

    /**
     * Single-cell geometry; because FARM_CELL_W/H equal SINGLE_W/H and both layouts use the 220
     * panel, it also covers the cycle cell.
     */
    fun isBackCellHovered(mx: Int, my: Int): Boolean {
        val cellX = panelX + (panelW - SINGLE_W) / 2
        return mx in cellX..cellX+SINGLE_W && my in gridStartY..gridStartY+SINGLE_H
    }

    /**
     * Returns the id of the biome whose heart is under the mouse, or -1 in favorites mode, where
     * no hearts are drawn. It rebuilds the item list and placement used by renderFullGrid and
     * drawGrid, so it lines up only if the server and showFavorites are unchanged since that
     * frame.
     */
    fun getHoveredHeartId(mouseX: Int, mouseY: Int): Int {
        if (showFavorites) return -1
        val items = if (isOnNetherServer()) getCurrentNetherItems() else getCurrentItems()
        // Equivalent to drawGrid's test of one first-row item and an empty second row, since
        // buildRows puts a single item in the first row.
        if (items.size == 1) {
            val cx = panelX + (panelW - CELL_W) / 2
            return if (!items[0].isPinned && isHeartHit(items[0], cx, gridStartY, mouseX, mouseY)) items[0].id else -1
        }
        val rows = buildRows(items)
        val totalCols = rows.first.size.coerceAtLeast(rows.second.size)
        val row1Off = (totalCols - rows.first.size) * (CELL_W + CELL_PAD) / 2
        for ((i, b) in rows.first.withIndex())
            if (!b.isPinned && isHeartHit(b, gridStartX + row1Off + i * (CELL_W + CELL_PAD), gridStartY, mouseX, mouseY)) return b.id
        if (rows.second.isNotEmpty()) {
            val row2Y = gridStartY + CELL_H + CELL_PAD
            val offsetX = (totalCols - rows.second.size) * (CELL_W + CELL_PAD) / 2
            for ((i, b) in rows.second.withIndex())
                if (!b.isPinned && isHeartHit(b, gridStartX + offsetX + i * (CELL_W + CELL_PAD), row2Y, mouseX, mouseY)) return b.id
        }
        return -1
    }

    /**
     * Returns the id of the cell under the mouse or -1, using the same rebuilt placement as
     * getHoveredHeartId; in all-biomes mode the heart of an unpinned cell is excluded, so a heart
     * click does not also count as a cell click.
     */
    fun getHoveredId(mouseX: Int, mouseY: Int): Int {
        val items = if (isOnNetherServer()) getCurrentNetherItems() else getCurrentItems()
        if (items.size == 1) {
            val cx = panelX + (panelW - CELL_W) / 2
            return if (isCellBodyHit(items[0], cx, gridStartY, mouseX, mouseY)) items[0].id else -1
        }
        val rows = buildRows(items)
        val totalCols = rows.first.size.coerceAtLeast(rows.second.size)
        val row1Off = (totalCols - rows.first.size) * (CELL_W + CELL_PAD) / 2
        for ((i, b) in rows.first.withIndex())
            if (isCellBodyHit(b, gridStartX + row1Off + i * (CELL_W + CELL_PAD), gridStartY, mouseX, mouseY)) return b.id
        if (rows.second.isNotEmpty()) {
            val row2Y = gridStartY + CELL_H + CELL_PAD
            val offsetX = (totalCols - rows.second.size) * (CELL_W + CELL_PAD) / 2
            for ((i, b) in rows.second.withIndex())
                if (isCellBodyHit(b, gridStartX + offsetX + i * (CELL_W + CELL_PAD), row2Y, mouseX, mouseY)) return b.id
        }
        return -1
    }

    private fun isHeartHit(biome: Biome, cellX: Int, cellY: Int, mx: Int, my: Int): Boolean {
        // Pinned cells show the marker instead of a heart, so their corner never counts as a heart
        // hit.
        if (biome.isPinned) return false
        val hx = cellX + CELL_W - HEART_PAD - HEART_W
        val hy = cellY + HEART_PAD
        return mx in hx..hx+HEART_W && my in hy..hy+HEART_H
    }

    private fun isCellBodyHit(biome: Biome, cellX: Int, cellY: Int, mx: Int, my: Int): Boolean {
        // Inclusive ranges, matching the hover highlight in drawCell.
        if (mx !in cellX..cellX+CELL_W || my !in cellY..cellY+CELL_H) return false
        if (!showFavorites && isHeartHit(biome, cellX, cellY, mx, my)) return false
        return true
    }

    /**
     * At most two rows of MAX_PER_ROW, so items after the 14th are neither drawn nor hit-tested;
     * 10 items give 7 and 3, and 5 items give 5 and an empty row.
     */
    private fun buildRows(items: List<Biome>): Pair<List<Biome>, List<Biome>> =
        Pair(items.take(MAX_PER_ROW), items.drop(MAX_PER_ROW).take(MAX_PER_ROW))

    /**
     * Keyed by the clamped radius actually used; the shown callers pass only 20, 12, 8 and 6.
     */
    private val cornerCache = HashMap<Int, IntArray>()
    /**
     * Row i takes the circle's half-width at the pixel centre, dy = r - i - 0.5, rounded: for r =
     * 12, row 0 gives sqrt(144 - 132.25) + 0.5 = 3.93, so 3, and row 11 gives 12, so the arc
     * widens toward the body.
     */
    private fun cornerOffsets(r: Int): IntArray = cornerCache.getOrPut(r) {
        IntArray(r) { i ->
            val dy = r - i - 0.5f
            (sqrt(r.toFloat() * r - dy * dy) + 0.5f).toInt()
        }
    }
    private fun fillRounded(ctx: class_332, x: Int, y: Int, w: Int, h: Int, color: Int, radius: Int) {
        // Clamping to half the shorter side keeps opposite corners from overlapping; with r = 0
        // the center column covers the whole rectangle and the other calls draw nothing.
        val r = radius.coerceAtMost(minOf(w, h) / 2)

        // Solid body — 3 full-width/height slabs
        ctx.method_25294(x + r,     y,         x + w - r, y + h,     color)  // center column
        // The side strips stop r short of top and bottom; those rows are filled by the corner
        // slices below.
        ctx.method_25294(x,         y + r,     x + r,     y + h - r, color)  // left strip
        ctx.method_25294(x + w - r, y + r,     x + w,     y + h - r, color)  // right strip

        // Corners: one slice per row, x-extent from circle equation
        val dxs = cornerOffsets(r)
        // Row i from the top pairs with row h-1-i from the bottom; left slices reach dx pixels
        // left of x+r and right slices dx pixels right of x+w-r, meeting the center column.
        for (i in 0 until r) {
            val dx = dxs[i]
            // Each call = one pixel-height slice of the rounded corner arc
            ctx.method_25294(x + r - dx, y + i,         x + r,         y + i + 1, color) // top-left
            ctx.method_25294(x + w - r,  y + i,         x + w - r + dx, y + i + 1, color) // top-right
            ctx.method_25294(x + r - dx, y + h - 1 - i, x + r,         y + h - i, color) // bottom-left
            ctx.method_25294(x + w - r,  y + h - 1 - i, x + w - r + dx, y + h - i, color) // bottom-right
        }
    }

}

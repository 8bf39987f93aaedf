/*
 * Draws a small text panel left of the inventory screen showing a movement-speed percentage and,
 * separately, market buy and sell totals plus a shard-rate total for the player's inventory.
 * render is the entry point: it reads two config toggles and recomputes speed every frame through
 * calcSpeed. calcSpeed sums attribute modifiers from the six equipped slots plus speed and
 * slowness effects, and a formula tooltip built by addFormula appears while the mouse is over the
 * speed rows. Inventory totals live in static fields that refreshInvValue rebuilds only when
 * invHash changes, and render then reads them.
 */
package dev.opmod.ui.speed;

import dev.opmod.config.ConfigManager;
import dev.opmod.features.shards.ShardCache;
import dev.opmod.features.shards.ShardEntry;
import dev.opmod.market.MarketCache;
import dev.opmod.market.MarketPrice;
import dev.opmod.util.ItemKey;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_9285;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/**
 * Right-panel info display for the inventory screen.
 * Shows movement-speed breakdown and total inventory value.
 * Hover over the Speed block to see the full formula.
 *
 * Panel layout — anchored to the left of the inventory:
 *   Speed
 *    + X%           ← green if bonus > 0, red if bonus < 0, grey if neutral
 *   Inventar        ← header, only when value display is on
 *    K: X.X$        ← market buy price sum
 *    V: X.X$        ← market sell price sum
 *   Shards: X.X     ← shard rate sum (only shown if any item has a shard rate)
 */
@Environment(EnvType.CLIENT)
public final class InventoryInfoPanel {
  private static final int REL_X = -94; // panel sits left of the inventory (leftPos - 94)
  private static final int REL_Y = 4;   // 4 px below the inventory top
  /**
   * Width used only for the hover hit test; with REL_X at -94 the hit area ends 6 px short of the
   * inventory's left edge.
   */
  private static final int PANEL_W = 88;

  // ── Base speeds ───────────────────────────────────────────────────────────
  private static final double BASE_MOVE = 0.10;
  private static final double BASE_FLY  = 0.40;

  // ── Cache ─────────────────────────────────────────────────────────────────
  private static double cachedBuy   = 0.0;
  private static double cachedSell  = 0.0;
  private static double cachedShard = 0.0;
  private static boolean hasShards = false;
  /**
   * Starts at -1 so the first refresh rescans, unless the inventory hash itself happens to be -1.
   */
  private static int lastInvHash = -1;

  /**
   * German symbols give '.' grouping and ',' decimals with one fraction digit, so 12345.67 renders
   * as 12.345,7; ThreadLocal keeps each thread on its own instance because DecimalFormat is not
   * thread-safe.
   */
  private static final ThreadLocal<DecimalFormat> FMT_PRICE =
      ThreadLocal.withInitial(() -> new DecimalFormat("#,##0.0",
          new DecimalFormatSymbols(Locale.GERMAN)));
  private static final ThreadLocal<DecimalFormat> FMT_SHARD =
      ThreadLocal.withInitial(() -> new DecimalFormat("#,##0.0",
          new DecimalFormatSymbols(Locale.GERMAN)));

  // ── Render ────────────────────────────────────────────────────────────────

  public static void render(class_332 ctx, int screenX, int screenY,
                             int mouseX, int mouseY) {
    // With both toggles off nothing is drawn and the inventory is not rescanned.
    boolean showSpeed = ConfigManager.get().inventory.display.inventorySpeedDisplay;
    boolean showValue = ConfigManager.get().inventory.display.inventoryValueDisplay;
    if (!showSpeed && !showValue) return;
    class_310 client = class_310.method_1551();
    // Without a player there is nothing to measure or price.
    if (client.field_1724 == null) return;

    class_327 tr = client.field_1772;
    int px = screenX + REL_X;
    int py = screenY + REL_Y;
    // Fixed 9 px row step used for every line in both blocks.
    int lh = 9;
    // Text is indented 4 px from px, which is also the left edge of the hover area.
    int x  = px + 4;
    int y  = py;

    if (showSpeed) {
      // The block's top is remembered so the hover area covers only the speed rows.
      int speedStartY = y;
      // ── Speed block ─────────────────────────────────────────────────────
      SpeedResult move = calcSpeed(client.field_1724, "movement_speed", BASE_MOVE);

      // Label
      ctx.method_27535(tr, class_2561.method_43470("Speed"), x, y, 0xFFAA55FF);
      y += lh;

      // Value: colored by sign
      if (move.hasBonus()) {
        // The § codes colour the sign: a red minus for a slowdown, a green plus otherwise, with
        // the magnitude passed through fmtPct; bonusPct -12.5 shows as " - 12.5%" in red.
        boolean neg = move.bonusPct() < 0;
        String sign = neg ? "§c- " : "§a+ ";
        String bonus = " " + sign + fmtPct(Math.abs(move.bonusPct())) + "%";
        ctx.method_27535(tr, class_2561.method_43470(bonus), x, y, 0xFFFFFFFF);
      } else {
        // Bonuses within 0.05 percentage points of zero fall here and show a grey "+ 0%".
        ctx.method_27535(tr, class_2561.method_43470(" §8+ 0%"), x, y, 0xFFFFFFFF);
      }
      y += lh;

      // ── Hover tooltip ────────────────────────────────────────────────────
      int speedBlockH = y - speedStartY;
      // The hit box spans PANEL_W from px horizontally and the two speed rows vertically
      // (speedBlockH = 2 × 9 = 18 px).
      boolean hovered = mouseX >= px && mouseX < px + PANEL_W
                     && mouseY >= speedStartY && mouseY < speedStartY + speedBlockH;
      if (hovered) {
        renderFormulaTooltip(ctx, tr, mouseX, mouseY, move);
      }
      // A 3 px gap is added only when the value block follows.
      if (showValue) y += 3;
    }

    if (showValue) {
      // ── Inventory value block ────────────────────────────────────────────
      refreshInvValue(client.field_1724);

      // refreshInvValue, called just above, rescans only when the inventory hash changed, so most
      // frames reuse the cached totals.
      ctx.method_27535(tr, class_2561.method_43470("Inventar"), x, y, 0xFFAA55FF);
      y += lh;

      // A grey dash appears when neither price total is positive and no stack had a shard entry.
      if (cachedBuy <= 0 && cachedSell <= 0 && !hasShards) {
        ctx.method_27535(tr, class_2561.method_43470("§8–"), x, y, 0xFFFFFFFF);
      } else {
        // Each line is drawn only when its total is positive, and y advances only for drawn lines,
        // so the rows close up without gaps.
        if (cachedBuy > 0) {
          ctx.method_27535(tr, class_2561.method_43470(
              "§7K: §6" + FMT_PRICE.get().format(cachedBuy) + "$"), x, y, 0xFFFFFFFF);
          y += lh;
        }
        if (cachedSell > 0) {
          ctx.method_27535(tr, class_2561.method_43470(
              "§7V: §e" + FMT_PRICE.get().format(cachedSell) + "$"), x, y, 0xFFFFFFFF);
          y += lh;
        }
        // Shards show whenever any stack had a shard entry, even if the summed rate is zero.
        if (hasShards) {
          ctx.method_27535(tr, class_2561.method_43470(
              "§bShards: §b" + FMT_SHARD.get().format(cachedShard)), x, y, 0xFFFFFFFF);
        }
      }
    }
  }

  // ── Inventory value ────────────────────────────────────────────────────────

  private static void refreshInvValue(class_1657 player) {
    // Cheap hash check first; an unchanged hash keeps the totals from the last scan.
    int hash = invHash(player);
    if (hash == lastInvHash) return;
    lastInvHash  = hash;
    // Totals are rebuilt from zero on every change, never adjusted in place.
    cachedBuy    = 0.0;
    cachedSell   = 0.0;
    cachedShard  = 0.0;
    hasShards    = false;
    for (int i = 0; i < player.method_31548().method_5439(); i++) {
      class_1799 stack = player.method_31548().method_5438(i);
      if (stack.method_7960()) continue;
      // The key is upper-cased, so MarketCache lookups use upper-case names; ShardCache uses ItemKey.
      String key = class_7923.field_41178.method_10221(stack.method_7909())
          .method_12832().toUpperCase();
      // Prices and shard rates are per item and get multiplied by the stack count: a buy price of
      // 2.5 on a stack of 64 adds 160.
      int count = stack.method_7947();
      MarketPrice price = MarketCache.INSTANCE.getPrice(key);
      // A stack with no market entry adds nothing to buy or sell, but it can still add a shard
      // rate below.
      if (price != null) {
        cachedBuy  += price.getBuyPrice()  * count;
        cachedSell += price.getSellPrice() * count;
      }
      ShardEntry shard =
          ShardCache.INSTANCE.get(ItemKey.INSTANCE.of(stack));
      if (shard != null) { 
        cachedShard += shard.getRate() * count; 
        hasShards = true; 
      }

      // Shulker boxes also count their contents
      if (key.endsWith("SHULKER_BOX")) {
        // The box stack itself was already priced above; this adds the stored items. A box without
        // the container component is skipped.
        class_9288 container = stack.method_58694(class_9334.field_49622);
        if (container != null) {
          for (class_1799 inner : container.method_59714()) {
            String innerKey = class_7923.field_41178.method_10221(inner.method_7909()).method_12832().toUpperCase();
            // Inner counts scale with the outer stack size: 3 boxes each holding 16 items count as
            // 48. Boxes found inside are priced but not opened further.
            int innerCount = inner.method_7947() * count;
            MarketPrice innerPrice = MarketCache.INSTANCE.getPrice(innerKey);
            if (innerPrice != null) {
              cachedBuy  += innerPrice.getBuyPrice() * innerCount;
              cachedSell += innerPrice.getSellPrice() * innerCount;
            }
            ShardEntry innerShard = ShardCache.INSTANCE.get(ItemKey.INSTANCE.of(inner));
            if (innerShard != null) {
              cachedShard += innerShard.getRate() * innerCount;
              hasShards = true;
            }
          }
        }
      }
    }
  }

  /**
   * Folds each slot's item registry id hash plus its stack count with the usual 31 multiplier, and
   * empty slots contribute 0. Because the fold depends on position, moving an item between slots
   * generally changes the result. Only the id and the count enter the hash.
   */
  private static int invHash(class_1657 player) {
    int h = 1;
    for (int i = 0; i < player.method_31548().method_5439(); i++) {
      class_1799 s = player.method_31548().method_5438(i);
      h = 31 * h + (s.method_7960() ? 0
          : class_7923.field_41178.method_10221(s.method_7909()).hashCode() + s.method_7947());
    }
    return h;
  }

  // ── Speed calculation ─────────────────────────────────────────────────────

  private static List<SlotPair> equipped(class_1657 p) {
    // Pairs each of the six equipment slot constants with the stack in that slot, so calcSpeed can
    // check every modifier against the slot its item occupies.
    return List.of(
        new SlotPair(p.method_6118(class_1304.field_6173), class_1304.field_6173),
        new SlotPair(p.method_6118(class_1304.field_6171), class_1304.field_6171),
        new SlotPair(p.method_6118(class_1304.field_6169), class_1304.field_6169),
        new SlotPair(p.method_6118(class_1304.field_6174), class_1304.field_6174),
        new SlotPair(p.method_6118(class_1304.field_6172), class_1304.field_6172),
        new SlotPair(p.method_6118(class_1304.field_6166), class_1304.field_6166)
    );
  }

  @Environment(EnvType.CLIENT)
  private record SlotPair(class_1799 stack, class_1304 slot) {}

  /**
   * Carries the final percentages together with every intermediate value, so the tooltip can print
   * each formula step without recomputing anything.
   */
  @Environment(EnvType.CLIENT)
  private record SpeedResult(
      double totalPct, double bonusPct,
      double base,
      double addValue, double multBase, double multTotal,
      double step1, double step2, double step3
  ) {
    /**
     * A bonus counts only beyond 0.05 percentage points. The other checks use 1e-9 to absorb
     * floating-point noise, and multTotal is compared with 1 because it is a product.
     */
    boolean hasBonus()     { return Math.abs(bonusPct) > 0.05; }
    boolean hasAddValue()  { return Math.abs(addValue) > 1e-9; }
    boolean hasMultBase()  { return Math.abs(multBase) > 1e-9; }
    boolean hasMultTotal() { return Math.abs(multTotal - 1.0) > 1e-9; }
  }

  /**
   * Counts a modifier only when its attribute's registry path ends with suffix and its slot group
   * accepts the slot the item sits in.
   */
  private static SpeedResult calcSpeed(class_1657 player, String suffix, double base) {
    // addV collects flat additions, multB sums base multipliers, and multT multiplies together the
    // (1 + value) total multipliers; any other operation is ignored.
    double addV = 0, multB = 0, multT = 1;
    for (SlotPair p : equipped(player)) {
      if (p.stack().method_7960()) continue;
      class_9285 comp =
          p.stack().method_58694(class_9334.field_49636);
      if (comp == null) continue;
      for (class_9285.class_9287 e : comp.comp_2393()) {
        if (!e.comp_2397().method_57286(p.slot())) continue;
        // An attribute without a registry key yields an empty path, which never ends with the
        // non-empty suffix.
        String path = e.comp_2395().method_40230()
            .map(k -> k.method_29177().method_12832()).orElse("");
        if (!path.endsWith(suffix)) continue;
        class_1322 m = e.comp_2396();
        switch (m.comp_2450()) {
          case field_6328 -> addV  += m.comp_2449();
          case field_6330 -> multB += m.comp_2449();
          case field_6331 -> multT *= 1 + m.comp_2449();
          default -> { }
        }
      }
    }
    if ("movement_speed".equals(suffix)) {
      class_1293 speed = player.method_6112(class_1294.field_5904);
      if (speed != null) multB += 0.20 * (speed.method_5578() + 1);
      class_1293 slow = player.method_6112(class_1294.field_5909);
      if (slow != null) multB -= 0.15 * (slow.method_5578() + 1);
    }
    // Example: base 0.10, addV 0.02, Speed II (multB 0.40) and multT 1 give s1 0.12, s2 0.168, s3
    // 0.168, tot 168 and bonus 68. With no modifiers, tot is exactly 100.
    double s1  = base + addV;
    double s2  = s1 * (1 + multB);
    double s3  = s2 * multT;
    double tot = (s3 / base) * 100.0;
    return new SpeedResult(tot, tot - 100.0, base, addV, multB, multT, s1, s2, s3);
  }

  // ── Speed tooltip ─────────────────────────────────────────────────────────

  private static void renderFormulaTooltip(class_332 ctx, class_327 tr,
                                            int mx, int my, SpeedResult move) {
    // A grey attribute header comes first, then the formula lines, all drawn as a tooltip at the
    // mouse position.
    List<class_2561> lines = new ArrayList<>();
    lines.add(class_2561.method_43470("§8movement_speed"));
    addFormula(lines, move);
    ctx.method_51434(tr, lines, mx, my);
  }

  private static void addFormula(List<class_2561> lines, SpeedResult r) {
    lines.add(class_2561.method_43470(String.format("§f%.4f", r.base())));
    if (r.hasAddValue()) {
      // The sign is printed separately from the magnitude, so an addition of -0.01 reads "-
      // 0.0100".
      String sign = r.addValue() >= 0 ? "+" : "-";
      lines.add(class_2561.method_43470(String.format("§7%s §f%.4f  §8=  §f%.4f",
          sign, Math.abs(r.addValue()), r.step1())));
    }
    if (r.hasMultBase()) {
      lines.add(class_2561.method_43470(String.format("§7× §f%.4f  §8=  §f%.4f",
          1 + r.multBase(), r.step2())));
    }
    if (r.hasMultTotal()) {
      lines.add(class_2561.method_43470(String.format("§7× §f%.4f  §8=  §f%.4f",
          r.multTotal(), r.step3())));
    }
    lines.add(class_2561.method_43470("§8────────────────"));
    // Total and bonus both pass through fmtPct; %% emits a literal percent sign in String.format.
    boolean neg = r.bonusPct() < 0;
    lines.add(class_2561.method_43470(String.format("§8= §f%s%%  §7(%s%s%s%%§7)",
        fmtPct(r.totalPct()), neg ? "§c" : "§a", neg ? "-" : "+",
        fmtPct(Math.abs(r.bonusPct())))));
  }

  /**
   * Whole numbers print without decimals (168.0 becomes 168). Other values get one decimal in the
   * default locale, so 12.34 becomes 12.3 or 12,3.
   */
  private static String fmtPct(double v) {
    return v == Math.floor(v)
        ? String.valueOf((int) v)
        : String.format("%.1f", v);
  }
}

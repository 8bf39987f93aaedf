/*
 * Checks Modrinth for a newer build of this mod through libautoupdate and, when enabled, downloads
 * it so it takes effect after a restart. init registers three listeners: JOIN sets pendingCheck,
 * the end-of-tick handler waits until the client is in game and calls checkUpdate at most once per
 * connection, and DISCONNECT clears both flags. checkUpdate and queueUpdate share updateState,
 * potentialUpdate and activePromise. They move the state from CHECKING to AVAILABLE, then to
 * QUEUED and DOWNLOADED, or to FAILED, with their final steps running on the client executor.
 * getContext builds the single UpdateContext lazily, and SemverLike decides whether the remote
 * version is newer.
 */
package dev.opmod.update;

import com.google.gson.JsonElement;

import dev.opmod.OPMOD;
import dev.opmod.config.ConfigManager;
import dev.opmod.misc.Notification;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicBoolean;

import moe.nea.libautoupdate.CurrentVersion;
import moe.nea.libautoupdate.PotentialUpdate;
import moe.nea.libautoupdate.UpdateContext;
import moe.nea.libautoupdate.UpdateTarget;
import moe.nea.libautoupdate.UpdateUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Modrinth update manager powered by libautoupdate.
 *
 * Channel: always checks the beta stream.
 * Check triggers: on JOIN (SP + MP). Debounced to once per 5s.
 * Auto-download (autoUpdate=true): downloaded but NOT installed until Minecraft restarts.
 */
@Environment(EnvType.CLIENT)
public final class UpdateManager {
  // ── State ─────────────────────────────────────────────────────────────────
  @Environment(EnvType.CLIENT)
  public enum UpdateState {
    NONE,       // no check done yet / already up to date
    CHECKING,   // update check in progress
    AVAILABLE,  // update found, not yet downloaded
    QUEUED,     // download in progress
    DOWNLOADED, // ready – installs on next restart
    FAILED      // check or download failed
  }

  // ── Globals ───────────────────────────────────────────────────────────────
  private static volatile long        lastCheckTime    = 0;
  /**
   * checkUpdate stamps lastCheckTime before looking at the state, so even a call skipped because
   * of the state restarts the 5 s window.
   */
  private static final long           CHECK_COOLDOWN_MS = 5_000;

  /**
   * Public and volatile so other code can read progress. checkUpdate skips while CHECKING, QUEUED
   * or DOWNLOADED, and nothing in this class leaves DOWNLOADED.
   */
  public  static volatile UpdateState  updateState    = UpdateState.NONE;
  /**
   * Result of the last successful check; queueUpdate needs it to be non-null, and getNextVersion
   * reads it.
   */
  private static volatile PotentialUpdate potentialUpdate = null;
  /**
   * Only the most recent future is kept, and starting a new check or download cancels the previous
   * one.
   */
  private static volatile CompletableFuture<?> activePromise  = null;

  private static final String         MODRINTH_PROJECT_ID = "<modrinth-project-id>";
  /**
   * Guards init so the listeners are registered once, however often init is called.
   */
  private static final AtomicBoolean  INITIALIZED     = new AtomicBoolean(false);
  /**
   * Set when a check starts on the current connection and cleared on disconnect, which limits
   * automatic checks to one per connection.
   */
  private static final AtomicBoolean  CHECKED_THIS_CONNECTION = new AtomicBoolean(false);
  /**
   * Set on JOIN and consumed by the tick handler, which lets the check wait for the world without
   * blocking.
   */
  private static volatile boolean     pendingCheck     = false;

  /**
   * The result is passed to ModrinthUpdateSource; the literal is used only when no minecraft
   * container is found.
   */
  private static String getMcVersion() {
    return FabricLoader.getInstance()
        .getModContainer("minecraft")
        .map(c -> c.getMetadata().getVersion().getFriendlyString())
        .orElse("1.21.11");
  }

  // ── libautoupdate context ─────────────────────────────────────────────────
  private static UpdateContext context = null;

  /**
   * Created on first use and reused afterwards; in this class it is called only from checkUpdate,
   * which is synchronized, so creation happens under that lock.
   */
  private static UpdateContext getContext() {
    if (context == null) {
      // Get the REAL file from Fabric Loader so we can pass it to the updater
      Path realJarPath = FabricLoader.getInstance()
        .getModContainer("opmod")
        .flatMap(c -> c.getOrigin().getPaths().stream().findFirst())
        .orElse(null);

      // realJarPath is the first path of the mod's origin, or null when the opmod container or its
      // paths are missing.
      OPMOD.LOGGER.info("[UpdateManager] Real mod path: {}", realJarPath);

      // Start with the library's default target
      UpdateTarget target =
        UpdateTarget.deleteAndSaveInTheSameFolder(UpdateManager.class);

      // Only a regular file replaces the target's file, so a null path or a directory origin keeps
      // the library default.
      if (realJarPath != null && realJarPath.toFile().isFile()) {
        try {
          // Use reflection to set the private 'file' field of the target
          Field f = target.getClass().getDeclaredField("file");
          f.setAccessible(true);
          f.set(target, realJarPath.toFile());
          OPMOD.LOGGER.info("[UpdateManager] Patched update target to: {}", realJarPath);
        } catch (Exception e) {
          // Any reflection failure, such as a missing field, leaves the default target in place
          // instead of aborting context creation.
          OPMOD.LOGGER.warn("[UpdateManager] Could not patch update target, falling back: {}", e.getMessage());
        }
      }

      context = new UpdateContext(
        new ModrinthUpdateSource(MODRINTH_PROJECT_ID, getMcVersion()),
        target,
        new CurrentVersion() {
          @Override public String display() { return getCurrentVersion(); }
          // Returns true when the remote version is newer. A null or non-primitive version counts
          // as not newer, so no update is offered for it.
          @Override public boolean isOlderThan(JsonElement element) {
            if (element == null || !element.isJsonPrimitive()) return false;
            String remote = element.getAsString();
            // Use our lenient semver to handle beta/different formats
            return SemverLike.parseLenient(remote)
                .compareTo(SemverLike.parseLenient(getCurrentVersion())) > 0;
          }
        },
        "opmod"
      );
      // cleanup runs once, when the context is first built.
      context.cleanup();
      // Every request the library makes then carries a User-Agent naming this mod and its current
      // version.
      UpdateUtils.patchConnection(conn ->
          conn.setRequestProperty("User-Agent", "opmod/" + getCurrentVersion() + " (libautoupdate)"));
    }
    return context;
  }

  // ── Initialisation ────────────────────────────────────────────────────────
  public static void init() {
    if (!INITIALIZED.compareAndSet(false, true)) return;

    OPMOD.LOGGER.info("[UpdateManager] Registering update events");

    // SP: JOIN fires for local worlds. MP: JOIN fires on server connect.
    ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
      OPMOD.LOGGER.debug("[UpdateManager] JOIN – scheduling update check");
      // JOIN only sets a flag; the network call waits for the tick handler.
      pendingCheck = true;
    });

    ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
      OPMOD.LOGGER.debug("[UpdateManager] DISCONNECT – resetting check flag");
      // Clearing both flags lets the next JOIN check again and drops a pending check from a join
      // that never reached the world.
      pendingCheck = false;
      CHECKED_THIS_CONNECTION.set(false);
    });

    // Wait until client is fully in-game before hitting the network
    ClientTickEvents.END_CLIENT_TICK.register(client -> {
      if (!pendingCheck) return;
      // While either client field is null the flag stays set, and the handler retries on the next
      // tick.
      if (client.field_1724 == null || client.field_1687 == null) return;
      pendingCheck = false;
      
      // A second JOIN on the same connection finds the flag already set and does nothing.
      if (!CHECKED_THIS_CONNECTION.compareAndSet(false, true)) return;
      
      // autoUpdate alone also enables checking; on top of that, it makes an available update
      // download without asking.
      boolean doCheck = ConfigManager.get().about.checkForUpdates
                      || ConfigManager.get().about.autoUpdate;
      if (!doCheck) return;
      boolean forceDownload = ConfigManager.get().about.autoUpdate;
      checkUpdate(forceDownload, client);
    });
  }

  // ── Check ────────────────────────────────────────────────────────────────
  public static synchronized void checkUpdate(boolean forceDownload, class_310 client) {
    long now = System.currentTimeMillis();
    // A call 3 s after the last stamp returns at once; getRemainingCooldownMs would then report
    // 2000.
    if (now - lastCheckTime < CHECK_COOLDOWN_MS) return;
    lastCheckTime = now;

    // Skip if already in progress or already downloaded
    if (updateState == UpdateState.CHECKING
        || updateState == UpdateState.QUEUED
        || updateState == UpdateState.DOWNLOADED) return;

    // NONE, AVAILABLE and FAILED all allow a new check, so a failed check can be retried once the
    // cooldown passes.
    updateState = UpdateState.CHECKING;
    OPMOD.LOGGER.info("[UpdateManager] Checking for updates (autoDownload={})", forceDownload);

    // Always the beta stream, passed to the library's checkUpdate.
    String stream = "beta";

    if (activePromise != null) activePromise.cancel(true);

    // The lookup runs inside the library. The result handler runs on client, passed here as the
    // executor, so Notification.send and queueUpdate are called through the client's executor.
    activePromise = getContext().checkUpdate(stream)
        .thenAcceptAsync(update -> {
          potentialUpdate = update;
          // AVAILABLE is set before queueUpdate is called, because queueUpdate requires exactly
          // that state.
          if (update.isUpdateAvailable()) {
            String newVer = update.getUpdate().getVersionName();
            OPMOD.LOGGER.info("[UpdateManager] Update available: {}", newVer);
            updateState = UpdateState.AVAILABLE;

            if (forceDownload) {
              queueUpdate(client);
            } else {
              Notification.send("§eNeue Version verfügbar: §b" + newVer + "§e. Öffne §b/opmod§e zum Herunterladen.");
            }
          } else {
            OPMOD.LOGGER.info("[UpdateManager] Already up to date ({})", getCurrentVersion());
            updateState = UpdateState.NONE;
          }
        }, client)
        .exceptionally(ex -> {
          // Catches a failure in either the lookup or the result handler and marks the check
          // FAILED.
          OPMOD.LOGGER.warn("[UpdateManager] Update check failed: {}", ex.getMessage());
          updateState = UpdateState.FAILED;
          return null;
        });
  }

  // ── Download ──────────────────────────────────────────────────────────────
  public static synchronized void queueUpdate(class_310 client) {
    // Does nothing unless a check found an update and the state is still AVAILABLE, which also
    // prevents a second download from starting.
    if (updateState != UpdateState.AVAILABLE || potentialUpdate == null) return;
    updateState = UpdateState.QUEUED;
    OPMOD.LOGGER.info("[UpdateManager] Downloading update…");

    if (activePromise != null) activePromise.cancel(true);
    // prepareUpdate runs on the common pool because runAsync is given no executor. Its checked
    // exceptions are wrapped in CompletionException so the exceptionally stage receives them.
    activePromise = CompletableFuture
        .runAsync(() -> {
          try {
            potentialUpdate.prepareUpdate();
          } catch (Exception e) {
            throw new CompletionException(e);
          }
        })
        .thenRunAsync(() -> {
          // The prepared update takes effect on the next restart.
          potentialUpdate.executePreparedUpdate();
          // Reached only when both prepareUpdate and executePreparedUpdate finish without
          // throwing.
          updateState = UpdateState.DOWNLOADED;
          OPMOD.LOGGER.info("[UpdateManager] Download complete – will install on next restart");
          Notification.send("§aUpdate heruntergeladen! §eStarte Minecraft neu zum Installieren.");
        }, client)
        .exceptionally(ex -> {
          // A failure in either download step lands here and marks FAILED, after which a fresh
          // check is allowed.
          OPMOD.LOGGER.warn("[UpdateManager] Download failed: {}", ex.getMessage());
          updateState = UpdateState.FAILED;
          return null;
        });
  }

  // ── Helpers ───────────────────────────────────────────────────────────────
  /** Version number of the found update, or null if none. */
  public static String getNextVersion() {
    // The volatile field is read once, so both null checks and the lookup use the same object.
    PotentialUpdate u = potentialUpdate;
    if (u == null || u.getUpdate() == null) return null;
    // Returns the version number rather than the display name used in the notification, or null
    // when it is absent or not a primitive.
    JsonElement el = u.getUpdate().getVersionNumber();
    return (el != null && el.isJsonPrimitive()) ? el.getAsString() : null;
  }

  /** Current installed version, read from the mod metadata. */
  public static String getCurrentVersion() {
    // Falls back to 0.0.0 when the opmod container is missing, so any remote version with a
    // non-zero core number compares as newer.
    return FabricLoader.getInstance()
        .getModContainer("opmod")
        .map(c -> c.getMetadata().getVersion().getFriendlyString())
        .orElse("0.0.0");
  }

  /**
   * 2 s after a check this returns 3000; once 5 s have passed, the negative difference is clamped
   * to 0.
   */
  public static long getRemainingCooldownMs() {
    long remaining = CHECK_COOLDOWN_MS - (System.currentTimeMillis() - lastCheckTime);
    return Math.max(0, remaining);
  }

  // ── Simple SemVer for comparison (supports x.y.z and x.y.z-beta.n) ───────
  @Environment(EnvType.CLIENT)
  static final class SemverLike implements Comparable<SemverLike> {
    final List<Integer> core;
    final List<String> preRelease;

    private SemverLike(List<Integer> core, List<String> preRelease) {
      this.core = core; this.preRelease = preRelease;
    }

    /**
     * " v1.4-beta.2+build7 " parses to core [1, 4, 0] and pre-release [beta, 2]. Null or empty
     * input becomes 0.0.0 with no pre-release, and empty dot segments are skipped, so "1..2" gives
     * [1, 2, 0]. Only the first dash splits, so "1.0-rc-1" has the single identifier "rc-1".
     */
    static SemverLike parseLenient(String raw) {
      if (raw == null) raw = "";
      String s = raw.trim();
      if (s.startsWith("v") || s.startsWith("V")) s = s.substring(1);
      // Strip build metadata (+...)
      int plus = s.indexOf('+');
      if (plus >= 0) s = s.substring(0, plus);
      String corePart = s;
      String prePart = "";
      int dash = s.indexOf('-');
      if (dash >= 0) {
        corePart = s.substring(0, dash);
        prePart = s.substring(dash + 1);
      }
      List<Integer> coreNums = new ArrayList<>();
      // Segments go through parseIntOrZero, so "4a" counts as 4 and "x" as 0.
      for (String p : corePart.split("\\.")) {
        if (p.isEmpty()) continue;
        coreNums.add(parseIntOrZero(p));
      }
      while (coreNums.size() < 3) coreNums.add(0); // pad to x.y.z
      List<String> pre = new ArrayList<>();
      if (!prePart.isBlank()) {
        for (String id : prePart.split("\\.")) {
          if (!id.isBlank()) pre.add(id);
        }
      }
      return new SemverLike(coreNums, pre);
    }

    @Override
    public int compareTo(SemverLike other) {
      int max = Math.max(core.size(), other.core.size());
      for (int i = 0; i < max; i++) {
        int a = i < core.size() ? core.get(i) : 0;
        int b = i < other.core.size() ? other.core.get(i) : 0;
        if (a != b) return Integer.compare(a, b);
      }
      // Equal core, compare pre-release. No pre > has pre.
      boolean aStable = preRelease.isEmpty();
      boolean bStable = other.preRelease.isEmpty();
      if (aStable && bStable) return 0;
      if (aStable) return 1;       // release is newer
      if (bStable) return -1;      // prerelease is older
      // Compare pre-release identifiers
      int n = Math.min(preRelease.size(), other.preRelease.size());
      for (int i = 0; i < n; i++) {
        String aId = preRelease.get(i);
        String bId = other.preRelease.get(i);
        boolean aNum = isNumeric(aId);
        boolean bNum = isNumeric(bId);
        if (aNum && bNum) {
          int c = Integer.compare(parseIntOrZero(aId), parseIntOrZero(bId));
          if (c != 0) return c;
        } else if (aNum != bNum) {
          // Numeric < non-numeric
          return aNum ? -1 : 1;
        } else {
          int c = aId.compareToIgnoreCase(bId);
          if (c != 0) return c;
        }
      }
      // Shorter set is lower
      return Integer.compare(preRelease.size(), other.preRelease.size());
    }

    /**
     * Every non-digit is dropped before parsing, so "rc3" gives 3. An empty result, or a value too
     * large for int, throws and yields 0.
     */
    private static int parseIntOrZero(String s) {
      try { 
        String cleaned = s.replaceAll("[^0-9]", "");
        return Integer.parseInt(cleaned); 
      } catch (Exception e) { return 0; }
    }

    /**
     * True only for a non-empty string made entirely of digits; Character.isDigit also accepts
     * non-ASCII digits.
     */
    private static boolean isNumeric(String s) {
      if (s == null || s.isEmpty()) return false;
      for (char c : s.toCharArray()) if (!Character.isDigit(c)) return false;
      return true;
    }
  }
}

/*
 * Lists the item repository's stacks as REI entries, and hides every REI entry while the search
 * field is blank. resolveStacks fills cachedStacks once per reload, and postStage clears it at
 * ReloadStage.START. registerBasicEntryFiltering installs the hide rule and, once per process, a
 * client tick listener. The listener keeps the REI overlay's visibility in line with the config
 * flag and calls the rule's MarkDirty handle whenever the search field switches between blank and
 * non-blank. At ReloadStage.END, applyReiConfig writes REI settings through reflection, and some
 * of them are written only on the first run.
 */
package dev.opmod.rei;

import com.google.gson.JsonPrimitive;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UserDataConfigManager;
import dev.opmod.repo.OpsItemRepository;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.api.ModifierKeyCode;
import me.shedaniel.rei.api.client.REIRuntime;
import me.shedaniel.rei.api.client.config.ConfigObject;
import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.gui.widgets.TextField;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.plugins.PluginManager;
import me.shedaniel.rei.api.common.registry.ReloadStage;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class OpmodReiPlugin implements REIClientPlugin
{

    private static final Logger LOGGER = LoggerFactory.getLogger(OpmodReiPlugin.class);
    /**
     * Key in the user data store that marks the first-run defaults as applied. Once it is saved,
     * favoritesEnabled and the key bindings are never written again, while disableRecipeBook is
     * still set on every END stage.
     */
    private static final String REI_DEFAULTS_KEY = "rei.defaultsApplied";

    /**
     * registerBasicEntryFiltering can run on every REI reload, so this flag keeps END_CLIENT_TICK
     * from collecting one listener per reload.
     */
    private static boolean tickListenerRegistered = false;
    /**
     * Null means the stacks have not been resolved since the last ReloadStage.START. A cached
     * empty list counts as resolved and is returned as it is.
     */
    private static List<class_1799> cachedStacks = null;
    /** MarkDirty aus registerBasicEntryFiltering — um den Filter bei Änderung der Suche neu auszuwerten */
    private static BasicFilteringRule.MarkDirty filterDirty = null;
    /**
     * Blankness of the search field as of the previous tick, so markDirty fires only when it
     * changes and not on every tick.
     */
    private static boolean lastSearchEmpty = true;

    private static boolean isEnabled()
    {
        return ConfigManager.get().inventory.itemDatenbank.reiEnabled;
    }

    /**
     * Returns the cache when one is set. If the repository has items but no built stacks, it
     * builds them from the network handler's method_29091 result and reads them back. With no
     * network handler it returns an empty list without caching it, so the next call tries again.
     */
    private static List<class_1799> resolveStacks()
    {
        if (cachedStacks != null) {
            return cachedStacks;
        }

        List<class_1799> stacks = OpsItemRepository.INSTANCE.getItemStacks();

        if (stacks.isEmpty() && !OpsItemRepository.INSTANCE.getItems().isEmpty()) {
            class_634 networkHandler = class_310.method_1551().method_1562();
            if (networkHandler == null) {
                return Collections.emptyList();
            }
            OpsItemRepository.INSTANCE.buildStacks(networkHandler.method_29091());
            stacks = OpsItemRepository.INSTANCE.getItemStacks();
        }

        cachedStacks = stacks;
        return cachedStacks;
    }

    @Override
    public void registerEntries(EntryRegistry registry)
    {
        List<class_1799> stacks = resolveStacks();

        // With no stacks, nothing is added, and REI keeps only its own entries.
        if (stacks.isEmpty()) {
            return;
        }

        // Each element is cast to EntryStack<?> so the collected list fits addEntries' element
        // type.
        List<EntryStack<?>> entries = stacks.stream()
                .map(stack -> (EntryStack<?>) EntryStacks.of(stack))
                .collect(Collectors.toList());

        registry.addEntries(entries);
        LOGGER.info("[OPMOD] {} OP-Items in REI registriert", entries.size());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerBasicEntryFiltering(BasicFilteringRule<?> rule)
    {
        if (!tickListenerRegistered) {
            tickListenerRegistered = true;
            // Runs on every client tick whether or not the integration is enabled, so switching
            // reiEnabled off hides the overlay and switching it on shows it again.
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                REIRuntime runtime = REIRuntime.getInstance();
                if (runtime != null) {
                    boolean shouldShow = isEnabled();
                    if (runtime.isOverlayVisible() != shouldShow) {
                        runtime.toggleOverlayVisible();
                    }
                }

                // The search check is skipped while client.field_1755 is null. Past this point
                // runtime is dereferenced without a null check.
                if (!isEnabled() || client.field_1755 == null) {
                    return;
                }

                TextField searchTextField = runtime.getSearchTextField();
                // A missing text field counts the same as blank text, and whitespace-only text
                // also counts as blank.
                boolean isEmpty = searchTextField == null || searchTextField.getText().isBlank();

                // Marking the filter dirty makes REI call the hide supplier again, so the panel
                // switches between everything hidden and nothing hidden without a full reload.
                if (isEmpty != lastSearchEmpty) {
                    lastSearchEmpty = isEmpty;
                    // Filter als dirty markieren → REI baut die Panel-Liste neu auf
                    if (filterDirty != null) {
                        filterDirty.markDirty();
                    }
                }
            });
        }

        // Filter nur registrieren, wenn die REI-Integration aktiv ist
        if (!isEnabled()) {
            return;
        }

        // Cast to the Object type parameter so the supplier can return collections typed as
        // EntryStack<Object>.
        BasicFilteringRule<Object> castedRule = (BasicFilteringRule<Object>) rule;

        // Bei leerer Suche werden alle Einträge ausgeblendet
        filterDirty = castedRule.hide(() -> {
            REIRuntime runtimeInstance = REIRuntime.getInstance();
            TextField searchTextField = runtimeInstance.getSearchTextField();
            boolean isEmpty = searchTextField == null || searchTextField.getText().isBlank();
            if (!isEmpty) {
                return (Collection<EntryStack<Object>>) (Collection<?>) Collections.emptyList();
            }
            return (Collection<EntryStack<Object>>) (Collection<?>) EntryRegistry.getInstance().getEntryStacks()
                    .collect(Collectors.toList());
        });
        // The new rule starts as if the search were blank. If text is already typed, the next tick
        // sees the change and marks the rule dirty.
        lastSearchEmpty = true;
    }

    @Override
    public void postStage(PluginManager<REIClientPlugin> manager, ReloadStage stage)
    {
        // When the integration is disabled, the cache is not cleared and no REI settings are
        // written.
        if (!isEnabled()) {
            return;
        }

        if (stage == ReloadStage.START) {
            cachedStacks = null;
        }

        if (stage == ReloadStage.END) {
            applyReiConfig();
        }
    }

    // ── Config-Persistenz ───────────────────────────────────────────────────

    /**
     * Setzt REI-Einstellungen:
     *  - Rezeptansicht: disableRecipeBook = true (bei jedem Aufruf)
     *  - beim ersten Start: favoritesEnabled = false und alle Keybindings auf unknown
     *
     * Die Felder werden per Reflection gesetzt.
     */
    public static void applyReiConfig()
    {
        ConfigObject config = ConfigObject.getInstance();
        // Returns without changes when REI has no config instance yet.
        if (config == null) {
            return;
        }

        try {
            // Rezeptbuch/Arbeitsstationen immer deaktivieren
            Object functionality = getField(config, "functionality");
            // Written on every END stage, so a user change to this setting is overwritten at the
            // next reload.
            setBoolean(functionality, "disableRecipeBook", true);

            UserDataConfigManager userData = UserDataConfigManager.getInstance();
            if (!userData.hasGlobalData(REI_DEFAULTS_KEY)) {
                // Favoriten standardmäßig deaktivieren
                Object basics = getField(config, "basics");
                setBoolean(basics, "favoritesEnabled", false);

                // Alle Keybindings auf ModifierKeyCode.unknown() setzen
                Object keyBindings = getField(basics, "keyBindings");
                // getDeclaredFields covers only fields declared on the keyBindings object's own
                // class, and only fields whose type is exactly ModifierKeyCode are reset.
                for (Field f : keyBindings.getClass().getDeclaredFields()) {
                    if (f.getType() == ModifierKeyCode.class) {
                        f.setAccessible(true);
                        f.set(keyBindings, ModifierKeyCode.unknown());
                    }
                }

                // The marker is saved only after all first-run writes succeed. If one throws, the
                // catch skips this line and the defaults are tried again at the next END stage.
                userData.saveGlobalData(REI_DEFAULTS_KEY, new JsonPrimitive(true));
                LOGGER.info("[OPMOD] REI: Defaults beim ersten Start gesetzt");
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing field or denied access, is logged and
            // stops the remaining writes for this call.
            LOGGER.warn("[OPMOD] REI Config: {}", e.getMessage());
        }
    }

    private static Object getField(Object target, String name) throws Exception
    {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        // NoSuchFieldException reaches the caller's catch.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void setBoolean(Object target, String name, boolean value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setBoolean(target, value);
    }
}

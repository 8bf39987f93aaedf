// Stand-in host: REI's side of the game: reloads the "rei_client" plugins and answers the console's rei verb.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import me.shedaniel.rei.api.client.REIRuntime;
import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.plugins.PluginManager;
import me.shedaniel.rei.api.common.registry.ReloadStage;
import me.shedaniel.rei.impl.client.config.ConfigObjectImpl;
import me.shedaniel.rei.impl.client.gui.hints.ImportantWarningsWidget;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;

public final class Rei {
    private static BasicFilteringRule<Object> rule = new BasicFilteringRule<>(() -> { });

    private Rei() {
    }

    /**
     * A REI reload: clears the entries and filters, runs the plugins' stages in REI's order (postStage START,
     * registerEntries, registerBasicEntryFiltering, postStage END), then builds the overlay's warnings widget.
     */
    public static void reload() {
        List<REIClientPlugin> plugins = FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class);
        // Plugins keep the entrypoint order here; REI itself sorts them by priority before running
        // its stages.
        PluginManager<REIClientPlugin> manager = new PluginManager<>(plugins);
        EntryRegistry registry = EntryRegistry.getInstance();
        registry.clear();
        BasicFilteringRule<Object> newRule = new BasicFilteringRule<>(() -> printCounts("filter refreshed"));
        rule = newRule;
        List<String> errors = new ArrayList<>();
        // Only these four steps run; REI's own reload also calls the plugins for categories,
        // displays, screens, transfer handlers and more, which plugins here never see.
        stage(plugins, "postStage START", p -> p.postStage(manager, ReloadStage.START), errors);
        stage(plugins, "registerEntries", p -> p.registerEntries(registry), errors);
        stage(plugins, "registerBasicEntryFiltering", p -> p.registerBasicEntryFiltering(newRule), errors);
        stage(plugins, "postStage END", p -> p.postStage(manager, ReloadStage.END), errors);
        printCounts("reloaded " + plugins.size() + " plugin(s)");

        ImportantWarningsWidget.markDirty();
        ImportantWarningsWidget widget = new ImportantWarningsWidget(errors);
        Out.print("rei", "important warnings widget: "
                + (widget.isVisible() ? "shown: " + String.join("; ", widget.getWarnings()) : "hidden"));
    }

    private static void stage(List<REIClientPlugin> plugins, String name, Consumer<REIClientPlugin> action,
                              List<String> errors) {
        for (REIClientPlugin plugin : plugins) {
            try {
                action.accept(plugin);
            } catch (RuntimeException | LinkageError e) {
                String error = "plugin " + plugin.getClass().getName() + " failed in " + name + ": " + e;
                errors.add(error);
                Out.print("rei", error);
            }
        }
    }

    private static String name(EntryStack<?> entry) {
        return String.valueOf(class_124.method_539(entry.asFormattedText().getString()));
    }

    /** The entries REI lists now: not hidden, and matching the search text. */
    private static List<EntryStack<?>> listed() {
        Set<EntryStack<?>> hidden = rule.hidden();
        String search = REIRuntime.getInstance().getSearchTextField().getText().strip().toLowerCase(Locale.ROOT);
        // Search here is a plain case-blind substring match on the entry's name; REI's own search
        // reads a query syntax with prefixes such as @ for mod and # for tag.
        return EntryRegistry.getInstance().getEntryStacks()
                .filter(e -> !hidden.contains(e))
                .filter(e -> search.isEmpty() || name(e).toLowerCase(Locale.ROOT).contains(search))
                .toList();
    }

    private static void printCounts(String what) {
        Out.print("rei", what + ": " + EntryRegistry.getInstance().size() + " entries, " + rule.hidden().size()
                + " hidden, " + listed().size() + " listed");
    }

    /**
     * The console verb: {@code rei} (state), {@code rei list} (the listed entries), {@code rei search <text>}
     * (types into REI's search field; empty clears), {@code rei toggle} (REI's hide key), {@code rei reload}.
     */
    public static void verb(String args) {
        String[] parts = args.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        REIRuntime runtime = REIRuntime.getInstance();
        switch (parts[0]) {
            case "" -> {
                Out.print("rei", "overlay " + (runtime.isOverlayVisible() ? "shown" : "hidden") + ", search \""
                        + runtime.getSearchTextField().getText() + "\"");
                printCounts("entries");
                ConfigObjectImpl config = ConfigObjectImpl.INSTANCE;
                Out.print("rei", "config: disableRecipeBook=" + config.doesDisableRecipeBook() + " favoritesEnabled="
                        + config.isFavoritesEnabled() + " keys: " + String.join(" ", config.keyBindings()));
            }
            case "list" -> {
                if (!runtime.isOverlayVisible()) Out.print("rei", "(the overlay is hidden)");
                listed().forEach(e -> Out.print("rei", "entry " + name(e)));
                printCounts("listed");
            }
            case "search" -> {
                runtime.getSearchTextField().setText(rest);
                Out.print("rei", "search \"" + rest + "\"");
            }
            case "toggle" -> runtime.toggleOverlayVisible();
            case "reload" -> reload();
            default -> Out.print("host", "usage: rei [list | search <text> | toggle | reload]");
        }
    }
}

// Stand-in for REI's REIClientPlugin: a client plugin (entrypoint "rei_client"); every stage is a default no-op.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.common.plugins.PluginManager;
import me.shedaniel.rei.api.common.registry.ReloadStage;

/**
 * REI's interface has many more stages, such as registering categories and displays.
 */
public interface REIClientPlugin {
    default void registerEntries(EntryRegistry registry) {
    }

    default void registerBasicEntryFiltering(BasicFilteringRule<?> rule) {
    }

    default void postStage(PluginManager<REIClientPlugin> manager, ReloadStage stage) {
    }
}

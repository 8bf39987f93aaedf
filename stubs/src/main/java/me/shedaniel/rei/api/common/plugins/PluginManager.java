// Stand-in for REI's PluginManager: the plugins a reload runs.
package me.shedaniel.rei.api.common.plugins;

import java.util.List;

public final class PluginManager<P> {
    private final List<P> plugins;

    public PluginManager(List<P> plugins) {
        this.plugins = List.copyOf(plugins);
    }

    public List<P> getPlugins() {
        return plugins;
    }
}

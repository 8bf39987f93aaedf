// Stand-in for REI's BasicFilteringRule: hide rules from plugins; each is re-evaluated when marked dirty.
package me.shedaniel.rei.api.client.entry.filtering.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import me.shedaniel.rei.api.common.entry.EntryStack;

public class BasicFilteringRule<C> {
    /** Returned by hide(): tells REI the hidden set may have changed. */
    public interface MarkDirty {
        void markDirty();
    }

    private final List<Hide> hides = new ArrayList<>();
    private final Runnable onRefilter;

    /** onRefilter runs after a rule is marked dirty (REI rebuilds its list then). */
    public BasicFilteringRule(Runnable onRefilter) {
        this.onRefilter = onRefilter;
    }

    /** Hides the entries the supplier returns; it is asked again whenever the returned MarkDirty is called. */
    public MarkDirty hide(Supplier<? extends Collection<? extends EntryStack<?>>> supplier) {
        Hide hide = new Hide(supplier);
        hides.add(hide);
        return () -> {
            hide.dirty = true;
            onRefilter.run();
        };
    }

    /** The entries hidden by every rule (compared by identity). */
    public Set<EntryStack<?>> hidden() {
        Set<EntryStack<?>> all = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Hide hide : hides) {
            all.addAll(hide.get());
        }
        return all;
    }

    private static final class Hide {
        private final Supplier<? extends Collection<? extends EntryStack<?>>> supplier;
        private List<EntryStack<?>> cached = List.of();
        private boolean dirty = true;

        Hide(Supplier<? extends Collection<? extends EntryStack<?>>> supplier) {
            this.supplier = supplier;
        }

        List<EntryStack<?>> get() {
            if (dirty) {
                dirty = false;
                Collection<? extends EntryStack<?>> result = supplier.get();
                cached = result == null ? List.of() : List.copyOf(result);
            }
            return cached;
        }
    }
}

// Stand-in for Fabric API's Event: the registered listeners and an invoker that calls them.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private volatile T invoker;

    /**
     * @param type           the callback interface
     * @param invokerFactory builds the invoker (one callback calling all of them) from the listeners
     */
    @SuppressWarnings("unchecked")
    public Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.listeners = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(listeners);
    }

    public synchronized void register(T listener) {
        if (listener == null) throw new NullPointerException("listener");
        listeners = Arrays.copyOf(listeners, listeners.length + 1);
        listeners[listeners.length - 1] = listener;
        // A listener registered while the event fires is called from the next firing on.
        invoker = invokerFactory.apply(listeners);
    }

    public T invoker() {
        return invoker;
    }
}

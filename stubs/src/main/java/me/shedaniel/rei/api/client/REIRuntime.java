// Stand-in for REI's REIRuntime: the overlay (shown beside screens) and its search field.
package me.shedaniel.rei.api.client;

import me.shedaniel.rei.api.client.gui.widgets.TextField;

import standin.Out;

public final class REIRuntime {
    private static final REIRuntime INSTANCE = new REIRuntime();

    private final TextField searchField = new TextField();
    private boolean overlayVisible = true;

    private REIRuntime() {
    }

    public static REIRuntime getInstance() {
        return INSTANCE;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void toggleOverlayVisible() {
        overlayVisible = !overlayVisible;
        // The print is this stub's own; REI does not report toggles this way.
        Out.print("rei", "overlay " + (overlayVisible ? "shown" : "hidden"));
    }

    public TextField getSearchTextField() {
        return searchField;
    }
}

// Stand-in for MoulConfig's Social: a link shown in the editor's header.
package io.github.notenoughupdates.moulconfig;

import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

public final class Social {
    private final StructuredText tooltip;
    private final MyResourceLocation icon;
    private final String url;

    private Social(StructuredText tooltip, MyResourceLocation icon, String url) {
        this.tooltip = tooltip;
        this.icon = icon;
        this.url = url;
    }

    public static Social forLink(StructuredText tooltip, MyResourceLocation icon, String url) {
        return new Social(tooltip, icon, url);
    }

    public StructuredText getTooltip() {
        return tooltip;
    }

    public MyResourceLocation getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}

// Stand-in for Minecraft's RenderPipeline (blaze3d): named only; nothing is drawn on a GPU here.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
    /**
     * Only a name is kept, no shader state.
     */
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return location;
    }
}

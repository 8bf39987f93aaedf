// Stand-in for Minecraft's RenderSetup (class_12247, 1.21.11): a pipeline and a buffer size.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_12247 {
    private final RenderPipeline pipeline;
    private final int bufferSize;

    private class_12247(RenderPipeline pipeline, int bufferSize) {
        this.pipeline = pipeline;
        this.bufferSize = bufferSize;
    }

    /** builder */
    public static class_12248 method_75927(RenderPipeline pipeline) {
        return new class_12248(pipeline);
    }



    /** RenderSetup.Builder */
    public static final class class_12248 {
        private final RenderPipeline pipeline;
        private int bufferSize = 1536;

        private class_12248(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        /** bufferSize */
        public class_12248 method_75929(int size) {
            this.bufferSize = size;
            return this;
        }

        /** build */
        public class_12247 method_75938() {
            return new class_12247(pipeline, bufferSize);
        }
    }
}

// Stand-in for Minecraft's Util (class_156): opening links and folders. Headless, so the request is printed.
package net.minecraft;

import java.io.File;
import java.net.URI;
import standin.Out;

public final class class_156 {
    private static final class_158 OS = new class_158();

    private class_156() {
    }

    /** getOperatingSystem */
    public static class_158 method_668() {
        return OS;
    }

    /** Util.OperatingSystem */
    public static final class class_158 {
        /** open(url) */
        public void method_670(String url) {
            Out.print("host", "open " + url);
        }

        /** open(file) */
        public void method_672(File file) {
            Out.print("file", file.getPath());
        }

        /** open(uri) */
        public void method_673(URI uri) {
            Out.print("host", "open " + uri);
        }
    }
}

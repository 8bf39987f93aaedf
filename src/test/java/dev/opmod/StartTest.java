/*
 * Starts the client once in a clean folder and checks that the loader runs both entrypoints, that
 * all 26 listed mixins apply, that no ERROR is printed, and that a config containing "about" is
 * written. It then starts again with a truncated config and checks that loading fails yet /opmod
 * hud still opens the widget editor.
 */
package dev.opmod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startsWithBothEntrypointsAndEveryMixinAndWritesTheConfig() {
        Host host = new Host();
        String out = host.run("tick 3");
        assertTrue(out.contains("[loader] loaded mod opmod 1.0.0"), out);
        assertTrue(out.contains("[loader] ran main entrypoint dev.opmod.OPMOD"), out);
        assertTrue(out.contains("[loader] ran client entrypoint dev.opmod.OPMODClient"), out);
        assertTrue(out.contains("[mixin] 26 of 26 listed mixins applied to "), out);
        assertFalse(out.contains("ERROR"), out);
        assertTrue(out.contains("[host] bye"), out);
        assertTrue(host.file("config/opmod.json").contains("\"about\""));

        String broken = new Host().withConfig("{\"jobSystem\": {").run("join CB1", "/opmod hud");
        assertTrue(broken.contains("[OPMOD] Failed to load config") && broken.contains("[screen] open WidgetEditScreen"), broken);
    }
}

// Stand-in for Minecraft's ClickEvent (class_2558): what clicking a text does.
package net.minecraft;

import java.net.URI;

/**
 * Only run_command and open_url are declared, unlike the game's ClickEvent, which also has
 * suggest_command, copy_to_clipboard, change_page and open_file.
 */
public interface class_2558 {
    /** run_command: the command, with or without its leading slash. */
    record class_10609(String command) implements class_2558 {
    }

    /** open_url */
    record class_10608(URI uri) implements class_2558 {
    }
}

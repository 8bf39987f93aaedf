// Stand-in for brigadier's ArgumentType: parses one argument value from the command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier's suggestion and example defaults are absent.
 */
public interface ArgumentType<T> {
    /** Reads the value at the reader's cursor and leaves the cursor after it. */
    T parse(StringReader reader) throws CommandSyntaxException;
}

// Stand-in for brigadier's LiteralCommandNode: a fixed, case-sensitive word.
package com.mojang.brigadier.tree;

import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command) {
        super(command);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = start + literal.length();
        // Brigadier throws an incorrect-literal error on a mismatch; this stub returns false and
        // leaves the cursor where it was.
        if (!input.startsWith(literal, start)) return false;
        // The word must end here: "opmodx" does not match "opmod".
        if (end < input.length() && input.charAt(end) != ' ') return false;
        reader.setCursor(end);
        return true;
    }
}

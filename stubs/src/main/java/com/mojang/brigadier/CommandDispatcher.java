// Stand-in for brigadier's CommandDispatcher: a tree of commands; parses an input line and runs its command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds a top-level literal; one already registered under that name is merged with it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node kept in the tree, the older one after a merge; brigadier returns the
        // newly built node.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /**
     * Parses {@code input} (no leading slash) word by word down the tree and runs the command of
     * the node it ends on. Words are separated by single spaces; at each step literal children
     * are tried before argument children.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw error("Expected whitespace to end one argument, but found trailing data", reader);
                }
                reader.skip();
            }
            CommandNode<S> next = null;
            // First match wins, with no requirement check or backtracking; brigadier tries every
            // relevant child and keeps the best parse.
            for (CommandNode<S> child : node.getChildrenInParseOrder()) {
                if (child.parse(reader, arguments)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw error(node == root ? "Unknown or incomplete command"
                        : "Incorrect argument for command", reader);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw error("Unknown or incomplete command", reader);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Brigadier's message form: "<message> at position <n>: <last 10 chars read><--[HERE]". */
    private static CommandSyntaxException error(String message, StringReader reader) {
        int cursor = Math.min(reader.getCursor(), reader.getString().length());
        String before = reader.getString().substring(Math.max(0, cursor - 10), cursor);
        String context = (cursor > 10 ? "..." : "") + before + "<--[HERE]";
        return new CommandSyntaxException(message + " at position " + cursor + ": " + context);
    }
}

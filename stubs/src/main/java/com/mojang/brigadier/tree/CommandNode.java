// Stand-in for brigadier's CommandNode: one word of a command tree, its children and its command.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

public abstract class CommandNode<S> {
    /**
     * Children keep insertion order; brigadier sorts them by name, literals first.
     */
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public abstract String getName();

    /**
     * Reads this node's word at the reader's cursor. On a match the cursor is left after it, an
     * argument's value is put into {@code arguments} and true is returned; otherwise the cursor
     * is left where it was.
     */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments);

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds a child; a child of the same name is merged: its command and children are added to it. */
    public void addChild(CommandNode<S> node) {
        // A RootCommandNode child is accepted here; brigadier throws
        // UnsupportedOperationException.
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) {
            existing.command = node.getCommand();
        }
        for (CommandNode<S> grandchild : node.getChildren()) {
            existing.addChild(grandchild);
        }
    }

    /** Literal children first, then argument children, in the order they were added. */
    public List<CommandNode<S>> getChildrenInParseOrder() {
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : children.values()) {
            if (child instanceof LiteralCommandNode) ordered.add(child);
        }
        for (CommandNode<S> child : children.values()) {
            if (!(child instanceof LiteralCommandNode)) ordered.add(child);
        }
        return ordered;
    }
}

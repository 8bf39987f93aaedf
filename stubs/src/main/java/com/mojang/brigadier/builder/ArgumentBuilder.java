// Stand-in for brigadier's ArgumentBuilder: collects children and a command, then builds a node.
package com.mojang.brigadier.builder;

import java.util.Collection;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * No requires, redirect or fork here, unlike brigadier.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // A root node holds the children, so two then(...) of the same name merge as in the dispatcher.
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.addChild(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getArguments() {
        return arguments.getChildren();
    }

    public abstract CommandNode<S> build();
}

// Stand-in for Brigadier (not served here): common node-builder part.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>(); // only holds the children
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    private CommandNode<S> target;
    protected abstract T getThis();
    public abstract CommandNode<S> build();
    public T then(ArgumentBuilder<S, ?> argument) { return then(argument.build()); }
    /**
     * Unlike Brigadier, which throws IllegalStateException when a redirect is already set, this
     * stub adds children to a redirected builder.
     */
    public T then(CommandNode<S> argument) { arguments.addChild(argument); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public T redirect(CommandNode<S> target) { this.target = target; return getThis(); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public CommandNode<S> getRedirect() { return target; }
    <N extends CommandNode<S>> N withChildren(N node) { arguments.getChildren().forEach(node::addChild); return node; }
}

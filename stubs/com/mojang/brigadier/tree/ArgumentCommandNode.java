// Stand-in for Brigadier (not served here): a typed-argument node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> c, Predicate<S> r, CommandNode<S> t, SuggestionProvider<S> s) {
        super(c, r, t);
        this.name = name; this.type = type; customSuggestions = s;
    }
    public ArgumentType<T> getType() { return type; }
    public SuggestionProvider<S> getCustomSuggestions() { return customSuggestions; }
    @Override public String getName() { return name; }
}

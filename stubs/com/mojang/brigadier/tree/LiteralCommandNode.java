// Stand-in for Brigadier (not served here): a fixed-word node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;
    public LiteralCommandNode(String literal, Command<S> c, Predicate<S> r, CommandNode<S> t) { super(c, r, t); this.literal = literal; }
    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }
}

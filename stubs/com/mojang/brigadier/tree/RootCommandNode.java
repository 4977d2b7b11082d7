// Stand-in for Brigadier (not served here): the root node.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true, null); }
    @Override public String getName() { return ""; }
}

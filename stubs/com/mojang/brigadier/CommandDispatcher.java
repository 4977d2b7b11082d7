// Stand-in for Brigadier (not served here): registers commands, parses and runs input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();
    public RootCommandNode<S> getRoot() { return root; }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node held under the root, which is the earlier node if the name already
        // existed; Brigadier returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        do {
            if (node != root) reader.skip(); // the space after the previous word
            int start = reader.getCursor();
            String word = reader.getRemaining().split(" ", -1)[0];
            CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node, next = from.getChild(word);
            if (next instanceof LiteralCommandNode && next.canUse(source)) reader.setCursor(start + word.length());
            else next = null;
            CommandSyntaxException error = null;
            // Takes the first argument child that parses up to a space; Brigadier tries every
            // child and keeps the best parse.
            for (Iterator<CommandNode<S>> it = from.getChildren().iterator(); next == null && !word.isEmpty() && it.hasNext(); ) {
                if (!(it.next() instanceof ArgumentCommandNode<S, ?> arg) || !arg.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = arg.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') { args.put(arg.getName(), value); next = arg; }
                } catch (CommandSyntaxException e) { if (error == null) error = e; }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException(node == root ? "Unknown command" : "Unknown or incomplete command");
            node = next;
        } while (reader.canRead());
        CommandNode<S> end = node.getRedirect() != null ? node.getRedirect() : node;
        if (end.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return end.getCommand().run(new CommandContext<>(source, input, args));
    }
}

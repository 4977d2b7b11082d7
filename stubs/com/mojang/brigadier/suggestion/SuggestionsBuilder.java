// Stand-in for Brigadier (not served here): collects suggestions; input and start are unused.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<String> list = new ArrayList<>();
    public SuggestionsBuilder(String input, int start) {}
    /**
     * Adds every text; Brigadier skips text equal to the remaining input.
     */
    public SuggestionsBuilder suggest(String text) { list.add(text); return this; }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(List.copyOf(list))); }
}

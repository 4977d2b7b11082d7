// Stand-in for Brigadier (not served here): source, input and arguments of a run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    public CommandContext(S s, String i, Map<String, Object> a) { source = s; input = i; arguments = a; }
    public S getSource() { return source; }
    public String getInput() { return input; }
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "'");
        // A wrong type throws ClassCastException, unlike Brigadier's IllegalArgumentException.
        return clazz.cast(arguments.get(name));
    }
}

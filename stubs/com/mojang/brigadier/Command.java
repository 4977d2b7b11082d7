// Stand-in for Brigadier (not served here): a command callback.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface Command<S> {
    int SINGLE_SUCCESS = 1;
    int run(CommandContext<S> context) throws CommandSyntaxException;
}

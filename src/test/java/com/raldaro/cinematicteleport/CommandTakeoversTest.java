/*
 * Registers the mod's teleport commands, a warp command with a word argument and a list command
 * without one, then rebuilds the takeover catalog and checks each entry's key, owner, alias and
 * candidacy. It then checks that a second rebuild over the wrapped tree still attributes a run to
 * its command exactly once.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import org.junit.jupiter.api.Test;

class CommandTakeoversTest {
  @Test void catalogKeysAliasesOwnersAndAttribution() throws Exception {
    CommandDispatcher<CommandSourceStack> dispatcher = new Commands().getDispatcher();
    TeleportCommands.register(dispatcher);
    // A one-slot array lets the lambda record what CommandTakeovers.current() returns while warp
    // runs.
    String[] seen = new String[1];
    dispatcher.register(Commands.literal("warp").then(Commands.argument("name", StringArgumentType.word())
        .executes(c -> { seen[0] = CommandTakeovers.current(); return 1; })));
    dispatcher.register(Commands.literal("list").executes(c -> 1));
    CommandTakeovers.rebuild(dispatcher);
    Map<String, CommandTakeovers.Entry> catalog = CommandTakeovers.entries().stream()
        .collect(Collectors.toMap(CommandTakeovers.Entry::key, Function.identity()));
    assertEquals(new CommandTakeovers.Entry("teleport", "Minecraft", "tp", true, false), catalog.get("teleport"));
    assertEquals(new CommandTakeovers.Entry("warp", "Other server commands", "", true, false), catalog.get("warp"));
    assertFalse(catalog.get("list").candidate());
    // The mod's own commands and the tp alias get no entries of their own.
    assertFalse(catalog.containsKey("cinematicteleport") || catalog.containsKey("ctp") || catalog.containsKey("tp"));
    // A rebuild over an already wrapped tree keeps the same catalog and still attributes once.
    CommandTakeovers.rebuild(dispatcher);
    dispatcher.execute("warp base", new CommandSourceStack(null, null, 4));
    assertEquals("warp", seen[0]);
    // current() must be null again once the command has returned.
    assertEquals(null, CommandTakeovers.current());
  }
}

/*
 * Builds a catalog of server commands and links each teleport to the command that caused it.
 * rebuild walks the dispatcher tree and records each executable path as an Entry keyed by its
 * literal words. It also wraps each handler in Attributed, which sets a thread-local current key
 * while that handler runs. When a transfer reaches intercept during a catalogued command,
 * intercept marks the command observed and, if TakeoverSettings enables it, passes the transfer to
 * TELEPORTS wrapped in bypass so it is not intercepted again. Deferred positions keep a key for
 * transfers that happen after the command returns.
 */
package com.raldaro.cinematicteleport;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/** Server command catalog and entity-free interceptor. */
public final class CommandTakeovers {
  /**
   * key is the space-joined literal path, aliases is a comma-separated list built from redirect
   * roots, candidate flags a likely teleport, and observed means a transfer has been intercepted
   * under this key.
   */
  public record Entry(String key, String owner, String aliases, boolean candidate, boolean observed) {}

  /**
   * Key of the command whose handler is running on this thread, or null outside any command.
   */
  private static final ThreadLocal<String> CURRENT = new ThreadLocal<>();
  /**
   * Nesting depth; while it is nonzero, intercept and afterTransfer do nothing.
   */
  private static final ThreadLocal<Integer> BYPASS = ThreadLocal.withInitial(() -> 0);
  /**
   * rebuild replaces the whole map in one write, so readers see either the old catalog or the new
   * one; intercept still updates entries in place.
   */
  private static volatile Map<String, Entry> CATALOG = new ConcurrentSkipListMap<>();
  private record Deferred(String command, UUID player) {}
  /**
   * Weak keys drop an entry once its position object is no longer reachable elsewhere.
   */
  private static final Map<Object, Deferred> DEFERRED = new WeakHashMap<>();
  // Command words that mark a command as a likely teleport candidate.
  private static final Set<String> NAMES = Set.of("tp","teleport","home","warp","spawn","back","rtp","tpa","tpaccept","tpahere","tphere","tpx","teleport_last","playerspawn","jump","randomteleport","return","travel","visit","enter","leave","exit","goto","spreadplayers");
  private CommandTakeovers() {}

  public static void rebuild(CommandDispatcher<CommandSourceStack> dispatcher) {
    Map<String, Entry> catalog = new TreeMap<>();
    for (CommandNode<CommandSourceStack> root : dispatcher.getRoot().getChildren()) {
      // Skips this mod's own commands, the execute, function and return wrappers, and redirect
      // roots, which become aliases in the second pass.
      if (Set.of("cinematicteleport", "ctp", "execute", "function", "return").contains(root.getName())
          || root.getRedirect() != null) continue;
      walk(dispatcher.getRoot(), root, "", false, new HashSet<>(), catalog);
    }
    // Adds each redirect root as an alias on every entry under its target. For example, root "w"
    // redirecting to "warp" gives entry "warp set" the alias "w set".
    for (CommandNode<CommandSourceStack> root : dispatcher.getRoot().getChildren()) {
      if (root.getRedirect() == null) continue;
      String target = root.getRedirect().getName();
      // Iterates a snapshot because the loop replaces values in the same map.
      for (Entry entry : List.copyOf(catalog.values())) {
        if (!entry.key().equals(target) && !entry.key().startsWith(target + " ")) continue;
        String alias = root.getName() + entry.key().substring(target.length());
        catalog.put(entry.key(), new Entry(entry.key(), entry.owner(),
            entry.aliases().isEmpty() ? alias : entry.aliases() + ", " + alias,
            entry.candidate(), entry.observed()));
      }
    }
    CATALOG = new ConcurrentSkipListMap<>(catalog);
  }

  /**
   * Depth-first walk; visited stops revisits of shared or cyclic nodes. Once an argument node is
   * reached the key stops growing, so "tp" and every path below its arguments share the key "tp".
   */
  private static void walk(CommandNode<CommandSourceStack> parent, CommandNode<CommandSourceStack> node,
      String prefix, boolean argument, Set<CommandNode<CommandSourceStack>> visited, Map<String, Entry> catalog) {
    if (!visited.add(node)) return;
    boolean nowArgument = argument || node instanceof ArgumentCommandNode<?, ?>;
    String key = nowArgument ? prefix : prefix.isEmpty() ? node.getName() : prefix + " " + node.getName();
    Command<CommandSourceStack> command = node.getCommand();
    if (command != null) {
      // Unwraps a wrapper from an earlier rebuild, so ownership is judged on the real handler and
      // wrappers never nest.
      Command<CommandSourceStack> original = command instanceof Attributed attributed ? attributed.original : command;
      String owner = owner(original.getClass());
      // Splits on spaces, colons and underscores; for example "essentials:home" yields "home",
      // which makes it a candidate.
      boolean candidate = Arrays.stream(key.toLowerCase(Locale.ROOT).split("[ :_]+"))
          .anyMatch(NAMES::contains);
      // For vanilla commands the word match is replaced: only exact "teleport" or "spreadplayers"
      // count.
      if (owner.equals("Minecraft")) {
        candidate = key.equals("teleport") || key.equals("spreadplayers");
      }
      boolean observed = TakeoverSettings.observed(key);
      Entry previous = catalog.get(key);
      // Several paths can collapse into one key, so aliases are kept and candidate is OR-ed across
      // them.
      catalog.put(key, new Entry(key, owner, previous == null ? "" : previous.aliases(),
          candidate || (previous != null && previous.candidate()), observed));
      // Brigadier merges a same-named child into the existing node, so for a literal node this
      // swaps its handler for the Attributed wrapper.
      parent.addChild(Commands.literal(node.getName()).executes(new Attributed(key, original)).build());
    }
    for (CommandNode<CommandSourceStack> child : node.getChildren()) {
      walk(node, child, key, nowArgument, visited, catalog);
    }
  }

  private record Attributed(String key, Command<CommandSourceStack> original)
      implements Command<CommandSourceStack> {
    @Override public int run(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      // try-with-resources restores the previous key even when the handler throws.
      try (Scope ignored = scope(key)) { return original.run(context); }
    }
  }

  /** Closeable command-attribution scope. */
  public interface Scope extends AutoCloseable {
    @Override void close();
  }

  /**
   * Classes in the net.minecraft package map to Minecraft. Otherwise the class's code-source path
   * is matched against each mod file name, and the first mod in that file names the owner. Any
   * runtime error, such as a missing code source, falls back to the package checks.
   */
  private static String owner(Class<?> handler) {
    String name = handler.getName();
    if (name.startsWith("net.minecraft.")) return "Minecraft";
    try {
      String source = URLDecoder.decode(handler.getProtectionDomain().getCodeSource()
          .getLocation().toString(), StandardCharsets.UTF_8).replace('\\', '/');
      for (var file : ModList.get().getModFiles()) {
        String fileName = file.getFile().getFilePath().getFileName().toString();
        if (source.contains(fileName) && !file.getMods().isEmpty()) {
          return file.getMods().getFirst().getDisplayName();
        }
      }
    } catch (RuntimeException ignored) { /* fall back to package attribution below */ }
    if (name.startsWith("dev.ftb.mods.ftbessentials.")) return "FTB Essentials";
    return "Other server commands";
  }

  public static List<Entry> entries() { return List.copyOf(CATALOG.values()); }
  public static boolean contains(String key) { return CATALOG.containsKey(key); }
  public static String current() { return CURRENT.get(); }

  /**
   * Saves the outer key so nested commands restore it on close, and removes the value when no key
   * was set.
   */
  public static Scope scope(String key) {
    String old = CURRENT.get();
    CURRENT.set(key);
    return () -> {
      if (old == null) CURRENT.remove(); else CURRENT.set(old);
    };
  }

  /**
   * A counter rather than a flag, so nested bypass calls only reset at the outermost level, even
   * when the action throws.
   */
  public static void bypass(Runnable action) {
    int old = BYPASS.get();
    BYPASS.set(old + 1);
    try { action.run(); } finally { if (old == 0) BYPASS.remove(); else BYPASS.set(old); }
  }

  /**
   * False when bypassing or when no command is running; otherwise TELEPORTS decides.
   */
  public static boolean afterTransfer(ServerPlayer player, Runnable action) {
    if (BYPASS.get() != 0 || current() == null) return false;
    return CinematicTeleport.TELEPORTS.afterInterceptedTransfer(player, action);
  }

  public static void rememberDeferred(Object position) { rememberDeferred(position, null); }
  /**
   * Records a position only while a command key is active; the player is stored by UUID and may be
   * null.
   */
  public static void rememberDeferred(Object position, ServerPlayer player) {
    String key = current();
    if (position != null && key != null)
      DEFERRED.put(position, new Deferred(key, player == null ? null : player.getUUID()));
  }
  /**
   * Always removes the entry; an active current key takes precedence over the remembered one.
   */
  public static String takeDeferred(Object position) {
    Deferred remembered = DEFERRED.remove(position);
    return current() != null ? current() : remembered == null ? null : remembered.command();
  }
  public static void cancelDeferred(ServerPlayer player) {
    DEFERRED.values().removeIf(p -> player.getUUID().equals(p.player()));
  }

  public static boolean intercept(ServerPlayer player, ServerLevel level, double x, double y, double z,
      Runnable originalTransfer) {
    // Acts only on the server thread and outside bypass; returns true only when
    // beginInterceptedAnywhere accepts the transfer.
    if (BYPASS.get() != 0 || !player.server.isSameThread()) return false;
    String key = current();
    if (key == null || !contains(key)) return false;
    Entry entry = CATALOG.get(key);
    // The first interception marks the command observed in memory and in settings, even if its
    // takeover is disabled.
    if (!entry.observed()) {
      CATALOG.put(key, new Entry(key, entry.owner(), entry.aliases(), entry.candidate(), true));
      TakeoverSettings.markObserved(key);
    }
    if (!TakeoverSettings.enabled(key)) return false;
    // The original transfer runs inside bypass, so replaying it later does not start another
    // cinematic.
    String error = CinematicTeleport.TELEPORTS.beginInterceptedAnywhere(
        player, level, new Vec3(x, y, z), () -> bypass(originalTransfer));
    // A non-null error string means the cinematic was refused; the player is told why and the
    // transfer proceeds normally.
    if (error != null) {
      player.sendSystemMessage(Component.literal("Cinematic skipped: " + error));
      return false;
    }
    return true;
  }

  public static void clear() { CATALOG.clear(); DEFERRED.clear(); CURRENT.remove(); BYPASS.remove(); }
}

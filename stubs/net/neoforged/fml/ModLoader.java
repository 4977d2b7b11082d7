// Stand-in for FML (NeoForge 21.1 loader, not served here): builds the @Mod classes for a side,
// handing each constructor the mod bus, container and side it asks for.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

public final class ModLoader {
    private ModLoader() {}

    public static List<ModContainer> load(Dist side, List<String> modClasses) throws ReflectiveOperationException {
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (String name : modClasses) {
            Class<?> type = Class.forName(name);
            Mod mod = type.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(side)) continue;
            ModContainer container = containers.computeIfAbsent(mod.value(), ModContainer::new);
            Constructor<?> constructor = type.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(p -> p == IEventBus.class ? container.getEventBus() : p == ModContainer.class ? container : side).toArray());
        }
        return List.copyOf(containers.values());
    }

    /** Fires a mod-bus event on every mod's bus. */
    public static void post(List<ModContainer> mods, Event event) { for (ModContainer mod : mods) mod.getEventBus().post(event); }
}

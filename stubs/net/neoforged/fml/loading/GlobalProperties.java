// Stand-in for the FML/ModLauncher part that applies mixins: Mixin's global properties (the blackboard).
package net.neoforged.fml.loading;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.service.*;

@SuppressWarnings("unchecked")
public final class GlobalProperties implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {}
    private static final Map<IPropertyKey, Object> VALUES = new ConcurrentHashMap<>();

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(key); }
    public <T> T getProperty(IPropertyKey key, T def) { return (T) VALUES.getOrDefault(key, def); }
    public String getPropertyString(IPropertyKey key, String def) { return Objects.toString(VALUES.get(key), def); }
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) VALUES.remove(key); else VALUES.put(key, value);
    }
}

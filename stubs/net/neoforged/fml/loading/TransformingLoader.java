// Stand-in for the FML/ModLauncher part that applies mixins: a child-first class loader running Mixin.
package net.neoforged.fml.loading;

import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.Config;

public final class TransformingLoader extends ClassLoader {
    private static final Set<String> PARENT_FIRST = new CopyOnWriteArraySet<>(List.of("java.", "javax.", "jdk.",
            "sun.", "com.sun.", "org.spongepowered.", "com.llamalad7.", "org.objectweb.asm.", "com.google.",
            "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apache.", "kotlin.", "net.jodah.", "org.joml.",
            "com.electronwill.", "net.neoforged.bus.", "net.neoforged.fml.loading."));
    private static final Set<String> CONFIGS = new HashSet<>();
    static volatile TransformingLoader current;
    private static volatile boolean started, used;

    private TransformingLoader() { super("transforming", TransformingLoader.class.getClassLoader()); }

    /** Starts Mixin on the first call (once per JVM); every call returns a fresh loader. */
    public static synchronized TransformingLoader create(List<String> mixinConfigs) {
        if (MixinService.transformer == null) {
            System.setProperty("mixin.service", MixinService.class.getName());
            MixinBootstrap.init();
            if (MixinService.transformer == null) throw new IllegalStateException("Mixin service not used");
            // The side is always CLIENT here, even for a server; FML sets it from the physical
            // side.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        }
        for (String name : mixinConfigs) {
            if (CONFIGS.contains(name)) continue;
            if (used) throw new IllegalStateException(name + " added after classes were loaded");
            Mixins.addConfiguration(name);
            CONFIGS.add(name);
        }
        for (Config c : Mixins.getConfigs()) PARENT_FIRST.add(c.getConfig().getMixinPackage());
        if (!started) {
            MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            com.llamalad7.mixinextras.MixinExtrasBootstrap.init();
            started = true;
        }
        return current = new TransformingLoader();
    }

    /** The mixin configs named by the mods' META-INF/neoforge.mods.toml files. */
    public static List<String> mixinConfigs() throws IOException {
        List<String> names = new ArrayList<>();
        for (java.net.URL url : Collections.list(TransformingLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml")))
            try (Reader in = new InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                List<com.electronwill.nightconfig.core.Config> mixins = new com.electronwill.nightconfig.toml.TomlParser().parse(in).get("mixins");
                if (mixins != null) for (com.electronwill.nightconfig.core.Config mixin : mixins) names.add(mixin.get("config"));
            }
        return names;
    }

    static byte[] read(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        try (InputStream in = TransformingLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        throw new ClassNotFoundException(name);
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                used = true;
                byte[] b = MixinService.transformer.transformClassBytes(name, name, read(name));
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}

// Stand-in for the FML/ModLauncher part that applies mixins: the Mixin service of the stand-in loader.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation")
public class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static volatile IMixinTransformer transformer;
    static volatile IConsumer<Phase> phaseConsumer;

    public String getName() { return "FML stand-in"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String n) { return getClass().getClassLoader().getResourceAsStream(n); }

    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory f && transformer == null) transformer = f.createTransformer();
    }

    public void wire(Phase phase, IConsumer<Phase> consumer) {
        super.wire(phase, consumer);
        phaseConsumer = consumer;
    }

    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name) { // FATAL, ERROR and WARN to stderr, the rest dropped
            public void log(Level l, String m, Object... p) { if (l.ordinal() <= 2) super.log(l, m, p); }
            public void log(Level l, String m, Throwable t) { if (l.ordinal() <= 2) super.log(l, m, t); }
            public void catching(Level l, Throwable t) { if (l.ordinal() <= 2) super.catching(l, t); }
        };
    }

    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String n) throws ClassNotFoundException { return findClass(n, true); }
    public Class<?> findClass(String n, boolean init) throws ClassNotFoundException {
        ClassLoader l = TransformingLoader.current; // classes as the game sees them
        return Class.forName(n, init, l != null ? l : getClass().getClassLoader());
    }
    public Class<?> findAgentClass(String n, boolean init) throws ClassNotFoundException {
        return Class.forName(n, init, getClass().getClassLoader());
    }

    public ClassNode getClassNode(String n) throws ClassNotFoundException { return getClassNode(n, true, 0); }
    public ClassNode getClassNode(String n, boolean t) throws ClassNotFoundException { return getClassNode(n, t, 0); }
    public ClassNode getClassNode(String n, boolean t, int flags) throws ClassNotFoundException {
        ClassNode node = new ClassNode();
        new ClassReader(TransformingLoader.read(n)).accept(node, flags);
        return node;
    }
}

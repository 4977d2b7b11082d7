// Stand-in for NeoForge 21.1 (not served here): a config spec whose values live in a TOML file read and written through
// night-config; a missing or out-of-range value is reset to its default and the file corrected.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec {
    public final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        file = CommentedFileConfig.builder(path).build();
        file.load();
        boolean corrected = false;
        for (ConfigValue<?> value : values) corrected |= value.read();
        if (corrected) file.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment, translation;

        public Builder comment(String comment) { this.comment = comment; return this; }
        public Builder translation(String key) { translation = key; return this; }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E fallback) {
            return add(new EnumValue<>(path, fallback, raw -> {
                // Only an exact constant name matches here, while NeoForge's default enum lookup
                // ignores case.
                for (E constant : fallback.getDeclaringClass().getEnumConstants()) if (constant.name().equals(raw)) return constant;
                return null;
            }));
        }
        public DoubleValue defineInRange(String path, double fallback, double min, double max) {
            return add(new DoubleValue(path, fallback, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }
        public BooleanValue define(String path, boolean fallback) {
            return add(new BooleanValue(path, fallback, raw -> raw instanceof Boolean b ? b : null));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            value.translation = translation;
            comment = translation = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> {
        public final String path;
        public String comment, translation;
        private final T fallback;
        private final Function<Object, T> parse;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String path, T fallback, Function<Object, T> parse) { this.path = path; this.fallback = fallback; this.value = fallback; this.parse = parse; }

        /**
         * Before any load this gives the default, while NeoForge throws because no config is
         * loaded yet.
         */
        public T get() { return value; }
        public void set(T value) {
            this.value = value;
            if (spec.file != null) spec.file.set(path, value instanceof Enum<?> e ? e.name() : value);
        }
        public void save() { if (spec.file != null) spec.file.save(); }

        /** Takes the file's value when it is valid; otherwise writes the default back and says so. */
        private boolean read() {
            T parsed = parse.apply(spec.file.get(path));
            if (comment != null) spec.file.setComment(path, " " + comment);
            set(parsed == null ? fallback : parsed);
            return parsed == null;
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E fallback, Function<Object, E> parse) { super(path, fallback, parse); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double fallback, Function<Object, Double> parse) { super(path, fallback, parse); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean fallback, Function<Object, Boolean> parse) { super(path, fallback, parse); }
    }
}

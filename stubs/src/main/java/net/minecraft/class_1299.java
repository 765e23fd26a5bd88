// Stand-in for Minecraft's EntityType (intermediary class_1299) and its builder.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final float width, height;
    private final String name;

    public class_1299(class_4049<T> factory, float width, float height, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public float width() { return width; }
    public float height() { return height; }
    public String name() { return name; }

    @Override
    public String toString() { return name; }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<?> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f, height = 1.8f;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        /**
         * The spawn group is ignored here, unlike Minecraft's builder, which keeps it on the built
         * type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1299<T> method_5905(String name) { return new class_1299<>(factory, width, height, name); }
    }
}

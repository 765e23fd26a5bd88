// Stand-in for Minecraft's Text (intermediary class_2561): literal or translatable text.
package net.minecraft;

public class class_2561 {
    private final String content;

    private class_2561(String content) {
        this.content = content;
    }

    public static class_2561 method_43470(String literal) { return new class_2561(literal); }
    public static class_2561 method_43471(String key) { return new class_2561(key); }

    public class_2561 method_27692(class_124 formatting) { return this; }

    /** The literal text, or the translation key (no language is loaded). */
    public String getString() { return content; }
}

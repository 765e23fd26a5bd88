// Stand-in for Minecraft's ItemStack (intermediary class_1799).
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);
    private final class_1792 item;

    public class_1799(class_1792 item) { this.item = item; }

    /**
     * Copies the item only; Minecraft also copies count.
     */
    public class_1799 method_7972() { return new class_1799(item); }
    public boolean method_31574(class_1792 item) { return this.item == item; }

    @Override
    public String toString() { return item == null ? "empty" : item.toString(); }
}

// Stand-in for Minecraft's DefaultAttributeContainer (intermediary class_5132) and its builder.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    public static class class_5133 {
        public final Map<String, Double> values = new LinkedHashMap<>();

        public class_5133 add(String attribute, double value) {
            values.put(attribute, value);
            return this;
        }
    }
}

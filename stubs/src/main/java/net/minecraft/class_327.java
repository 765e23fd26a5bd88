// Stand-in for Minecraft's TextRenderer (intermediary class_327): 5x7 glyphs for digits and the colon.
package net.minecraft;

public class class_327 {
    private static final String CHARS = "0123456789:";
    private static final String[] GLYPHS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110", "01110100010000100110010001000011111",
            "11111000100010000010000011000101110", "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000", "01110100011000101110100011000101110",
            "01110100011000101111000010001001100", "00000001000010000000001000010000000"};

    public int method_1727(String text) {
        int width = 0;
        // Fixed widths: 6 per character and 2 for a colon, whatever the glyph, unlike Minecraft's
        // widths from the loaded font.
        for (char c : text.toCharArray()) width += c == ':' ? 2 : 6;
        return width;
    }

    int draw(class_332 context, String text, int x, int y, int color) {
        for (char c : text.toCharArray()) {
            int index = CHARS.indexOf(c);
            if (index >= 0) {
                String glyph = GLYPHS[index];
                int left = c == ':' ? -2 : 0;
                for (int i = 0; i < 35; i++) {
                    if (glyph.charAt(i) == '1') context.method_25294(x + left + i % 5, y + i / 5, x + left + i % 5 + 1, y + i / 5 + 1, color);
                }
            }
            x += c == ':' ? 2 : 6;
        }
        return x;
    }
}

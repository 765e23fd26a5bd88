// Stand-in for Minecraft's DrawContext (intermediary class_332): paints into an image through the matrix stack.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.image.BufferedImage;
import org.joml.Vector3f;

public class class_332 {
    private final BufferedImage image;
    private final class_4587 matrices = new class_4587();

    public class_332(BufferedImage image) { this.image = image; }

    public class_4587 method_51448() { return matrices; }

    /** Fills the rectangle, blended over what is there, tinted by the shader colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = matrices.peek().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = matrices.peek().transformPosition(new Vector3f(x2, y2, 0));
        float[] tint = RenderSystem.getShaderColor();
        float alpha = (color >>> 24) / 255f * tint[3];
        int r = (int) (((color >> 16) & 0xFF) * tint[0]), g = (int) (((color >> 8) & 0xFF) * tint[1]), bl = (int) ((color & 0xFF) * tint[2]);
        for (int y = Math.max(0, Math.round(Math.min(a.y, b.y))); y < Math.min(image.getHeight(), Math.round(Math.max(a.y, b.y))); y++) {
            for (int x = Math.max(0, Math.round(Math.min(a.x, b.x))); x < Math.min(image.getWidth(), Math.round(Math.max(a.x, b.x))); x++) {
                int old = image.getRGB(x, y);
                image.setRGB(x, y, 0xFF000000 | blend(old >> 16, r, alpha) << 16 | blend(old >> 8, g, alpha) << 8 | blend(old, bl, alpha));
            }
        }
    }

    private static int blend(int old, int add, float alpha) {
        return Math.round((old & 0xFF) * (1 - alpha) + add * alpha);
    }

    /** Prints the text and draws it with the text renderer's glyphs, one fill per lit glyph pixel; returns the x after it. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = matrices.peek().transformPosition(new Vector3f(x, y, 0));
        standin.Out.print("hud: text %s at (%.0f, %.0f) scale %.1f", text, at.x, at.y, matrices.peek().getScale(new Vector3f()).x);
        if (shadow) font.draw(this, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        return font.draw(this, text, x, y, color);
    }
}

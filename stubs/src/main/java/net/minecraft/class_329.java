// Stand-in for Minecraft's InGameHud (intermediary class_329): draws the hotbar.
package net.minecraft;

public class class_329 {
    public void method_1753(class_332 context, float tickDelta) {
        class_1041 window = class_310.method_1551().method_22683();
        int x = window.method_4486() / 2 - 91;
        context.method_25294(x, window.method_4502() - 22, x + 182, window.method_4502(), 0x80000000);
    }
}

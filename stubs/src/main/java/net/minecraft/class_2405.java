// Stand-in for Minecraft's DataProvider (intermediary class_2405): writes generated files under a folder.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;

public interface class_2405 {
    void method_10319(Path root) throws IOException;
}

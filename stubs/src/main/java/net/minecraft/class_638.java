// Stand-in for Minecraft's ClientWorld (intermediary class_638): a client view of the server world's entities.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private final class_3218 server;

    public class_638(class_3218 server) {
        super(true);
        this.server = server;
    }

    @Override public List<class_1297> entities() { return server.entities(); }
    @Override public long method_8510() { return server.method_8510(); }
}

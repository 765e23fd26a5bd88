// Stand-in for Architectury API's NetworkManager: prints each packet and hands packets for the client's own player to the client receivers.
package dev.architectury.networking;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

/**
 * Nothing goes over a network: sendToPlayer prints each packet and delivers it only when the
 * target is the client's own player, and registerReceiver ignores its side argument.
 */
public final class NetworkManager {
    public static final Map<class_2960, NetworkReceiver> S2C = new LinkedHashMap<>();
    /** Tasks the receivers queued; the client runs them in its tick. */
    public static final List<Runnable> QUEUE = new ArrayList<>();

    private NetworkManager() {}

    public static Side s2c() { return Side.S2C; }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        S2C.put(id, receiver);
    }

    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        standin.Out.print("packet %s to %s: %d bytes: %s", id, player, bytes.length, java.util.HexFormat.of().formatHex(bytes, 0, Math.min(bytes.length, 9)));
        class_1657 own = class_310.method_1551().field_1724;
        NetworkReceiver receiver = S2C.get(id);
        if (player == own && receiver != null) {
            standin.Out.print("client: received %s", id);
            receiver.receive(new class_2540(io.netty.buffer.Unpooled.wrappedBuffer(bytes)), QUEUE::add);
        }
    }

    public static void sendToPlayers(Iterable<class_3222> players, class_2960 id, class_2540 buf) {
        for (class_3222 p : players) sendToPlayer(p, id, new class_2540(buf.copy()));
    }

    public enum Side { S2C }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    @FunctionalInterface
    public interface PacketContext {
        void queue(Runnable task);
    }
}

// Stand-in host output: every stand-in prints what the player would see or hear through this one sink.
package standin;

import java.util.Locale;
import java.util.function.Consumer;

public final class Out {
    public static Consumer<String> sink = System.out::println;

    private Out() {}

    public static void print(String format, Object... args) {
        sink.accept(args.length == 0 ? format : String.format(Locale.ROOT, format, args));
    }
}

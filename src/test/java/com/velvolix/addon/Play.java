package com.velvolix.addon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import standin.launcher.Launcher;

/** Drives the game through the stand-in launcher, as a player would, and reads what it printed. */
public final class Play {
    private Play() {}

    public static List<String> run(String... commands) {
        return Launcher.run(Arrays.asList(commands));
    }

    /** A game that takes commands one at a time, so a test can let wall-clock time pass between frames. */
    public static final class Session {
        public final List<String> lines = new ArrayList<>();
        private final Consumer<String> game = Launcher.start(lines::add);

        public Session send(String... commands) {
            lines.clear();
            for (String c : commands) game.accept(c);
            return this;
        }

        public Session sleep(long millis) throws InterruptedException {
            Thread.sleep(millis);
            return this;
        }
    }

    public static List<String> with(List<String> lines, String fragment) {
        return lines.stream().filter(l -> l.contains(fragment)).toList();
    }

    public static int count(List<String> lines, String fragment) {
        return with(lines, fragment).size();
    }

    /** The lines printed before the first line holding the marker. */
    public static List<String> before(List<String> lines, String marker) {
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).contains(marker)) return lines.subList(0, i);
        throw new AssertionError("no line with " + marker + " in " + lines);
    }

    /** The lines printed after the first line holding the marker. */
    public static List<String> after(List<String> lines, String marker) {
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).contains(marker)) return lines.subList(i + 1, lines.size());
        throw new AssertionError("no line with " + marker + " in " + lines);
    }
}

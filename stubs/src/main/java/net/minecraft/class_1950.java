// Stand-in for Minecraft's ChunkCache (intermediary class_1950): the region a path is searched in.
package net.minecraft;

public record class_1950(class_1937 world, class_2338 min, class_2338 max) {}

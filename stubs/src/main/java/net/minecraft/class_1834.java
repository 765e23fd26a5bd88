// Stand-in for Minecraft's ToolMaterials (intermediary class_1834).
package net.minecraft;

public enum class_1834 { field_8922 }

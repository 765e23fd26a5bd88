// Stand-in for JCraft's blockable types.
package net.arna.jcraft.api.attack.enums;

public enum BlockableType { BLOCKABLE, NON_BLOCKABLE }

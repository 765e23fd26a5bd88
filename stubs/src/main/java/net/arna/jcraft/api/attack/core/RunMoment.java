// Stand-in for JCraft's run moments of move actions.
package net.arna.jcraft.api.attack.core;

public enum RunMoment { ON_HIT }

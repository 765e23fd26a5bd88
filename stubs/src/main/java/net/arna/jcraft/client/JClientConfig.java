// Stand-in for JCraft's client config, at its defaults.
package net.arna.jcraft.client;

public final class JClientConfig {
    /**
     * Fixed defaults: this stub loads no saved settings, unlike JCraft, whose client config the
     * player can change.
     */
    private static final JClientConfig INSTANCE = new JClientConfig();
    public boolean iconHud = true, iconHudPeekAllMoves;
    public UIDuration uiDuration = UIDuration.ALWAYS;
    public UIPos uiPosition = UIPos.TOP;

    public static JClientConfig getInstance() { return INSTANCE; }

    public boolean isIconHud() { return iconHud; }
    public boolean isIconHudPeekAllMoves() { return iconHudPeekAllMoves; }
    public UIDuration getUiDuration() { return uiDuration; }
    public UIPos getUiPosition() { return uiPosition; }

    public enum UIDuration { ALWAYS, FADE, NEVER }

    public enum UIPos { TOP, MIDDLE }
}

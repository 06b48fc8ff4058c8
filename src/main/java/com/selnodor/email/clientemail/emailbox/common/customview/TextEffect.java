package com.selnodor.email.clientemail.emailbox.common.customview;

/**
 * Named text animation styles. Reordering them changes each constant's ordinal().
 */
public enum TextEffect {
    /**
     * Text scaling effect.
     */
    SCALE,
    EVAPORATE,
    FALL,
    PIXELATE,
    ANVIL,
    SPARKLE,
    LINE,
    TYPER,

    /**
     * Text rainbow effect
     */
    RAINBOW,

    /**
     * Text fire effect
     */
    FIRE
}

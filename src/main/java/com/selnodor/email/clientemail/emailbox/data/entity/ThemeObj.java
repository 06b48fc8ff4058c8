package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * A colour theme: the drawer header picture, the sign-out button background and the accent colour.
 */
public class ThemeObj {
    private final int idDrawable;
    private final int idDrawableSignOutButton;
    private final int idColor;

    public ThemeObj(int idDrawable, int idDrawableSignOutButton, int idColor) {
        this.idDrawable = idDrawable;
        this.idDrawableSignOutButton = idDrawableSignOutButton;
        this.idColor = idColor;
    }

    public int getIdDrawable() {
        return idDrawable;
    }

    public int getIdDrawableSignOutButton() {
        return idDrawableSignOutButton;
    }

    public int getIdColor() {
        return idColor;
    }
}

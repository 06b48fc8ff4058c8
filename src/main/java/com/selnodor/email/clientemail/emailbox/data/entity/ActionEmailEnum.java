/*
 * Two action kinds, each carrying a fixed int code returned by getAction: MOVE is 1 and MASK is 2.
 */
package com.selnodor.email.clientemail.emailbox.data.entity;

/**
 * Kinds of queued EmailAction: a move to another folder, or a read/flag mark.
 */
public enum ActionEmailEnum {
    MOVE(1),
    MASK(2);

    private final int action;

    ActionEmailEnum(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

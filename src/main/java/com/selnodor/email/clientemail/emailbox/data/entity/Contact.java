/*
 * Value type for an address and an optional display name. It is Serializable so its lists can
 * travel inside Email parcels, and its identity is the address alone.
 */
package com.selnodor.email.clientemail.emailbox.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A mail address with an optional display name; the Contact table is keyed by email.
 */
public class Contact implements Serializable {
    public String email;
    public String name;

    public Contact(String email) {
        this.email = email;
    }

    public Contact(String email, String name) {
        this.email = email;
        this.name = name;
    }

    // The name when there is one, else the address.
    public String getDisplayInfo() {
        return TextUtils.isEmpty(name) ? email : name;
    }

    // Two contacts are the same address, whatever their names.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;
        return TextUtils.equals(email, ((Contact) o).email);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: built from the address only, and 0 when it is null.
        return email == null ? 0 : email.hashCode();
    }
}

/*
 * Turns a list of Contact objects into JSON text and back, using a default Gson. fromJson uses a
 * TypeToken so the list elements come back as Contact objects.
 */
package app.data;

import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContactJsonConverter {

    public static String toJson(ArrayList<Contact> metaData) {
        Gson gson = new Gson();
        return gson.toJson(metaData);
    }

    public static ArrayList<Contact> fromJson(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Contact>>(){}.getType();
        return gson.fromJson(data, type);
    }
}

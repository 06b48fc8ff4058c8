package app.data;

import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import ib.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts contact lists to a string and back. fromJson expects text produced by toJson.
 */
public class ContactJsonConverter {

    public static String toJson(ArrayList<Contact> metaData) {
        bb.e_2 gson = new bb.e_2();
        return gson.r(metaData);
    }

    public static ArrayList<Contact> fromJson(String data) {
        bb.e_2 gson = new bb.e_2();
        Type type = new a_2<ArrayList<Contact>>(){}.e();
        return gson.i(data, type);
    }
}

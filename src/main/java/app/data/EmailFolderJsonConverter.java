/*
 * Converts a list of EmailFolder objects to JSON text and back, using a default Gson. The
 * TypeToken in fromJson keeps each element typed as EmailFolder when it is read back.
 */
package app.data;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmailFolderJsonConverter {

    public static String toJson(ArrayList<EmailFolder> metaData) {
        Gson gson = new Gson();
        return gson.toJson(metaData);
    }

    public static ArrayList<EmailFolder> fromJson(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<EmailFolder>>(){}.getType();
        return gson.fromJson(data, type);
    }
}

package app.data;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;

import ib.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts email folder lists to a string and back. fromJson expects text produced by toJson.
 */
public class EmailFolderJsonConverter {

    public static String toJson(ArrayList<EmailFolder> metaData) {
        bb.e_2 gson = new bb.e_2();
        return gson.r(metaData);
    }

    public static ArrayList<EmailFolder> fromJson(String data) {
        bb.e_2 gson = new bb.e_2();
        Type type = new a_2<ArrayList<EmailFolder>>(){}.e();
        return gson.i(data, type);
    }
}

package app.data;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AttachmentJsonConverter {

    /**
     * toJson and fromJson build their converter with the same disableHtmlEscaping() and create() steps, so text written
     * here reads back there. Change both together.
     */
    public static String toJson(ArrayList<EmailAttachmentFile> metaData) {
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        return gson.toJson(metaData);
    }

    public static ArrayList<EmailAttachmentFile> fromJson(String data) {
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        Type type = new TypeToken<ArrayList<EmailAttachmentFile>>(){}.getType();
        return gson.fromJson(data, type);
    }
}

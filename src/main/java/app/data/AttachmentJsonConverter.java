package app.data;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import ib.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AttachmentJsonConverter {

    /**
     * toJson and fromJson build their converter with the same c() and b() steps, so text written
     * here reads back there. Change both together.
     */
    public static String toJson(ArrayList<EmailAttachmentFile> metaData) {
        bb.e_2 gson = new bb.f_2()
                .c()
                .b();
        return gson.r(metaData);
    }

    public static ArrayList<EmailAttachmentFile> fromJson(String data) {
        bb.e_2 gson = new bb.f_2()
                .c()
                .b();
        Type type = new a_2<ArrayList<EmailAttachmentFile>>(){}.e();
        return gson.i(data, type);
    }
}

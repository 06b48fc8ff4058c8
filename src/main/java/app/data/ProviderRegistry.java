package app.data;

import app.core.FileUtils;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailProvidersWrapper;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailServiceProviders;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

public class ProviderRegistry {
    public static ProviderRegistry instance;

    public List<EmailProvidersWrapper.Provider> providers = null;

    /**
     * Reads providers.json from the app assets. If that read throws IOException, falls back to the
     * EmailServiceProviders.providers string.
     */
    public ProviderRegistry() {
        String jsonString;
        try {
            jsonString = FileUtils.readAssetText(EmailBoxApplication.getInstance(), "providers.json");
        } catch (IOException e) {
            e.printStackTrace();
            jsonString = EmailServiceProviders.providers;
        }
        Gson gson = new Gson();
        EmailProvidersWrapper providersWrapper = gson.fromJson(jsonString, EmailProvidersWrapper.class);
        providers = providersWrapper.getProviders();
    }

    public static ProviderRegistry getInstance() {
        if (instance == null) {
            instance = new ProviderRegistry();
        }
        return instance;
    }

    /**
     * The domain is the text after the first "@"; with no "@", indexOf gives -1 and the whole
     * address is used. An entry matches when, with backslashes removed, it is the domain (in any
     * case).
     * The first matching provider in list order wins, and null means no match.
     */
    public EmailProvidersWrapper.Provider findProvider(String emailAddress) {
        int start = emailAddress.indexOf("@");
        String domain = emailAddress.substring(start + 1);
        for (final EmailProvidersWrapper.Provider provider : providers) {
            if (provider.domainMatch == null) {
                continue;
            }
            for (int i = 0; i < provider.domainMatch.size(); i++) {
                if (provider.domainMatch.get(i).replace("\\", "").equalsIgnoreCase(domain)) {
                    return provider;
                }
            }
        }
        return null;
    }

}

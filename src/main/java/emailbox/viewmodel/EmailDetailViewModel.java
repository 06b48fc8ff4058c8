/*
 * Exposes one email, chosen by id and folder, as LiveData. The constructor asks EmailRepository
 * for the email's LiveData and mirrors it into emailData, which observers read through
 * getEmailData. Factory lets a ViewModelProvider build the model with these arguments.
 */
package emailbox.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import app.data.EmailRepository;

public class EmailDetailViewModel extends AndroidViewModel {

    private LiveData<Email> emailSource;
    private final MediatorLiveData<Email> emailData = new MediatorLiveData<>();

    public EmailDetailViewModel(Application application, String emailId, String folderName) {
        super(application);
        // loadEmail has to run first so that emailSource is set before it is attached as a source.
        this.loadEmail(emailId, folderName);
        emailData.addSource(emailSource, emailData::setValue);
    }

    public MediatorLiveData<Email> getEmailData() {
        return emailData;
    }

    /**
     * Calling this after construction only replaces emailSource. emailData keeps following the
     * source attached in the constructor.
     */
    public void loadEmail(String emailId, String folderName) {
        emailSource = EmailRepository.getInstance().getEmailLiveData(emailId, folderName);
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private String emailId;
        private String folderName;
        private Application application;

        public Factory(Application application, String emailId, String folderName) {
            this.application = application;
            this.emailId = emailId;
            this.folderName = folderName;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored. Every instance gets the application, mail id and folder this
            // factory captured.
            return (T) new EmailDetailViewModel(application, emailId, folderName);
        }
    }

}

/*
 * Supplies the mail list for one folder. loadFolder maps the live account list to the current
 * account and switch-maps the filter LiveData onto a DAO query for the folder. The constructor
 * mirrors both results into accountData and emailsData. Changing filter reruns the query for the
 * same folder, and Factory builds the model with a folder name and type.
 */
package emailbox.viewmodel;

import app.core.AppLogger;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.local.EmailBoxDatabase;

import app.data.AccountManager;
import app.data.EmailRepository;

import filter.MailFilter;

import java.util.List;

public class MailListViewModel extends AndroidViewModel {


    public LiveData<Account> account;
    private LiveData<List<Account>> accounts;
    private LiveData<List<Email>> folderEmails;
    private final MediatorLiveData<Account> accountData = new MediatorLiveData<>();
    private final MediatorLiveData<List<Email>> emailsData = new MediatorLiveData<>();

    public MutableLiveData<MailFilter> filter = new MutableLiveData<>();

    public MailListViewModel(Application application, String folderName, int folderType) {
        super(application);
        // loadFolder must set account and folderEmails before they are attached here. It calls
        // filter.setValue, so construction has to happen on the main thread.
        this.loadFolder(folderName, folderType);
        accountData.addSource(account, accountData::setValue);
        emailsData.addSource(folderEmails, emailsData::setValue);
    }

    public MediatorLiveData<List<Email>> getEmailsData() {
        return emailsData;
    }

    /**
     * Calling this again replaces account and folderEmails, but the mediators stay on the sources
     * attached in the constructor. The filter reset to ALL still reaches the original switchMap.
     */
    public void loadFolder(String folderName, int folderType) {
        filter.setValue(MailFilter.ALL);
        EmailBoxDatabase database = EmailRepository.getInstance().database;
        accounts = database.accountDao().getAccounts();
        account = Transformations.map(accounts, MailListViewModel::findAccount);
        // folderType and folderName are captured, so each filter value reruns queryEmails for the
        // same folder.
        folderEmails = Transformations.switchMap(filter, mailFilter -> queryEmails(folderType, folderName, database, mailFilter));
    }

    private static Account findAccount(List<Account> accounts)
    {
        for(int i = 0; i < accounts.size(); i++)
        {
            if(AccountManager.getCurrentAccountEmail().equalsIgnoreCase(accounts.get(i).getAccountEmail()))
            {
                return accounts.get(i);
            }
        }
        return null;
    }

    /**
     * Chooses the DAO query by filter, treating null as ALL, and runs it on the folder string that
     * AccountManager.getFolderName derives from type and name. An invalid account, or a filter
     * outside the four listed, returns null, which leaves emailsData on its last list.
     */
    private static LiveData<List<Email>> queryEmails(int type, String folderName, EmailBoxDatabase database, MailFilter filter)
    {
        String accountId;
        Account account = AccountManager.getCurrentAccount();
        if(!AccountManager.isInvalidAccount(account))
        {
             accountId = account.getAccountEmail();
             String folder = AccountManager.getFolderName(account, type, folderName);
            AppLogger.debug("Acme", "MailListViewModel folderName : " + folder);
            if(filter == null || filter == MailFilter.ALL) {
                return database.emailDao().getEmails(accountId, folder);
            } else if (filter == MailFilter.UN_READ) {
                return database.emailDao().getUnreadEmails(accountId, folder);
            } else if(filter == MailFilter.FLAGGED) {
                return database.emailDao().getFlaggedEmails(accountId, folder);
            } else if(filter == MailFilter.WITH_ATTACHMENTS) {
                return database.emailDao().getEmailsWithAttachments(accountId, folder);
            }
        }
        return null;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private Application application;
        private String folderName;
        private int folderType;

        public Factory(Application application, String folderName, int folderType) {
            this.application = application;
            this.folderName = folderName;
            this.folderType = folderType;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new MailListViewModel(application, folderName, folderType);
        }
    }
}

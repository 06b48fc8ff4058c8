/*
 * Holds state for the inbox screen. The titles start as the inbox string and folderType starts at
 * 1. The account list comes live from the account DAO, and a map step picks the current account,
 * which accountSource mirrors. getAccountData and getSelectedAccount both return that same object.
 * emailMap, themeData and lastAccountEmail are not written in this class.
 */
package emailbox.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.ThemeObj;

import app.data.AccountManager;
import app.data.EmailRepository;

import java.util.HashMap;
import java.util.List;

public class InboxViewModel extends AndroidViewModel {

    public MutableLiveData<String> inboxTitle = new MutableLiveData<>();
    public MutableLiveData<String> folderTitle = new MutableLiveData<>();
    public int folderType;
    public MutableLiveData<HashMap<String, Email>> emailMap = new MutableLiveData<>();
    public final LiveData<List<Account>> accounts;
    public MutableLiveData<ThemeObj> themeData = new MutableLiveData<>();
    public String lastAccountEmail;
    private final MediatorLiveData<Account> accountSource = new MediatorLiveData<>();
    private final LiveData<Account> account;

    public InboxViewModel(Application application) {
        super(application);
        inboxTitle.setValue(application.getString(R.string.inbox));
        folderTitle.setValue(application.getString(R.string.inbox));
        folderType = 1;
        accounts = EmailRepository.getInstance().database.accountDao().getAccounts();
        // findAccount reruns only when the account list emits. A switch of the current account
        // made elsewhere therefore shows up here only after the next list change.
        account = Transformations.map(accounts, InboxViewModel::findAccount);
        accountSource.addSource(account, accountSource::setValue);
    }

    public LiveData<Account> getAccountData() {
        return accountSource;
    }

    public LiveData<Account> getSelectedAccount() {
        return getAccountData();
    }

    /**
     * Returns the first account whose email matches the current account email, ignoring letter
     * case. An empty list or no match yields null.
     */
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

}

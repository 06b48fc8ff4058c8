package emailbox.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.core.ContactUtils;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import app.data.AccountManager;
import app.data.EmailRepository;

import java.util.List;

/**
 * Runs an email search from five filter inputs. Any change to one of them starts a fresh query
 * that feeds results.
 */
public class FilterViewModel extends AndroidViewModel {

    // Bộ lọc UI
    public MutableLiveData<Integer> filterType;
    public MutableLiveData<Boolean> unreadOnly;
    public MutableLiveData<Boolean> flaggedOnly;
    public MutableLiveData<String> searchSender;
    public MutableLiveData<String> searchText;

    private MediatorLiveData<Boolean> dirty;
    private LiveData<List<Email>> resultSource;

    // Kết quả sau khi lọc
    public MediatorLiveData<List<Email>> results;

    public FilterViewModel(Application application) {
        super(application);
        // Must run before observeFilters, which adds the fields created here as sources.
        this.initFields();
        this.resultSource =  this.observeFilters();
        results.addSource(resultSource, results::setValue);
    }

    private LiveData<List<Email>> observeFilters() {
        dirty.addSource(filterType, this::onTypeChanged);
        dirty.addSource(unreadOnly, this::onUnreadChanged);
        dirty.addSource(flaggedOnly, this::onFlaggedChanged);
        dirty.addSource(searchText, this::onSearchTextChanged);
        dirty.addSource(searchSender, this::onSenderChanged);
        // The value of dirty is ignored, and loadEmails reads every input again. Setting true
        // again still notifies, so each change runs the query again.
        return Transformations.switchMap(dirty, this::loadEmails);
    }

    //----------------------- KHỞI TẠO DỮ LIỆU --------------------------//
    private void initFields() {
        filterType = new MutableLiveData<>();
        unreadOnly = new MutableLiveData<>();
        flaggedOnly = new MutableLiveData<>();
        searchText = new MutableLiveData<>();
        resultSource = new MutableLiveData<>();
        searchSender = new MutableLiveData<>();

        results = new MediatorLiveData<>();
        dirty = new MediatorLiveData<>();

        //------------GIÁ TRỊ MẶC ĐỊNH---------------//
        filterType.setValue(0);
        unreadOnly.setValue(false);
        flaggedOnly.setValue(false);
        searchText.setValue("");
        searchSender.setValue("");
    }

    private boolean isReady() {
        return ContactUtils.allNotNull(searchSender, filterType, unreadOnly, searchText, flaggedOnly)
                && ContactUtils.allNotNull(
                        searchSender.getValue(),
                        filterType.getValue(),
                        unreadOnly.getValue(),
                        searchText.getValue(),
                        flaggedOnly.getValue());
    }

    private void onTypeChanged(Integer i) { dirty.setValue(true); }
    private void onUnreadChanged(Boolean b) { dirty.setValue(true); }
    private void onFlaggedChanged(Boolean b) { dirty.setValue(true); }
    private void onSearchTextChanged(String t) { dirty.setValue(true); }
    private void onSenderChanged(String t) { dirty.setValue(true); }


    /**
     * Returns null until all inputs are set, and switchMap then keeps the last results.
     */
    private LiveData<List<Email>> loadEmails(Boolean b) {
        LiveData<List<Email>> result = null;
        Account account = AccountManager.getCurrentAccount();
        if (isReady()) {
            // isReady has ruled out null values before these unboxings. filterType 0 sets all
            // three flags, and 1, 2 and 3 set one each. For example, 2 gives false, true, false,
            // and any other value sets none.
            boolean referencedOnly = (filterType.getValue() == 0 || filterType.getValue() == 1);
            boolean myMailOnly = (filterType.getValue() == 0 || filterType.getValue() == 2);
            boolean myFriendOnly = (filterType.getValue() == 0 || filterType.getValue() == 3);
            result = EmailRepository.getInstance().filterEmails(account.getAccountEmail(),
                    searchText.getValue(),
                    searchSender.getValue(),
                    referencedOnly,
                    myMailOnly,
                    myFriendOnly,
                    unreadOnly.getValue(),
                    flaggedOnly.getValue(), false, -1, -1);
        }
        return result;
    }

}

/*
 * Turns five filter inputs into a live email search. Each input is a MutableLiveData with a
 * default value, and any change marks the dirty mediator. A switchMap on dirty then runs a fresh
 * EmailRepository.filterEmails query, and results mirrors its output. The constructor's order
 * matters: initFields must create every LiveData before observeFilters attaches them, and results
 * can only attach resultSource once it exists.
 */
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

public class FilterViewModel extends AndroidViewModel {

    // Bộ lọc UI
    public MutableLiveData<Integer> filterType;
    public MutableLiveData<Boolean> unreadOnly;
    public MutableLiveData<Boolean> flaggedOnly;
    public MutableLiveData<String> query;
    public MutableLiveData<String> folderName;

    private MediatorLiveData<Boolean> dirty;
    private LiveData<List<Email>> resultSource;

    // Kết quả sau khi lọc
    public MediatorLiveData<List<Email>> results;

    public FilterViewModel(Application application) {
        super(application);
        this.initFields();
        // The placeholder MutableLiveData made in initFields is replaced here by the switchMap
        // output.
        this.resultSource =  this.observeFilters();
        results.addSource(resultSource, results::setValue);
    }

    private LiveData<List<Email>> observeFilters() {
        // Each handler ignores the new value and just sets dirty to true, so any change, even to
        // the same value, triggers a new query. When dirty becomes active, each of the five
        // sources delivers its current value, which can run loadEmails several times at first.
        dirty.addSource(filterType, this::onTypeChanged);
        dirty.addSource(unreadOnly, this::onUnreadChanged);
        dirty.addSource(flaggedOnly, this::onFlaggedChanged);
        dirty.addSource(folderName, this::onFolderNameChanged);
        dirty.addSource(query, this::onQueryChanged);
        return Transformations.switchMap(dirty, this::loadEmails);
    }

    //----------------------- KHỞI TẠO DỮ LIỆU --------------------------//
    private void initFields() {
        filterType = new MutableLiveData<>();
        unreadOnly = new MutableLiveData<>();
        flaggedOnly = new MutableLiveData<>();
        folderName = new MutableLiveData<>();
        resultSource = new MutableLiveData<>();
        query = new MutableLiveData<>();

        results = new MediatorLiveData<>();
        dirty = new MediatorLiveData<>();

        //------------GIÁ TRỊ MẶC ĐỊNH---------------//
        filterType.setValue(0);
        unreadOnly.setValue(false);
        flaggedOnly.setValue(false);
        folderName.setValue("");
        query.setValue("");
    }

    private boolean isReady() {
        return ContactUtils.allNotNull(query, filterType, unreadOnly, folderName, flaggedOnly)
                && ContactUtils.allNotNull(
                        query.getValue(),
                        filterType.getValue(),
                        unreadOnly.getValue(),
                        folderName.getValue(),
                        flaggedOnly.getValue());
    }

    private void onTypeChanged(Integer i) { dirty.setValue(true); }
    private void onUnreadChanged(Boolean b) { dirty.setValue(true); }
    private void onFlaggedChanged(Boolean b) { dirty.setValue(true); }
    private void onFolderNameChanged(String t) { dirty.setValue(true); }
    private void onQueryChanged(String t) { dirty.setValue(true); }


    private LiveData<List<Email>> loadEmails(Boolean b) {
        LiveData<List<Email>> result = null;
        Account account = AccountManager.getCurrentAccount();
        if (isReady()) {
            // filterType picks which flags are set. 0 sets inFrom, inTo and inSubject; 1 sets only
            // inFrom; 2 only inTo; 3 only inSubject. For example, 2 gives false, true, false, and
            // any other number gives all three false.
            boolean inFrom = (filterType.getValue() == 0 || filterType.getValue() == 1);
            boolean inTo = (filterType.getValue() == 0 || filterType.getValue() == 2);
            boolean inSubject = (filterType.getValue() == 0 || filterType.getValue() == 3);
            result = EmailRepository.getInstance().filterEmails(account.getAccountEmail(),
                    folderName.getValue(),
                    query.getValue(),
                    inFrom,
                    inTo,
                    inSubject,
                    unreadOnly.getValue(),
                    flaggedOnly.getValue(), false, -1, -1);
        }
        // When the inputs are not ready this returns null. switchMap then drops the previous query
        // without adding one, so results keep their last list.
        return result;
    }

}

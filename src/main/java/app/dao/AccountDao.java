/*
 * Declares insert, delete and observe operations on Account rows; getAccounts is a default that
 * returns observeAccounts() unchanged.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import java.util.List;

public interface AccountDao {

    LiveData<List<Account>> observeAccounts();

    long insert(Account account);

    void delete(Account account);

    default LiveData<List<Account>> getAccounts() {
        return observeAccounts();
    }
}

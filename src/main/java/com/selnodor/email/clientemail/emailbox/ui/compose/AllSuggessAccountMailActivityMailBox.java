/*
 * Shows the user's contacts in a sorted list with a search bar and returns the picked contact's
 * name and address to the caller. Contacts arrive from EmailRepository through a callback and fill
 * two lists. allContacts keeps every contact, while contacts is the list the adapter shows,
 * refilled on each search. A search lowercases and normalizes the query, names and emails, keeps
 * the contacts whose name or email contains the query, and sorts them again by display info,
 * ignoring case. Picking a contact sets RESULT_OK with to_address_full_name and to_address and
 * finishes.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import io.reactivex.functions.Consumer;
import app.core.AdBannerHelper;
import app.core.EmailValidator;
import app.data.EmailRepository;
import ui.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.ui.compose.adapter.SuggestedAccountAdapter;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.SearchViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllSuggessAccountMailActivityMailBox extends BaseActivity implements SuggestedAccountAdapter.OnAccountSelectedListener,
        SearchViewCustom.SearchListener {


    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.my_search_view)
    SearchViewCustom mySearchView;
    @BindView(R.id.rv_all_account)
    RecyclerView rvAllAccounts;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    /**
     * The list handed to the adapter; filtering and sorting change it in place.
     */
    private List<Contact> contacts;
    /**
     * Scratch list for one search's matches, created on the first search.
     */
    private List<Contact> filteredContacts;
    /**
     * Every loaded contact; each search filters from this list.
     */
    private List<Contact> allContacts;
    /**
     * The last query after lowercasing and normalizing, used to skip a repeated search; null until
     * the first search.
     */
    private String lastQuery;

    private LinearLayoutManager layoutManager;
    private SuggestedAccountAdapter contactAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_suggess_account_mail);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_contacts));

        setupContactList();
        loadBannerAds();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.suggess_account_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's listener once the activity is destroyed.
        contactAdapter.setListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            toggleSearchBar(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupContactList() {
        layoutManager = new LinearLayoutManager(this);
        rvAllAccounts.setLayoutManager(layoutManager);
        rvAllAccounts.setHasFixedSize(true);

        contacts = new ArrayList<>();
        allContacts = new ArrayList<>();
        // Whether this callback runs before or after the adapter below is created, it fills the
        // contacts list that the adapter holds and calls setContacts when an adapter exists.
        EmailRepository.getInstance().getContacts(new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> next) {
                contacts.clear();
                contacts.addAll(next);

                allContacts.clear();
                allContacts.addAll(next);

                // Both lists get the same data, but only contacts is sorted here.
                sortContacts();

                if (contactAdapter == null) {
                    contactAdapter = new SuggestedAccountAdapter(AllSuggessAccountMailActivityMailBox.this, contacts);
                    contactAdapter.setListener(AllSuggessAccountMailActivityMailBox.this);
                } else {
                    contactAdapter.setContacts(contacts);
                }

            }
        });

        // This is the adapter set on the RecyclerView, and it shares the contacts list with the
        // callback above.
        contactAdapter = new SuggestedAccountAdapter(AllSuggessAccountMailActivityMailBox.this, contacts);
        contactAdapter.setListener(AllSuggessAccountMailActivityMailBox.this);
        rvAllAccounts.setAdapter(contactAdapter);

        mySearchView.setItfMySearchViewListener(this);
        mySearchView.setHint(getString(R.string.hint_search));
        mySearchView.setIsDissmissDropdownListSuggess(true);
    }

    @Override
    public void onAction(int action) {
    }

    @Override
    public void onCloseClicked(boolean closed) {
        toggleSearchBar(false);
    }


    @Override
    public void onQueryChanged(String query) {
        // The query is compared in the same lowercased, normalized form that is stored in
        // lastQuery at the end, so repeating the last search returns before any work.
        if (EmailValidator.isSameQuery(EmailValidator.normalizeQuery(query.toLowerCase()), lastQuery)) {
            return;
        }
        if (filteredContacts == null) {
            filteredContacts = new ArrayList<>();
        }
        filteredContacts.clear();
        // If either list is null the search stops here without updating lastQuery, so the same
        // query runs again next time.
        if (allContacts == null || contacts == null) {
            return;
        }
        query = query.toLowerCase();
        query = EmailValidator.normalizeQuery(query);
        for (int i = 0; i < allContacts.size(); i++) {
            String contactName = allContacts.get(i).getDisplayInfo().toLowerCase();
            contactName = EmailValidator.normalizeQuery(contactName);
            String contactAccount = allContacts.get(i).email.toLowerCase();

            contactAccount = EmailValidator.normalizeQuery(contactAccount);
            // A match on either field keeps the contact. For example, the query "sales" keeps a
            // contact whose email contains it even when its display info does not.
            if (contactName.contains(query) || contactAccount.contains(query)) {
                filteredContacts.add(allContacts.get(i));
            }
        }
        contacts.clear();
        contacts.addAll(filteredContacts);
        sortContacts();
        // The adapter is reset with clearLastInitial and then fully refreshed, since contacts was
        // replaced in place.
        contactAdapter.clearLastInitial();
        contactAdapter.notifyDataSetChanged();


        // Stored only after a search runs to the end.
        lastQuery = query;
    }

    @Override
    public void onAccountSelected(Contact contact) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // When EmailValidator.isEmpty reports the name empty, "" is sent instead of the name.
        String displayName = !EmailValidator.isEmpty(contact.name) ? contact.name : "";
        bundle.putString("to_address_full_name", displayName);
        bundle.putString("to_address", contact.email);

        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private void toggleSearchBar(boolean toSearchBar) {
        // The toolbar turns INVISIBLE, not GONE, so it keeps its layout space while the search
        // view shows.
        mToolbar.setVisibility(toSearchBar ? View.INVISIBLE : View.VISIBLE);
        mySearchView.setVisibility(toSearchBar ? View.VISIBLE : View.GONE);
        mySearchView.setSearchFocus(toSearchBar);
    }

    private void sortContacts() {
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                // Case-insensitive order by display info, so "alpha" sorts before "Beta".
                return o1.getDisplayInfo().compareToIgnoreCase(o2.getDisplayInfo());
            }
        });
    }

    public void loadBannerAds() {
        if (checkPermission()) {
            // Posting to the Handler delays the banner until the current main-thread work, such as
            // onCreate, has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AdBannerHelper.showBanner(AllSuggessAccountMailActivityMailBox.this, viewBannerAds);
                }
            });
        }
    }
}

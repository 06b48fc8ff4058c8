/*
 * Shows the user's contacts for picking a recipient: a full alphabetical list with a letter side
 * bar, and a search mode that lists matches in a second ListView. Each time the screen resumes,
 * contacts are loaded from the repository into two lists. allContacts backs the full list, and
 * contacts backs the search results and is refilled in place for each new query. Tapping a row in
 * either list returns RESULT_OK with the contact's name and address and closes the screen. An
 * empty view, which also shows a banner ad, appears whenever the list being shown has no rows.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.contact;

import app.core.AdBannerHelper;
import app.core.BannerAdManager;
import app.core.EmailValidator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.ui.compose.contact.core.view.SideBarView;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.SearchViewCustom;

import app.data.EmailRepository;

import io.reactivex.functions.Consumer;

import adapters.ContactListAdapter;
import adapters.SearchResultAdapter;

import widget.LetterOverlayFactory;

import ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactMailBoxActivity extends BaseActivity implements SearchViewCustom.SearchListener {

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.rlContact)
    RelativeLayout rlContact;
    @BindView(R.id.lst_search)
    ListView lst_search;
    @BindView(R.id.my_search_view)
    SearchViewCustom mySearchView;

    @BindView(R.id.contactlistView)
    ListView contactListView;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    /**
     * Working list held by searchAdapter; onQueryChanged clears it and refills it with sorted
     * matches.
     */
    private List<Contact> contacts;
    /**
     * Every loaded contact, backing contactAdapter; searching never changes it.
     */
    private List<Contact> allContacts;
    private ContactListAdapter contactAdapter;
    private SearchResultAdapter searchAdapter;

    /**
     * Lowercased, normalized form of the last query applied, used to skip repeats.
     */
    private String lastQuery;

    /**
     * Reused buffer for matches, created on the first search.
     */
    private List<Contact> matchedContacts;

    /**
     * Switches between the toolbar with the full list and the search bar with the result list. It
     * then judges emptiness by the list that ends up visible: contacts while searching,
     * allContacts otherwise.
     */
    private void setSearchMode(boolean searching) {
        mToolbar.setVisibility(searching ? View.INVISIBLE : View.VISIBLE);
        mySearchView.setVisibility(searching ? View.VISIBLE : View.GONE);
        mySearchView.setSearchFocus(searching);
        rlContact.setVisibility(searching ? View.GONE : View.VISIBLE);
        lst_search.setVisibility(searching ? View.VISIBLE : View.GONE);

        if (searching){
            if (contacts.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }else{
            if (allContacts.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @BindView(R.id.ll_empty_view_container)
    View viewEmpty;
    @BindView(R.id.fl_ads_container)
    FrameLayout emptyAds;
    /**
     * Tracks the empty view's state so showEmptyView and hideEmptyView act only on a change, which
     * keeps the banner from being requested again while the view stays shown.
     */
    private boolean emptyShown = false;

    /**
     * Sorts contacts in place by display name, ignoring case, so "bob" comes before "Carl".
     */
    private void sortContacts() {
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                // Sort the names a, b, c while ignoring case
                return o1.getDisplayInfo().compareToIgnoreCase(o2.getDisplayInfo());
            }
        });
    }

    @Override
    public void onAction(int action) {

    }

    @Override
    public void onCloseClicked(boolean closed) {
        // The search text and lastQuery stay as they were, so reopening search does not rerun an
        // unchanged query.
        setSearchMode(false);
    }

    @Override
    public void onQueryChanged(String query) {
        // "Ann" and "ANN" lowercase to the same form, so the second call does nothing. Calls made
        // before the first load, while searchAdapter is null, are also dropped.
        if (!EmailValidator.isEqual(EmailValidator.normalize(query.toLowerCase()), lastQuery) && searchAdapter != null) {
            if (matchedContacts == null) {
                matchedContacts = new ArrayList<>();
            }
            matchedContacts.clear();

            if (allContacts != null && contacts != null) {
                String queryFormat = EmailValidator.normalize(query.toLowerCase());

                // Scans every contact for each new query, normalizing name and email the same way
                // as the query.
                for (int i = 0; i < allContacts.size(); i++) {
                    String name = EmailValidator.normalize(allContacts.get(i).getDisplayInfo().toLowerCase());
                    String email = EmailValidator.normalize(allContacts.get(i).email.toLowerCase());

                    if (name.contains(queryFormat) || email.contains(queryFormat)) {
                        matchedContacts.add(allContacts.get(i));
                    }
                }

                // Refilled in place, so the list already held by searchAdapter holds the new
                // matches.
                contacts.clear();
                contacts.addAll(matchedContacts);
                sortContacts();

                searchAdapter.setContacts(contacts);

                // Set only once the lists exist and the search has run, so a query that was
                // dropped is still applied later.
                lastQuery = queryFormat;

                if (contacts.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        }
    }
    public void loadBannerAds() {
        if (checkPermission()) {
            // Posted to the calling thread's queue, so the banner is added once onCreate has
            // returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AdBannerHelper.showBanner(ContactMailBoxActivity.this, viewBannerAds);
                }
            });

        }
    }
    public void hideEmptyView() {
        if (!emptyShown) {
            return;
        }
        emptyShown = false;
        viewEmpty.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        if (emptyShown) {
            return;
        }
        emptyShown = true;
        viewEmpty.setVisibility(View.VISIBLE);

        // The ad loads each time the empty view turns visible, not on every call.
        BannerAdManager.showBannerInGroup(emptyAds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_contacts));

        contactListView = findViewById(R.id.contactlistView);

        SideBarView rightCharacterListView = findViewById(R.id.letterSideBarView);
        // Floating letter shown by the side bar; it stays hidden until the side bar shows it.
        TextView centerLetterTextView = LetterOverlayFactory.create((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), (WindowManager) getSystemService(WINDOW_SERVICE));
        centerLetterTextView.setVisibility(View.INVISIBLE);

        rightCharacterListView.setListView(contactListView);
        rightCharacterListView.setTextView(centerLetterTextView);

        mySearchView.setItfMySearchViewListener(this);
        mySearchView.setHint(getString(R.string.hint_search));
        mySearchView.setIsDissmissDropdownListSuggess(true);

        // Created empty here so setSearchMode and onQueryChanged can read sizes before the first
        // load ends.
        contacts = new ArrayList<>();
        allContacts = new ArrayList<>();

        // Returns the tapped contact's name, or an empty string when it has none, along with its
        // email, then closes the screen.
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact selectedContact = (Contact) parent.getItemAtPosition(position);
                Intent returnIntent = new Intent();
                Bundle b = new Bundle();
                b.putString("to_address_full_name", (!EmailValidator.isEmpty(selectedContact.name)) ? selectedContact.name : "");
                b.putString("to_address", selectedContact.email);
                returnIntent.putExtras(b);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        // Same result as the full list, built from the tapped search row.
        lst_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact selectedContact = (Contact) parent.getItemAtPosition(position);
                Intent returnIntent = new Intent();
                Bundle b = new Bundle();
                b.putString("to_address_full_name", (!EmailValidator.isEmpty(selectedContact.name)) ? selectedContact.name : "");
                b.putString("to_address", selectedContact.email);
                returnIntent.putExtras(b);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        // Starts hidden, matching emptyShown being false.
        viewEmpty.setVisibility(View.GONE);

        loadBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.suggess_account_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search action switches to search mode; other items go to the base class.
        if (id == R.id.action_search) {
            setSearchMode(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so contacts changed elsewhere show up; new adapters replace the
        // old ones each time.
        EmailRepository.getInstance().getContacts(new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> loadedContacts) {
                contacts.clear();
                contacts.addAll(loadedContacts);

                allContacts.clear();
                allContacts.addAll(loadedContacts);

                contactAdapter = new ContactListAdapter(ContactMailBoxActivity.this, allContacts);
                contactListView.setAdapter(contactAdapter);

                searchAdapter = new SearchResultAdapter(ContactMailBoxActivity.this, contacts);
                lst_search.setAdapter(searchAdapter);
                // The query typed before the screen was left is applied again to the new lists.
                lastQuery = null;
                // With lastQuery cleared, an unchanged query is not skipped, and contacts is
                // refilled with its matches.
                onQueryChanged(mySearchView.getQuerySearch());

                // Judged on contacts, which now holds the reapplied search result.
                if (contacts.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });


    }



}

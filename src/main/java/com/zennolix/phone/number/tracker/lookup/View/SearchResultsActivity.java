/*
 * Shows a phone-number search screen whose list switches between three sources: stored search
 * history from DataBaseHelper, matching numbers from the device contacts, and a single result
 * fetched from the server. onCreate wires the views and loads the history. onCreateOptionsMenu
 * attaches the SearchView: text changes either filter the history or query the contacts, and a
 * submit calls the server. A successful server answer is both shown and added to history. The lv
 * RecyclerView, the adapter fields and empty_view are shared by all these paths, and each path
 * swaps the adapter and the visibility. An interstitial ad is requested on creation and shown once
 * it loads, behind a one-second progress dialog.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.phone.number.tracker.lookup.Adapter.SearchAdapter;
import com.zennolix.phone.number.tracker.lookup.Adapter.SearchNumAdapter;
import com.zennolix.phone.number.tracker.lookup.Model.GetNumberInfo;
import com.zennolix.phone.number.tracker.lookup.Model.ResGetNumInfo;
import com.zennolix.phone.number.tracker.lookup.Model.SearchList;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.ApiService;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.Constants;
import com.zennolix.phone.number.tracker.lookup.Utils.DataBaseHelper;
import com.zennolix.phone.number.tracker.lookup.Utils.DialogDismiss;
import com.zennolix.phone.number.tracker.lookup.Utils.InternetConnection;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchResultsActivity extends AppCompatActivity {

    RecyclerView lv;
    DataBaseHelper db;
    /**
     * Holds the result list from the last successful server answer; showResponce reads only its
     * first entry.
     */
    List<GetNumberInfo> getResult;
    SearchNumAdapter adapter;
    /**
     * History adapter. It stays null when no history was found at start and is set back to null
     * once history is cleared, and onQueryTextChange chooses between filtering history and
     * searching contacts by it.
     */
    SearchAdapter searchDataAdapter;
    private ApiService mAPIService;
    TextView txtClearSearch,empty_view;
    private LinearLayoutManager layoutManager;
    private SearchView searchView;
    private static final String TAG = "ContentProviderDemo";
    private String[] mColumnProjection = {
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    /**
     * Created by loadInterstitialAd and set to null in onDestroy; the delayed show in
     * displayIntertatialAds checks it, so show is never called on a destroyed ad.
     */
    private InterstitialAd mFacebookAds;
    private String mSelectionCluse = ContactsContract.Data.DISPLAY_NAME + " = ?";
    private String[] mSelectionArguments = {"Java"};
    private String mOrderBy = ContactsContract.Data.DISPLAY_NAME;

    private boolean firstTimeLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setTitle("Search..");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mAPIService = RetroClient.getApiService();
        db = new DataBaseHelper(getApplicationContext());
        lv = (RecyclerView) findViewById(R.id.lv);
        lv.setHasFixedSize(true);
        lv.setDrawingCacheEnabled(true);
        empty_view = (TextView) findViewById(R.id.empty_view);
        txtClearSearch = (TextView) findViewById(R.id.txtClearSearch);
        txtClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the table, then reads it back, so the list reflects whatever the database
                // now holds. After a clear that is normally nothing, and the empty view is shown.
                db.clearSearchHistory();
                List<SearchList> allSearchNo = db.getAllSearchNo();
                if (allSearchNo != null && allSearchNo.size() > 0) {
                    searchDataAdapter = new SearchAdapter(getApplicationContext(), (ArrayList<SearchList>) allSearchNo);
                    lv.setAdapter(searchDataAdapter);
                    searchDataAdapter.notifyDataSetChanged();
                } else {
                    // With no history left, typing searches the phone's contacts as on a first start.
                    searchDataAdapter = null;
                    empty_view.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
            }
        });
        // RecyclerView needs a layout manager before it can lay out any rows, including those set
        // by setRecentSearches just below.
        layoutManager = new LinearLayoutManager(this);
        lv.setLayoutManager(layoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());

        // Loads history after the list is set up. With no stored searches the adapter stays null
        // and the layout's default visibility is kept.
        setRecentSearches();

        // The ad is requested last; its listener shows it over this screen as soon as it loads.
        loadInterstitialAd();
    }

    /**
     * Replaces the list adapter and shows the list only when stored history is non-empty. When
     * there is no history, the current adapter and view visibility stay as they were. The cast
     * needs the returned list to be an ArrayList, or it throws ClassCastException.
     */
    private void setRecentSearches() {
        List<SearchList> allSearchNo = db.getAllSearchNo();

        if (allSearchNo != null && allSearchNo.size() > 0) {

            searchDataAdapter = new SearchAdapter(getApplicationContext(), (ArrayList<SearchList>) allSearchNo);
            lv.setAdapter(searchDataAdapter);
            searchDataAdapter.notifyDataSetChanged();
            empty_view.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Opens the search field expanded rather than as an icon, so the user can type at once.
        searchView.setIconified(false);
        // Links the view to this activity's searchable configuration, which SearchManager reads
        // from the manifest metadata.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                try {
                    // An empty submit only shows a toast. Returning true marks the query as
                    // handled, so SearchView does not fire its own search intent; false is
                    // returned only when an exception escapes, which leaves that default action to
                    // run.
                    if (TextUtils.isEmpty(query)) {
                        Toast.makeText(SearchResultsActivity.this, "Please Enter Mobile Number !", Toast.LENGTH_LONG).show();
                        return true;
                    } else {
                        // Without a connection nothing is sent and no message is shown, yet the
                        // submit still counts as handled.
                        if (InternetConnection.checkConnection(getApplicationContext())) {
                            searchFromServer(query);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // With history showing, typing filters it through the adapter's filter. When
                    // searchDataAdapter is null this call throws, and the catch block below
                    // performs the same contact lookup as the else branch.
                    if (searchDataAdapter.getItemCount() > 0) {
                        searchDataAdapter.getFilter().filter(newText);
                    } else {
                        // Example: typing 98 queries contacts for numbers containing 98 and
                        // replaces the list with them. If none match, the list is still made
                        // visible, but empty.
                        List<SearchList> searech = getDataFromCP(newText);
                        adapter = new SearchNumAdapter(getApplicationContext(), (ArrayList<SearchList>) searech);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        empty_view.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    List<SearchList> searech = getDataFromCP(newText);
                    adapter = new SearchNumAdapter(getApplicationContext(), (ArrayList<SearchList>) searech);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    empty_view.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                }
                return true;
            }


        });

        // The close button clears the text without submitting. setQuery also fires
        // onQueryTextChange, so the list may first switch to contacts; setRecentSearches runs
        // after it, so stored history, when there is any, replaces that list.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("", false);
                setRecentSearches();
            }
        });
        return true;
    }


    private void searchFromServer(String pd_receiving_number) {

        // No request is made unless a user id is stored and the number is non-empty; otherwise the
        // submit does nothing.
        if (!TextUtils.isEmpty(PrefManager.getUserId(getApplicationContext())) && !TextUtils.isEmpty(pd_receiving_number)) {

            // Retrofit's enqueue runs the call off the main thread and delivers both callbacks on
            // the main thread, where the list can be updated.
            mAPIService.get_number_info(pd_receiving_number).enqueue(new retrofit2.Callback<ResGetNumInfo>() {
                @Override
                public void onResponse(Call<ResGetNumInfo> call, Response<ResGetNumInfo> response) {
                    try {
                        // A null body (non-success HTTP answer), a null status or an empty result
                        // makes this path throw. The exception is only printed, and the list is
                        // left as it was.
                        showResponce(response.body().getStatus(), response.body().getMessage(), response.body().getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResGetNumInfo> call, Throwable t) {
                    Log.e("Retrive", "Failer from server..!");
                    showErrorMessage();
                }
            });
        }
    }


    private void showErrorMessage() {
        Toast.makeText(this, "Unable to submit post to API.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Status 1 with a non-null result shows and saves only its first entry, and a null result
     * leaves the screen unchanged. Any other status installs an empty adapter and shows the empty
     * view. status is unboxed, so a null status throws before either branch.
     */
    private void showResponce(Integer status, String message, List<GetNumberInfo> result) {
        if (status == 1) {
            List<SearchList> searech = new ArrayList<>();
            getResult = result;
            if (getResult != null) {
                SearchList model = new SearchList();
                model.setsName(getResult.get(0).getPdContactName());
                model.setsNo(getResult.get(0).getPdContactNumber());
                searech.add(model);
                db = new DataBaseHelper(getApplicationContext());
                // The history row takes the current time in Date.toString form as its date text.
                db.addSearchNUmber(new SearchList(model.getsName(), model.getsNo(), Calendar.getInstance().getTime().toString()));

                adapter = new SearchNumAdapter(this, (ArrayList<SearchList>) searech);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                empty_view.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }

        } else {
            List<SearchList> searech = new ArrayList<>();

            adapter = new SearchNumAdapter(getApplicationContext(), (ArrayList<SearchList>) searech);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            empty_view.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);


        }
    }


    /**
     * Finds device contacts whose phone number contains query anywhere, through a LIKE pattern
     * %query%; an empty query gives %% and returns every phone row. No sort order is passed, so
     * rows come in the provider's default order.
     */
    private List<SearchList> getDataFromCP(String query) {
        List<SearchList> searech = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] proj = new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor contactCursor = cr.query(uri, proj, ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?", new String[]{"%" + query + "%"}, null);

        if (contactCursor != null) {
            while (contactCursor.moveToNext()) {
                SearchList model = new SearchList();
                // Indexes follow proj: 0 is _ID (not read), 1 is the number and 2 is the display
                // name.
                model.setsNo(contactCursor.getString(1));
                model.setsName(contactCursor.getString(2));
                searech.add(model);
            }
            // The cursor is closed after reading; a null cursor yields an empty list.
            contactCursor.close();
        }
        return searech;
    }

    /**
     * Writes each stored search's number and date to the error log. getAllSearchNo must return a
     * non-null list here, since its size is read directly.
     */
    public void showRecords() {
        Log.e("Reading: ", "Reading searches all contacts..");
        List<SearchList> contacts = db.getAllSearchNo();
        if (contacts.size() > 0) {
            for (SearchList cn : contacts) {
                String log = "No: " + cn.getsNo() + " , Date: " + cn.getsDate();
                Log.e("Data: ", log);
            }
        } else {
            Log.e("No Data: ", "Empty..!");
        }

    }

    @Override
    protected void onDestroy() {
        // The ad is released and the field cleared before super.onDestroy; displayIntertatialAds
        // checks the field before calling show.
        if (mFacebookAds != null) {
            mFacebookAds.destroy();
            mFacebookAds = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation ends this screen the same way as the system back key; the return value
        // then comes from the superclass.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void loadInterstitialAd() {
        Constants.setFacebookTest();
        mFacebookAds = new InterstitialAd(this, getResources().getString(R.string.Search_Contact_Interstitial_Placement));
        mFacebookAds.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, so it can appear at any moment while the
                // screen is open. The error callback is empty, so a failed load simply shows
                // nothing.
                displayIntertatialAds();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mFacebookAds.loadAd();
    }


    public void displayIntertatialAds() {
        try {
            // Shows a full-screen, non-cancelable "Loading Ads" dialog for 1000 ms, then dismisses
            // it and shows the ad. Any exception while setting up the dialog is only printed.
            final ProgressDialog pd = new ProgressDialog(SearchResultsActivity.this);

            pd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            pd.setMessage("Loading Ads");
            pd.setCancelable(false);
            pd.show();
            // Handler() binds to the current thread's looper, so run() happens on the main thread
            // one second later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DialogDismiss.dismissWithCheck(pd);
                    if (mFacebookAds != null) {
                        mFacebookAds.show();
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

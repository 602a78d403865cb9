/*
 * Builds a list of countries from libphonenumber's supported regions, each named in the device's
 * default locale, paired with its numeric calling code and sorted by name. onCreateView hands that
 * list to Country_Adapter and re-filters it after each edit of the search field. On a tap it
 * reports the picked country to the target fragment through onActivityResult with RESULT_OK, then
 * dismisses itself. The caller must set a target fragment and request code before showing the
 * dialog, because the click handler calls getTargetFragment() directly.
 */
package com.zennolix.phone.number.tracker.lookup.Fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zennolix.phone.number.tracker.lookup.Adapter.Country_Adapter;
import com.zennolix.phone.number.tracker.lookup.Model.Country;
import com.zennolix.phone.number.tracker.lookup.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Country picker: every country with a calling code, filtered as the user types. A tap returns
 * the country's name as "Country" and its calling code as "pcode" to the target fragment.
 */
public class CountryFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_country, container, false);
        final ListView listView = rootView.findViewById(R.id.lvCountry);
        EditText search = rootView.findViewById(R.id.etSearchCountry);
        // getCountries() runs each time the view is created, so the list is rebuilt if the
        // dialog's view is recreated.
        final Country_Adapter adapter = new Country_Adapter(getActivity(), getCountries());
        listView.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only afterTextChanged acts, passing the field's whole current text to the adapter.
            // The other two callbacks are required by TextWatcher and stay empty.
            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter at the tapped position and cast to
                // Country.
                Country country = (Country) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("Country", country.getName());
                data.putExtra("pcode", country.getPhoneCode());
                // The result goes straight to the target's onActivityResult with the stored
                // request code, which lets the target tell this picker's answer from others.
                // dismiss() follows, so the dialog closes only after the result is delivered.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                dismiss();
            }
        });
        return rootView;
    }

    private static ArrayList<Country> getCountries() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        ArrayList<Country> countries = new ArrayList<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            // A Locale with an empty language and a region code yields that country's name in the
            // default display locale. For example, region "DE" reads "Germany" on an English
            // device.
            String name = new Locale("", region).getDisplayCountry();
            // The calling code comes back as an int and is stored as digits with no plus sign. For
            // example, "DE" gives 49, which is kept as "49".
            countries.add(new Country(name, region, String.valueOf(phoneNumberUtil.getCountryCodeForRegion(region))));
        }
        // String.compareTo orders by UTF-16 code units and is not locale-aware. So a name starting
        // with an accented letter, such as "Åland Islands", sorts after names starting with "Z".
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return countries;
    }
}

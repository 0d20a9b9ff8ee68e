// Stand-in for the CountryCodePicker library: a Spinner of all ISO countries by display name.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's picker, a RelativeLayout that opens a country dialog with flags and phone
 * codes, this stub is a plain Spinner of display names with ISO codes.
 */
public class CountryCodePicker extends Spinner {

    private final List<String> codes = new ArrayList<>();

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String code : Locale.getISOCountries()) {
            codes.add(code);
        }
        Collections.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return displayName(a).compareToIgnoreCase(displayName(b));
            }
        });
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(displayName(code) + " (" + code + ")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        int start = codes.indexOf(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
        setSelection(start < 0 ? 0 : start);
    }

    private static String displayName(String code) {
        return new Locale("", code).getDisplayCountry();
    }

    /** The ISO 3166 code of the chosen country, upper case (e.g. "IN"). */
    public String getSelectedCountryNameCode() {
        int position = getSelectedItemPosition();
        return position < 0 ? "" : codes.get(position);
    }
}

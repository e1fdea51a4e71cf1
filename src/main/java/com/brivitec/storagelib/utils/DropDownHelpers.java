package com.brivitec.storagelib.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Choice maps go from the text shown to the value stored.
 */
public class DropDownHelpers {

    /**
     * Offers the map's shown texts as the field's drop-down, opened on click.
     */
    public static void configureAutoComplete(Context context, AutoCompleteTextView view, Map<String, String> choices) {
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(choices.keySet())));
        view.setThreshold(1);
        view.setOnClickListener(v -> view.showDropDown());
    }

    /**
     * The shown text of a stored value, or null when no choice has it.
     */
    public static String getKeyByValue(Map<String, String> choices, String value) {
        for (Map.Entry<String, String> entry : choices.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(value))
                return entry.getKey();
        }
        return null;
    }
}

/*
 * Shows one question with a list of choices passed in the launching Intent and returns the
 * position of the chosen one to the caller. onCreate reads the title texts, the choice list and a
 * ChoiceStyle, then builds either a group of radio buttons or an autocomplete field filled from a
 * text-to-index map. The submit button dispatches on the same style: the radio path uses the index
 * stored by the last clicked button, and the dropdown path looks the typed text up in the map.
 * Both paths end in setSelectedAndFinish, which sets RESULT_OK with the index under
 * RESULT_SELECTED_INDEX.
 */
package com.brivitec.storagelib.questionnaire_utils.questionnaire_activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.utils.DropDownHelpers;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleChoiceQuestionActivity extends AppCompatActivity {

    private static final String TAG = "SingleChoiceQuestionAct";
    public static final String ARG_DESCRIPTION = "desc";
    public static final String ARG_TITLE = "title";
    public static final String ARG_STYLE_SER = "style";
    public static final String ARG_CHOICES = "choices";
    public static final String RESULT_SELECTED_INDEX = "selected";
    public static final String ARG_ACTIVITY_TITLE = "ARG_ACTIVITY_TITLE";
    private AutoCompleteTextView autoCompleteTextView;
    private ChoiceStyle style;
    /**
     * Index of the last clicked radio button; -1 means nothing has been chosen yet, which
     * submitRadioStyle rejects.
     */
    private int selected = -1;
    /**
     * Maps each choice's text to its list position as a decimal string; filled only in dropdown
     * style.
     */
    private HashMap<String, String> dropdownIndices; //string:index


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choice_question);

        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_ACTIVITY_TITLE));

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText(getIntent().getStringExtra(ARG_TITLE));

        TextView textDescription = findViewById(R.id.textDescription);
        textDescription.setText(getIntent().getStringExtra(ARG_DESCRIPTION));

        findViewById(R.id.buttonSubmit).setOnClickListener(this::submit);

        RadioGroup radioGroup = findViewById(R.id.choicesRadioGroup);
        autoCompleteTextView = findViewById(R.id.choicesAtv);

        ArrayList<String> choices = getIntent().getStringArrayListExtra(ARG_CHOICES);
        // Without a choice list no choice views are built and style stays unset.
        if (choices == null) {
            return;
        }
        style = (ChoiceStyle) getIntent().getSerializableExtra(ARG_STYLE_SER);
        // A missing style extra falls back to radio buttons.
        if (style == null) {
            style = ChoiceStyle.RADIO;
        }
        if (style == ChoiceStyle.RADIO) {
            configureRadioStyleChoices(radioGroup, choices);
        } else {
            configureDropDownStyleChoices(autoCompleteTextView, choices);
        }
    }

    private void configureDropDownStyleChoices(AutoCompleteTextView autoCompleteTextView, ArrayList<String> choice) {
        findViewById(R.id.choicesAutocompleteLy).setVisibility(View.VISIBLE);
        // Duplicate choice texts share one key, so the later position wins: for ["Yes","No","Yes"]
        // the map holds "Yes"->"2" and "No"->"1".
        dropdownIndices = new HashMap<>(choice.size());
        for (int i = 0; i < choice.size(); i++) {
            dropdownIndices.put(choice.get(i), i + "");
        }
        DropDownHelpers.configureAutoComplete(this,
                autoCompleteTextView, dropdownIndices);

    }

    private void configureRadioStyleChoices(RadioGroup radioGroup, ArrayList<String> choices) {
        radioGroup.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < choices.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(choices.get(i));
            // Copy of the loop index so each click lambda captures a fixed value; clicking the
            // third button sets selected to 2.
            final int ia = i;
            radioButton.setOnClickListener(e -> selected = ia);

            // setTextAppearance(int) exists only from API 23, so older devices keep the default
            // text style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                radioButton.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
            }
            radioGroup.addView(radioButton, params);

        }
    }

    public void submit(View view) {
        if (style == ChoiceStyle.RADIO) {
            submitRadioStyle();
        } else {
            submitDropdownStyle();
        }
    }

    private void submitDropdownStyle() {
        String selectedText = autoCompleteTextView.getText().toString();
        // Only text exactly equal to one of the choices is accepted; partial or differently cased
        // input shows a toast and keeps the screen open.
        if (!dropdownIndices.containsKey(selectedText)) {
            ToastUtils.toast(this, "Select valid option");
            return;

        }
        // The stored index string is parsed back to an int, e.g. "1" becomes 1.
        setSelectedAndFinish(Integer.valueOf(dropdownIndices.get(selectedText)));
    }

    private void submitRadioStyle() {
        if (selected == -1) {
            ToastUtils.toast(this, "Please select an answer");
            return;
        }
        setSelectedAndFinish(selected);
    }

    /**
     * Returns the index to the caller and closes the screen.
     */
    private void setSelectedAndFinish(int selected) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_SELECTED_INDEX, selected);
        setResult(RESULT_OK, intent);
        finish();
    }

    public enum ChoiceStyle {
        RADIO, DROPDOWN
    }

}

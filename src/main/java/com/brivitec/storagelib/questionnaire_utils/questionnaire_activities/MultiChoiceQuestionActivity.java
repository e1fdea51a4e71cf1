/*
 * Lets the user tick any number of options and returns the indices of the ticked ones. onCreate
 * reads the titles, description and option texts from the launching intent and builds one check
 * box per option, adding each to checkBoxes in option order. submit walks that list, so a box's
 * position is its option's index. A submit with nothing ticked shows a toast and keeps the
 * activity open.
 */
package com.brivitec.storagelib.questionnaire_utils.questionnaire_activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;

import java.util.ArrayList;

/**
 * Asks a question with several options, any number of which can be checked. It shares the layout
 * of SingleChoiceQuestionActivity, with one check box per option in the choices group, and returns
 * the checked indices, in option order, under "selected".
 */
public class MultiChoiceQuestionActivity extends AppCompatActivity {

    /**
     * These are the keys of the launching intent's extras. RESULT_SELECTED_INDICES is the key of
     * the Integer list put in the result.
     */
    public static final String ARG_DESCRIPTION = "desc";
    public static final String ARG_TITLE = "title";
    public static final String ARG_CHOICES = "choices";
    public static final String RESULT_SELECTED_INDICES = "selected";
    public static final String ARG_ACTIVITY_TITLE = "ARG_ACTIVITY_TITLE";
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choice_question);

        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_ACTIVITY_TITLE));

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText(getIntent().getStringExtra(ARG_TITLE));

        TextView textDescription = findViewById(R.id.textDescription);
        textDescription.setText(getIntent().getStringExtra(ARG_DESCRIPTION));

        // The submit listener is set before the choices check, so the button still responds when
        // no options were passed.
        findViewById(R.id.buttonSubmit).setOnClickListener(this::submit);

        ArrayList<String> choices = getIntent().getStringArrayListExtra(ARG_CHOICES);
        // Without choices no boxes are made, so every submit finds nothing ticked and only shows
        // the toast.
        if (choices == null) {
            return;
        }
        ViewGroup choicesGroup = findViewById(R.id.choicesRadioGroup);
        choicesGroup.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (String choice : choices) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(choice);
            // setTextAppearance(int) exists only from API 23; older devices keep the default check
            // box text style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkBox.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
            }
            choicesGroup.addView(checkBox, params);
            checkBoxes.add(checkBox);
        }
    }

    public void submit(View view) {
        ArrayList<Integer> selected = new ArrayList<>();
        // Indices are gathered in ascending order. With options A, B and C, and A and C ticked,
        // the result is [0, 2].
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) selected.add(i);
        }
        if (selected.isEmpty()) {
            ToastUtils.toast(this, "Please select an answer");
            return;
        }
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra(RESULT_SELECTED_INDICES, selected);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Describes a question answered by picking any number of options. startForResult packs the title,
 * description, option list and screen title into an intent for MultiChoiceQuestionActivity, and
 * processResult passes the returned list of picked indexes to the listener.
 */
package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.MultiChoiceQuestionActivity;

import java.util.ArrayList;

public class MultiChoiceQuestion implements Question {
    private final String title;
    private final String description;
    /**
     * Stored as given and sent as a string list extra.
     */
    private final ArrayList<String> options;
    private final OnChoicesSelectedListener listener;

    public MultiChoiceQuestion(String title, String description, ArrayList<String> options, OnChoicesSelectedListener listener) {
        this.title = title;
        this.description = description;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void startForResult(Activity activity, int reqCode, String activityTitle) {
        Intent myIntent = new Intent(activity, MultiChoiceQuestionActivity.class);
        // These extra keys must match the ones MultiChoiceQuestionActivity reads.
        myIntent.putStringArrayListExtra("choices", options);
        myIntent.putExtra("title", title);
        myIntent.putExtra("desc", description);
        myIntent.putExtra("ARG_ACTIVITY_TITLE", activityTitle);
        activity.startActivityForResult(myIntent, reqCode);
    }

    @Override
    public void processResult(Bundle data) {
        // With no listener the answer is dropped, though the questionnaire still stores it.
        if(listener == null) return;
        // Bundle returns null when "selected" is missing, and that null is passed on as is.
        listener.onChoicesSelected(data.getIntegerArrayList("selected"));
    }

    public interface OnChoicesSelectedListener {
        void onChoicesSelected(ArrayList<Integer> selectedIdx);
    }
}

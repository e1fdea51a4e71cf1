/*
 * Describes a question answered by picking exactly one option. startForResult packs the title,
 * description, options, screen title and display style into an intent for
 * SingleChoiceQuestionActivity, and processResult passes the picked index to the listener. Its
 * extra keys match MultiChoiceQuestion's, plus "style".
 */
package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.SingleChoiceQuestionActivity;

import java.util.ArrayList;

public class SingleChoiceQuestion implements Question {
    private final String title;
    private final String description;
    /**
     * Chooses how SingleChoiceQuestionActivity draws the options.
     */
    private final SingleChoiceQuestionActivity.ChoiceStyle style;
    private final ArrayList<String> options;
    private final OnChoiceSelectedListener listener;

    public SingleChoiceQuestion(String title, String description, SingleChoiceQuestionActivity.ChoiceStyle style, ArrayList<String> options, OnChoiceSelectedListener listener) {
        this.title = title;
        this.description = description;
        this.style = style;
        this.options = options;
        this.listener = listener;
    }

    /**
     * Without a style, options are shown as RADIO.
     */
    public SingleChoiceQuestion(String title, String description, ArrayList<String> options, OnChoiceSelectedListener listener) {
        this(title, description, SingleChoiceQuestionActivity.ChoiceStyle.RADIO, options, listener);
    }

    @Override
    public void startForResult(Activity activity, int reqCode, String activityTitle) {
        Intent myIntent = new Intent(activity, SingleChoiceQuestionActivity.class);
        myIntent.putStringArrayListExtra("choices", options);
        myIntent.putExtra("title", title);
        myIntent.putExtra("desc", description);
        myIntent.putExtra("ARG_ACTIVITY_TITLE", activityTitle);
        // The enum is sent as a Serializable extra.
        myIntent.putExtra("style", style);
        activity.startActivityForResult(myIntent, reqCode);
    }

    @Override
    public void processResult(Bundle data) {
        if(listener == null) return;
        // A missing "selected" key yields -1, so the listener receives -1 instead of a valid
        // option index.
        listener.onChoiceSelected(data.getInt("selected", -1));
    }

    /**
     * The listener gets the position of the chosen option in the options list.
     */
    public interface OnChoiceSelectedListener {
        void onChoiceSelected(int selectedIdx);
    }
}

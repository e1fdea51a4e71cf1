/*
 * Describes a question answered by typing a value. startForResult packs the title, description,
 * screen title and input type into an intent for TypedQuestionActivity, and processResult passes
 * the entered string to the listener.
 */
package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;

public class TypedQuestion implements Question {
    private final String title;
    private final String description;
    private final OnValueEnteredListener listener;
    /**
     * Tells TypedQuestionActivity what kind of input to accept.
     */
    private final TypedQuestionActivity.InputType inputType;

    public TypedQuestion(String title, String description, OnValueEnteredListener listener, TypedQuestionActivity.InputType inputType) {
        this.title = title;
        this.description = description;
        this.listener = listener;
        this.inputType = inputType;
    }

    /**
     * Without an input type, TEXT is used.
     */
    public TypedQuestion(String title, String description, OnValueEnteredListener listener) {
        this(title, description, listener, TypedQuestionActivity.InputType.TEXT);
    }

    @Override
    public void startForResult(Activity activity, int reqCode, String activityTitle) {
        Intent myIntent = new Intent(activity, TypedQuestionActivity.class);
        // Unlike the choice questions, these extra keys carry the ARG_ prefix, which
        // TypedQuestionActivity must match.
        myIntent.putExtra("ARG_TITLE", title);
        myIntent.putExtra("ARG_DESCRIPTION", description);
        myIntent.putExtra("ARG_ACTIVITY_TITLE", activityTitle);
        myIntent.putExtra("ARG_INPUT_TYPE", inputType);
        activity.startActivityForResult(myIntent, reqCode);
    }

    @Override
    public void processResult(Bundle data) {
        if(listener == null) return;
        // Bundle.getString returns null when the key is absent, so the listener may receive null.
        listener.onValueEntered(data.getString("RESULT_ENTERED_STR"));
    }

    public interface OnValueEnteredListener {
        void onValueEntered(String value);
    }
}

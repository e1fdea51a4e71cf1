package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.os.Bundle;

/**
 * One question of a questionnaire: it starts the activity that asks it and reads back the answer
 * that activity returned.
 */
public interface Question {

    void startForResult(Activity activity, int reqCode, String activityTitle);

    void processResult(Bundle data);
}

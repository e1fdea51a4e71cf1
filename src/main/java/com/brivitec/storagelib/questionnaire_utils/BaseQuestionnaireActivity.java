/*
 * Runs a questionnaire as a chain of child screens: an optional notice screen first, then one
 * question screen at a time, each started for result from this activity. The subclass supplies an
 * ordered map of questions, and a question's position in that map's iteration order is its index,
 * held in currentQuestionIdx. Each OK result goes to that question's processResult, is stored in
 * answered, and moves the index forward past questions that isIndexValid rejects, while a cancel
 * moves it back. When the index passes the last question, getAnswers is serialized to JSON and
 * returned as this activity's result. The index and the stored answers survive recreation through
 * the saved instance state.
 */
package com.brivitec.storagelib.questionnaire_utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.storagelib.questionnaire_utils.question_types.Question;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * QUESTIONS_ID is the enum whose constants key the questions map.
 */
public abstract class BaseQuestionnaireActivity<QUESTIONS_ID extends Enum<QUESTIONS_ID>> extends AppCompatActivity {
    private static final String TAG = BaseQuestionnaireActivity.class.getSimpleName();

    /**
     * The two request codes let onActivityResult tell a question screen's result from the notice
     * screen's.
     */
    private static final int QUESTION_REQUEST_CODE = 300;
    private static final int NOTICE_REQUEST_CODE = 400;
    private static final String STATE_QUESTION_IDX = "STATE_QUESTION_IDX";
    private static final String STATE_ANSWERED = "STATE_ANSWERED";
    /**
     * Position in the questions' iteration order; it equals questions.size() once the last
     * question has been answered.
     */
    protected int currentQuestionIdx = 0;
    // The result extras of each answered question, by index, so that a recreated activity can
    // hand them to its new listeners again.
    private Bundle answered = new Bundle();
    public static final String RESULT_ANSWERS = "RESULT_ANSWERS";

    /**
     * Built once per onCreate from getQuestions(); every lookup by index goes through
     * getQuestionIDAt.
     */
    protected Map<QUESTIONS_ID, Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset before restoring, so a fresh launch always starts at the first question.
        currentQuestionIdx = 0;
        questions = getQuestions();

        // Recreated while a screen is open: that screen is still shown and returns its result here.
        if(savedInstanceState != null) {
            currentQuestionIdx = savedInstanceState.getInt(STATE_QUESTION_IDX);
            answered = savedInstanceState.getBundle(STATE_ANSWERED);
            // Saved extras are keyed by the index as a string, and replaying them through
            // processResult gives the newly built Question objects' listeners the earlier answers
            // again.
            for(int i = 0; i < questions.size(); i++)
                if(answered.containsKey(String.valueOf(i)))
                    questions.get(getQuestionIDAt(i)).processResult(answered.getBundle(String.valueOf(i)));
            // Returning here keeps a second question or notice screen from being started on top of
            // the one still open.
            return;
        }

        // Notice text takes precedence; intro-only applies when the notice text is null or empty
        // but the intro is set.
        if(showNotice()) {
            Intent noticeScreenIntent = new Intent(this, QuestionnaireNoticeActivity.class);
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TEXT, getNoticeText());
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_INTRO, getNoticeIntroText());
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TITLE, getQuestionnaireName());
            startActivityForResult(noticeScreenIntent, NOTICE_REQUEST_CODE);
        } else if(showIntroOnly()) {
            Intent noticeScreenIntent = new Intent(this, QuestionnaireNoticeActivity.class);
            // Empty subtitle and text make the notice screen hide those views.
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_SUBTITLE, "");
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TEXT, "");
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_INTRO, getNoticeIntroText());
            noticeScreenIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TITLE, getQuestionnaireName());
            startActivityForResult(noticeScreenIntent, NOTICE_REQUEST_CODE);

        } else {
            // With no intro screen, the first question opens at once.
            questions.get(getQuestionIDAt(currentQuestionIdx)).startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
        }



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_QUESTION_IDX, currentQuestionIdx);
        outState.putBundle(STATE_ANSWERED, answered);
    }

    protected boolean showNotice() {
        String noticeText = getNoticeText();
        return noticeText != null && !noticeText.isEmpty();
    }

    protected boolean showIntroOnly() {
        String noticeIntro = getNoticeIntroText();
        return noticeIntro != null && !noticeIntro.isEmpty();
    }

    private String getQuestionnaireActivityTitle() {
        return getQuestionnaireName();
    }

    // Assuming the entrySet has a fixed order, this method should return the (index) ID
    private QUESTIONS_ID getQuestionIDAt(int index) {
        // Walks a fresh map from getQuestions(), not the cached field, so the subclass must return
        // the same keys in the same order on every call; an index at or past the size makes
        // it.next() throw NoSuchElementException.
        Iterator<Map.Entry<QUESTIONS_ID, Question>> it = getQuestions().entrySet().iterator();
        for(int i = 0; i < index; i++)
            it.next();
        Map.Entry<QUESTIONS_ID, Question> entry = it.next();
        return entry.getKey();
    }

    /**
     * Steps one index at a time until isIndexValid accepts the ID there; e.g. from 2 forward with
     * size 5, 3 is rejected and 4 accepted, so 4 is returned.
     */
    private int getNextId(int idx, boolean goToNext) {
        int nextID = idx;
        do {
            if(goToNext) nextID++ ;
            else nextID--;
            // Bounds stop the search without checking validity: 0 is returned even if rejected,
            // and questions.size() tells the caller everything is answered.
            if(nextID <= 0 || nextID >= questions.size())break;
        } while(!isIndexValid(getQuestionIDAt(nextID)));
        return nextID;
    }

    /**
     * Receives the question's ID; returning false makes navigation skip it in both directions, and
     * the default keeps every question.
     */
    protected boolean isIndexValid(QUESTIONS_ID index) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case QUESTION_REQUEST_CODE:
                if(resultCode == RESULT_CANCELED) {        // going back or abort
                    if(currentQuestionIdx == 0) {
                        finish();   // back from the first question leaves the questionnaire
                    } else {
                        // go back
                        currentQuestionIdx = getNextId(currentQuestionIdx, false);
                        questions.get(getQuestionIDAt(currentQuestionIdx)).startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
                    }
                    break;
                }

                // Any other result code ends the questionnaire without setting a result.
                if(resultCode != RESULT_OK) {
                    Log.w(TAG, "Question activity was aborted at: " + currentQuestionIdx);
                    finish();
                    break;
                }

                if(data == null) {
                    Log.w(TAG, "Question activity didn't return data at: " + currentQuestionIdx);
                    finish();
                    break;
                }

                // result is OK and data
                // process data and go to next question
                questions.get(getQuestionIDAt(currentQuestionIdx)).processResult(data.getExtras());
                // putBundle replaces the entry for this index, so a question answered again after
                // going back keeps only the newest extras.
                answered.putBundle(String.valueOf(currentQuestionIdx), data.getExtras());
                currentQuestionIdx = getNextId(currentQuestionIdx, true);
                if(currentQuestionIdx >= questions.size()) {    //all done
                    Intent resultData = new Intent();
                    // The subclass's answer object is sent as a Gson JSON string under
                    // RESULT_ANSWERS.
                    resultData.putExtra(RESULT_ANSWERS, ApiDispatcherUtils.GSON.toJson(getAnswers()));
                    setResult(RESULT_OK, resultData);
                    finish();
                    break;
                }

                Log.w(TAG, "Question activity was aborted at: " + currentQuestionIdx);
                questions.get(getQuestionIDAt(currentQuestionIdx)).startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());

                break;
            case NOTICE_REQUEST_CODE:
                // The notice's result code is not checked, so closing it by button or back press
                // starts the question at the current index.
                questions.get(getQuestionIDAt(currentQuestionIdx)).startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
                break;
        }
    }



    /**
     * A LinkedHashMap keeps insertion order, which is what gives each question its index.
     */
    protected abstract LinkedHashMap<QUESTIONS_ID, Question> getQuestions();
    protected abstract String getNoticeText();
    protected abstract String getNoticeIntroText();
    protected abstract String getQuestionnaireName();
    /**
     * Called once, after the last answer, and must be serializable by Gson.
     */
    protected abstract Object getAnswers();

}

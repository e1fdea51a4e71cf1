/*
 * Drives a concrete BaseQuestionnaireActivity subclass through its whole flow under Robolectric.
 * The questionnaire starts each screen for result. The test builds that screen from the captured
 * intent, acts on it, and feeds its result back through the questionnaire's shadow. The subclass's
 * two question callbacks write into one insertion-ordered map, and the finished questionnaire
 * returns those answers as JSON under RESULT_ANSWERS. The second test recreates the activity
 * mid-flow and checks that no screen restarts and no earlier answer is lost.
 */
package com.brivitec.storagelib.questionnaire_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.questionnaire_utils.question_types.Question;
import com.brivitec.storagelib.questionnaire_utils.question_types.SingleChoiceQuestion;
import com.brivitec.storagelib.questionnaire_utils.question_types.TypedQuestion;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.SingleChoiceQuestionActivity;
import com.brivitec.storagelib.questionnaire_utils.questionnaire_activities.TypedQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseQuestionnaireActivityTest {

    /** A caller's questionnaire: a notice, then a single-choice and a typed question. */
    public static class SmokingQuestionnaire extends BaseQuestionnaireActivity<SmokingQuestionnaire.Q> {
        enum Q {SMOKER, CIGARETTES}

        /**
         * Insertion order fixes the JSON key order: smoker is answered first, so it comes first in
         * the expected string.
         */
        final Map<String, Object> answers = new LinkedHashMap<>();

        @Override
        protected LinkedHashMap<Q, Question> getQuestions() {
            LinkedHashMap<Q, Question> questions = new LinkedHashMap<>();
            // The callback gets the chosen index, so picking "Yes" stores 1, which appears
            // unquoted in the JSON.
            questions.put(Q.SMOKER, new SingleChoiceQuestion("Do you smoke?", "", new ArrayList<>(Arrays.asList("No", "Yes")),
                    idx -> answers.put("smoker", idx)));
            // The typed callback gets the entered text, so 12 is stored and serialized as the
            // string "12", quoted.
            questions.put(Q.CIGARETTES, new TypedQuestion("Cigarettes a day", "", value -> answers.put("cigarettes", value),
                    TypedQuestionActivity.InputType.POSITIVE_NUMBER));
            return questions;
        }

        @Override
        protected String getNoticeText() {
            return "Answer honestly.";
        }

        @Override
        protected String getNoticeIntroText() {
            return "Two questions.";
        }

        @Override
        protected String getQuestionnaireName() {
            return "Smoking";
        }

        @Override
        protected Object getAnswers() {
            return answers;
        }
    }

    @Test
    public void noticeThenSingleChoiceThenTypedQuestionGiveTheAnswersJson() {
        // setup() runs the activity up to resumed, by which point it has already started its
        // notice screen for result.
        SmokingQuestionnaire questionnaire = Robolectric.buildActivity(SmokingQuestionnaire.class).setup().get();
        ShadowActivity shadow = shadowOf(questionnaire);

        Intent noticeIntent = shadow.getNextStartedActivityForResult().intent;
        Activity notice = Robolectric.buildActivity(QuestionnaireNoticeActivity.class, noticeIntent).setup().get();
        notice.findViewById(R.id.beginBtn).performClick();
        assertTrue(notice.isFinishing());
        // The notice's result is fed back as RESULT_CANCELED with no data, and the next screen is
        // still expected to be the single-choice question, so this result code does not end the
        // flow.
        shadow.receiveResult(noticeIntent, Activity.RESULT_CANCELED, null);

        Intent choiceIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SingleChoiceQuestionActivity.class.getName(), choiceIntent.getComponent().getClassName());
        Activity choice = Robolectric.buildActivity(SingleChoiceQuestionActivity.class, choiceIntent).setup().get();
        ((RadioGroup) choice.findViewById(R.id.choicesRadioGroup)).getChildAt(1).performClick();
        choice.findViewById(R.id.buttonSubmit).performClick();
        answer(shadow, choiceIntent, choice);

        Intent typedIntent = shadow.getNextStartedActivityForResult().intent;
        Activity typed = Robolectric.buildActivity(TypedQuestionActivity.class, typedIntent).setup().get();
        ((EditText) typed.findViewById(R.id.answerEt)).setText("12");
        typed.findViewById(R.id.buttonSubmit).performClick();
        answer(shadow, typedIntent, typed);

        assertTrue(questionnaire.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("{\"smoker\":1,\"cigarettes\":\"12\"}",
                shadow.getResultIntent().getStringExtra(BaseQuestionnaireActivity.RESULT_ANSWERS));
    }

    @Test
    public void aRecreatedQuestionnaireGoesOnAtItsQuestionWithTheEarlierAnswers() {
        ActivityController<SmokingQuestionnaire> controller = Robolectric.buildActivity(SmokingQuestionnaire.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Answers the single-choice question without building its screen, by returning the extra
        // "selected" set to 1.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selected", 1));
        // Kept so the answer can be delivered to the recreated activity for the request made
        // before recreation.
        Intent typedIntent = shadow.getNextStartedActivityForResult().intent;

        // The new instance starts with a fresh, empty answers map. For the result to still hold
        // smoker 1, the base class must carry the earlier answer across recreation. It must also
        // not reopen the question that was already open.
        ShadowActivity recreated = shadowOf(controller.recreate().get());
        assertNull("no screen starts again", recreated.getNextStartedActivityForResult());
        recreated.receiveResult(typedIntent, Activity.RESULT_OK, new Intent().putExtra("RESULT_ENTERED_STR", "12"));
        assertEquals(Activity.RESULT_OK, recreated.getResultCode());
        assertEquals("{\"smoker\":1,\"cigarettes\":\"12\"}",
                recreated.getResultIntent().getStringExtra(BaseQuestionnaireActivity.RESULT_ANSWERS));
    }

    /**
     * Checks that the question screen finished itself, then hands its result code and data to the
     * questionnaire as the result of the intent that opened it.
     */
    private static void answer(ShadowActivity questionnaire, Intent questionIntent, Activity question) {
        assertTrue(question.isFinishing());
        questionnaire.receiveResult(questionIntent, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
    }
}

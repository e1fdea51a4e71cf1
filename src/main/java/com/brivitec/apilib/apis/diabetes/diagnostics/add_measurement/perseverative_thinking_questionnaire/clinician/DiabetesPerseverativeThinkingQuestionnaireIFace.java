/*
 * Declares fifteen getters, one for each answer that a questionnaire object must expose to be read
 * as a perseverative thinking questionnaire. Each getter returns a boxed Integer, so an unanswered
 * item can come back as null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician;

/**
 * The answers of a perseverative thinking questionnaire, each a 1-based choice.
 */
public interface DiabetesPerseverativeThinkingQuestionnaireIFace {
    Integer getSameThoughts();

    Integer getThoughtsIntrude();

    Integer getDwellingThoughts();

    Integer getThinkProblems();

    Integer getPreventAction();

    Integer getRepeatThoughts();

    Integer getUnwantedThoughts();

    Integer getStuckIssues();

    Integer getNoAnswer();

    Integer getPreventFocus();

    Integer getThinkingIssue();

    Integer getThoughtsPop();

    Integer getDrivenDwelling();

    Integer getThoughtsNoHelp();

    Integer getThoughtsAttention();
}

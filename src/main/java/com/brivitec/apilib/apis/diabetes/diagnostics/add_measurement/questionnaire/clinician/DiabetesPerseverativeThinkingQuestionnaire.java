/*
 * Carries a perseverative thinking questionnaire: the server identity and fifteen Integer answers.
 * All of them are set once through the sixteen-argument constructor and read back through getters.
 * The fifteen answer getters are marked as overrides of
 * DiabetesPerseverativeThinkingQuestionnaireIFace, while getIdentity is not marked. No field has a
 * setter, and toString lists every field in declaration order.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.DiabetesPerseverativeThinkingQuestionnaireIFace;

/**
 * The perseverative thinking questionnaire, as sent and as the server returns it.
 */
public class DiabetesPerseverativeThinkingQuestionnaire implements DiabetesPerseverativeThinkingQuestionnaireIFace {
    /**
     * A boxed Long, so null is allowed, and nothing here checks it.
     */
    private Long identity;
    /**
     * Each answer is a boxed Integer, so null is accepted and no range is enforced: a value such
     * as 7 or -1 is stored exactly as given.
     */
    private Integer sameThoughts;
    private Integer thoughtsIntrude;
    private Integer dwellingThoughts;
    private Integer thinkProblems;
    private Integer preventAction;
    private Integer repeatThoughts;
    private Integer unwantedThoughts;
    private Integer stuckIssues;
    private Integer noAnswer;
    private Integer preventFocus;
    private Integer thinkingIssue;
    private Integer thoughtsPop;
    private Integer drivenDwelling;
    private Integer thoughtsNoHelp;
    private Integer thoughtsAttention;

    /**
     * The fifteen answers all have the type Integer and are bound purely by position. Swapping two
     * arguments, say thinkProblems and preventAction, still compiles and silently stores each
     * answer under the other question. The parameter order matches the field order and the
     * toString order.
     */
    public DiabetesPerseverativeThinkingQuestionnaire(Long identity, Integer sameThoughts, Integer thoughtsIntrude, Integer dwellingThoughts, Integer thinkProblems, Integer preventAction, Integer repeatThoughts, Integer unwantedThoughts, Integer stuckIssues, Integer noAnswer, Integer preventFocus, Integer thinkingIssue, Integer thoughtsPop, Integer drivenDwelling, Integer thoughtsNoHelp, Integer thoughtsAttention) {
        this.identity = identity;
        this.sameThoughts = sameThoughts;
        this.thoughtsIntrude = thoughtsIntrude;
        this.dwellingThoughts = dwellingThoughts;
        this.thinkProblems = thinkProblems;
        this.preventAction = preventAction;
        this.repeatThoughts = repeatThoughts;
        this.unwantedThoughts = unwantedThoughts;
        this.stuckIssues = stuckIssues;
        this.noAnswer = noAnswer;
        this.preventFocus = preventFocus;
        this.thinkingIssue = thinkingIssue;
        this.thoughtsPop = thoughtsPop;
        this.drivenDwelling = drivenDwelling;
        this.thoughtsNoHelp = thoughtsNoHelp;
        this.thoughtsAttention = thoughtsAttention;
    }

    public Long getIdentity() {
        return identity;
    }

    /**
     * Each answer getter returns the stored Integer unchanged, so a null answer reaches the caller
     * as null, and unboxing it to int would throw a NullPointerException.
     */
    @Override
    public Integer getSameThoughts() {
        return sameThoughts;
    }

    @Override
    public Integer getThoughtsIntrude() {
        return thoughtsIntrude;
    }

    @Override
    public Integer getDwellingThoughts() {
        return dwellingThoughts;
    }

    @Override
    public Integer getThinkProblems() {
        return thinkProblems;
    }

    @Override
    public Integer getPreventAction() {
        return preventAction;
    }

    @Override
    public Integer getRepeatThoughts() {
        return repeatThoughts;
    }

    @Override
    public Integer getUnwantedThoughts() {
        return unwantedThoughts;
    }

    @Override
    public Integer getStuckIssues() {
        return stuckIssues;
    }

    @Override
    public Integer getNoAnswer() {
        return noAnswer;
    }

    @Override
    public Integer getPreventFocus() {
        return preventFocus;
    }

    @Override
    public Integer getThinkingIssue() {
        return thinkingIssue;
    }

    @Override
    public Integer getThoughtsPop() {
        return thoughtsPop;
    }

    @Override
    public Integer getDrivenDwelling() {
        return drivenDwelling;
    }

    @Override
    public Integer getThoughtsNoHelp() {
        return thoughtsNoHelp;
    }

    @Override
    public Integer getThoughtsAttention() {
        return thoughtsAttention;
    }

    /**
     * Prints every field, with null ones shown as the word null, e.g. sameThoughts=null. The
     * answers appear in constructor order, which makes a swapped argument easy to spot in logs.
     */
    @Override
    public String toString() {
        return "DiabetesPerseverativeThinkingQuestionnaire{" +
                "identity=" + identity +
                ", sameThoughts=" + sameThoughts +
                ", thoughtsIntrude=" + thoughtsIntrude +
                ", dwellingThoughts=" + dwellingThoughts +
                ", thinkProblems=" + thinkProblems +
                ", preventAction=" + preventAction +
                ", repeatThoughts=" + repeatThoughts +
                ", unwantedThoughts=" + unwantedThoughts +
                ", stuckIssues=" + stuckIssues +
                ", noAnswer=" + noAnswer +
                ", preventFocus=" + preventFocus +
                ", thinkingIssue=" + thinkingIssue +
                ", thoughtsPop=" + thoughtsPop +
                ", drivenDwelling=" + drivenDwelling +
                ", thoughtsNoHelp=" + thoughtsNoHelp +
                ", thoughtsAttention=" + thoughtsAttention +
                '}';
    }
}

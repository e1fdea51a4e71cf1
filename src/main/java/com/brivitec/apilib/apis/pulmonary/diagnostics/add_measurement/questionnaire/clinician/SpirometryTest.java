/*
 * Holds one spirometry result: an identity, a bronchodilator string, seven pre values and six post
 * values, each an Integer that may be null. The full constructor sets every field in a fixed
 * order, the setters change one field at a time, and the getters marked @Override implement
 * SpirometryIFace. The pre and post groups each pair fvc, fev1 and mmef with a matching _percent
 * field, and only the pre group adds pef_pre. toString prints every field in declaration order.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.SpirometryIFace;

public class SpirometryTest implements SpirometryIFace {
    private Long identity;
    private String bronchodilator;
    /**
     * The pre group runs from fvc_pre through pef_pre, seven values in all. Each measure is
     * followed directly by its _percent partner.
     */
    private Integer fvc_pre;
    private Integer fvc_pre_percent;
    private Integer fev1_pre;
    private Integer fev1_pre_percent;
    private Integer mmef_pre;
    private Integer mmef_pre_percent;
    private Integer pef_pre;
    /**
     * The post group mirrors the pre group for fvc, fev1 and mmef but has no pef_post, so it holds
     * six values.
     */
    private Integer fvc_post;
    private Integer fvc_post_percent;
    private Integer fev1_post;
    private Integer fev1_post_percent;
    private Integer mmef_post;
    private Integer mmef_post_percent;

    /**
     * Thirteen of the fifteen parameters are Integer, so the compiler cannot catch a swap. For
     * example, passing a fev1_pre_percent value in the fev1_pre slot compiles and silently stores
     * each value in the other field. Arguments must follow the field order: identity,
     * bronchodilator, the seven pre values, then the six post values. No value is checked, so
     * nulls and out-of-range numbers are stored as given.
     */
    public SpirometryTest(Long identity, String bronchodilator, Integer fvc_pre, Integer fvc_pre_percent, Integer fev1_pre, Integer fev1_pre_percent, Integer mmef_pre, Integer mmef_pre_percent, Integer pef_pre, Integer fvc_post, Integer fvc_post_percent, Integer fev1_post, Integer fev1_post_percent, Integer mmef_post, Integer mmef_post_percent) {
        this.identity = identity;
        this.bronchodilator = bronchodilator;
        this.fvc_pre = fvc_pre;
        this.fvc_pre_percent = fvc_pre_percent;
        this.fev1_pre = fev1_pre;
        this.fev1_pre_percent = fev1_pre_percent;
        this.mmef_pre = mmef_pre;
        this.mmef_pre_percent = mmef_pre_percent;
        this.pef_pre = pef_pre;
        this.fvc_post = fvc_post;
        this.fvc_post_percent = fvc_post_percent;
        this.fev1_post = fev1_post;
        this.fev1_post_percent = fev1_post_percent;
        this.mmef_post = mmef_post;
        this.mmef_post_percent = mmef_post_percent;
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    @Override
    public String getBronchodilator() {
        return bronchodilator;
    }

    /**
     * Bronchodilator is free text, and nothing ties it to whether the post fields are filled.
     */
    public void setBronchodilator(String bronchodilator) {
        this.bronchodilator = bronchodilator;
    }

    @Override
    public Integer getFvc_pre() {
        return fvc_pre;
    }

    public void setFvc_pre(Integer fvc_pre) {
        this.fvc_pre = fvc_pre;
    }

    @Override
    public Integer getFvc_pre_percent() {
        return fvc_pre_percent;
    }

    public void setFvc_pre_percent(Integer fvc_pre_percent) {
        this.fvc_pre_percent = fvc_pre_percent;
    }

    @Override
    public Integer getFev1_pre() {
        return fev1_pre;
    }

    public void setFev1_pre(Integer fev1_pre) {
        this.fev1_pre = fev1_pre;
    }

    @Override
    public Integer getFev1_pre_percent() {
        return fev1_pre_percent;
    }

    public void setFev1_pre_percent(Integer fev1_pre_percent) {
        this.fev1_pre_percent = fev1_pre_percent;
    }

    @Override
    public Integer getMmef_pre() {
        return mmef_pre;
    }

    public void setMmef_pre(Integer mmef_pre) {
        this.mmef_pre = mmef_pre;
    }

    @Override
    public Integer getMmef_pre_percent() {
        return mmef_pre_percent;
    }

    public void setMmef_pre_percent(Integer mmef_pre_percent) {
        this.mmef_pre_percent = mmef_pre_percent;
    }

    /**
     * Has no post counterpart, so code comparing pre and post values has nothing to pair with
     * pef_pre.
     */
    @Override
    public Integer getPef_pre() {
        return pef_pre;
    }

    public void setPef_pre(Integer pef_pre) {
        this.pef_pre = pef_pre;
    }

    @Override
    public Integer getFvc_post() {
        return fvc_post;
    }

    public void setFvc_post(Integer fvc_post) {
        this.fvc_post = fvc_post;
    }

    @Override
    public Integer getFvc_post_percent() {
        return fvc_post_percent;
    }

    public void setFvc_post_percent(Integer fvc_post_percent) {
        this.fvc_post_percent = fvc_post_percent;
    }

    @Override
    public Integer getFev1_post() {
        return fev1_post;
    }

    public void setFev1_post(Integer fev1_post) {
        this.fev1_post = fev1_post;
    }

    @Override
    public Integer getFev1_post_percent() {
        return fev1_post_percent;
    }

    public void setFev1_post_percent(Integer fev1_post_percent) {
        this.fev1_post_percent = fev1_post_percent;
    }

    @Override
    public Integer getMmef_post() {
        return mmef_post;
    }

    public void setMmef_post(Integer mmef_post) {
        this.mmef_post = mmef_post;
    }

    @Override
    public Integer getMmef_post_percent() {
        return mmef_post_percent;
    }

    /**
     * Like every setter here, it stores the value with no check, so null or a negative percent is
     * kept as given.
     */
    public void setMmef_post_percent(Integer mmef_post_percent) {
        this.mmef_post_percent = mmef_post_percent;
    }

    /**
     * Only bronchodilator, the single String field, is quoted. A missing bronchodilator prints as
     * bronchodilator='null', while a missing number prints as, for example, fvc_post=null.
     */
    @Override
    public String toString() {
        return "SpirometryTest{" +
                "identity=" + identity +
                ", bronchodilator='" + bronchodilator + '\'' +
                ", fvc_pre=" + fvc_pre +
                ", fvc_pre_percent=" + fvc_pre_percent +
                ", fev1_pre=" + fev1_pre +
                ", fev1_pre_percent=" + fev1_pre_percent +
                ", mmef_pre=" + mmef_pre +
                ", mmef_pre_percent=" + mmef_pre_percent +
                ", pef_pre=" + pef_pre +
                ", fvc_post=" + fvc_post +
                ", fvc_post_percent=" + fvc_post_percent +
                ", fev1_post=" + fev1_post +
                ", fev1_post_percent=" + fev1_post_percent +
                ", mmef_post=" + mmef_post +
                ", mmef_post_percent=" + mmef_post_percent +
                '}';
    }
}

package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician;

/**
 * Defines the basic contract for spirometry
 * between client and server
 */
public interface SpirometryIFace {




    /**
     * The kind of bronchodilator, or none
     *
     * @return bronchodilator or null
     */
    String getBronchodilator();

    /**
     * The calculated fvc
     *
     * @return fvc or null
     */
    Integer getFvc_pre();


    /**
     * The percent of the expected fvc
     * @return %expected fvc or null
     */
    Integer getFvc_pre_percent();

    /**
     * The calculated fev1, pre test
     *
     * @return fev1 or null
     */
    Integer getFev1_pre();


    /**
     * Percent of predicted fev1
     *
     * @return % predicted fev1 or null
     */
    Integer getFev1_pre_percent();


    /**
     * The calculated mmef, pre test
     *
     * @return mmmef or null
     */
    Integer getMmef_pre();


    /**
     * Percent of predicted mmef, pre test
     *
     * @return % predicted
     */
    Integer getMmef_pre_percent();


    /**
     * Pef pre test.
     *
     * @return pef or null
     */
    Integer getPef_pre();


    /**
     * Fvc post bronchodilator
     *
     * @return fvc_post, or null
     */
    Integer getFvc_post();


    /**
     * Percent of the expected fvc.
     *
     * @return % predicted post fvc, or null
     */
    Integer getFvc_post_percent();


    /**
     * Fev1, post test
     *
     * @return fev1_post or null
     */
    Integer getFev1_post();


    /**
     * Fev1 percent of predicted, post test
     *
     * @return fev1 %, or null
     */
    Integer getFev1_post_percent();


    /**
     * MMef, post test
     *
     * @return mmef or null
     */
    Integer getMmef_post();

    /**
     * Mmef% predicted
     *
     * @return mmef%
     */
    Integer getMmef_post_percent();
}

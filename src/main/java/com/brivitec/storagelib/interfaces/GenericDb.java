package com.brivitec.storagelib.interfaces;

import com.brivitec.storagelib.core.BaseDAO;

/**
 * The five tables every module database holds: clinicians, patients, measurements, diagnostics and
 * clinician diagnoses, each with its own row type.
 */
public interface GenericDb<C, P, M, D, CD> {

    BaseDAO<C> clinicians();

    BaseDAO<P> patients();

    BaseDAO<M> measurements();

    BaseDAO<D> diagnostics();

    BaseDAO<CD> clinicianDiagnosis();
}

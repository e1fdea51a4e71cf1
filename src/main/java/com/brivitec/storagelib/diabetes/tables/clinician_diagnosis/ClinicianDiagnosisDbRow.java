/*
 * Maps one row of the clinician_diagnosis table onto BaseTable. Each row ties a local diagnosis,
 * its server counterpart and local metadata to one record, and the three type getters give
 * BaseTable the classes for those parts.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;

public class ClinicianDiagnosisDbRow extends BaseTable<LocalClinicianDiagnosis, ServerClinicianDiagnosis, LocalMetadata> {
    public static final String TABLE_NAME = "clinician_diagnosis";

    /**
     * Rebuilds a row from stored columns; the base constructor takes the local data first and the
     * server id second.
     */
    public ClinicianDiagnosisDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianDiagnosisDbRow(ServerClinicianDiagnosis server) {
        super(server);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis local) {
        super(local, null);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis local, LocalMetadata metadata) {
        super(local, metadata);
    }

    @Override
    public Class<ServerClinicianDiagnosis> getServerDataType() {
        return ServerClinicianDiagnosis.class;
    }

    @Override
    public Class<LocalClinicianDiagnosis> getLocalDataType() {
        return LocalClinicianDiagnosis.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}

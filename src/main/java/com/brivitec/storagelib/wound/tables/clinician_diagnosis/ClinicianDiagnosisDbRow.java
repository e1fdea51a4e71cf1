/*
 * Database row type for the clinician_diagnosis table that fixes BaseTable's local, server and
 * metadata types to the clinician diagnosis classes. Its constructors differ only in which parts
 * they supply, and the three getters report the concrete classes of those parts to the base class.
 */
package com.brivitec.storagelib.wound.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;

public class ClinicianDiagnosisDbRow extends BaseTable<LocalClinicianDiagnosis, ServerClinicianDiagnosis, LocalMetadata> {

    public static final String TABLE_NAME = "clinician_diagnosis";

    /**
     * Takes the stored column strings; serverId comes first here but second in the super call.
     */
    public ClinicianDiagnosisDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianDiagnosisDbRow(
            ServerClinicianDiagnosis serverData
    ) {
        super(serverData);
    }

    public ClinicianDiagnosisDbRow(
            LocalClinicianDiagnosis localData
    ) {
        super(localData, null);
    }

    public ClinicianDiagnosisDbRow(
            LocalClinicianDiagnosis localData,
            LocalMetadata metadata) {
        super(localData, metadata);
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

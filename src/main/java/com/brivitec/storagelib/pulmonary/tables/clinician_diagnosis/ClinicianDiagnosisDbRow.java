/*
 * Stores one row of the clinician_diagnosis table by specialising BaseTable to
 * LocalClinicianDiagnosis for local data, ServerClinicianDiagnosis for server data and
 * LocalMetadata for metadata. Constructors either rebuild a row from stored strings plus a server
 * id or wrap a single local or server object, and the three type getters hand the base class the
 * matching Class objects.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;

public class ClinicianDiagnosisDbRow  extends BaseTable<LocalClinicianDiagnosis, ServerClinicianDiagnosis, LocalMetadata> {
    public static final String TABLE_NAME = "clinician_diagnosis";

    /**
     * Rebuilds a stored row; the base constructor takes localData first and serverId second, the
     * reverse of this signature.
     */
    public ClinicianDiagnosisDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianDiagnosisDbRow(ServerClinicianDiagnosis serverData) {
        super(serverData);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localData) {
        super(localData, null);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localData, LocalMetadata localMetadata) {
        super(localData, localMetadata);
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

/*
 * Binds the generic BaseTable to the patient profile types: local data is a LocalPatientProfile,
 * server data a ServerPatientProfile, and metadata a LocalMetadata. The three constructors hand
 * their arguments to BaseTable, and the Class getters report those concrete types.
 */
package com.brivitec.storagelib.diabetes.tables.patient_profiles;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.core.BaseTable;

public class PatientProfileDbRow extends BaseTable<LocalPatientProfile, ServerPatientProfile, LocalMetadata> {
    public static final String TABLE_NAME = "patient_profiles";

    public PatientProfileDbRow(Long serverId, String localData, String serverData, String metadata) {
        // The arguments are reordered here: serverId comes first in this constructor but second in
        // the super call.
        super(localData, serverId, serverData, metadata);
    }

    public PatientProfileDbRow(LocalPatientProfile localData, LocalMetadata metadata) {
        super(localData,metadata);
    }

    public PatientProfileDbRow(ServerPatientProfile data) {
        super(data);
    }

    @Override
    public Class<ServerPatientProfile> getServerDataType() {
        return ServerPatientProfile.class;
    }

    @Override
    public Class<LocalPatientProfile> getLocalDataType() {
        return LocalPatientProfile.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }

}

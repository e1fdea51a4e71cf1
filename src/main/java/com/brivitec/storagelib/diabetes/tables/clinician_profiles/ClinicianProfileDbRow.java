/*
 * Maps one row of the clinician_profiles table onto BaseTable, pairing a local profile with its
 * server form and local metadata. The type getters give BaseTable the class for each part.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.core.BaseTable;

public class ClinicianProfileDbRow extends BaseTable<LocalClinicianProfile, ServerClinicianProfile, LocalMetadata> {
    public static final String TABLE_NAME = "clinician_profiles";

    /**
     * Rebuilds a row from stored columns, handing the local data to the base constructor ahead of
     * the server id.
     */
    public ClinicianProfileDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianProfileDbRow(ServerClinicianProfile server) {
        super(server);
    }

    public ClinicianProfileDbRow(LocalClinicianProfile local, LocalMetadata metadata) {
        super(local, metadata);
    }

    @Override
    public Class<ServerClinicianProfile> getServerDataType() {
        return ServerClinicianProfile.class;
    }

    @Override
    public Class<LocalClinicianProfile> getLocalDataType() {
        return LocalClinicianProfile.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}

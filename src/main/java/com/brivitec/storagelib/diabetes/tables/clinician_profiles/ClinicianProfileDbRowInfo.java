/*
 * Presents a clinician profile that may exist locally, on the server, or both, behind
 * ClinicianProfileIface. The profile getters and setters use the local registration request when a
 * local part is present and turn to the server profile only otherwise, so one call never changes
 * both. Metadata supplies registration state, user groups and the offline password, and the
 * wrapped row supplies the ids. Only the row constructor sets the row, so the id getters fall back
 * for instances built from parts.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClinicianProfileDbRowInfo implements ClinicianProfileIface {
    private static final String TAG = ClinicianProfileDbRowInfo.class.getSimpleName();
    private ServerClinicianProfile server;
    private ClinicianProfileDbRow dbRow;
    private LocalClinicianProfile local;
    private LocalMetadata metadata;

    /**
     * A null row leaves all parts null; getLocalId then reports 0 and getServerId falls back to
     * the server part, which is also null.
     */
    public ClinicianProfileDbRowInfo(ClinicianProfileDbRow dbRow) {
        this.dbRow = dbRow;
        if (dbRow != null) {
            this.local = dbRow.getLocalData();
            this.metadata = dbRow.getMetadata();
            this.server = dbRow.getServerData();
        }
    }

    public ClinicianProfileDbRow getDbRow() {
        return dbRow;
    }

    /**
     * Picks one contact line by priority: phone, then email, then username, skipping each one that
     * is null or empty. For example, with no phone and an email set it gives "Email: " and that
     * address, whatever the username is; with none of the three it gives an empty string.
     */
    public String getContactLine() {
        String phone = getPhoneNumber();
        if (phone != null && !phone.isEmpty()) {
            return "Tel: " + phone;
        }

        String email = getEmail();
        if (email != null && !email.isEmpty()) {
            return "Email: " + email;
        }

        String username = getUsername();
        if (username != null && !username.isEmpty()) {
            return "id: " + username;
        }

        return "";
    }

    public LocalClinicianProfile getLocal() {
        return local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public ServerClinicianProfile getServer() {
        return server;
    }

    /**
     * Built without a row or metadata, so getLocalId reports 0, getServerId is null and
     * hasRegRequestOnServer is false.
     */
    public ClinicianProfileDbRowInfo(LocalClinicianProfile local) {
        this.local = local;
    }

    public ClinicianProfileDbRowInfo(ServerClinicianProfile server) {
        this.server = server;
    }

    public ClinicianProfileDbRowInfo(LocalClinicianProfile local, LocalMetadata metadata) {
        this.local = local;
        this.metadata = metadata;
    }

    /**
     * Reads the local request's profile whenever a local part exists, even if the name there is
     * empty, and expects that request and profile to be present; the server profile is used only
     * when there is no local part.
     */
    @Override
    public String getFirstName() {
        if (this.local != null) {
            return this.local.getRegRequest().getUserprofile().getFirstName();
        } else if (this.server != null) {
            return server.getUserprofile().getFirstName();
        } else {
            return null;
        }
    }

    @Override
    public void setFirstName(String name) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setFirstName(name);
        } else if (this.server != null) {
            this.server.getUserprofile().setFirstName(name);
        }
    }

    @Override
    public String getMiddleName() {
        if (this.local != null) {
            return this.local.getRegRequest().getUserprofile().getMiddleName();
        } else if (this.server != null) {
            return server.getUserprofile().getMiddleName();
        } else {
            return null;
        }
    }

    @Override
    public void setMiddleName(String name) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setMiddleName(name);
        } else if (this.server != null) {
            this.server.getUserprofile().setMiddleName(name);
        }
    }

    @Override
    public String getLastName() {
        if (this.local != null) {
            return this.local.getRegRequest().getUserprofile().getLastName();
        } else if (this.server != null) {
            return server.getUserprofile().getLastName();
        } else {
            return null;
        }
    }

    @Override
    public void setLastName(String name) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setLastName(name);
        } else if (this.server != null) {
            this.server.getUserprofile().setLastName(name);
        }
    }

    /**
     * Locally the clinician id sits on the registration request rather than its user profile, and
     * on the server it sits directly on the server profile.
     */
    @Override
    public String getClinicianId() {
        if (this.local != null) {
            return this.local.getRegRequest().getClinicianId();
        } else if (this.server != null) {
            return server.getClinicianId();
        } else {
            return null;
        }
    }

    @Override
    public void setClinicianId(String value) {
        if (this.local != null) {
            this.local.getRegRequest().setClinicianId(value);
        } else if (this.server != null) {
            this.server.setClinicianId(value);
        }
    }

    @Override
    public String getGender() {
        if (this.local != null) {
            return this.local.getRegRequest().getUserprofile().getGender();
        } else if (this.server != null) {
            return server.getUserprofile().getGender();
        } else {
            return null;
        }
    }

    @Override
    public void setGender(String value) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setGender(value);
        } else if (this.server != null) {
            this.server.getUserprofile().setGender(value);
        }
    }

    @Override
    public String getSpecialty() {
        if (this.local != null) {
            return this.local.getRegRequest().getSpecialty();
        } else if (this.server != null) {
            return server.getSpecialty();
        } else {
            return null;
        }
    }

    @Override
    public void setSpecialty(String value) {
        if (this.local != null) {
            this.local.getRegRequest().setSpecialty(value);
        } else if (this.server != null) {
            this.server.setSpecialty(value);
        }
    }

    /**
     * Unlike the other name getters, this returns an empty string rather than null when neither
     * part exists, so getNameWithId shows no name in that case.
     */
    @Override
    public String getName() {
        if (this.local != null) {
            return this.local.getRegRequest().getUserprofile().getName();
        } else if (this.server != null) {
            return this.server.getUserprofile().getName();
        } else {
            return "";
        }
    }

    @Override
    public boolean isAvailableOnServer() {
        return this.server != null;
    }

    /**
     * A registration request counts as sent only when metadata holds a positive request id; a
     * missing id, zero or a negative value all give false.
     */
    @Override
    public boolean hasRegRequestOnServer() {
        return this.metadata != null && this.metadata.getRequestId() != null && this.metadata.getRequestId() > 0;
    }

    /**
     * Pads the local id to at least two digits using US formatting, so local id 7 with name N
     * gives "(07) N", and without a row the id shows as 00.
     */
    public String getNameWithId() {
        return "(" + String.format(Locale.US, "%02d", getLocalId()) + ") " + getName();
    }

    /**
     * An empty or missing local phone number falls through to the server value, and the result is
     * null only when both lack one. A local part with a null user profile is also skipped.
     */
    @Override
    public String getPhoneNumber() {
        if (this.local != null && this.local.getRegRequest().getUserprofile() != null && this.local.getRegRequest().getUserprofile().getPhoneNumber() != null && !this.local.getRegRequest().getUserprofile().getPhoneNumber().isEmpty()) {
            return this.local.getRegRequest().getUserprofile().getPhoneNumber();
        } else if (this.server != null && this.server.getUserprofile() != null && this.server.getUserprofile().getPhoneNumber() != null && !this.server.getUserprofile().getPhoneNumber().isEmpty()) {
            return this.server.getUserprofile().getPhoneNumber();
        } else {
            return null;
        }
    }

    /**
     * This does not mirror the getter's fallback: with a local part present the server copy is
     * never written, even when the getter had been returning it.
     */
    @Override
    public void setPhoneNumber(String text) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setPhoneNumber(text);
        } else if (this.server != null) {
            this.server.getUserprofile().setPhoneNumber(text);
        }
    }

    /**
     * Same empty-to-server fallback as getPhoneNumber; getContactLine treats the null result as no
     * username.
     */
    @Override
    public String getUsername() {
        if (this.local != null && this.local.getRegRequest().getUserprofile() != null && this.local.getRegRequest().getUserprofile().getUsername() != null && !this.local.getRegRequest().getUserprofile().getUsername().isEmpty()) {
            return this.local.getRegRequest().getUserprofile().getUsername();
        } else if (this.server != null && this.server.getUserprofile() != null && this.server.getUserprofile().getUsername() != null && !this.server.getUserprofile().getUsername().isEmpty()) {
            return this.server.getUserprofile().getUsername();
        } else {
            return null;
        }
    }

    @Override
    public void setUsername(String text) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setUsername(text);
        } else if (this.server != null) {
            this.server.getUserprofile().setUsername(text);
        }
    }

    @Override
    public String getEmail() {
        if (this.local != null && this.local.getRegRequest().getUserprofile() != null && this.local.getRegRequest().getUserprofile().getEmail() != null && !this.local.getRegRequest().getUserprofile().getEmail().isEmpty()) {
            return this.local.getRegRequest().getUserprofile().getEmail();
        } else if (this.server != null && this.server.getUserprofile() != null && this.server.getUserprofile().getEmail() != null && !this.server.getUserprofile().getEmail().isEmpty()) {
            return this.server.getUserprofile().getEmail();
        } else {
            return null;
        }
    }

    @Override
    public void setEmail(String text) {
        if (this.local != null) {
            this.local.getRegRequest().getUserprofile().setEmail(text);
        } else if (this.server != null) {
            this.server.getUserprofile().setEmail(text);
        }
    }

    /**
     * Returns the wrapped row's local id, or 0 for instances built without a row.
     */
    @Override
    public int getLocalId() {
        if (this.dbRow != null) {
            return this.dbRow.localId;
        } else {
            return 0;
        }
    }

    /**
     * When a row exists, its serverId is returned as is, even if null; the server part's identity
     * is used only for instances built without a row.
     */
    @Override
    public Long getServerId() {
        if (this.dbRow != null) {
            return this.dbRow.serverId;
        }

        if (this.server != null) {
            return this.server.getIdentity();
        }

        return null;
    }

    /**
     * Without metadata or its groups, a fresh empty list is returned, so adding to it does not
     * change this profile.
     */
    @Override
    public List<ServerUserGroup> getUserGroups() {
        if (this.metadata != null && this.metadata.getUserGroups() != null) {
            return this.metadata.getUserGroups();
        }

        return new ArrayList<>();
    }

    /**
     * Null when no metadata was given, as with the constructors that take only a local or a server
     * part.
     */
    @Override
    public String getHashedOfflinePassword() {
        if (this.metadata == null) {
            return null;
        }
        return this.metadata.getHashedOfflinePassword();
    }
}

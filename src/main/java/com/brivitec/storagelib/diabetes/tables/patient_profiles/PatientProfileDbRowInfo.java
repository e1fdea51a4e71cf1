/*
 * Presents one patient profile through the two profile interfaces, holding a stored row and/or its
 * local draft, server copy and metadata. Every getter reads the local profile first and uses the
 * server copy only when there is no local profile. For phone, email and username, an empty local
 * value also falls back to the server. Most setters write only to the local profile if it exists,
 * else to the server copy. The education, ethnicity, living area, state and marital status setters
 * write to both. Ids come from the row when there is one.
 */
package com.brivitec.storagelib.diabetes.tables.patient_profiles;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.interfaces.SortablePatientProfileIface;

import java.util.Locale;

public class PatientProfileDbRowInfo implements SortablePatientProfileIface, PatientProfileIface {

    private static final String TAG = "PatientProfileDbRowInfo";
    private ServerPatientProfile server;
    private LocalPatientProfile local;
    /**
     * Set only by the row constructor; getLocalId and getServerId read from it before anything
     * else.
     */
    private PatientProfileDbRow row;
    private LocalMetadata metadata;

    /**
     * Leaves every part null, so getName gives "Anonymous", getLocalId gives -1, and the other
     * getters give null.
     */
    public PatientProfileDbRowInfo() {

    }

    /**
     * A null row is accepted and leaves local, server and metadata null as well.
     */
    public PatientProfileDbRowInfo(PatientProfileDbRow row){
        this.row = row;
        if(row != null){
            this.local = row.getLocalData();
            this.server = row.getServerData();
            this.metadata = row.getMetadata();
        }
    }
    public PatientProfileDbRowInfo(LocalPatientProfile local, LocalMetadata metadata) {
        this.local = local;
        this.metadata = metadata;
    }

    public PatientProfileDbRowInfo(LocalPatientProfile local) {
        this.local = local;
    }

    public PatientProfileDbRowInfo(ServerPatientProfile server) {
        this.server = server;
    }

    @Override
    public String getName() {
        // Only the userprofile is null-checked, so a local profile must have a non-null request
        // and patient here. A local profile without a userprofile falls through to the server
        // copy.
        if(local != null && local.getRequest().getPatient().getUserprofile() != null){
            return local.getRequest().getPatient().getUserprofile().getName();
        }
        else if(server != null && server.getUserprofile() != null){
            return server.getUserprofile().getName();
        }

        // Returned when neither part has a userprofile.
        return "Anonymous";
    }

    public String getNameWithId(){
        // Zero-pads the local id to two digits. For example, local id 7 and name "Anonymous" give
        // "(07) Anonymous". Without a row the id is -1, which gives "(-1) Anonymous".
        return "(" + String.format(Locale.US, "%02d", this.getLocalId()) + ") " + getName();
    }

    @Override
    public boolean isAvailableOnServer(){
        return this.server != null;
    }

    @Override
    public String getPhoneNumber() {
        // An empty local phone number counts as absent. If local has "" and the server has a
        // number, the server's number is returned.
        if(local != null && local.getRequest().getPatient().getUserprofile() != null && local.getRequest().getPatient().getUserprofile().getPhoneNumber() != null && !local.getRequest().getPatient().getUserprofile().getPhoneNumber().isEmpty()){
            return local.getRequest().getPatient().getUserprofile().getPhoneNumber();
        }
        else if(server != null && server.getUserprofile() != null && server.getUserprofile().getPhoneNumber() != null && !server.getUserprofile().getPhoneNumber().isEmpty()){
            return server.getUserprofile().getPhoneNumber();
        }

        return null;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Only the local side changes when it exists. After setting "" locally, getPhoneNumber
        // still returns the server's number because of the empty-string fallback.
        if(local != null){
           this.local.getRequest().getPatient().getUserprofile().setPhoneNumber(phoneNumber);
        }
        else if(server != null){
            this.server.getUserprofile().setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public String getDateOfBirth() {
        // Unlike phone, email and username, a local profile wins even when its value is null, so
        // the server's date of birth is never consulted then.
        if(local != null){
            return local.getRequest().getPatient().getDateOfBirth();
        }
        else if(server != null){
            return server.getDateOfBirth();
        }
        return null;
    }

    @Override
    public void setDateOfBirth(String dob) {
        if(local != null){
            this.local.getRequest().getPatient().setDateOfBirth(dob);
        }
        else if(server != null){
           this.server.setDateOfBirth(dob);
        }
    }

    @Override
    public String getEconomicStatus() {
        if(local != null){
            return local.getRequest().getPatient().getEconomicStatus();
        }
        else if(server != null){
            return server.getEconomicStatus();
        }
        return null;
    }

    @Override
    public void setEconomicStatus(String s) {
        if(local != null){
            this.local.getRequest().getPatient().setEconomicStatus(s);
        }
        else if(server != null){
           this.server.setEconomicStatus(s);
        }
    }

    @Override
    public String getUsername() {
        if(local != null && local.getRequest().getPatient().getUserprofile() != null && local.getRequest().getPatient().getUserprofile().getUsername() != null && !local.getRequest().getPatient().getUserprofile().getUsername().isEmpty()){
            return local.getRequest().getPatient().getUserprofile().getUsername();
        }
        else if(server != null && server.getUserprofile() != null && server.getUserprofile().getUsername() != null && !server.getUserprofile().getUsername().isEmpty()){
            return server.getUserprofile().getUsername();
        }

        return null;
    }

    @Override
    public void setUsername(String s) {
        if(local != null){
            this.local.getRequest().getPatient().getUserprofile().setUsername(s);
        }
        else if(server != null){
           this.server.getUserprofile().setUsername(s);
        }
    }

    @Override
    public String getEmail() {
        if(local != null && local.getRequest().getPatient().getUserprofile() != null && local.getRequest().getPatient().getUserprofile().getEmail() != null && !local.getRequest().getPatient().getUserprofile().getEmail().isEmpty()){
            return local.getRequest().getPatient().getUserprofile().getEmail();
        }
        else if(server != null && server.getUserprofile() != null && server.getUserprofile().getEmail() != null && !server.getUserprofile().getEmail().isEmpty()){
            return server.getUserprofile().getEmail();
        }

        return null;
    }

    @Override
    public void setEmail(String s) {
        if(local != null){
            this.local.getRequest().getPatient().getUserprofile().setEmail(s);
        }
        else if(server != null){
           this.server.getUserprofile().setEmail(s);
        }
    }

    public LocalPatientProfile getLocal() {
        return local;
    }

    public ServerPatientProfile getServer() {
        return server;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }


    /**
     * Picks the first non-empty contact in order phone, email, username, and returns "" if none is
     * found. Because those getters already fall back to the server, a server email can win over an
     * absent local phone.
     */
    public String getContactLine() {
        String phoneNumber = getPhoneNumber();
        if(phoneNumber != null && !phoneNumber.isEmpty())
        {
            return "Tel: " + phoneNumber;
        }

        String email = getEmail();
        if(email != null && !email.isEmpty())
        {
            return "Email: " + email;
        }

        String username = getUsername();
        if(username != null && !username.isEmpty())
        {
            return "id: " + username;
        }

        return "";
    }

    public Long getServerOrLocalId() {
        // Falls back to the local id when no server id is known. A wrapper with no row and no
        // server yields -1L.
        if (getServerId() == null) return (long) getLocalId();
        else
            return getServerId();
    }

    @Override
    public int getLocalId() {
        // Reads the row's localId field directly; -1 marks that there is no row.
        if(this.row != null){
            return this.row.localId;
        }
        return -1;
    }

    @Override
    public Long getServerId() {
        // When a row exists its serverId is returned even if null. The server identity is used
        // only for wrappers built from a server profile or from a local profile plus server
        // without a row.
        if(this.row != null){
            return this.row.serverId;
        }
        else if(this.server != null){
            return this.server.getIdentity();
        }
        return null;
    }
    /**
     * Null unless this wrapper was built from a row.
     */
    public PatientProfileDbRow getDbRow() {
        return this.row;
    }

    @Override
    public String getFirstName() {
        if(local != null){
            // No null check on the userprofile here, unlike getName, so a local profile must carry
            // one.
            return local.getRequest().getPatient().getUserprofile().getFirstName();
        }
        else if(server != null){
            return server.getUserprofile().getFirstName();
        }
        return null;
    }

    @Override
    public void setFirstName(String s) {
        // Same single-sided write as the other userprofile setters: the server copy is left
        // untouched while a local profile exists.
        if(local != null){
            local.getRequest().getPatient().getUserprofile().setFirstName(s);
        }
        else if(server != null) {
           server.getUserprofile().setFirstName(s);
        }
    }

    @Override
    public String getMiddleName() {
        if(local != null){
            return local.getRequest().getPatient().getUserprofile().getMiddleName();
        }
        else if(server != null){
            return server.getUserprofile().getMiddleName();
        }
        return null;
    }

    @Override
    public void setMiddleName(String s) {
        if(local != null){
            local.getRequest().getPatient().getUserprofile().setMiddleName(s);
        }
        else if(server != null) {
           server.getUserprofile().setMiddleName(s);
        }
    }

    @Override
    public String getLastName() {
        if(local != null){
            return local.getRequest().getPatient().getUserprofile().getLastName();
        }
        else if(server != null){
            return server.getUserprofile().getLastName();
        }
        return null;
    }

    @Override
    public void setLastName(String s) {
        if(local != null){
            local.getRequest().getPatient().getUserprofile().setLastName(s);
        }
        else if(server != null) {
           server.getUserprofile().setLastName(s);
        }
    }

    @Override
    public String getGender() {
        if(local != null){
            return local.getRequest().getPatient().getUserprofile().getGender();
        }
        else if(server != null){
            return server.getUserprofile().getGender();
        }
        return null;
    }

    @Override
    public void setGender(String s) {
        if(local != null){
            local.getRequest().getPatient().getUserprofile().setGender(s);
        }
        else if(server != null) {
           server.getUserprofile().setGender(s);
        }
    }

    @Override
    public String toString() {
        // Prints all four parts, so the output depends on their own toString methods.
        return "PatientProfileDbRowInfo{" +
                "row=" + row +
                ", local=" + local +
                ", server=" + server +
                ", metadata=" + metadata +
                '}';
    }

    @Override
    public String getMaritalStatus() {
        // Prefers the local value even when it is null, like date of birth.
        if(local != null){
            return local.getRequest().getPatient().getMaritalStatus();
        }
        else if(server != null){
            return server.getMaritalStatus();
        }
        return null;
    }

    @Override
    public void setEducationLevel(String educationLevel) {
        // Local profile side of a two-sided write.
        if(local != null){
            local.getRequest().getPatient().setEducationLevel(educationLevel);
        }
        // This is an independent if, not an else, so when both parts exist the server copy is
        // updated too. This keeps the local and server values aligned for these five fields.
        if(server != null){
            server.setEducationLevel(educationLevel);

        }
    }

    @Override
    public void setEthnicity(String ethnicity) {
        // Writes to the local profile when one exists.
        if(local != null){
            local.getRequest().getPatient().setEthnicity(ethnicity);
        }
        // Also writes to the server copy when one exists, so both can change in one call.
        if(server != null){
            server.setEthnicity(ethnicity);

        }
    }

    @Override
    public void setLivingAreaType(String livingAreaType) {
        // Local side of the living area write.
        if(local != null){
            local.getRequest().getPatient().setLivingAreaType(livingAreaType);
        }
        // Also writes to the server copy, as for education and ethnicity.
        if(server != null){
            server.setLivingAreaType(livingAreaType);

        }
    }

    @Override
    public void setIndianState(String indianState) {
        if(local != null){
            // Local side of the state write.
            local.getRequest().getPatient().setIndianState(indianState);
        }
        // The server copy is updated as well, so reads agree whichever side is present.
        if(server != null){
            server.setIndianState(indianState);

        }
    }

    @Override
    public void setMaritalStatus(String maritalStatus) {
        if(local != null){
            // Local side of the marital status write.
            local.getRequest().getPatient().setMaritalStatus(maritalStatus);
        }
        // Written to both sides. getMaritalStatus still reads local first.
        if(server != null){
            server.setMaritalStatus(maritalStatus);

        }
    }

    @Override
    public String getEducationLevel() {
        // Local wins when present, even if its value is null.
        if(local != null){
            return  local.getRequest().getPatient().getEducationLevel();
        }

        else if(server != null){
            return server.getEducationLevel();
        }
        else{
            return null;
        }
    }

    @Override
    public String getEthnicity() {
        // Same local-first read as education level, with no fallback to the server on null.
        if(local != null){
            return local.getRequest().getPatient().getEthnicity();
        }
        else if(server != null){
            return server.getEthnicity();
        }
        else{
            return null;
        }
    }

    @Override
    public String getLivingAreaType() {
        // Returns null only when neither part is present, or when the chosen part holds null.
        if(local != null){
            return local.getRequest().getPatient().getLivingAreaType();
        }
        else if(server != null){
            return server.getLivingAreaType();
        }
        else{
            return null;
        }
    }

    @Override
    public String getIndianState() {
        // Mirrors the other patient-level getters: local first, then server, else null.
        if(local != null){
            return local.getRequest().getPatient().getIndianState();
        }
        else if(server != null){
            return server.getIndianState();
        }
        else{
            return null;
        }
    }
}

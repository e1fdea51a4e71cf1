/*
 * Exercises the pulmonary database through its measurements DAO and its clinicians database:
 * upsert by local id, lookup by JSON metadata fields and by server id, single-row delete,
 * clinician matching, and which database getInstance hands back for a given login state. The
 * tables are not emptied between tests. Each check therefore counts relative to a count taken
 * first, and marks its rows with a per-instance tag so that other tests' rows stay out of its
 * queries. After each test the executor delegate is cleared.
 */
package com.brivitec.storagelib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.arch.core.executor.ArchTaskExecutor;
import android.content.Context;

import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.Stand;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.dao.MeasurementsDAO;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PulmonaryDbTest {
    private final Context context = App.getContext();
    /**
     * JUnit builds a new instance for each test method, so each test gets its own nanoTime value.
     * That value serves as patient id, server id and name suffix, so rows written by other tests
     * are not picked up here.
     */
    private final long tag = System.nanoTime();

    /** Room refuses queries on the main thread; the tests stand for the app's background threads. */
    @Before
    public void offMainThread() {
        Stand.readDatabasesOnTestThread();
    }

    @After
    public void resetExecutor() {
        // A null delegate makes ArchTaskExecutor fall back to its default executor, so no delegate
        // stays installed for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private MeasurementsDAO measurements() {
        return PulmonaryDb.getInstance(context).measurements();
    }

    /**
     * Builds a row whose metadata JSON holds the two fields the JSON-like queries search on; for
     * example, type "THERMAL" with patient 42 gives
     * {"measurement_type":"THERMAL","local_patient_id_at_creation":42}.
     */
    private static MeasurementDbRow measurement(String type, long patient, Long serverId) {
        return new MeasurementDbRow(serverId, "{\"lsr\":{}}", null,
                "{\"measurement_type\":\"" + type + "\",\"local_patient_id_at_creation\":" + patient + "}");
    }

    @Test
    public void insertAddsARowAndUpsertsTheSameLocalId() {
        int before = measurements().count();
        MeasurementDbRow row = measurement("THERMAL", tag, null);
        // insert returns the new local id as a long, and the cast narrows it to the int type of
        // localId.
        int id = (int) measurements().insert(row);
        assertEquals(before + 1, measurements().count());

        // With localId set to the existing id, a second insert replaces that row instead of adding
        // one: the returned id is unchanged and the count stays at before + 1.
        row.localId = id;
        row.localData = "{\"thermal\":{}}";
        assertEquals(id, measurements().insert(row));
        assertEquals(before + 1, measurements().count());
        assertEquals("{\"thermal\":{}}", measurements().getRowWithLocalId(id).localData);
    }

    @Test
    public void rowsAreFoundByMetadataFieldsAndByServerId() {
        measurements().insert(measurement("THERMAL", tag, tag));
        measurements().insert(measurement("QUESTIONNAIRE", tag, null));
        measurements().insert(measurement("THERMAL", tag + 1, null));

        // Of the three rows, only the first has both patient tag and type THERMAL; the second
        // differs by type and the third by patient (tag + 1). So exactly one row, with server id
        // tag, comes back.
        List<MeasurementDbRow> rows = measurements().getRows(WhereClause.Where(
                JsonFieldLikeClause.JsonLike("metadata", "local_patient_id_at_creation", tag),
                JsonFieldLikeClause.JsonLike("metadata", "measurement_type", "THERMAL")));
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(tag), rows.get(0).serverId);

        MeasurementDbRow byServerId = measurements().getRowWithServerId(tag);
        assertEquals(rows.get(0).localId, byServerId.localId);
        // A server id that no row was given yields null.
        assertNull(measurements().getRowWithServerId(-tag));
    }

    @Test
    public void deleteRemovesOnlyThatRow() {
        int kept = (int) measurements().insert(measurement("THERMAL", tag, null));
        int gone = (int) measurements().insert(measurement("THERMAL", tag, null));
        int before = measurements().count();

        // Deletes the row read back by local id; the row inserted just before it must survive.
        measurements().delete(measurements().getRowWithLocalId(gone));
        assertEquals(before - 1, measurements().count());
        assertNull(measurements().getRowWithLocalId(gone));
        assertEquals(kept, measurements().getRowWithLocalId(kept).localId);
    }

    @Test
    public void matchingClinicianIsFoundByUsernameEmailOrPhone() {
        ClinicianProfilesDAO clinicians = PulmonaryDb.getCliniciansDb(context).clinicians();
        // The first clinician has no server id and keeps its username and phone only in the local
        // reg_request profile. The second has server id tag and keeps its email only in the
        // server-side profile, so the lookups below cover both places.
        int local = (int) clinicians.insert(new ClinicianProfileDbRow(null,
                "{\"reg_request\":{\"userprofile\":{\"username\":\"jane" + tag + "\",\"phone_number\":\"+91" + tag + "\"}}}", null, null));
        int server = (int) clinicians.insert(new ClinicianProfileDbRow(tag,
                null, "{\"userprofile\":{\"email\":\"sam" + tag + "@example.org\"}}", null));

        assertEquals(local, clinicians.getMatchingRow(probe("username", "jane" + tag)).localId);
        assertEquals(local, clinicians.getMatchingRow(probe("phone_number", "+91" + tag)).localId);
        assertEquals(server, clinicians.getMatchingRow(probe("email", "sam" + tag + "@example.org")).localId);
        // An email that no row holds yields null.
        assertNull(clinicians.getMatchingRow(probe("email", "nobody" + tag + "@example.org")));
    }

    /**
     * Wraps one field in the reg_request.userprofile shape used for local registration data, so
     * each lookup probes a single field.
     */
    private static ClinicianProfileDbRowInfo probe(String field, String value) {
        return new ClinicianProfileDbRowInfo(new ClinicianProfileDbRow(null,
                "{\"reg_request\":{\"userprofile\":{\"" + field + "\":\"" + value + "\"}}}", null, null));
    }

    @Test
    public void getInstanceOpensTheGroupDataDbOnlyWhenLoggedInWithAGroup() {
        StorageSettings settings = new StorageSettings(context);
        // With no clinician logged in and no active group, getInstance returns the same object as
        // getCliniciansDb.
        assertSame(PulmonaryDb.getCliniciansDb(context), PulmonaryDb.getInstance(context));

        settings.setLoggedInClinicianLocalId(1);
        settings.getApiSettings().setActiveUserGroup(5L, "Ward 5");
        // Once a clinician id and an active group are stored, getInstance returns a separate group
        // database.
        PulmonaryDb group5 = PulmonaryDb.getInstance(context);
        assertNotSame(PulmonaryDb.getCliniciansDb(context), group5);

        settings.getApiSettings().setActiveUserGroup(6L, "Ward 6");
        // Switching the active group from 5 to 6 yields a database not equal to the one for group
        // 5.
        assertNotEquals(group5, PulmonaryDb.getInstance(context));
    }
}

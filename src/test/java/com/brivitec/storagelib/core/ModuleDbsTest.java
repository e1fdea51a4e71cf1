/*
 * Checks that the Room databases of several modules open and answer a count query, and runs a
 * wound measurement through insert, a second insert of the same row, lookup by server id and
 * delete. The test thread stands in for the app's background threads by installing a task executor
 * delegate before each test and clearing it after.
 */
package com.brivitec.storagelib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.arch.core.executor.ArchTaskExecutor;

import android.content.Context;

import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.Stand;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.mental_health.MentalHealthDb;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.dao.MeasurementsDAO;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleDbsTest {

    /** Room refuses queries on the main thread; the test stands for the app's background threads. */
    @Before
    public void offMainThread() {
        // The delegate reports that no thread is the main thread, so Room lets the queries run
        // here.
        Stand.readDatabasesOnTestThread();
    }

    @After
    public void resetExecutor() {
        // Clearing the delegate restores Room's own main-thread check for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void everyModuleDatabaseOpens() {
        Context context = App.getContext();
        // Each module's measurements table must open empty in a fresh test.
        assertEquals(0, CardioDb.getInstance(context).measurements().count());
        assertEquals(0, MalnutritionDb.getInstance(context).measurements().count());
        assertEquals(0, DiabetesDb.getInstance(context).measurements().count());
        assertEquals(0, MentalHealthDb.getInstance(context).measurements().count());
    }

    @Test
    public void measurementIsUpsertedFoundByServerIdAndDeleted() {
        MeasurementsDAO measurements = WoundDb.getInstance(App.getContext()).measurements();
        // The nano-time server id is unlikely to match a row from another test, and counts are
        // compared with the starting count because this database is not emptied first.
        long serverId = System.nanoTime();
        int before = measurements.count();

        MeasurementDbRow row = new MeasurementDbRow(null, "{\"wound_image\":{}}", null, "{\"measurement_type\":\"WOUND_IMAGE\"}");
        // The row starts with null ids; insert returns the new row id, kept as the int local id.
        row.localId = (int) measurements.insert(row);
        row.serverId = serverId;
        // Inserting the same local id again returns that id and adds only one row in total, so the
        // second insert replaces the first.
        assertEquals(row.localId, measurements.insert(row));
        assertEquals(before + 1, measurements.count());
        assertEquals(row.localId, measurements.getRowWithServerId(serverId).localId);

        // After delete the server-id lookup finds nothing and the count is back where it started.
        measurements.delete(row);
        assertNull(measurements.getRowWithServerId(serverId));
        assertEquals(before, measurements.count());
    }
}

package com.brivitec.storagelib.interfaces;

import android.app.Activity;

/**
 * A measurement row as the list screens see it, with the dialog that shows it.
 *
 * @param <Row>   the stored row type
 * @param <Db>    the module database the dialog works on
 * @param <PInfo> the patient the measurement belongs to
 */
public interface MeasurementDbRowInfoIFace<Row, Db, PInfo> {

    Row getRow();

    boolean isAvailableOnServer();

    MeasurementDialog getDialog(Activity activity, Db db, PInfo patientInfo);

    boolean needsSync();

    boolean needsFileDownload();

    String DebugString();

    String getRecorderUserName();

    String getRecordedOn();

    int getDrawable();
}

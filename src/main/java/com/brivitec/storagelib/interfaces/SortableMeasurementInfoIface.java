/*
 * Exposes a measurement's description, type name and recording date.
 */
package com.brivitec.storagelib.interfaces;

import java.util.Date;

public interface SortableMeasurementInfoIface {

    String getDescription();

    String getTypeName();

    Date getDateRecordedOn();
}

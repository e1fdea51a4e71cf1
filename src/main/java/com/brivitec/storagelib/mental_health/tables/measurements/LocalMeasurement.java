/*
 * Groups one locally stored measurement as nine optional request objects, one for each measurement
 * kind in the API library's add_measurement packages. MeasurementDbRow names this class as its
 * local data type. Instances come either from the all-arguments constructor or from Builder, which
 * leaves every field it was not given as null. Outside code reads the fields only through getters;
 * the fields are package-private, so only code in this package can change them after construction.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event.PostRequest;

public class LocalMeasurement {
    /**
     * Only this field uses the imported simple name PostRequest; every other kind has a class with
     * the same simple name in its own package, so those are written fully qualified.
     */
    PostRequest callEvent;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic.PostRequest accelerometerPeriodic;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event.PostRequest unlockEvent;

    /**
     * Stores each argument as given with no checks, so any mix of fields may be null, including
     * all nine or more than one set at once.
     */
    public LocalMeasurement(PostRequest callEvent, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic.PostRequest accelerometerPeriodic, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event.PostRequest unlockEvent) {
        this.callEvent = callEvent;
        this.smsEvent = smsEvent;
        this.gps = gps;
        this.lightSensor = lightSensor;
        this.batteryLevel = batteryLevel;
        this.accelerometerSession = accelerometerSession;
        this.accelerometerPeriodic = accelerometerPeriodic;
        this.gyroscopeSession = gyroscopeSession;
        this.unlockEvent = unlockEvent;
    }

    /**
     * Prints all nine fields by name in declaration order; unset fields show as null and set ones
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "LocalMeasurement{" +
                "callEvent=" + callEvent +
                ", smsEvent=" + smsEvent +
                ", gps=" + gps +
                ", lightSensor=" + lightSensor +
                ", batteryLevel=" + batteryLevel +
                ", accelerometerSession=" + accelerometerSession +
                ", accelerometerPeriodic=" + accelerometerPeriodic +
                ", gyroscopeSession=" + gyroscopeSession +
                ", unlockEvent=" + unlockEvent +
                '}';
    }

    /**
     * Returns the stored reference itself, or null when the measurement was built without a call
     * event; the other getters behave the same for their own kind.
     */
    public PostRequest getCallEvent() {
        return callEvent;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest getSmsEvent() {
        return smsEvent;
    }

    /**
     * For example, new Builder().setGps(g).createLocalMeasurement() gives an object whose getGps()
     * returns g while the eight other getters return null.
     */
    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest getGps() {
        return gps;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest getLightSensor() {
        return lightSensor;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest getBatteryLevel() {
        return batteryLevel;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest getAccelerometerSession() {
        return accelerometerSession;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic.PostRequest getAccelerometerPeriodic() {
        return accelerometerPeriodic;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest getGyroscopeSession() {
        return gyroscopeSession;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event.PostRequest getUnlockEvent() {
        return unlockEvent;
    }

    /**
     * Collects fields in any order before building; each setter returns this same builder so calls
     * can be chained, and any field never set stays null.
     */
    public static final class Builder {
        private PostRequest callEvent;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic.PostRequest accelerometerPeriodic;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event.PostRequest unlockEvent;

        /**
         * Setting a field again overwrites the earlier value, so setCallEvent(a).setCallEvent(b)
         * ends with b; passing null clears it.
         */
        public Builder setCallEvent(PostRequest callEvent) {
            this.callEvent = callEvent;
            return this;
        }

        /**
         * Each setter only stores the reference; no setter checks its argument or compares it with
         * fields that were already set.
         */
        public Builder setSmsEvent(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent) {
            this.smsEvent = smsEvent;
            return this;
        }

        public Builder setGps(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps) {
            this.gps = gps;
            return this;
        }

        public Builder setLightSensor(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor) {
            this.lightSensor = lightSensor;
            return this;
        }

        public Builder setBatteryLevel(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        public Builder setAccelerometerSession(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession) {
            this.accelerometerSession = accelerometerSession;
            return this;
        }

        public Builder setAccelerometerPeriodic(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic.PostRequest accelerometerPeriodic) {
            this.accelerometerPeriodic = accelerometerPeriodic;
            return this;
        }

        public Builder setGyroscopeSession(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession) {
            this.gyroscopeSession = gyroscopeSession;
            return this;
        }

        /**
         * Last of the nine setters; the builder has no reset, so a reused builder keeps every
         * value set before.
         */
        public Builder setUnlockEvent(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event.PostRequest unlockEvent) {
            this.unlockEvent = unlockEvent;
            return this;
        }

        /**
         * May be called more than once; each call makes a new LocalMeasurement from the current
         * fields, and all the results share the same request objects because references are passed
         * without copying.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(callEvent, smsEvent, gps, lightSensor, batteryLevel, accelerometerSession, accelerometerPeriodic, gyroscopeSession, unlockEvent);
        }
    }
}

/*
 * Names the folder layout under a single home folder on external storage, one container folder per
 * health area plus an app folder with a Measurements subfolder for each measuring app, and hands
 * them out as File objects. Every path constant is relative, built by joining names with
 * File.separator; each getter passes one constant to ensureExists(String), which resolves it
 * against ROOT and creates any missing folders with mkdirs. Nothing is created at class load;
 * folders appear only when a getter or ensureExists is called.
 */
package com.brivitec.storagelib.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FolderStructure {

  /**
   * Every other path constant starts with this name, so changing it moves the whole tree.
   */
  public static final String HOME_FOLDER = "MobileTechLab";
  private static final String TAG = "FolderStructure";

  /**
   * Read once when the class is initialised; every folder returned by ensureExists(String) lies
   * under this path.
   */
  public static final String ROOT = Environment.getExternalStorageDirectory().getPath();

  // PULMONARY

  public static final String PULMONARY_CONTAINER_FOLDER =
          HOME_FOLDER + File.separator + "Pulmonary";
  public static final String LUNG_SOUND_RECORDER_APP_FOLDER =
          HOME_FOLDER + File.separator + "LungSoundRecorder";
  /**
   * Resolves to MobileTechLab/LungSoundRecorder/Measurements relative to ROOT.
   */
  public static final String LUNG_SOUND_RECORDER_MEASUREMENTS_FOLDER =
          LUNG_SOUND_RECORDER_APP_FOLDER + File.separator + "Measurements";
  /**
   * Sits under the Pulmonary container rather than under the LungSoundRecorder app folder, so the
   * two hold separate files.
   */
  public static final String PULMONARY_LSR_CONTAINER_FOLDER =
          PULMONARY_CONTAINER_FOLDER + File.separator + "LungSoundRecorder";
  public static final String PULMONARY_BLOOD_TEST_APP_FOLDER =
          HOME_FOLDER + File.separator + "PulmonaryBloodTest";
  public static final String PULMONARY_BLOOD_TEST_MEASUREMENTS_FOLDER =
          PULMONARY_BLOOD_TEST_APP_FOLDER + File.separator + "Measurements";
  public static final String PULMONARY_QUESTIONNAIRE_APP_FOLDER =
          HOME_FOLDER + File.separator + "PulmonaryQuestionnaire";
  public static final String PULMONARY_QUESTIONNAIRE_MEASUREMENTS_FOLDER =
          PULMONARY_QUESTIONNAIRE_APP_FOLDER + File.separator + "Measurements";
  public static final String PULMONARY_THERMAL_APP_FOLDER =
          HOME_FOLDER + File.separator + "ThermalPulmonary";
  public static final String PULMONARY_THERMAL_MEASUREMENT_FOLDER =
          PULMONARY_THERMAL_APP_FOLDER + File.separator + "Measurements";
  public static final String PULMONARY_THERMAL_CONTAINER_FOLDER =
          PULMONARY_CONTAINER_FOLDER + File.separator + "ThermalPulmonary";

  // DIABETES

  public static final String DIABETES_CONTAINER_FOLDER =
          HOME_FOLDER + File.separator + "Diabetes";
  public static final String DIABETES_THERMAL_APP_FOLDER =
          HOME_FOLDER + File.separator + "ThermalDiabetes";
  public static final String DIABETES_THERMAL_MEASUREMENT_FOLDER =
          DIABETES_THERMAL_APP_FOLDER + File.separator + "Measurements";
  public static final String DIABETES_THERMAL_CONTAINER_FOLDER =
          DIABETES_CONTAINER_FOLDER + File.separator + "ThermalDiabetes";

  public static final String DIABETES_IRIS_APP_FOLDER =
          HOME_FOLDER + File.separator + "IrisScanner";
  public static final String DIABETES_IRIS_MEASUREMENT_FOLDER =
          DIABETES_IRIS_APP_FOLDER + File.separator + "Measurements";
  public static final String DIABETES_IRIS_CONTAINER_FOLDER =
          DIABETES_CONTAINER_FOLDER + File.separator + "IrisScanner";

  public static final String DIABETES_RETINA_APP_FOLDER =
          HOME_FOLDER + File.separator + "RetinaScanner";
  public static final String DIABETES_RETINA_MEASUREMENT_FOLDER =
          DIABETES_RETINA_APP_FOLDER + File.separator + "Measurements";
  public static final String DIABETES_RETINA_CONTAINER_FOLDER =
          DIABETES_CONTAINER_FOLDER + File.separator + "RetinaScanner";

  /**
   * This PPG_Camera folder is inside the Diabetes container; it shares its last name with the
   * cardio one but has a different parent.
   */
  public static final String DIABETES_PPG_CONTAINER_FOLDER =
          DIABETES_CONTAINER_FOLDER + File.separator + "PPG_Camera";

  // CARDIO

  public static final String CARDIO_CONTAINER_FOLDER =
          HOME_FOLDER + File.separator + "Cardio";
  /**
   * App folders sit directly under the home folder, beside the container folders.
   */
  public static final String CARDIO_PPG_APP_FOLDER =
          HOME_FOLDER + File.separator + "PPG_Camera";
  public static final String CARDIO_PPG_BERRY_APP_FOLDER =
          HOME_FOLDER + File.separator + "PPG_Berry";
  public static final String CARDIO_PPG_MEASUREMENT_FOLDER =
          CARDIO_PPG_APP_FOLDER + File.separator + "Measurements";
  public static final String CARDIO_PPG_BERRY_MEASUREMENT_FOLDER =
          CARDIO_PPG_BERRY_APP_FOLDER + File.separator + "Measurements";
  public static final String CARDIO_PPG_CONTAINER_FOLDER =
          CARDIO_CONTAINER_FOLDER + File.separator + "PPG_Camera";

  // MALNUTRITION

  public static final String MALNUTRITION_CONTAINER_FOLDER =
          HOME_FOLDER + File.separator + "Malnutrition";

  // MENTAL HEALTH

  public static final String MENTAL_HEALTH_CONTAINER_FOLDER =
          HOME_FOLDER + File.separator + "MobilePath";

  // WOUND

  public static final String WOUND_CONTAINER_FOLDER =
          HOME_FOLDER + File.separator + "Wound";
  public static final String WOUND_THERMAL_APP_FOLDER =
          HOME_FOLDER + File.separator + "WoundThermal";
  public static final String WOUND_THERMAL_MEASUREMENT_FOLDER =
          WOUND_THERMAL_APP_FOLDER + File.separator + "Measurements";
  /**
   * Nested inside the WoundThermal app folder, so it resolves to
   * MobileTechLab/WoundThermal/WoundThermal.
   */
  public static final String WOUND_THERMAL_CONTAINER_FOLDER =
          WOUND_THERMAL_APP_FOLDER + File.separator + "WoundThermal";
  public static final String WOUND_VISIBLE_APP_FOLDER =
          HOME_FOLDER + File.separator + "WoundVisible";
  public static final String WOUND_VISIBLE_MEASUREMENT_FOLDER =
          WOUND_VISIBLE_APP_FOLDER + File.separator + "Measurements";
  public static final String WOUND_VISIBLE_CONTAINER_FOLDER =
          WOUND_VISIBLE_APP_FOLDER + File.separator + "WoundVisible";

  /**
   * mkdirs also creates missing parents; its result is only logged, so the same File is returned
   * whether or not creation succeeded and callers needing the folder should check it.
   */
  public static File ensureExists(File folder) {
    if (!folder.exists()) {
      boolean ret = folder.mkdirs();
      Log.d(TAG, "Created dir: " + Boolean.toString(ret));
    }
    Log.d(TAG, "Folder queried: " + folder.getAbsolutePath());
    return folder;
  }

  /**
   * Example: DIABETES_CONTAINER_FOLDER becomes ROOT/MobileTechLab/Diabetes, created if absent.
   */
  public static File ensureExists(String folder) {
    return ensureExists(new File(ROOT, folder));
  }

  /**
   * Each getter below creates its folder on demand, so calling one has the side effect of writing
   * to external storage.
   */
  public static File getHomeDir() {
    return ensureExists(HOME_FOLDER);
  }

  public static File getPulmonaryDir() {
    return ensureExists(PULMONARY_CONTAINER_FOLDER);
  }

  /**
   * Lung sound measurements live in the app folder, not in the Pulmonary container.
   */
  public static File getLsrMeasurementsDir() {
    return ensureExists(LUNG_SOUND_RECORDER_MEASUREMENTS_FOLDER);
  }

  public static File getPulmonaryBloodTestMeasurementsDir() {
    return ensureExists(PULMONARY_BLOOD_TEST_MEASUREMENTS_FOLDER);
  }

  public static File getPulmonaryQuestionnaireMeasurementsDir() {
    return ensureExists(PULMONARY_QUESTIONNAIRE_MEASUREMENTS_FOLDER);
  }

  /**
   * Returns the pulmonary thermal measurements folder, not the diabetes or wound ones, which have
   * their own getters.
   */
  public static File getThermalMeasurementsDir() {
    return ensureExists(PULMONARY_THERMAL_MEASUREMENT_FOLDER);

  }

  public static File getDiabetesThermalMeasurementsDir() {
    return ensureExists(DIABETES_THERMAL_MEASUREMENT_FOLDER);
  }

  /**
   * Returns a container folder, not a Measurements folder.
   */
  public static File getDiabetesPPGDir() {
    return ensureExists(DIABETES_PPG_CONTAINER_FOLDER);
  }

  public static File getDiabetesDir() {
    return ensureExists(DIABETES_CONTAINER_FOLDER);
  }

  public static File getCardioDir() {
    return ensureExists(CARDIO_CONTAINER_FOLDER);
  }

  /**
   * Returns the Wound container; the thermal and visible measurement folders come from the two
   * getters that follow.
   */
  public static File getWoundDir() {
    return ensureExists(WOUND_CONTAINER_FOLDER);
  }

  public static File getWoundThermalMeasurementsDir() {
    return ensureExists(WOUND_THERMAL_MEASUREMENT_FOLDER);
  }

  public static File getWoundVisibleMeasurementsDir() {
    return ensureExists(WOUND_VISIBLE_MEASUREMENT_FOLDER);
  }

  public static File getDiabetesIrisScannerMeasurementsDir() {
    return ensureExists(DIABETES_IRIS_MEASUREMENT_FOLDER);
  }

  public static File getDiabetesRetinaScannerMeasurementsDir() {
    return ensureExists(DIABETES_RETINA_MEASUREMENT_FOLDER);
  }

  /**
   * PPG_Camera and PPG_Berry are separate app folders, each with its own Measurements subfolder.
   */
  public static File getCardioPpgMeasurementsDir() {
    return ensureExists(CARDIO_PPG_MEASUREMENT_FOLDER);
  }

  public static File getCardioPpgBerryMeasurementsDir() {
    return ensureExists(CARDIO_PPG_BERRY_MEASUREMENT_FOLDER);
  }

  /**
   * Malnutrition and mental health have only a container folder here, with no app or measurement
   * paths.
   */
  public static File getMalnutritionDir() {
    return ensureExists(MALNUTRITION_CONTAINER_FOLDER);
  }

  /**
   * Resolves to MobileTechLab/MobilePath under ROOT.
   */
  public static File getMentalHealthDir() {
    return ensureExists(MENTAL_HEALTH_CONTAINER_FOLDER);
  }
}

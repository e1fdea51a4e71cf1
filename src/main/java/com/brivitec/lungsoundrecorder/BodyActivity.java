package com.brivitec.lungsoundrecorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivitec.storagelib.utils.ContainerAppUtils;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/**
 * an activity for choosing one of several focus areas on a human body for sound recording.
 */
public class BodyActivity extends AppCompatActivity
{
    // number of recording areas
    public static final int NUM_AREAS = 11;
    /**
     * The intent must carry a boolean array under this key. Indices 0-6 are front areas and 7-10
     * back areas. Index 11 controls the cough button, so the array needs at least 12 entries.
     */
    public static final String EXTRA_RECORDING_AREA_FLAGS = "recordingAreaFlags";
    public static final int START_AREA = 1;
    public static final int LAST_AREA = NUM_AREAS;
    /**
     * A fling counts as a swipe only if it moves at least 120 px horizontally at 200 px/s or
     * faster.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static String EXTRA_SOUND_FILES = "soundFiles";
    boolean atLeastOneFront = false;
    boolean atLeastOneBack = false;
    /**
     * Indexed by 0-based area number. An entry stays null until that area's recording returns
     * RESULT_OK.
     */
    File[] soundFiles = new File[NUM_AREAS];
    String patient_id = "";
    String identification = "";

    // Ratio of circle height to image height
    public static final float[] circleHeights = {
            0.270f, // 27% from Top // 1
            0.380f, // 2
            0.380f, // 3
            0.500f, // 4
            0.500f, // 5
            0.580f, // 6
            0.580f, // 7
            0.500f, // 8
            0.500f, // 9
            0.370f, // 10
            0.370f // 11
    };


    // Ratio of circle width to image width
    public static final float[] circleWidths = {0.5f, 0.4f, 0.6f, 0.4f, 0.6f, 0.3f, 0.7f, 0.42f,
            0.58f, 0.42f, 0.58f};

    // Colors to use for labels
    private static int[] colors = {Color.rgb(0x7f, 0x33, 0x00), Color.rgb(0x7f, 0x00, 0x00),
            Color.rgb(0x7f, 0x6a, 0x00), Color.rgb(0x00, 0x7f, 0x46), Color.rgb(0x00, 0x26, 0xff),
            Color.rgb(0x26, 0x7f, 0x00), Color.rgb(0x48, 0x00, 0xff), Color.rgb(0xff, 0x00, 0xdc),
            Color.rgb(0xff, 0x62, 0x54), Color.rgb(0xb6, 0xff, 0x00), Color.rgb(0xc2, 0xff, 0x59)};

    // Map to hold the area center points
    private static HashMap<Integer, Point> areaCenters = new HashMap<Integer, Point>(NUM_AREAS);

    // Circle drawing parameters.
    public static final float radiusRatioFromHeight = 0.04f;

    private static float OVERLAY_STROKE_WIDTH = 220.0f;

    /**
     * Kept distinct from GET_SOURCE (1) and from the cough request code (0), so onActivityResult
     * can tell the results apart.
     */
    private static int RECORD_SOUND_REQUEST = 100;
    /**
     * Maximum tap distance from a circle centre, in view pixels, that still selects the area.
     */
    public static final int clickDistanceThreshold = 75;
    // recording area flags. true - means this area should be recorded.
    boolean[] recordingAreaFlags;
    // an image circle label text size (in pixels)
    public static final float textSize = 28.0f;

    // Image Circles Color
    public static final int circleColor;
    public static final int finishedCircleColor;
    public static final int textColor;

    static
    {
        circleColor = Color.parseColor("#1565C0");
    }

    static
    {
        finishedCircleColor = Color.parseColor("#BBDEFB");
    }

    static
    {
        textColor = Color.parseColor("#FFFFFF");
    }

    private enum ImageSide
    {
        IMAGE_FRONT, IMAGE_BACK
    }

    // a state of a showed human torso image
    private ImageSide imageSide;

    private static final int GET_SOURCE = 1;
    private static final int GET_RECORDING = 2;

    // a front or a back overlay image
    private ImageView overlay;

    // map cache of front image
    private Bitmap overlayCache;

    private String source;
    private GestureDetector swipe;

    // drawable resources
    private ImageView human_body;

    private StorageSettings storageSettings;

    RelativeLayout layout;

    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
            new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                        float velocityX, float velocityY)
                {
                    if (Math.abs(e2.getX() - e1.getX()) < SWIPE_MIN_DISTANCE
                            || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY)
                    {
                        return false;
                    }
                    // A fling ending left of where it started switches from the front to the back
                    // image. A rightward fling switches back to the front.
                    if (e2.getX() - e1.getX() < 0)
                    {
                        handleSwipeLeftToRight();
                    }
                    else
                    {
                        handleSwipeRightToLeft();
                    }
                    return true;
                }


                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent)
                {

                    BodyActivity.this.handleTap(motionEvent);
                    return true;
                }
            };


    private final HashSet<Integer> areasAlreadyMarked = new HashSet<>(NUM_AREAS);
    private Button finishLungExamBtn;
    private Button coughBtn;
    boolean[] alreadyRecordedFlag;

    // a flag showing that all sound files were committed to disk
    boolean allCommitted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.storageSettings = new StorageSettings(this);
        ContainerAppUtils.maybeImportCredentialsFromContainerApp(this, storageSettings);
        // Without a PATIENT_ID extra, the locally selected patient id from storage settings is
        // used, converted to a string.
        this.patient_id = getIntent().getStringExtra("PATIENT_ID");
        if (this.patient_id == null)
        {
            this.patient_id = "" + new StorageSettings(this).getSelectedPatientLocalId();
        }
        setContentView(R.layout.activity_body);
        layout = findViewById(R.id.bodyactivity_frame);
        human_body = findViewById(R.id.human_body);

        finishLungExamBtn = findViewById(R.id.finishLungExamBtn);
        finishLungExamBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Unrecorded areas are returned as null entries in the array.
                intent.putExtra(EXTRA_SOUND_FILES, soundFiles);

                setResult(RESULT_OK, intent);
                finish();
            }
        });


        alreadyRecordedFlag = new boolean[NUM_AREAS];
        for (int i = 0; i < alreadyRecordedFlag.length; i++)
        {
            alreadyRecordedFlag[i] = false;
        }

        swipe = new GestureDetector(this, simpleOnGestureListener);
        setTitle(String.format(getString(R.string.title_activity_body),
                getIntent().getStringExtra("PATIENT_NAME")));
        recordingAreaFlags = getIntent().getBooleanArrayExtra(EXTRA_RECORDING_AREA_FLAGS);

        // areas 1-7 are on the front image, areas 8-11 on the back image
        for (int i = 0; i < 7; i++)
        {
            if (recordingAreaFlags[i])
            {
                atLeastOneFront = true;
                break;
            }
        }
        for (int i = 7; i < NUM_AREAS; i++)
        {
            if (recordingAreaFlags[i])
            {
                atLeastOneBack = true;
                break;
            }
        }

        // The front image is shown first unless no front area is flagged. If nothing is flagged at
        // all, the back image is shown with no circles.
        if (atLeastOneFront)
        {
            imageSide = ImageSide.IMAGE_FRONT;
        }
        else
        {
            imageSide = ImageSide.IMAGE_BACK;
        }

        drawBody();
        coughBtn = findViewById(R.id.cough);

        // Index 11 is the cough flag, one past the 11 body areas.
        if (recordingAreaFlags[11])
        {
            coughBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putString("area", "12");
                    b.putString("audioSource", source);
                    b.putString("PATIENT_ID", getIntent().getStringExtra("PATIENT_ID"));
                    b.putString("PATIENT_NAME", getIntent().getStringExtra("PATIENT_NAME"));
                    Intent i = new Intent(getBaseContext(), RecorderActivity.class);
                    i.putExtras(b);
                    // Request code 0 matches no branch in onActivityResult, so a cough recording
                    // never updates the recorded flags or soundFiles.
                    startActivityForResult(i, 0);
                }
            });
        }
        else
        {
            coughBtn.setVisibility(View.INVISIBLE);
        }

        // initialize source with default option
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // source keeps the previously stored value. The preference is then reset to "internal
        // microphone", so a later GET_SOURCE result reads that unless it is changed in between.
        // commit writes synchronously.
        source = prefs.getString(getString(R.string.pref_input_source), "");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.pref_input_source), "internal microphone");
        editor.commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onActivityResult runs before onResume, so this redraw shows the finished colour for an
        // area that was just recorded.
        drawBody();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.body, menu);


        return true;
    }

    void startClassActivity(Class clazz)
    {
        Intent newIntent = new Intent(this, clazz);
        Bundle b = new Bundle();
        b.putString("PATIENT_ID", getIntent().getStringExtra("PATIENT_ID"));
        b.putString("PATIENT_NAME", getIntent().getStringExtra("PATIENT_NAME"));

        newIntent.putExtras(b);
        startActivity(newIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {

            case R.id.menu_settings:
                Intent settingsIntent = new Intent(this, SoundSettingsActivity.class);
                settingsIntent.putExtra("PATIENT_ID", getIntent().getStringExtra("PATIENT_ID"));
                settingsIntent.putExtra("PATIENT_NAME", getIntent().getStringExtra("PATIENT_NAME"));
                startActivityForResult(settingsIntent, GET_SOURCE);
                return true;
            case R.id.menu_notes:
                startClassActivity(NotesActivity.class);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The input source is re-read because the settings screen may have changed it.
        if (requestCode == GET_SOURCE)
        {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            source = prefs.getString(getString(R.string.pref_input_source), "");

            Toast.makeText(this, String.format(getString(R.string.message_using_source), source),
                    Toast.LENGTH_LONG).show();
        }
        else if (requestCode == RECORD_SOUND_REQUEST)
        {
            if (resultCode == RESULT_OK)
            {
                // The recorder must return the 0-based index it was given under "areaNum". That
                // value indexes alreadyRecordedFlag and soundFiles directly.
                int areaNum = data.getIntExtra("areaNum", -1);
                alreadyRecordedFlag[areaNum] = true;
                soundFiles[areaNum] = (File) data.getSerializableExtra("soundFile");
            }
        }
    }


    /**
     * draw the circle map labels for all area in order to show selected areas on a human body
     * images with labels. Marked areas should be highlighted.
     */
    private void drawBody()
    {
        Bitmap resultBitmap;
        Canvas canvas;

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(BodyActivity.circleColor);

        Paint recordingDonePaint = new Paint();
        recordingDonePaint.setAntiAlias(true);
        recordingDonePaint.setColor(BodyActivity.finishedCircleColor);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(BodyActivity.textColor);
        paint.setTextSize(BodyActivity.textSize);


        if (imageSide == ImageSide.IMAGE_FRONT)
        {
            // The decoded resource is copied into a mutable ARGB_8888 bitmap, because a Canvas can
            // only draw into a mutable bitmap.
            Bitmap bmp = Bitmap.createBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.torso_front_male));
            resultBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);

            int imgH = resultBitmap.getHeight();
            int imgW = resultBitmap.getWidth();

            canvas = new Canvas(resultBitmap);

            for (int areaNum = 0; areaNum < 7; areaNum++)
            {
                if (recordingAreaFlags[areaNum] == true)
                {
                    // Circle centres are fractions of the bitmap size. On a 500x1000 bitmap, area
                    // 1 (index 0) is at (250, 270).
                    float centerX = (circleWidths[areaNum] * imgW);
                    float centerY = (circleHeights[areaNum] * imgH);

                    // Radius is 4% of image height, for example 40 px for a 1000 px tall bitmap.
                    int radius = (int) (radiusRatioFromHeight * imgH);

                    // if already recorded: use the finished color
                    if (alreadyRecordedFlag[areaNum])
                    {
                        canvas.drawCircle(centerX, centerY, radius,
                                recordingDonePaint);

                    }

                    else
                    {
                        canvas.drawCircle(centerX, centerY, radius, circlePaint);
                    }


                    String text = Integer.toString(areaNum + 1);
                    float width = paint.measureText(text);
                    // Shifting left by half the text width centres the label horizontally. Adding
                    // textSize/3 (about 9.3 px) moves the baseline down so the digits sit roughly
                    // at the circle's centre.
                    canvas.drawText(text, (circleWidths[areaNum] * imgW) - (width / 2),
                            (circleHeights[areaNum] * imgH) + (textSize / 3), paint);
                }
            }
            human_body.setImageBitmap(resultBitmap);

        }

        else if (imageSide == ImageSide.IMAGE_BACK)
        {
            Bitmap bmp = Bitmap.createBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.torso_back_male));
            resultBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);

            int imgH = resultBitmap.getHeight();
            int imgW = resultBitmap.getWidth();

            canvas = new Canvas(resultBitmap);

            // Back-image areas are indices 7-10, labelled 8-11.
            for (int areaNum = 7; areaNum < NUM_AREAS; areaNum++)
            {
                if (recordingAreaFlags[areaNum] == true)
                {
                    float centerX = (circleWidths[areaNum] * imgW);
                    float centerY = (circleHeights[areaNum] * imgH);

                    int radius = (int) (radiusRatioFromHeight * imgH);
                    if (alreadyRecordedFlag[areaNum])
                    {
                        canvas.drawCircle(centerX, centerY, radius,
                                recordingDonePaint);

                    }
                    else
                    {
                        canvas.drawCircle(centerX, centerY, radius, circlePaint);
                    }
                    String text = Integer.toString(areaNum + 1);
                    float width = paint.measureText(text);
                    canvas.drawText(text, (circleWidths[areaNum] * imgW) - (width / 2),
                            (circleHeights[areaNum] * imgH) + (textSize / 3), paint);
                }
            }
            human_body.setImageBitmap(resultBitmap);

        }
    }

    /**
     * called to handle swipe events in order to handle proper image change. this change consists
     * of changing image from back to front, for example. also it decides if the change possible
     */
    private void handleSwipeLeftToRight()
    {
        // Nothing changes if the back image has no flagged area or the back is already showing.
        if (imageSide == ImageSide.IMAGE_FRONT)
        {
            if (atLeastOneBack)
            {
                imageSide = ImageSide.IMAGE_BACK;
                drawBody();
            }
            else
            {
                return;
            }
        }
        else
        {
            return;
        }
    }


    /**
     * called to handle swipe events in order to handle proper image change. this change consists
     * of changing image from front to back, for example. also it decides if the change possible
     */
    private void handleSwipeRightToLeft()
    {
        // Nothing changes if the front image has no flagged area or the front is already showing.
        if (imageSide == ImageSide.IMAGE_BACK)
        {
            if (atLeastOneFront)
            {
                imageSide = ImageSide.IMAGE_FRONT;
                drawBody();
            }
            else
            {
                return;
            }
        }
        else
        {
            return;
        }
    }

    /**
     * this function is called to handle user taps on the human image with map. This found which
     * area user has pressed and starts recording activity for that area, if this area is marked
     * in the map and if item is not disabled
     *
     * @param motionEvent - tap motion event
     */
    private void handleTap(MotionEvent motionEvent)
    {
        int[] pos = new int[2];
        human_body.getLocationOnScreen(pos);

        // coordinates of touch relative to left top corner of human body image
        int xTapPos = (int) motionEvent.getX() - pos[0];
        int yTapPos = (int) motionEvent.getY() - pos[1];

        // width and height of an image
        int width = human_body.getWidth();
        int height = human_body.getHeight();

        // check if this tap is in human_body image
        if ((xTapPos < 0) || (yTapPos < 0) || (xTapPos >= width) || (yTapPos >= height))
        {
            return;
        }

        // the area number of a closest circle marker
        int closestAreaNumber = -1;

        // a flag showing that closest was found, but it is not yet compared to other markers
        boolean closestFound = false;

        float smallestDistance = -1;
        float currentDistance;
        float currentCenterX;
        float currentCenterY;
        int firstCheckedNum;
        int lastCheckedNum;
        // Only the areas on the side currently shown are candidates: indices 0-6 for the front and
        // 7-10 for the back.
        if (imageSide == ImageSide.IMAGE_FRONT)
        {
            firstCheckedNum = 0;
            lastCheckedNum = 6;
        }
        else if (imageSide == ImageSide.IMAGE_BACK)
        {
            firstCheckedNum = 7;
            lastCheckedNum = NUM_AREAS - 1;
        }
        else
        {
            // should not happen
            return;
        }

        // compare distances to center of the user's tap and selected areas to find the
        // closest
        // using Pythagoras theorem
        for (int areaNum = firstCheckedNum; areaNum <= lastCheckedNum; areaNum++)
        {
            // Centres here use the view's width and height, while drawBody uses the bitmap's size.
            // The two agree only when the image fills the view at 1:1 scale.
            currentCenterX = circleWidths[areaNum] * width;
            currentCenterY = circleHeights[areaNum] * height;
            currentDistance =
                    (float) Math.sqrt(Math.pow((xTapPos - currentCenterX), 2) + Math.pow(
                            (yTapPos - currentCenterY), 2));

            // if we found a marker and if selected area is marked on map
            if ((currentDistance < smallestDistance) || !closestFound)
            {
                if (recordingAreaFlags[areaNum])
                {
                    closestFound = true;
                    closestAreaNumber = areaNum;
                    smallestDistance = currentDistance;
                }
            }
        }

        // if no area is marked or our tap is not near marked area in map
        if (closestAreaNumber == -1 || smallestDistance > (clickDistanceThreshold))
        {
            return;
        }


        // this is the point where we have decided on an area to record sound for, start
        // recording activity for sound record
        Bundle b = new Bundle();
        // "area" carries the 1-based name, for example index 2 becomes "03". "areaNum" carries the
        // 0-based index.
        b.putString("area", getAreaName(closestAreaNumber + 1));
        b.putInt("areaNum", closestAreaNumber);
        b.putString("audioSource", source);
        b.putString("PATIENT_ID", patient_id);
        b.putString("PATIENT_NAME", getIntent().getStringExtra("PATIENT_NAME"));

        Intent i = new Intent(getBaseContext(), RecorderActivity.class);
        i.putExtras(b);
        startActivityForResult(i, RECORD_SOUND_REQUEST);
    }

    /**
     * Zero-pads to two digits, for example 3 becomes "03" and 11 becomes "11".
     */
    public static String getAreaName(int areaIndex)
    {
        // return recorded area number. should decrease 1 to get areaIndex
        return String.format("%02d", areaIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // All touches reaching the activity go through the gesture detector, which turns them into
        // taps and flings.
        return swipe.onTouchEvent(motionEvent);
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * commit all area sound files. all recorded temporary files should be commited to disk with
     * proper prefixes and postfixes
     */
    private void commitAllAreaFiles(String headerPostfix, String dataPostfix)
    {

        // Nothing is committed if the measurements directory does not exist.
        File measurementsDir = Commons.getMeasurementsDir();

        if (!measurementsDir.exists())
        {
            return;
        }

        File patient = new File(measurementsDir, patient_id);

        if (!measurementsDir.exists())
        {
            return;
        }
        // Area names "01" through "11" are checked in order.
        for (int areaIndex = START_AREA; areaIndex <= LAST_AREA; ++areaIndex)
        {
            File headerFile =
                    new File(patient, RecorderActivity.getRawAreaFileName(getAreaName(areaIndex),
                            patient_id));
            File dataFile =
                    new File(patient, RecorderActivity.getRawAreaFileName(getAreaName(areaIndex),
                            patient_id));

            // An area is committed only when its header file exists.
            if (headerFile.exists())
            {
                // move file to new location with proper name
                commitArea(headerFile, headerPostfix, dataFile, dataPostfix);

                (new File(patient, RecorderActivity.getRawAreaFileName(getAreaName(areaIndex),
                        patient_id))).delete();
                (new File(patient, RecorderActivity.getRawAreaFileName(getAreaName(areaIndex),
                        patient_id))).delete();
            }
        }
    }

    /**
     * commit one area sound file. temporary file should be commited to disk with
     * proper prefixes and postfixes
     */
    private void commitArea(File headerFile, String headerPostfix, File dataFile,
            String dataPostfix)
    {
        // Postfixes are appended to the full path, for example "/m/5/a" with "_h" becomes
        // "/m/5/a_h".
        File newFile = new File(headerFile.getAbsolutePath() + headerPostfix);
        File newFile2 = new File(dataFile.getAbsolutePath() + dataPostfix);

        headerFile.renameTo(newFile);
        dataFile.renameTo(newFile2);

        // Both the new and the old paths are scanned so the media index sees the new files and the
        // removal of the old names.
        MediaScannerConnection.scanFile(this,
                new String[]{newFile.getAbsolutePath(), newFile2.getAbsolutePath(),
                        headerFile.getAbsolutePath(), dataFile.getAbsolutePath()}, null, null);
    }
}

/*
 * Asks one question whose answer is returned to the caller as a string under RESULT_ENTERED_STR.
 * The InputType extra picks how the answer is taken: a keyboard-restricted text field, a time
 * picker dialog that fills that field, or rows of single-digit number pickers for blood glucose,
 * HbA1c and oxygen. Some types also show a skip button that returns an empty string. submit
 * dispatches on the same type: picker types assemble a formatted string from the digits, while
 * field types are checked for emptiness and for fixed ranges before the text is returned as typed.
 */
package com.brivitec.storagelib.questionnaire_utils.questionnaire_activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityTypedQuestionBinding;

import java.util.Locale;

public class TypedQuestionActivity extends AppCompatActivity {


    public static final String RESULT_ENTERED_STR = "RESULT_ENTERED_STR";
    public static final String ARG_ACTIVITY_TITLE = "ARG_ACTIVITY_TITLE";
    public static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_INPUT_TYPE = "ARG_INPUT_TYPE";
    /**
     * Chosen in onCreate and read again by submit; defaults to TEXT when the extra is absent.
     */
    private InputType type;
    private ActivityTypedQuestionBinding binding;

    public enum InputType {
        TEXT, TIME_PICKER, SIGNED_DECIMAL, SIGNED_DECIMAL_SKIP, SIGNED_NUMBER,
        POSITIVE_NUMBER, POSITIVE_NUMBER_SKIP, POSITIVE_NUMBER_SPO2, POSITIVE_DECIMAL_FEVER,
        POSITIVE_DECIMAL, HBA1C_INPUT, OXYGEN_INPUT, MG_DL_INPUT,
        PERCENTAGE_INPUT, POSITIVE_PERCENTAGE_NUMBER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_ACTIVITY_TITLE));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_typed_question);


        findViewById(R.id.buttonSubmit).setOnClickListener(this::submit);


        type = (InputType) getIntent().getSerializableExtra(ARG_INPUT_TYPE);
        if (type == null) {
            type = InputType.TEXT;
        }
        // TEXT has no case here, so the field keeps the input type set by the layout.
        switch (type) {
            case POSITIVE_NUMBER:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                break;
            case POSITIVE_NUMBER_SKIP:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                setupSkipBtn();
                break;
            // These two share the numeric keyboard and skip button; they differ only in the range
            // check in submit.
            case POSITIVE_NUMBER_SPO2:
            case POSITIVE_PERCENTAGE_NUMBER:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                setupSkipBtn();
                break;
            case SIGNED_DECIMAL:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
                        | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
                        | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case POSITIVE_DECIMAL:
            case POSITIVE_DECIMAL_FEVER:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
                        | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;

            case SIGNED_DECIMAL_SKIP:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
                        | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
                        | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                setupSkipBtn();
                break;

            case SIGNED_NUMBER:
                binding.answerEt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
                        | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case MG_DL_INPUT:
                // Picker types hide the free-text field and show their own picker row instead.
                binding.answerEt.setVisibility(View.GONE);
                binding.mgdlLayout.setVisibility(View.VISIBLE);
                setupSkipBtn();
                break;
            case OXYGEN_INPUT:
                binding.answerEt.setVisibility(View.GONE);
                binding.oxygenLayout.setVisibility(View.VISIBLE);
                break;
            case HBA1C_INPUT:
                binding.answerEt.setVisibility(View.GONE);
                binding.hbA1Layout.setVisibility(View.VISIBLE);
                setupSkipBtn();
                break;


            case TIME_PICKER:
                // Tapping the field opens the time dialog, which overwrites the field's text.
                binding.answerEt.setOnClickListener(e -> timePickerCallback());
                break;
        }
        Intent intent = getIntent();
        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText(intent.getStringExtra(ARG_TITLE));

        TextView textDescription = findViewById(R.id.textDescription);
        textDescription.setText(intent.getStringExtra(ARG_DESCRIPTION));

        // Each picker stands for one decimal digit, so every one is limited to 0..9.
        NumberPicker[] pickers = { binding.hundredth,binding.tenth,binding.unit,
                binding.hbA1DecimalNp,binding.hbA1Percent,binding.ones,binding.tens,binding
                .oxygenDecimalNp};
        for (NumberPicker picker: pickers){
            picker.setMinValue(0);
            picker.setMaxValue(9);
        }

    }

    /**
     * The skip answer is an empty string sent with RESULT_OK, so the caller receives a normal
     * result with empty text rather than a cancellation.
     */
    private void setupSkipBtn() {
        findViewById(R.id.skipBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.skipBtn).setOnClickListener(e->{
            Intent intent = new Intent();
            intent.putExtra(RESULT_ENTERED_STR, "");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void submit(final View view) {
        if (type == InputType.MG_DL_INPUT) {
            Intent intent = new Intent();
            // Three digits form a zero-padded value, e.g. pickers 1, 2, 0 give "120" and 0, 8, 5
            // give "085"; all zeros is rejected.
            String val = String.format(Locale.US, "%d%d%d",
                    binding.hundredth.getValue(),
                    binding.tenth.getValue(),
                    binding.unit.getValue());
            if (val.equals("000")) {
                ToastUtils.toast(this, "Invalid value");
                return;
            }
            intent.putExtra(RESULT_ENTERED_STR, val);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == InputType.HBA1C_INPUT) {
            Intent intent = new Intent();
            // Whole part and one decimal digit, e.g. 6 and 5 give "6.5"; "0.0" is rejected.
            String val = String.format(Locale.US, "%d.%d",
                    binding.hbA1Percent.getValue(),
                    binding.hbA1DecimalNp.getValue());
            if (val.equals("0.0")) {
                ToastUtils.toast(this, "Invalid value");
                return;
            }
            intent.putExtra(RESULT_ENTERED_STR, val);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == InputType.OXYGEN_INPUT) {
            Intent intent = new Intent();
            // Tens, ones and tenths, e.g. 9, 8, 5 give "98.5"; unlike the other picker types no
            // zero value is rejected here.
            String val = String.format(Locale.US, "%d%d.%d",
                    binding.tens.getValue(),
                    binding.ones.getValue(),
                    binding.oxygenDecimalNp.getValue());
            intent.putExtra(RESULT_ENTERED_STR, val);
            setResult(RESULT_OK, intent);
            finish();

        } else if (binding.answerEt.getText().toString().isEmpty()) {
            // checked before the range checks, which parse the text
            binding.answerEt.setError("Required");
        } else if (type==InputType.POSITIVE_NUMBER_SPO2
                && (parseOrNegative(binding.answerEt.getText()
                .toString()) > 100 || parseOrNegative(binding.answerEt.getText()
                .toString()) < 85)
        ) {
            // Reached when the SpO2 value is above 100 or below 85; unparseable text becomes -1
            // and lands here too, while 85 and 100 themselves pass.
            ToastUtils.toast(this, "Invalid value (Must be between 85-100)");
        } else if (type==InputType.POSITIVE_DECIMAL_FEVER
                && (parseOrNegative(binding.answerEt.getText()
                .toString()) > 48 || parseOrNegative(binding.answerEt.getText()
                .toString()) < 37)
        ) {
            // Same pattern for fever: accepted values run from 37 to 48 inclusive, so 36.9 or 48.1
            // show this toast.
            ToastUtils.toast(this, "Invalid value (Must be between 37-48)");
        } else if (type==InputType.POSITIVE_PERCENTAGE_NUMBER
                && (Float.parseFloat(binding.answerEt.getText()
                .toString()) > 1000)
        ) {
            // Only the upper bound is tested here; the keyboard set for this type offers no minus
            // sign.
            ToastUtils.toast(this, "Invalid value (Must be between 0-1000)");
        } else {
            // Remaining cases return the text exactly as typed, without trimming or reformatting.
            Intent intent = new Intent();
            intent.putExtra(RESULT_ENTERED_STR, binding.answerEt.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Turns unparseable text into -1, a value below every lower bound it is compared with, so bad
     * input fails the range checks instead of throwing.
     */
    private static float parseOrNegative(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void timePickerCallback() {
        // The dialog opens at 12:00 in 24-hour mode and writes the choice zero-padded, e.g. hour 9
        // and minute 5 become "09:05".
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (view, hourOfDay,
                 minutesOfHour) -> binding.answerEt.setText(String.format(Locale.US
                                , "%02d:%02d",
                                hourOfDay, minutesOfHour)), 12, 0,
                true);
        timePickerDialog.show();
    }
}

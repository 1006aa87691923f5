/*
 * Computes body mass index live as the user types height and weight, in metric or imperial units,
 * and shows the value with a coloured category label. Every edit of either field and every change
 * of the unit radio group calls calculateBmi with the current unitSystem. calculateBmi validates
 * the two inputs, converts imperial values to kilograms and centimetres, and picks the category
 * from fixed thresholds. The unit choice also drives the unit images and input hints.
 */
package ufo.com.drugsdictionary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ufo.drugsdictionary.R;

public class BMIActivity extends androidx.appcompat.app.AppCompatActivity {
    EditText heightInput, weightInput;
    TextView resultText, statusText;
    RadioGroup unitGroup;
    AppCompatImageView heightButton, weightButton;
    /**
     * 1 means centimetres and kilograms, 2 means inches and pounds; calculateBmi receives it as a
     * parameter rather than reading the field.
     */
    int unitSystem = 1;

    public void calculateBmi(int unitSystem) {
        float height;
        float weight;
        String strHeight = heightInput.getText().toString();
        String strWeight = weightInput.getText().toString();
        // Height is checked before weight, so with both fields empty the prompt asks for height;
        // each failed check shows 0 and a prompt in the severely-obese colour.
        if (strHeight.length() == 0) {
            int color = getResources().getColor(R.color.bmi_severely_obese_color);
            resultText.setText("0");
            statusText.setText(R.string.input_height);
            statusText.setTextColor(color);
            return;
        }
        if (strWeight.length() == 0) {
            int color = getResources().getColor(R.color.bmi_severely_obese_color);
            resultText.setText("0");
            statusText.setText(R.string.input_weight);
            statusText.setTextColor(color);
            return;
        }
        // Text that does not parse as a float, such as a lone ".", returns here without touching
        // the result or status views, so they keep their previous values.
        try {
            height = Float.parseFloat(strHeight);
            weight = Float.parseFloat(strWeight);
        } catch (NumberFormatException e) {

            return;
        }
        // Zero height would divide by zero; both values must be strictly positive to reach the
        // formula.
        if (height <= 0 || weight <= 0) {
            int color = getResources().getColor(R.color.bmi_severely_obese_color);
            resultText.setText("0");
            statusText.setText(R.string.invalid);
            statusText.setTextColor(color);
            return;
        }

        if (unitSystem == 2) {
            // pounds to kilograms, inches to centimetres
            weight = (float) (weight * 0.453592d);
            height = (float) (height * 2.54d);
        }


        // Height is in centimetres, so multiplying by 10000 turns the cm² divisor into m²: 81 kg
        // at 180 cm gives 810000 / 32400 = 25.0. In imperial mode, 70 in and 154 lb become 177.8
        // cm and about 69.85 kg, giving about 22.1.
        float bmi = (weight * 10000.0f) / (height * height);


        // These defaults are only kept if no range below matches; together the ranges cover every
        // value from below 15 to above 40.
        int statusColor = getResources().getColor(R.color.bmi_healthy_color);
        String bmiStatus = "healthy";
        // Upper bounds are inclusive, so 25.0 counts as healthy and 18.5 as underweight; the
        // checks are not in numeric order, but the ranges do not overlap, so their order does not
        // change the result.
        if (bmi > 18.5d && bmi <= 25.0f) {
            bmiStatus = getString(R.string.healthy);
            statusColor = getResources().getColor(R.color.bmi_healthy_color);
        } else if (bmi > 16.0f && bmi <= 18.5d) {
            bmiStatus = getString(R.string.underweight);
            statusColor = getResources().getColor(R.color.bmi_underweight_color);
        } else if (bmi > 15.0f && bmi <= 16.0f) {
            bmiStatus = getString(R.string.severely_underweight);
            statusColor = getResources().getColor(R.color.bmi_severely_underweight_color);
        } else if (bmi <= 15.0f) {
            bmiStatus = getString(R.string.very_underweight);
            statusColor = getResources().getColor(R.color.bmi_very_serverely_underweight_color);
        } else if (bmi > 25.0f && bmi <= 30.0f) {
            bmiStatus = getString(R.string.overweight);
            statusColor = getResources().getColor(R.color.bmi_overweight_color);
        } else if (bmi > 30.0f && bmi <= 35.0f) {
            bmiStatus = getString(R.string.moderately_obese);
            statusColor = getResources().getColor(R.color.bmi_moderately_obese_color);
        } else if (bmi > 35.0f && bmi <= 40.0f) {
            bmiStatus = getString(R.string.severely_obese);
            statusColor = getResources().getColor(R.color.bmi_severely_obese_color);
        } else if (bmi > 40.0f) {
            bmiStatus = getString(R.string.very_obese);
            statusColor = getResources().getColor(R.color.bmi_very_obese_color);
        }

        // String.format uses the default locale, so the decimal separator may be a comma.
        resultText.setText(String.format("%.2f", bmi));
        statusText.setText(bmiStatus);
        statusText.setTextColor(statusColor);
    }

    public void enableHomeButton() {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        enableHomeButton();
        this.heightInput = findViewById(R.id.edit_height);
        this.weightInput = findViewById(R.id.edit_weight);
        this.resultText = findViewById(R.id.txt_bmi_result);
        this.statusText = findViewById(R.id.txt_bmi_status);
        this.unitGroup = findViewById(R.id.radioGroup);
        this.heightButton = findViewById(R.id.btnHeight);
        this.weightButton = findViewById(R.id.btnWeight);
        // Checked before the listener is attached, so this initial selection triggers no
        // calculation; the empty fields are only evaluated on the first edit.
        this.unitGroup.check(R.id.radioMetric);
        this.heightInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deletions.
                BMIActivity.this.calculateBmi(BMIActivity.this.unitSystem);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.weightInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BMIActivity.this.calculateBmi(BMIActivity.this.unitSystem);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the unit labels change; numbers already typed are kept, read in the new
                // units and recalculated below.
                if (checkedId == R.id.radioImperial) {
                    BMIActivity.this.unitSystem = 2;
                    BMIActivity.this.heightButton.setImageResource(R.drawable.btn_ft_in);
                    BMIActivity.this.weightButton.setImageResource(R.drawable.btn_lb);
                    BMIActivity.this.heightInput.setHint(R.string.inch);
                    BMIActivity.this.weightInput.setHint(R.string.lb);
                } else if (checkedId == R.id.radioMetric) {
                    BMIActivity.this.heightButton.setImageResource(R.drawable.btn_cm);
                    BMIActivity.this.weightButton.setImageResource(R.drawable.btn_kg);
                    BMIActivity.this.heightInput.setHint(R.string.cm);
                    BMIActivity.this.weightInput.setHint(R.string.kg);
                    BMIActivity.this.unitSystem = 1;
                }
                BMIActivity.this.calculateBmi(BMIActivity.this.unitSystem);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

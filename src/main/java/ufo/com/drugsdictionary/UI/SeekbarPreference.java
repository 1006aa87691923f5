/*
 * A preference row with a seek bar that stores a text size as a persisted int between 13 and 26
 * dp. Its bound view maps the stored size onto progress 0–100 and shows a preview text at that
 * size. Each move of the bar by the user saves the new size at once.
 */
package ufo.com.drugsdictionary.UI;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ufo.drugsdictionary.R;

public class SeekbarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private int progress;
    TextView previewText, titleText;

    public SeekbarPreference(Context context) {
        super(context);
    }
    public SeekbarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SeekbarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SeekbarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void saveValue(int value) {
        persistInt(value);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The stored size falls back to 16 when nothing is saved yet, which gives progress (3 ×
        // 100) / 13 = 23 after integer division.
        int valeur = getPersistedInt(16);
        progress = ((valeur - 13) * 100) / 13;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View seekBarView = layoutInflater.inflate(R.layout.seekbar_preference_layout, parent, false);
        AppCompatSeekBar seekbar = seekBarView.findViewById(R.id.seekbar);
        seekbar.setProgress(progress);
        seekbar.setOnSeekBarChangeListener(this);

        previewText = seekBarView.findViewById(R.id.txt_preview);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, valeur);
        titleText = seekBarView.findViewById(R.id.txt_seek_title);
        String title = (String) getTitle();
        titleText.setText(title);
        return seekBarView;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int v, boolean fromUser) {
        // Only changes made by the user are saved, so the setProgress call in onCreateView does
        // not write a value back.
        if (fromUser) {
            // Integer division maps progress onto 13–26. For example, 0 gives 13, 50 gives 13 +
            // 650 / 100 = 19, and 100 gives 26.
            int newFontSize = 13 + ((v * 13) / 100);
            saveValue(newFontSize);
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newFontSize);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

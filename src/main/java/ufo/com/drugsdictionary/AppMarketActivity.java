/*
 * Screen that only inflates activity_app_market and adds no behaviour of its own.
 */
package ufo.com.drugsdictionary;

import android.os.Bundle;

import com.ufo.drugsdictionary.R;

public class AppMarketActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_market);
    }
}

package net.minenia.minenia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.minenia.minenia.R;

/**
 * Shown for the recharge services that are not offered yet. Back returns to the recharge menu.
 */
public class ComingSoonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
    }
}

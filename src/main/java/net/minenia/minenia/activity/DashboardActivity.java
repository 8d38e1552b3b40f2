/*
 * Builds the logged-in home screen. It copies the user, the token and the device id from the
 * starting intent into one Bundle and hands that Bundle to a ViewPagerAdapter, whose pages become
 * the tabs. Its menu opens notifications or logs out. The token id is kept in a field because
 * logout passes it on to the login screen.
 */
package net.minenia.minenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import net.minenia.minenia.R;
import net.minenia.minenia.adapter.ViewPagerAdapter;

/**
 * Home, Play and Account tabs, each given the "userDetail", "token_id" and "device_id" extras.
 */
public class DashboardActivity extends AppCompatActivity {

    private String token_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        token_id = getIntent().getStringExtra("token_id");
        // The same Bundle instance goes to the adapter, so every page sees these three keys; a
        // missing extra is stored as null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userDetail", getIntent().getSerializableExtra("userDetail"));
        bundle.putString("token_id", token_id);
        bundle.putString("device_id", getIntent().getStringExtra("device_id"));

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), bundle));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                return true;
            case R.id.action_logout:
                // Logout starts LoginActivity with the token and finishes the dashboard, so Back
                // doesn't return to it. It also turns off the transition animation.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("token_id", token_id);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

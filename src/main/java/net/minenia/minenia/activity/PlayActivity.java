/*
 * Runs a ten-slot prize wheel for the user passed in the launching intent's "data" bundle, and
 * keeps the wallet, remaining-spin and wait-timer labels in step with that user object. A play
 * click spins the wheel to a random slot. When the wheel stops, the listener credits the slot's
 * value locally, then sends the new balance and spin count to the API through Retrofit callbacks.
 * updateScreenData redraws the labels and restarts the countdown: a count of "P" shows the play
 * button, and any other count is a number of minutes to wait before the user is sent back to
 * LoginActivity. onStop cancels the countdown, and onResume restarts it from the last tick.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minenia.minenia.MineniaApplication;
import net.minenia.minenia.R;
import net.minenia.minenia.api.response.RegistrationResponse;
import net.minenia.minenia.api.response.UpdateBalance;
import net.minenia.minenia.dialog.RotationResultDialog;
import net.minenia.minenia.luckwheel.LuckyItem;
import net.minenia.minenia.luckwheel.LuckyWheelView;
import net.minenia.minenia.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayActivity extends AppCompatActivity {
    private LuckyWheelView luckyWheelView;
    /**
     * Wheel slots in display order; each slot's text is parsed as an int when its value is
     * credited or taken back.
     */
    List<LuckyItem> data = new ArrayList<>();
    private Button btn_play;
    /**
     * Static, so the user object outlives this instance and is shared with any other PlayActivity
     * instance; each onCreate replaces it.
     */
    private static User user;
    private boolean isRunn;
    private Random rand;
    /**
     * Milliseconds left on the wait countdown at its last tick. It stays null until the first
     * tick, after which startCounter resumes from it instead of starting the full wait.
     */
    private Long timeBeforePause;
    private TextView amount_tv,rotation_remain_count_tv,rotation_remaining_timer_count_tv,waittime_tv;
    CountDownTimer countDownTimer;
    private SharedPreferences sharedPreferences;
    private AdView mBannerAd;
    private InterstitialAd mInterstitialAd;
    private String token_id,android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        // Requires the launching intent to carry a "data" bundle extra, because b is used without
        // a null check.
        Bundle b=getIntent().getBundleExtra("data");
         user=(User) b.getSerializable("userDetail");
         token_id=b.getString("token_id");
         android_id=b.getString("device_id");


        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);

        rand = new Random();
        luckyWheelView = findViewById(R.id.luckyWheel);

        // The ten slots alternate a coin value with a zero slot, giving values 1,0,2,0,3,0,1,0,2,0
        // at indexes 0 to 9.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "1";
        luckyItem1.icon = R.drawable.ic_coin_;
        luckyItem1.color = 0xFFFFF3E0;
        data.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "0";
        luckyItem2.icon = R.drawable.ic_zero;
        luckyItem2.color = 0xFFFFE0B2;
        data.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "2";
        luckyItem3.icon = R.drawable.ic_coin_;
        luckyItem3.color = 0xFFFFCC80;
        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "0";
        luckyItem4.icon = R.drawable.ic_zero;
        luckyItem4.color = 0xFFFFF3E0;
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "3";
        luckyItem5.icon = R.drawable.ic_coin_;
        luckyItem5.color = 0xFFFFE0B2;
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "0";
        luckyItem6.icon = R.drawable.ic_zero;
        luckyItem6.color = 0xFFFFCC80;
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "1";
        luckyItem7.icon = R.drawable.ic_coin_;
        luckyItem7.color = 0xFFFFF3E0;
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "0";
        luckyItem8.icon = R.drawable.ic_zero;
        luckyItem8.color = 0xFFFFE0B2;
        data.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "2";
        luckyItem9.icon = R.drawable.ic_coin_;
        luckyItem9.color = 0xFFFFCC80;
        data.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "0";
        luckyItem10.icon = R.drawable.ic_zero;
        luckyItem10.color = 0xFFFFE0B2;
        data.add(luckyItem10);

// set data
        luckyWheelView.setData(data);
        // Sets the number of full turns for the next spin, in the range 10 to 19 (see
        // getRandomRound).
        luckyWheelView.setRound(getRandomRound());

        mBannerAd = findViewById(R.id.banner_ad_play);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);

        amount_tv=findViewById(R.id.amount_tv);
        rotation_remain_count_tv=findViewById(R.id.rotation_remain_count_tv);
        rotation_remaining_timer_count_tv=findViewById(R.id.rotation_remaining_timer_count_tv);
        waittime_tv=findViewById(R.id.waittime_tv);

        btn_play = findViewById(R.id.btn_play);

        // Draws the wallet and count and starts the wait timer before any spin can happen.
        updateScreenData();
        final Handler handler=new Handler();
        // Enables the play button four seconds after creation, on the main thread through this
        // Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_play.setEnabled(true);
            }
        },4000);

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user!=null) {
                    // Clicks while a spin is running are ignored, so only one spin is counted at a
                    // time.
                    if (!luckyWheelView.isRunning()) {

                        luckyWheelView.startLuckyWheelWithTargetIndex(getRandomIndex());
                        // Only the label is decremented here, and it is clamped at zero. The
                        // stored rotation count changes in saveDataLocal once the wheel stops.
                        // parseInt throws if getRotation is not numeric.
                        int count=Integer.parseInt(user.getRotation());
                        int nextCount=count-1;
                        if(nextCount<0)
                        {
                            nextCount=0;
                        }
                        rotation_remain_count_tv.setText(String.valueOf(nextCount));

                    }
                }
            }
        });
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Picks a new turn count for the next spin before the prize is handled.
                luckyWheelView.setRound(getRandomRound());
                // Index 0 is used as it is; any other index is shifted down by one before the
                // prize lookup. For example, a stop at index 4 credits data[3], whose text is "0".
                if(index==0)
                {
                    saveRotationData(index);
                }
                else
                {
                    saveRotationData(index-1);
                }

            }
        });
    }

    /**
     * Returns true only when an active network exists and reports connected; getActiveNetworkInfo
     * returns null when there is no network.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * The order of steps matters: saveDataLocal decrements the rotation before saveRotation reads
     * it. With rotation "1", the local value becomes "0", saveRotation sets count "60", and "0" is
     * sent. When offline, nothing is credited and the spin is not recorded.
     */
    private void saveRotationData(int index)
    {
        if(isOnline())
        {
            saveDataLocal(index);
            saveBalance(this,index,user,token_id);
            saveRotation(PlayActivity.this,user,token_id);
            // The dialog shows the same slot text that was credited.
            String amounttext=data.get(index).text;
            RotationResultDialog rotationResultDialog = new RotationResultDialog(this, amounttext);
            //show dialog
            if (!isFinishing()) rotationResultDialog.show();
        }
        else
        {
            Toast.makeText(PlayActivity.this, "No Internet Connection Please check Internet settings", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Sends the slot value as the amount to credit. The local credit already happened in
     * saveDataLocal, so a success response needs no further work.
     */
    private void saveBalance(final Context context, int index, User user, String token_id) {
       final String amount=data.get(index).text;
        MineniaApplication.get(context).getApiService().updateBalance(user.getId(),amount,token_id).enqueue(new Callback<UpdateBalance>() {
            @Override
            public void onResponse(Call<UpdateBalance> call, Response<UpdateBalance> response) {
                if(response.body()!=null)
                {
                    String status=response.body().getStatus();
                    if("SUCCESS".equalsIgnoreCase(status))
                    {

                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateBalance> call, Throwable t) {
                if(t.getMessage()!=null)
                {
                    Log.e("updateBalanceError",t.getMessage());
                }
                // The server did not credit the win, so take it back here too
                try {
                    // Example: a wallet of "12" and an amount of "2" give 10, which is written to
                    // the user, the "pwallet" preference and the label.
                    int points=Integer.parseInt(user.getPvWallet())-Integer.parseInt(amount);
                    user.setPvWallet(String.valueOf(points));
                    sharedPreferences.edit().putString("pwallet", String.valueOf(points)).apply();
                    amount_tv.setText(String.valueOf(points));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Points not saved..Please Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Credits slot i locally. The rotation drops by one but never below 0, and the slot value is
     * added to pvWallet, so a wallet of 5 plus slot "3" gives 8. A non-numeric string stops the
     * work at that point and leaves earlier changes in place.
     */
    private void saveDataLocal(int i)
    {
        if(user==null) return;
        try {
            int wallet=Integer.parseInt(data.get(i).text);

                int count=Integer.parseInt(user.getRotation());
                int nextCount=count-1;
            if(nextCount<0)
            {
                user.setRotation(String.valueOf(0));
            }
            else
            {
                user.setRotation(String.valueOf(nextCount));
            }

            int amount=Integer.parseInt(user.getPvWallet());
                amount=amount+wallet;
                user.setPvWallet(String.valueOf(amount));
            sharedPreferences.edit().putString("pwallet", String.valueOf(amount)).apply();
            updateScreenData();
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
    }

    /**
     * The wallet label reads the "pwallet" preference, not the user object, so it shows empty
     * until that key is written. The spin label is left alone while the wheel turns, so the value
     * decremented on click is not overwritten.
     */
    private void updateScreenData()
    {
        if(user!=null) {
            amount_tv.setText(sharedPreferences.getString("pwallet", ""));

            if(!luckyWheelView.isRunning())
            {
                rotation_remain_count_tv.setText(user.getRotation());
            }
        }

        // Runs even when user is null, so that startCounter hides the play controls.
        startCounter();
    }

    /**
     * nextInt(data.size() - 1) returns 0 to 8 for ten slots, so index 9 is never the target.
     */
    private int getRandomIndex()
    {
        return  rand.nextInt(data.size() - 1);

    }

    /**
     * With ten slots this returns 10 to 19 full turns.
     */
    private int getRandomRound() {
        return rand.nextInt(data.size()) + 10;
    }

    private void startCounter()
    { stopCounter();
        if(user==null)
        {
            btn_play.setVisibility(View.INVISIBLE);
            waittime_tv.setVisibility(View.GONE);
            return;
        }


        // A count of "P" means a spin is allowed. Any other value is read as whole minutes to wait
        // and must parse as an int.
        if(user.getCount().equalsIgnoreCase("P"))
        {
            rotation_remaining_timer_count_tv.setText("CHANCE");
            btn_play.setVisibility(View.VISIBLE);
            waittime_tv.setVisibility(View.GONE);
            waittime_tv.setText("");
        }
        else
        {
            btn_play.setVisibility(View.INVISIBLE);

            waittime_tv.setVisibility(View.VISIBLE);
            //Total Time in millisecond, or what was left of it when the counter last stopped
            long totalSecs = timeBeforePause != null ? timeBeforePause : Integer.parseInt(user.getCount())*60*1000L;
            // Example: 3,725,000 ms gives 62 minutes and 5 seconds, shown as "62:05"; minutes are
            // not wrapped at 60.
            long seconds = (totalSecs / 1000) % 60;
            long minutes = totalSecs / (1000 * 60);

            String out = String.format("%02d:%02d", minutes,seconds);
            waittime_tv.setText("Wait for " + out + " minutes" + " to Play Again");
            rotation_remaining_timer_count_tv.setText(out);
            // Ticks every second and saves the remaining time, so onResume can restart from it
            // after onStop cancels the timer.
            countDownTimer=new CountDownTimer(totalSecs, 1000) {

                public void onTick(long millisUntilFinished) {
                    timeBeforePause = millisUntilFinished;
                    long seconds = (millisUntilFinished / 1000) % 60;
                    long minutes = millisUntilFinished / (1000 * 60);
                    String out = String.format("%02d:%02d", minutes, seconds);
                    waittime_tv.setText("Wait for " + out + " minutes" + " to Play Again");
                    rotation_remaining_timer_count_tv.setText(out);

                }

                // When the wait ends, the user is sent to LoginActivity with the token and this
                // activity closes.
                public void onFinish() {
                    Intent i=new Intent(PlayActivity.this,LoginActivity.class);
                    i.putExtra("token_id",token_id);
                    startActivity(i);
                    finish();
                }

            }.start();
        }

    }
    private void stopCounter()
    {
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the labels and restarts the timer, resuming from timeBeforePause once a tick has
        // happened.
        updateScreenData();
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the ticking while the screen is hidden; timeBeforePause keeps the remaining time.
        stopCounter();
    }

    /**
     * When no rotations remain, count becomes "60", so updateScreenData starts a 60-minute wait
     * and hides the play button. The current rotation count is then sent to the server. A failed
     * call only logs and shows a toast, with no local rollback.
     */
    private void saveRotation(Context context, User user, String token_id)
    {
        if(user.getRotation().equalsIgnoreCase("0"))
        {
            //set count 60
            user.setCount("60");
        }
        updateScreenData();
        MineniaApplication.get(context).getApiService().updateRotation(user.getId(),token_id,user.getRotation()).enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if(response.body()!=null)
                {
                    String status=response.body().getStatus();
                    if("SUCCESS".equalsIgnoreCase(status))
                    {


                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                if(t.getMessage()!=null)
                {
                    Log.e("updateCountError",t.getMessage());
                }
                Toast.makeText(context, "Rotation not saved..Please Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad view before the activity is torn down.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Logout opens LoginActivity with only the token and closes this screen without a
        // transition animation.
        if (id == R.id.action_logout) {
            Intent intent=new Intent(PlayActivity.this,LoginActivity.class);
            intent.putExtra("token_id",token_id);

            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back goes to DashboardActivity instead of using the default back behaviour.
        goToDashboardActivity(user);
    }

    /**
     * Puts the user and both ids directly on the intent rather than inside a "data" bundle.
     */
    public void goToDashboardActivity(User user) {
        Intent i=new Intent(PlayActivity.this,DashboardActivity.class);
        i.putExtra("userDetail",user);
        i.putExtra("token_id",token_id);
        i.putExtra("device_id",android_id);

        startActivity(i);
        finish();
    }

}

/*
 * Runs one stage: starts a countdown sized to the stage time, fills a three-column grid with
 * SwitchAdapter switches, and waits for either the adapter's victory callback or the timer's
 * finish callback. Lives live in the User_ preferences and are mirrored in numberLifes. A timeout
 * spends a life and opens a fail dialog. Asking for a life there shows a rewarded video, else an
 * interstitial, else grants the life at once, and each of these paths leads back to initGame. A
 * win on a stage past the stored progress moves the progress forward and adds a life, then the
 * fragment closes after 2.5 s.
 */
package com.tallania.onoff.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallania.onoff.ApplicationOnOff;
import com.tallania.onoff.R;
import com.tallania.onoff.model.Stage;
import com.tallania.onoff.prefs.User_;
import com.tallania.onoff.services.BackgroundSoundService_;
import com.tallania.onoff.toolbox.ControlSoundUtils;
import com.tallania.onoff.toolbox.OnDialogFail;
import com.tallania.onoff.toolbox.Utils;
import com.tallania.onoff.toolbox.customview.CustomCountDownTimer;
import com.tallania.onoff.ui.adapters.SwitchAdapter;
import com.tallania.onoff.ui.iza.NamoroActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Fragment onde ocorre o game.
 */
@EFragment(R.layout.fragment_new_game)
public class GameFragment extends Fragment implements SwitchAdapter.OnSwitcClickListener,
        CustomCountDownTimer.OnFinishTime, RewardedVideoAdListener {


    /**
     * Supplies the stage number and getTime, which is in seconds because initGame multiplies it by
     * 1000.
     */
    @FragmentArg
    Stage stage;

    @ViewById
    RecyclerView recyclerSwitch;
    @ViewById()
    TextView text, countDownTimer;
    @ViewById(R.id.life_one)
    ImageView lifeOne;
    @ViewById(R.id.life_two)
    ImageView lifeTwo;
    @ViewById(R.id.life_three)
    ImageView lifeThree;

    @ViewById(R.id.bt_mute)
    ToggleButton btSound;

    @ViewById(R.id.progressBar)
    ProgressBar progressBar;

    @ViewById(R.id.lampada)
    ImageView lamp;

    /**
     * When true, a win also opens NamoroActivity before the fragment closes.
     */
    @FragmentArg
    boolean isLastStage;
    /**
     * Holds only the first-play intro dialog, whose dismissal starts the game.
     */
    private Dialog mDialog;
    /**
     * Kept so onDestroy can dismiss a fail dialog that is still open.
     */
    private Dialog mDialogFail;
    private long timeInMilisecond;
    private Intent intent;
    private InterstitialAd mInterstitialAd;
    /**
     * Replaced by a fresh timer on every initGame; cancelled on a win and in onDestroy.
     */
    private CustomCountDownTimer timer;
    private RewardedVideoAd mRewardedVideoAd;
    private SwitchAdapter adapter;
    /**
     * In-memory copy of the stored life count, held between 0 and 3 by finishTime and earnedLife.
     */
    private int numberLifes;
    /**
     * Set in onRewarded and read then cleared in onRewardedVideoAdClosed, to tell a finished video
     * from one closed early.
     */
    private boolean rewarded;
    @Pref
    User_ user;
    private FirebaseAnalytics mFirebaseAnalytics;

    @App
    ApplicationOnOff mApplication;

    public GameFragment() {
        // Required empty public constructor
    }


    /**
     * The rewarded video starts loading here so it may be ready by the time a fail dialog offers
     * it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent(getContext(), BackgroundSoundService_.class);
        mFirebaseAnalytics = mApplication.getMFirebaseAnalytics();

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(getString(R.string.video_ad_unit_id),
                new AdRequest.Builder().addTestDevice("36F55DCF486EF799B9395709D55F6A92").build());

    }

    @AfterViews
    protected void init() {
        // Names the analytics screen after the stage number, then hides the activity's banner ad
        // while the game is shown.
        mFirebaseAnalytics.setCurrentScreen(getActivity(),
                "Screen Stage N\u00ba" + stage.getStage(), null);
        ((MainActivity_) getActivity()).mAdView.setVisibility(View.GONE);

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The interstitial is shown from the fail dialog; closing it grants a life and restarts
        // the stage, but only when no new interstitial is already loading or loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    requestNewInterstitial();
                    earnedLife();
                    updateHearts(true);
                    initGame();
                }
            }
        });

        requestNewInterstitial();

        // Three start paths: no lives goes straight to the fail flow; no stage cleared yet
        // (progress below 1) shows a 10-second intro dialog first; otherwise play starts at once.
        numberLifes = user.numberLifes().get();
        if (numberLifes >= 1) {
            if (user.stageProgress().get() < 1) {
                mDialog = Utils.buildDialogCountDown(getContext(), 10);
                mDialog.show();
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        initGame();
                    }
                });
            } else {
                initGame();
            }
        } else {
            // With 0 lives, finishTime keeps the count at 0 and shows the fail dialog without
            // starting a timer.
            finishTime();
        }

        updateHearts(false);

        // One toggle drives both the music and sound flags.
        btSound.setChecked(user.enableSounds().get());
        btSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                user.enableMusicTheme().put(b);
                user.enableSounds().put(b);
            }
        });
        // On a click, CompoundButton toggles and fires the checked-change listener before onClick,
        // so the music flag read here is already the new value.
        btSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlSoundUtils.playMusicTheme(getContext(), user.enableMusicTheme().get(), intent, R.raw.theme2);
            }
        });
    }

    /**
     * Atualiza a visualização da quantidades de vidas do jogador
     * na modal apresentando as vidas adquiridas.
     *
     * @param earned - Representa se o usuario ganhou ou não uma vida.
     */
    private void updateHearts(boolean earned) {
        // earned is passed through to Utils along with the current count and the three heart
        // views.
        Utils.initNumberLifes(getContext(), numberLifes, lifeOne, lifeTwo, lifeThree, earned);
    }

    /**
     * Request nova interstitial AD do google para oferecer
     * ao jogador a possibilidade  de ganhar uma vida
     */
    private void requestNewInterstitial() {
        // Builds a new request on each call; used for the first load and again after an
        // interstitial closes.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("36F55DCF486EF799B9395709D55F6A92").build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Inicia o jogo com o respectivo timer contando o tempo necessário
     * para completar a Stage.
     */
    @UiThread()
    protected void initGame() {

        // Example: getTime 30 gives 30 000 ms, a bar max of 30 and one tick per second, with the
        // bar falling from 30 to 0.
        timeInMilisecond = stage.getTime() * 1000;
        progressBar.setIndeterminate(false);
        progressBar.setMax(stage.getTime());
        timer = new CustomCountDownTimer(getContext(), countDownTimer, progressBar, timeInMilisecond, 1000);
        timer.start();
        // Timeout reaches this fragment through onFinishTime, which calls finishTime.
        timer.setOnFinishTime(this);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A lone switch spans all 3 columns; with more switches each takes 1, giving three
                // per row.
                return adapter.getItemCount() == 1 ? 3 : 1;
            }
        });

        // Stops touches from being split across children, so two switches can't be pressed in one
        // multi-touch gesture.
        recyclerSwitch.setMotionEventSplittingEnabled(false);
        recyclerSwitch.setLayoutManager(manager);

        // A new adapter on every start resets the switches for a retry.
        adapter = new SwitchAdapter(getContext(), this.stage);
        adapter.setOnSwitcClickListener(GameFragment.this);
        recyclerSwitch.setAdapter(adapter);
    }

    /**
     * Recebe uma resposta positiva da {@link SwitchAdapter}
     * que avisa que todas as switches estão ligadas, permitindo
     * a aplicação enviar para o jogador uma mensagem informando que
     * o seu objetivo foi atigindo com sucesso.
     */
    @Override
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    public void victory(int position) {
        ControlSoundUtils.playSoundStage(getContext(), false);
        lamp.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lustre_lampada_acesa));
        text.setText(R.string.complete_stage);
        // Stops the timer so onFinish can't fire a timeout after the win.
        timer.cancel();

        // Only a first clear moves progress forward: with progress 4, winning stage 5 sets it to 5
        // and adds a life, while replaying stage 3 changes nothing.
        if (stage.getStage() > user.stageProgress().get()) {
            int nextStage = user.stageProgress().get() + 1;
            user.stageProgress().put(nextStage);
            earnedLife();
        }

        final Intent intent = new Intent();
        intent.putExtra("UPDATE_MENU", user.stageProgress().get());

        // Leaves 2.5 s to show the win. By then the fragment may be gone, hence the check. Winning
        // the last stage then opens NamoroActivity.
        new Handler().postDelayed(() -> {
            if (isAdded() && !isDetached() && !isRemoving()) {
                if (isLastStage) initAcitivityIza();
                ((MainActivity) getActivity()).onBackPressed();
            }
        }, 2500);
    }

    private void initAcitivityIza() {
        Intent intent = new Intent(getContext(), NamoroActivity.class);
        startActivity(intent);
    }

    /**
     * Se o jogador não estiver com o limite máximo de vidas, adiciona mais uma vida
     */
    private void earnedLife() {
        // Caps lives at 3: with 2 lives the count becomes 3 in both the preferences and
        // numberLifes; with 3, nothing happens.
        if (user.numberLifes().get() < 3) {
            int youEarned = user.numberLifes().get() + 1;
            user.numberLifes().put(youEarned);
            numberLifes = youEarned;
        }

    }

    /**
     * Cancelling the timer keeps onFinish from running after destruction; dismissing the dialog
     * keeps it from outliving the fragment.
     */
    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getContext());
        super.onDestroy();
        if (mDialogFail != null) {
            mDialogFail.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onFinishTime() {
        finishTime();
    }

    /**
     * Chamado assim que o tempo acabar e o usuario não
     * tiver completado o objetivo presente na {@link Stage}
     * notificando-o.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    protected void finishTime() {
        ControlSoundUtils.playSoundStage(getContext(), true);

        // Never goes below zero: 1 becomes 0, and 0 stays 0. The result is saved before the hearts
        // are redrawn.
        if (numberLifes > 0) {
            numberLifes--;
        } else {
            numberLifes = 0;
        }
        user.numberLifes().put(numberLifes);
        updateHearts(false);

        mDialogFail = Utils.buildDialogFail(getContext(), numberLifes, new OnDialogFail() {
            @Override
            public void onTryAgain() {
                initGame();
            }

            @Override
            public void onRequestLife() {
                // Prefers the rewarded video, then the interstitial, and grants the life directly
                // only when neither is loaded.
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    earnedLife();
                    updateHearts(true);
                    initGame();
                }
            }

            @Override
            public void onCancel() {
                // Same guard as in victory, so back is pressed only while the fragment is still
                // attached and not being removed.
                if (isAdded() && !isDetached() && !isRemoving()) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }
        });
        mDialogFail.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the rewarded ad in step with the fragment's resume.
        mRewardedVideoAd.resume(getContext());

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closed before the reward: runs finishTime, which reopens the fail dialog. After the
        // reward the stage has already restarted, so nothing is done.
        if (!rewarded) finishTime();
        // Cleared so the next video starts out as not rewarded.
        rewarded = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Set before the restart, so the close event that follows skips finishTime.
        rewarded = true;
        earnedLife();
        updateHearts(true);
        initGame();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }
}

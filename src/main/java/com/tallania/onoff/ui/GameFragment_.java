/*
 * Subclass that wires GameFragment up at run time. It reads the "stage" and "isLastStage"
 * arguments and sets up the User_ preferences and the application in onCreate. It inflates
 * fragment_new_game, binds each view field in onViewChanged and then calls init. victory,
 * finishTime and initGame go through UiThreadExecutor; the first two do nothing once the view is
 * destroyed. FragmentBuilder_ packs the arguments into a Bundle for a new instance.
 */
package com.tallania.onoff.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallania.onoff.ApplicationOnOff_;
import com.tallania.onoff.R;
import com.tallania.onoff.model.Stage;
import com.tallania.onoff.prefs.User_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment onde ocorre o game.
 */
public final class GameFragment_ extends GameFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_.
   */
  public static final String STAGE_ARG = "stage";

  public static final String IS_LAST_STAGE_ARG = "isLastStage";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  /**
   * True before onCreateView and again after onDestroyView; volatile because queued runnables read
   * it.
   */
  private volatile boolean viewDestroyed_ = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so the listener registered in init_ lands on it, then
    // restores the previous notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so mApplication, user and the arguments are ready when
    // GameFragment.onCreate reads them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  public <T extends View> T internalFindViewById(int id) {
    // Returns null for every id while no view exists.
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base Fragment gives no view here, so the layout is inflated without attaching it to the
    // container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_new_game, container, false);
    }
    viewDestroyed_ = false;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops every bound view after the view is destroyed; with viewDestroyed_ true, later victory
    // and finishTime calls are skipped.
    contentView_ = null;
    recyclerSwitch = null;
    text = null;
    countDownTimer = null;
    lifeOne = null;
    lifeTwo = null;
    lamp = null;
    lifeThree = null;
    progressBar = null;
    btSound = null;
    viewDestroyed_ = true;
  }

  private void init_(Bundle savedInstanceState) {
    user = new User_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    mApplication = ApplicationOnOff_.getInstance();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, which binds the views and then runs init.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerSwitch = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerSwitch);
    text = (TextView) hasViews.internalFindViewById(R.id.text);
    countDownTimer = (TextView) hasViews.internalFindViewById(R.id.countDownTimer);
    lifeOne = (ImageView) hasViews.internalFindViewById(R.id.life_one);
    lifeTwo = (ImageView) hasViews.internalFindViewById(R.id.life_two);
    lamp = (ImageView) hasViews.internalFindViewById(R.id.lampada);
    lifeThree = (ImageView) hasViews.internalFindViewById(R.id.life_three);
    progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
    btSound = (ToggleButton) hasViews.internalFindViewById(R.id.bt_mute);
    // init runs last, so every view field is already bound.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Missing arguments leave stage null and isLastStage false.
    if (args_ != null) {
      if (args_.containsKey(STAGE_ARG)) {
        stage = (Stage) args_.getSerializable(STAGE_ARG);
      }
      if (args_.containsKey(IS_LAST_STAGE_ARG)) {
        isLastStage = args_.getBoolean(IS_LAST_STAGE_ARG);
      }
    }
  }

  @Override
  public void victory(final int position) {
    // Hands the call to UiThreadExecutor with no delay and drops it if the view has been destroyed
    // by the time it runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!GameFragment_.this.viewDestroyed_) {
          GameFragment_.super.victory(position);
        }
      }
    }, 0L);
  }

  @Override
  protected void finishTime() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!GameFragment_.this.viewDestroyed_) {
          GameFragment_.super.finishTime();
        }
      }
    }, 0L);
  }

  @Override
  protected void initGame() {
    // Unlike victory and finishTime, this does not check viewDestroyed_.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GameFragment_.super.initGame();
      }
    }, 0L);
  }

  /**
   * Collects arguments with stage and isLastStage; build attaches them to a new GameFragment_.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, GameFragment> {

    @Override
    public GameFragment build() {
      GameFragment_ fragment_ = new GameFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ stage(Stage stage) {
      args.putSerializable(STAGE_ARG, stage);
      return this;
    }

    public FragmentBuilder_ isLastStage(boolean isLastStage) {
      args.putBoolean(IS_LAST_STAGE_ARG, isLastStage);
      return this;
    }
  }
}

/*
 * Wires MainActivity to its layout through AndroidAnnotations. onCreate fills the user preferences
 * before the base onCreate runs, then sets activity_main, and every setContentView variant
 * notifies this activity's own notifier. That notice reaches onViewChanged, which looks up the
 * banner view by id and only then calls init, so init can rely on mAdView being bound.
 */
package com.tallania.onoff.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Hosts the fragments in contentFrame and a banner ad. The launcher activity.
 */
public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registrations made during init_ go to this instance's notifier; the previous notifier is put
    // back afterwards so components built later are not tied to this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that user exists when MainActivity reads it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_main);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    user = new User_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Leads to onViewChanged, which binds the views and then calls init.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
    // assignment, not here.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mAdView = (AdView) hasViews.internalFindViewById(R.id.mAdView);
    init();
  }
}

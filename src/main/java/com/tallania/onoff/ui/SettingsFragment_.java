/*
 * Binds SettingsFragment to fragment_new_settings. Before the base onCreate it fills user from the
 * activity and app from the application singleton; after the view is created, onViewChanged finds
 * the two toggle buttons by id and calls init, which therefore sees them bound. onDestroyView
 * clears the view and toggle references, and builder() returns a builder that creates this
 * subclass.
 */
package com.tallania.onoff.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.tallania.onoff.ApplicationOnOff_;
import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The settings: toggles for the sounds and the theme music.
 */
public final class SettingsFragment_ extends SettingsFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapped in for the span of creation so only this fragment's notifier collects the
    // registration made in init_, then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that user and app exist when SettingsFragment.onCreate reads
    // them.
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
    // Null while no view exists, so lookups before onCreateView or after onDestroyView give null
    // toggles.
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_new_settings, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    otherSounds = null;
    musicTheme = null;
  }

  private void init_(Bundle savedInstanceState) {
    user = new User_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Set in the application's onCreate, which runs before any activity or fragment is created, so
    // it is filled by now.
    app = ApplicationOnOff_.getInstance();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    otherSounds = (ToggleButton) hasViews.internalFindViewById(R.id.others);
    musicTheme = (ToggleButton) hasViews.internalFindViewById(R.id.music);
    // Runs after both lookups; a toggle whose id is missing from the layout reaches init as null.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SettingsFragment> {

    @Override
    public SettingsFragment build() {
      SettingsFragment_ fragment_ = new SettingsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

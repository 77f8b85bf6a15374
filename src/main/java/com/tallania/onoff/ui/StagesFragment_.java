/*
 * Binds StagesFragment to fragment_new_stages. onCreate fills user and app before the base
 * onCreate reads them; onCreateView keeps the root view, onViewCreated fires the view notice, and
 * onViewChanged finds the recycler grid and the coming-soon text, then calls initStages to fill
 * the grid. onDestroyView clears all three references, so a recreated view binds afresh. builder()
 * returns a builder that creates this subclass.
 */
package com.tallania.onoff.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallania.onoff.ApplicationOnOff_;
import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The grid of stages read from assets json/fases.json.
 */
public final class StagesFragment_ extends StagesFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap must bracket init_, where the listener registers; restoring the old one
    // keeps later-built components off this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that user and app exist when StagesFragment.onCreate reads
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
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // If the base class returns no view, fragment_new_stages is inflated without attaching,
    // leaving the attach to the fragment manager.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_new_stages, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    stagesRecyclerView = null;
    // Both views are nulled with the root so nothing from the destroyed hierarchy outlives it.
    comingSoon = null;
  }

  private void init_(Bundle savedInstanceState) {
    user = new User_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    stagesRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.stagesRecyclerView);
    comingSoon = (TextView) hasViews.internalFindViewById(R.id.coming_soon);
    // This screen calls initStages rather than init, once both views are looked up.
    initStages();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, StagesFragment> {

    @Override
    public StagesFragment build() {
      // Arguments set on the builder are copied onto the new fragment before it is returned.
      StagesFragment_ fragment_ = new StagesFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

/*
 * Binds MenuFragment to the fragment_new_menu layout. onCreate prepares the user preferences and
 * registers for view notices; onCreateView keeps the root in contentView_, onViewCreated announces
 * it, and onViewChanged looks up both buttons, routes their clicks to settings and stages, then
 * calls init. onDestroyView drops the view references, so lookups return null until a new view is
 * created. builder() returns a builder that creates this subclass.
 */
package com.tallania.onoff.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The menu: its buttons open the settings and the stages.
 */
public final class MenuFragment_ extends MenuFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
    // Returns null before onCreateView and after onDestroyView, since contentView_ is unset then.
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A root view from the base class wins; the layout is inflated only when it gives null, with
    // attachToRoot false because the fragment manager adds the view to container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_new_menu, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so a fragment kept on the back stack without a view holds no destroyed views.
    contentView_ = null;
    mConfig = null;
    mPlay = null;
  }

  private void init_(Bundle savedInstanceState) {
    user = new User_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    mConfig = (ImageButton) hasViews.internalFindViewById(R.id.bt_config);
    mPlay = (ImageButton) hasViews.internalFindViewById(R.id.bt_stages);
    // A missing id leaves the button null and unwired, but init below still runs.
    if (mConfig != null) {
      mConfig.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MenuFragment_.this.settings();
        }
      });
    }
    if (mPlay != null) {
      mPlay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MenuFragment_.this.stages();
        }
      });
    }
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, MenuFragment> {

    @Override
    public MenuFragment build() {
      // Creates the subclass so these lifecycle hooks run, carrying the arguments gathered by the
      // builder.
      MenuFragment_ fragment_ = new MenuFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

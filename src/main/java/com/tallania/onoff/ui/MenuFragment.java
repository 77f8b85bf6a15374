/*
 * Main menu screen with two image buttons. Once the views are bound, each button gets a press-down
 * touch animation. A click on either button asks the hosting MainActivity to place the settings or
 * stages screen into the content frame with a back stack entry, so Back returns to this menu.
 */
package com.tallania.onoff.ui;

import android.support.v4.app.Fragment;
import android.widget.ImageButton;

import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;
import com.tallania.onoff.toolbox.PushDownAnim;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_new_menu)
public class MenuFragment extends Fragment {

    @ViewById(R.id.bt_config)
    ImageButton mConfig;

    @ViewById(R.id.bt_stages)
    ImageButton mPlay;

    @Pref
    User_ user;

    @AfterViews
    void init() {
        PushDownAnim.setOnTouchPushDownAnim(mPlay);
        PushDownAnim.setOnTouchPushDownAnim(mConfig);
    }

    /**
     * The host is cast to MainActivity, so this fragment must be attached only to that activity,
     * or either click throws ClassCastException.
     */
    @Click(R.id.bt_config)
    protected void settings(){
        ((MainActivity) getActivity()).addFragmentToActivityWithBackStack(getActivity().getSupportFragmentManager(),
                SettingsFragment_.builder().build(), R.id.contentFrame);
    }

    @Click(R.id.bt_stages)
    protected void stages(){
        ((MainActivity)getActivity()).addFragmentToActivityWithBackStack(getActivity().getSupportFragmentManager(),
                StagesFragment_.builder().build(), R.id.contentFrame);
    }

}

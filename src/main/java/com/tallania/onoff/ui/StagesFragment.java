/*
 * Stage selection screen. After the views are bound, it reads the stage list from the
 * json/fases.json asset, parses it with Gson into a StagesResponse and shows it in a three-column
 * grid whose adapter unlocks stages up to the saved progress plus one. onResume shows the
 * activity's ad view, reports the screen and toggles the coming-soon text. Tapping an open stage
 * opens the game screen for it, with a countdown warning dialog first when it is the last stage.
 */
package com.tallania.onoff.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallania.onoff.ApplicationOnOff;
import com.tallania.onoff.R;
import com.tallania.onoff.model.Stage;
import com.tallania.onoff.model.StagesResponse;
import com.tallania.onoff.prefs.User_;
import com.tallania.onoff.services.BackgroundSoundService_;
import com.tallania.onoff.toolbox.AssetsUtils;
import com.tallania.onoff.toolbox.Utils;
import com.tallania.onoff.ui.adapters.StagesAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_new_stages)
public class StagesFragment extends Fragment implements StagesAdapter.OnStageClickListener {

    @ViewById
    RecyclerView stagesRecyclerView;

    @Pref
    User_ user;

    @App
    ApplicationOnOff app;

    @ViewById(R.id.coming_soon)
    TextView comingSoon;

    StagesResponse stagesResponse;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Intent intent;

    private StagesAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent(getContext(), BackgroundSoundService_.class);
        mFirebaseAnalytics = app.getMFirebaseAnalytics();
    }

    @Override
    public void onResume() {
        // After the super call, the host is cast to the generated MainActivity_ to reach its ad
        // view, so the host must be that class.
        super.onResume();
        ((MainActivity_)getActivity()).mAdView.setVisibility(View.VISIBLE);
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Screen Stages", null);
        // stagesResponse is filled by initStages, which AndroidAnnotations runs once the view
        // exists and before onResume. The label appears only when saved progress equals the last
        // index; for example, progress 9 with 10 stages shows it.
        if(user.stageProgress().get() == (stagesResponse.getStages().size()-1))
            comingSoon.setVisibility(View.VISIBLE);
        else comingSoon.setVisibility(View.GONE);
    }

    @AfterViews
    protected void initStages() {
        //Pegando a lista de todos os estagios salvos em um json
        String json = AssetsUtils.readFromfile(getContext(), "json/fases.json");

        //Convertento o resultado para POJO
        stagesResponse = new Gson().fromJson(json, StagesResponse.class);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        stagesRecyclerView.setLayoutManager(manager);

        //Adicionando no adapter e utilizado o valor salvo para saber quais fases poderão ser exibidas
        adapter = new StagesAdapter(getContext(), stagesResponse.getStages(), user.stageProgress().get() + 1);
        // The adapter receives progress plus one as the highest open position. With saved progress
        // 2, positions 0 to 3 are clickable and position 3 is highlighted as current.
        adapter.setOnStageClickListener(this);
        stagesRecyclerView.setAdapter(adapter);
        stagesRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onStageItemClick(Stage stage, boolean isLastStage) {
        // isLastStage comes from the adapter comparing the clicked position with the final list
        // index. show() returns at once, so the game fragment is added without waiting for the
        // countdown.
        if(isLastStage) {
            Utils.buildDialogCountDown(getContext(), "Atenção voce chegou ao ultimo nivel! Tenha cuidado.", 10).show();
        }
        ((MainActivity)getActivity()).addFragmentToActivityWithBackStack(getActivity().getSupportFragmentManager(),
                GameFragment_.builder().stage(stage).isLastStage(isLastStage).build(), R.id.contentFrame);
    }

}

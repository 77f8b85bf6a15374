/*
 * RecyclerView adapter for a stage's switches that checks the order in which the player flips them
 * against the stage's rules list. Each bind sets a toggle to the switch's initial state and
 * installs a click listener. Clicks record positions in orderClick, and a flip away from the
 * initial state is checked 200 ms later against the rule at the same index. A wrong order, or
 * flipping a switch back, clears the record and rebinds all items; a full correct order reports
 * victory to the listener.
 */
package com.tallania.onoff.ui.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.tallania.onoff.R;
import com.tallania.onoff.model.Stage;
import com.tallania.onoff.model.SwitchRules;
import com.tallania.onoff.toolbox.ControlSoundUtils;
import com.tallania.onoff.toolbox.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.ViewHolder> {

    private MediaPlayer sound;

    public interface OnSwitcClickListener {
        void victory(int position);
    }

    private OnSwitcClickListener onSwitcClickListener;

    public OnSwitcClickListener getOnSwitcClickListener() {
        return onSwitcClickListener;
    }

    public void setOnSwitcClickListener(OnSwitcClickListener onSwitcClickListener) {
        this.onSwitcClickListener = onSwitcClickListener;
    }

    private List<SwitchRules> switches;
    private Context context;

    private List<Integer> rules;
    /**
     * Holds distinct positions in first-click order, and rules.get(i) is the position expected as
     * the i-th entry. For example, rules [2, 0, 1] requires switch 2, then 0, then 1.
     */
    private List<Integer> orderClick;

    public SwitchAdapter(Context context, Stage stage) {
        this.context = context;
        this.switches = stage.getSwitchRules();
        this.rules = stage.getRules();
        this.orderClick = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SwitchRules item = switches.get(position);
        holder.lightSwitch.setChecked(item.isState());

        holder.lightSwitch.setOnClickListener(v -> {
            // A position is recorded only once, so clicking an already recorded switch keeps its
            // earlier place in the order.
            if(!orderClick.contains(position))
                orderClick.add(position);
            ControlSoundUtils.playSoundClick(context);
            // isChecked already reflects the state after the click, so a difference from
            // item.isState() means the switch was moved away from its initial state.
            if(holder.lightSwitch.isChecked() != item.isState()){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index = orderClick.indexOf(position);
                        // The index is looked up when the delayed task runs. If a reset cleared
                        // the list in the meantime, indexOf returns -1 and the reset branch runs.
                        if(index != -1 && orderClick.get(index).equals(rules.get(index))){
                            // Victory needs every switch recorded: with 3 switches, only the third
                            // correct entry triggers it.
                            if(orderClick.size() == switches.size() ){
                                Log.i("Vitoria","Voce venceu a fase");
                                if(onSwitcClickListener != null)
                                    onSwitcClickListener.victory(position);
                            }
                        } else {
                            ControlSoundUtils.playSoundClick(context);
                            orderClick.clear();
                            // notifyDataSetChanged rebinds every item, which returns each toggle
                            // to its initial state from the model.
                            notifyDataSetChanged();
                        }
                    }
                }, 200);
            } else {
                ControlSoundUtils.playSoundClick(context);
                orderClick.clear();
                // Flipping a switch back to its initial state is treated as a mistake and resets
                // the whole sequence, just like a wrong order.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return switches != null?switches.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ToggleButton lightSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            lightSwitch = (ToggleButton) itemView.findViewById(R.id.lightSwitch);
            PushDownAnim.setOnTouchPushDownAnim(lightSwitch);
        }
    }
}

/*
 * RecyclerView adapter for the stage grid. Each item shows its stage number, and its position is
 * compared with numberStageAllowed to paint it as current, completed or locked. Only open items
 * get a click listener, which forwards the stage, and whether it is the final one in the list, to
 * the registered OnStageClickListener. updateStage raises the limit and rebinds every item.
 */
package com.tallania.onoff.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tallania.onoff.R;
import com.tallania.onoff.model.Stage;
import com.tallania.onoff.toolbox.PushDownAnim;

import java.util.List;

public class StagesAdapter extends RecyclerView.Adapter<StagesAdapter.ViewHolder> {

    private List<Stage> stages;
    private Context context;
    /**
     * Highest open position; anything above it is locked. updateStage adds one to its argument
     * itself, matching StagesFragment, which adds one before calling the constructor, so both
     * paths store saved progress plus one.
     */
    private int numberStageAllowed;
    /**
     * Fixed at construction from the list size, so the list must be non-null here. An empty list
     * gives -1, which no position matches.
     */
    private int lastStage;

    public interface OnStageClickListener {
        void onStageItemClick(Stage stage, boolean isLastStage);
    }

    private OnStageClickListener onStageClickListener;

    public OnStageClickListener getOnStageClickListener() {
        return onStageClickListener;
    }

    public void setOnStageClickListener(OnStageClickListener onStageClickListener) {
        this.onStageClickListener = onStageClickListener;
    }

    public StagesAdapter(Context context, List<Stage> stages, int numberStageAllowed) {
        this.context = context;
        this.stages = stages;
        this.numberStageAllowed = numberStageAllowed;
        lastStage = stages.size() - 1;
    }

    public void updateStage(int numberAlloded) {
        this.numberStageAllowed = numberAlloded + 1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Stage item = stages.get(position);
        holder.onBind(item, position);
    }

    @Override
    public int getItemCount() {
        return stages != null ? stages.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private Button btStage;
        private ImageView locked;
        private ViewGroup layoutParent;

        public ViewHolder(View itemView) {
            super(itemView);
            btStage = (Button) itemView.findViewById(R.id.bt_stage);
            locked = (ImageView) itemView.findViewById(R.id.locked);
            layoutParent = (ViewGroup) itemView.findViewById(R.id.layoutParent);
            // The press animation is attached once per holder, on the same layout that later
            // receives or loses the click listener.
            PushDownAnim.setOnTouchPushDownAnim(layoutParent);
        }

        private void onBind(Stage item, int position) {
            // The label comes from the Stage itself, not the adapter position: a stage value of 0
            // shows "1".
            int numberStage = item.getStage() + 1;
            btStage.setText(String.valueOf(numberStage));

            // Every branch sets the color, the lock visibility and the click listener, because
            // recycled holders keep whatever the previous binding set.
            if(numberStageAllowed >= position){
                // With numberStageAllowed 3, positions 0 to 2 get the completed colour, position 3
                // the current colour, and 4 and above are locked.
                if(numberStageAllowed == position) {
                    //Ultima fase que o usuario atingiu
                    setDrawableColorStage(layoutParent, R.color.item_stages_actual);
                } else {
                    //fases anteriores ja jogadas e cumpridas
                    setDrawableColorStage(layoutParent, R.color.item_stages_bg);
                }
                locked.setVisibility(View.GONE);

                //Só é possivel clicar em fases liberadas
                layoutParent.setOnClickListener(v -> {
                    // getLayoutPosition is read at click time rather than using the bound
                    // position, so the stage and the last-stage flag match where the item sits
                    // now.
                    if(onStageClickListener != null)
                        onStageClickListener.onStageItemClick(stages.get(getLayoutPosition()), getLayoutPosition() == lastStage);
                });
            } else {
                //Fases que depois da ultima que o usuario atingiu e ainda estão bloqueadas
                locked.setVisibility(View.VISIBLE);
                setDrawableColorStage(layoutParent, R.color.item_stages_disable);
                layoutParent.setOnClickListener(null);
            }


        }
    }

    /**
     * A new rounded drawable is built on every bind. The 8dp radius is converted to pixels by
     * display density, so density 2.0 gives 16px. setBackground is used from Jelly Bean on, and
     * setBackgroundDrawable below it.
     */
    private void setDrawableColorStage(ViewGroup layoutStage, int color) {
        GradientDrawable statusDrawable = new GradientDrawable();
        statusDrawable.setColor(ContextCompat.getColor(context, color)); // bg color
        statusDrawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            layoutStage.setBackground(statusDrawable);
        else
            layoutStage.setBackgroundDrawable(statusDrawable);
    }
}

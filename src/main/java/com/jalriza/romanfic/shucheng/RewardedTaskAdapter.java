/*
 * Binds each task row in convert. Taps on the row's action go to the listener set on the adapter,
 * along with the holder, position, item and view id.
 */
package com.jalriza.romanfic.shucheng;

import android.content.Context;
import android.widget.TextView;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.github.bean.operation.RewardSignBean.TaskBean.TaskItemBean;
import com.jalriza.romanfic.R;

import java.util.List;

/**
 * A rewards task row: its coin prize and one action, by isFinish: 0 not done (go do it), 1 done
 * and claimable, 2 claimed (disabled). Taps on the action reach the child-click listener.
 */
public class RewardedTaskAdapter extends RecyclerViewBaseAdapter<TaskItemBean> {

    private OnItemChildClickListener listener;

    public interface OnItemChildClickListener {
        void onItemChildClick(MyViewHolder holder, int position, TaskItemBean item, int viewId);
    }

    public RewardedTaskAdapter(int layoutId, Context context, List<TaskItemBean> data) {
        super(layoutId, context, data);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<TaskItemBean> data) {
        setNewData(data);
    }

    @Override
    public void convert(MyViewHolder holder, int position, TaskItemBean item) {
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        TextView action = holder.itemView.findViewById(R.id.tv_action);
        name.setText(context.getString(R.string.screens_task_prize, item.prizeAmount));
        // Any isFinish value other than 0 or 1 falls through to the done text.
        action.setText(item.isFinish == 0 ? R.string.screens_task_go : item.isFinish == 1 ? R.string.pp_get : R.string.screens_task_done);
        // A value of 2, or any value other than 0 or 1, leaves the action disabled.
        action.setEnabled(item.isFinish == 0 || item.isFinish == 1);
        // The alpha follows the enabled state set just above, so a disabled action shows at half
        // opacity.
        action.setAlpha(action.isEnabled() ? 1f : 0.5f);
        action.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time so it follows row moves. It can be
                // RecyclerView.NO_POSITION while the row is being removed.
                listener.onItemChildClick(holder, holder.getBindingAdapterPosition(), item, v.getId());
            }
        });
    }
}

/*
 * Shows Infotopup top-up records in a RecyclerView, with one list_recharge_history row per entry.
 * As in the ledger adapter, the view holder finds the six TextViews once per inflated row.
 * onBindViewHolder then writes six getter values of the entry at that position into them each time
 * a row is reused. The list is kept as given, so getItemCount follows its current size and the
 * adapter must be notified after the list changes.
 */
package net.minenia.minenia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.minenia.minenia.R;
import net.minenia.minenia.model.Infotopup;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.RechargeHistoryViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Infotopup> topUpList;

    public RechargeHistoryAdapter(Context context, ArrayList<Infotopup> topUpList) {
        this.context = context;
        this.topUpList = topUpList;
        // Created once from the constructor's context and reused for every row created below.
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RechargeHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.list_recharge_history, parent, false);
        return new RechargeHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeHistoryViewHolder holder, final int position) {
        Infotopup topUp = topUpList.get(position);
        // Columns run operator name, account, amount, created date, status and getRpid; all six
        // are set on each bind, so recycled rows show only the current entry.
        holder.txtTV1.setText(topUp.getOpname());
        holder.txtTV2.setText(topUp.getAccount());
        holder.txtTV3.setText(topUp.getAmount());
        holder.txtTV4.setText(topUp.getCreatedat());
        holder.txtTV5.setText(topUp.getStats());
        holder.txtTV6.setText(topUp.getRpid());
    }

    @Override
    public int getItemCount() {
        return this.topUpList.size();
    }

    class RechargeHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTV1, txtTV2, txtTV3, txtTV4, txtTV5, txtTV6;

        /**
         * The six lookups run once when a row is created, not on every bind.
         */
        RechargeHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTV1 = itemView.findViewById(R.id.tv1_text);
            txtTV2 = itemView.findViewById(R.id.tv2_text);
            txtTV3 = itemView.findViewById(R.id.tv3_text);
            txtTV4 = itemView.findViewById(R.id.tv4_text);
            txtTV5 = itemView.findViewById(R.id.tv5_text);
            txtTV6 = itemView.findViewById(R.id.tv6_text);
        }
    }
}

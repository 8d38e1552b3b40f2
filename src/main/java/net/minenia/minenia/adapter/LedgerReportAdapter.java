/*
 * Shows a list of Ledgerinfo records in a RecyclerView, with one list_ledger_report row per entry.
 * The view holder looks up the row's six TextViews once, when a row is inflated. After that,
 * onBindViewHolder copies six getter values from the entry at that position into those views each
 * time RecyclerView reuses the row. The adapter keeps the list it was given, so getItemCount
 * reflects whatever that list holds when asked, and callers must notify the adapter after changing
 * it.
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
import net.minenia.minenia.model.Ledgerinfo;

public class LedgerReportAdapter extends RecyclerView.Adapter<LedgerReportAdapter.LedgerReportViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Ledgerinfo> ledgerList;

    public LedgerReportAdapter(Context context, ArrayList<Ledgerinfo> ledgerList) {
        this.context = context;
        this.ledgerList = ledgerList;
        // The inflater is built once from the constructor's context and reused for every row
        // created in onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public LedgerReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.list_ledger_report, parent, false);
        return new LedgerReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LedgerReportViewHolder holder, final int position) {
        Ledgerinfo ledgerreport = ledgerList.get(position);
        // Every column is set on every bind, so a recycled row never keeps text from the entry it
        // showed before. The order is account, amount, created date, then getNewwal, getStats and
        // getMsgval.
        holder.txtTV1.setText(ledgerreport.getAccount());
        holder.txtTV2.setText(ledgerreport.getAmount());
        holder.txtTV3.setText(ledgerreport.getCreatedat());
        holder.txtTV4.setText(ledgerreport.getNewwal());
        holder.txtTV5.setText(ledgerreport.getStats());
        holder.txtTV6.setText(ledgerreport.getMsgval());
    }

    @Override
    public int getItemCount() {
        return this.ledgerList.size();
    }

    class LedgerReportViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTV1, txtTV2, txtTV3, txtTV4, txtTV5, txtTV6;

        /**
         * The six lookups happen once per inflated row, so binding never searches the view tree
         * again.
         */
        LedgerReportViewHolder(@NonNull View itemView) {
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

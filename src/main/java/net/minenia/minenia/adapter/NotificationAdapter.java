package net.minenia.minenia.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.minenia.minenia.R;
import net.minenia.minenia.model.Noti;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    Context activity;
    ArrayList<Noti> notiList;

    public NotificationAdapter(Context activity, ArrayList<Noti> notiList) {
        this.activity = activity;
        this.notiList = notiList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Noti noti = notiList.get(position);
        // Title, message and date are only set when non-null; a null value leaves the TextView's
        // current text as it is.
        if (noti.getTitle() != null) {
            holder.notification_title.setText(noti.getTitle());
        }
        if (noti.getMsg() != null) {
            holder.notification_msg.setText(noti.getMsg());
        }
        if (noti.getDate() != null) {
            holder.notification_date.setText(noti.getDate());
        }
        if (noti.getLink() != null) {
            holder.notification_link.setVisibility(View.VISIBLE);
            holder.notification_link.setText(noti.getLink());
            // The listener captures the final noti, so a click opens the link of the item bound to
            // this row when the listener was set.
            holder.ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(activity, noti.getLink());
                }
            });
        } else {
            // Clearing the listener keeps a recycled row from still opening the link of an earlier
            // item.
            holder.notification_link.setVisibility(View.GONE);
            holder.ripple.setOnClickListener(null);
        }
    }

    void open(Context context, String url) {
        try {
            Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work from a context that is not an Activity. Combined
            // with it, CLEAR_TASK clears the target task before the activity starts.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // resolveActivity returns null when no installed app handles the Chrome scheme. Only
            // the data is swapped to the plain url, so ACTION_VIEW and the flags stay the same.
            if (i.resolveActivity(context.getPackageManager()) == null) {
                i.setData(Uri.parse(url));
            }
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return notiList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView notification_date, notification_link, notification_msg, notification_title;
        CardView ripple;

        public MyViewHolder(View itemView) {
            super(itemView);
            notification_title = itemView.findViewById(R.id.notification_title);
            notification_msg = itemView.findViewById(R.id.notification_msg);
            notification_link = itemView.findViewById(R.id.notification_link);
            notification_date = itemView.findViewById(R.id.notification_date);
            // ripple is the card around the whole row and serves as the click target for links.
            ripple = itemView.findViewById(R.id.notificationLayout);
        }
    }
}

/*
 * Feeds Operator entries to a spinner-style AdapterView, showing each operator's getOpname text in
 * a centered, black, 20sp dropdown row. getView reuses a recycled row when one is passed in and
 * inflates the platform dropdown layout only when none is.
 */
package net.minenia.minenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.minenia.minenia.model.Operator;

public class OperatorAdapter extends BaseAdapter {
    private ArrayList<Operator> data;
    private Context context;

    public OperatorAdapter(Context context, ArrayList<Operator> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay attached to an operator if the list
        // changes.
        return position;
    }

    /**
     * setTextAlignment needs API 17, hence the annotation on this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView;

        if (convertView == null) {
            // The root view of the platform dropdown item layout is a TextView, which is why both
            // the inflated view and convertView are cast directly.
            textView = (TextView) LayoutInflater.from(this.context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        textView.setText(data.get(position).getOpname());
        // setTextSize with a plain number uses sp units, so this is 20sp.
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        return textView;
    }
}

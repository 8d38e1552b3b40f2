/*
 * Inflates the Play tab. Its button opens PlayActivity with the fragment's whole arguments Bundle
 * as the "data" extra and then finishes the hosting activity.
 */
package net.minenia.minenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.minenia.minenia.R;
import net.minenia.minenia.activity.PlayActivity;

/**
 * The Play tab: its button opens the lucky wheel with this fragment's arguments.
 */
public class PlayFragment extends Fragment {

    /**
     * Returns a fragment with no arguments. The arguments the button forwards must be set
     * separately, for instance through setArguments; otherwise the "data" extra carries null.
     */
    public static PlayFragment newInstance() {
        return new PlayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_fragment, container, false);
        view.findViewById(R.id.btn_open_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlayActivity.class);
                intent.putExtra("data", getArguments());
                startActivity(intent);
                // Finishing the host removes the dashboard from the back stack, so Back from the
                // wheel doesn't return to it.
                getActivity().finish();
            }
        });
        return view;
    }
}

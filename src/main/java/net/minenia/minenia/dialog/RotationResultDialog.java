/*
 * Untitled dialog that shows one line with the amount passed to its constructor and closes when
 * its OK button is tapped.
 */
package net.minenia.minenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.minenia.minenia.R;

/**
 * Shows the amount won by a wheel rotation.
 */
public class RotationResultDialog extends Dialog {

    private final String amount;

    public RotationResultDialog(Context context, String amount) {
        super(context);
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rotation_result);

        TextView resultText = findViewById(R.id.result_text);
        Button okBtn = findViewById(R.id.ok_btn);

        // The amount is inserted as given, so "50" reads "You won 50 points".
        resultText.setText("You won " + amount + " points");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

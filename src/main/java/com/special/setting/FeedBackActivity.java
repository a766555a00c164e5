/*
 * Builds a vertical layout in code, holding a text field and a send button. A tap sends whatever
 * was typed as the message field of the cm_feedback event and closes the screen.
 */
package com.special.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.common.stats.StatsReporter;
import com.special.home.R;

/**
 * Takes a feedback message and hands it to the reporting path.
 */
@Route(path = "/setting/FeedBackActivity")
public class FeedBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText message = new EditText(this);
        message.setHint(R.string.feedback_hint);
        Button send = new Button(this);
        send.setText(R.string.feedback_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still sends, as message= with no value.
                StatsReporter.report("cm_feedback", "message=" + message.getText());
                finish();
            }
        });
        // The order of addView is the order on screen: the field above the button.
        layout.addView(message);
        layout.addView(send);
        setContentView(layout);
    }
}

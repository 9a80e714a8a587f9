package io.intercom.android.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Intercom SDK's messenger (see Intercom): a plain screen of the logged-in user's
 * conversation with support, its title naming the user, and the field a message is written in.
 * Back closes it.
 */
public class MessengerActivity extends Activity {

    static final String EXTRA_USER_ID = "intercom_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Support conversation of driver " + getIntent().getStringExtra(EXTRA_USER_ID));
        title.setTextSize(20);
        EditText message = new EditText(this);
        message.setHint("Write a message");
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(title);
        screen.addView(message);
        setContentView(screen);
    }
}

/*
 * Displays the registration screen: on creation it inflates the registration layout, runs the
 * shared internet-connection check with this activity, then looks up the four message text views.
 */
package com.fennotia.streamlytv.streamly.registration;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;

public class RegistrationActivity extends FragmentActivity {

    private Context context;

    private TextView activatText, openLinkText, streamlyWebText, registrationMsgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        CommonUtility.checkInternetConnection(this);
        // Must run after setContentView, because findViewById searches the inflated layout and
        // returns null before it exists.
        initviews();
    }

    private void initviews() {
        activatText = (TextView) findViewById(R.id.activate_msg);
        openLinkText = (TextView) findViewById(R.id.link_msg);
        streamlyWebText = (TextView) findViewById(R.id.web_link);
        registrationMsgText = (TextView)findViewById(R.id.reg_message) ;
    }
}

// Stand-in for the camera/QR-code scanner: a plain screen that says scanning is not available here.
package com.ixnevex.cloud.qrcodescan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class MipcaActivityCapture extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("QR code scanning is not available in this build");
        setContentView(text);
    }
}

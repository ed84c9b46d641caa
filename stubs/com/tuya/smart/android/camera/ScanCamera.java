// Stand-in for the phone's camera that reads a code on the scan page: a text field for the code and
// a Scan button that hands the typed code on, as the camera hands on the code it reads.
package com.tuya.smart.android.camera;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class ScanCamera {

    public interface CodeListener {
        void onCode(String code);
    }

    public static View view(Context context, CodeListener listener) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(context);
        code.setId(android.R.id.edit);
        Button scan = new Button(context);
        scan.setId(android.R.id.button1);
        scan.setText("Scan");
        scan.setOnClickListener(v -> listener.onCode(code.getText().toString()));
        page.addView(code);
        page.addView(scan);
        return page;
    }
}

/*
 * A framework DialogPreference whose dialog shows the bundled terms text in a WebView and is
 * closed by a button in its own layout instead of the standard dialog buttons.
 */
package brisarex.klik.ui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import brisarex.klik.R;

/**
 * Simple custom {@link DialogPreference} for displaying the terms and conditions.
 */
public class TermsAndConditionsPreference extends DialogPreference {

    public TermsAndConditionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not persistent: it only displays text and writes no value to SharedPreferences.
        setPersistent(false);
        setDialogLayoutResource(R.layout.preference_about);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Null labels leave the builder with no positive or negative button, so the layout's close
        // button takes their place.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void onBindDialogView(@NonNull View view) {
        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/tnc.txt");

        Button close = (Button) view.findViewById(R.id.btn_close_preference);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDialog returns the dialog currently shown, which is dismissed directly.
                getDialog().dismiss();
            }
        });
        super.onBindDialogView(view);
    }
}

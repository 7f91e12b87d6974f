/*
 * onCreate fills two fields from the passed User and wires Save. Save hands back the raw texts as
 * RESULT_OK extras "extra:update_name" and "extra:update_about_me" and closes the screen. Leaving
 * by Back returns RESULT_CANCELED with no data, as Activity does by default. The caller must pass
 * a non-null User.
 */
package brisarex.klik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import javax.inject.Inject;

import brisarex.klik.R;
import brisarex.klik.model.User;

/**
 * Edits the name and about-me text of the user passed under "extra:user" and returns them to
 * MyProfileFragment, which sends the update.
 */
public class EditMyProfileActivity extends BaseActivity {

    @Inject MixpanelAPI mMixpanelAPI;

    private EditText mName;
    private EditText mAboutMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);
        // Injection runs after the layout is set and before mMixpanelAPI is used at the end of
        // onCreate.
        getComponent().inject(this);
        setTitle("Edit Profile");

        User user = getIntent().getParcelableExtra("extra:user");
        mName = (EditText) findViewById(R.id.txt_edit_my_profile_name);
        mAboutMe = (EditText) findViewById(R.id.txt_edit_my_profile_about_me);
        mName.setText(user.getName());
        mAboutMe.setText(user.getDescription());

        findViewById(R.id.btn_edit_my_profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Texts go back exactly as typed, untrimmed and possibly empty.
                data.putExtra("extra:update_name", mName.getText().toString());
                data.putExtra("extra:update_about_me", mAboutMe.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mMixpanelAPI.track("Edit Profile View");
    }
}

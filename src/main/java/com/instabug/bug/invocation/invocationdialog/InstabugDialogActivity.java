package com.instabug.bug.invocation.invocationdialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.bug.R;
import com.instabug.library.SdkActivity;
import com.instabug.library.core.plugin.PluginPromptOption;

import app.core.InstabugCore;
import app.prompt.PromptOption;
import app.prompt.PromptOptionsAdapter;

import java.util.ArrayList;

/**
 * The SDK's prompt (the invocation dialog): its title and the plugins' options; picking one does
 * what its plugin offers (opens its form) with the screenshot taken for the prompt, and the prompt
 * closes.
 */
public class InstabugDialogActivity extends AppCompatActivity implements SdkActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SCREENSHOT = "screenshot_uri";
    private static final String EXTRA_OPTIONS = "options";

    /** The prompt with its title, the screenshot and the options; it opens without animation either way. */
    public static Intent getIntent(Context context, String title, Uri screenshotUri, ArrayList options, boolean animated) {
        Intent intent = new Intent(context, InstabugDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // This may be null, and pick passes it on as it is. A Uri is Parcelable, so it is read
        // back with getParcelableExtra.
        intent.putExtra(EXTRA_SCREENSHOT, screenshotUri);
        // The options go as a Serializable extra; a missing extra reads back as null, which
        // onCreate turns into an empty list.
        intent.putExtra(EXTRA_OPTIONS, options);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prompt shows its own title, not the window's.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.instabug_dialog_invocation);
        ((TextView) findViewById(R.id.instabug_invocation_dialog_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        PromptOptionsAdapter adapter = new PromptOptionsAdapter(null);
        ArrayList options = (ArrayList) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        adapter.setItems(options != null ? options : new ArrayList());
        ListView list = findViewById(R.id.instabug_prompt_options_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(adapter.getItem(position)));
    }

    private void pick(PromptOption option) {
        InstabugCore core = InstabugCore.current();
        if (core != null) {
            for (PluginPromptOption pluginOption : core.plugins()) {
                // Matched by option id only; the first plugin option with that id wins.
                if (pluginOption.getOptionId() == option.getOptionId()) {
                    pluginOption.invoke(this, getIntent().getParcelableExtra(EXTRA_SCREENSHOT));
                    break;
                }
            }
        }
        // The prompt closes whether or not an option matched and whether or not the core exists.
        finish();
    }
}

package com.instabug.survey.announcements.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.survey.R;

import surveys.AnnouncementSync;
import surveys.cache.AnnouncementCacheManager;
import surveys.models.Announcement;

/**
 * Shows an announcement over the app's screen: its title, text and one button per answer option.
 * The answer (or "Not now") is kept and sent to the SDK's server, and the screen closes.
 */
public class AnnouncementActivity extends Activity {
    private Announcement announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_announcement_dialog);
        // The starting intent must carry the announcement under "announcement".
        announcement = (Announcement) getIntent().getSerializableExtra("announcement");
        ((TextView) findViewById(R.id.announcement_title)).setText(announcement.getTitle());
        ((TextView) findViewById(R.id.announcement_description)).setText(announcement.getDescription());
        LinearLayout options = findViewById(R.id.announcement_options);
        // One button per option, in the order the announcement lists them.
        for (String option : announcement.getOptions()) {
            Button button = new Button(this);
            button.setText(option);
            button.setOnClickListener(view -> {
                // The option's text is the answer kept.
                announcement.answer(option);
                close();
            });
            options.addView(button);
        }
        findViewById(R.id.announcement_close).setOnClickListener(view -> {
            // The close button records a dismissal, the "Not now" answer.
            announcement.dismiss();
            close();
        });
    }

    private void close() {
        // Stored first, so that the sync that follows sends this answer.
        AnnouncementCacheManager.update(announcement);
        AnnouncementSync.getInstance().syncAnnouncements();
        finish();
    }
}

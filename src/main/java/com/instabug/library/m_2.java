package com.instabug.library;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's own texts for places of the SDK's screens (custom text placeholders): a text set for a
 * key replaces the SDK's default text there.
 */
public class m_2 {

    /** The places whose text the app can set. */
    public enum a_2 {
        REPORT_BUG,
        REPORT_FEEDBACK,
        REPORT_QUESTION,
        FRUSTRATING_EXPERIENCE_TITLE,
        COMMENT_FIELD_HINT_FOR_BUG_REPORT,
        COMMENT_FIELD_HINT_FOR_FEEDBACK,
        COMMENT_FIELD_HINT_FOR_QUESTION,
        COMMENT_FIELD_HINT_FOR_FRUSTRATING_EXPERIENCE,
        INVOCATION_HEADER,
        CHATS_TEAM_STRING_NAME,
        FEATURES_REQUEST_ADD_FEATURE_TOAST,
        BETA_WELCOME_MESSAGE_WELCOME_STEP_TITLE,
        BETA_WELCOME_MESSAGE_WELCOME_STEP_CONTENT,
        BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_TITLE,
        BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_CONTENT,
        BETA_WELCOME_MESSAGE_FINISH_STEP_TITLE,
        BETA_WELCOME_MESSAGE_FINISH_STEP_CONTENT,
        LIVE_WELCOME_MESSAGE_TITLE,
        LIVE_WELCOME_MESSAGE_CONTENT
    }

    private final Map<a_2, String> texts = new EnumMap<>(a_2.class);

    public void set(a_2 key, String text) {
        texts.put(key, text);
    }

    /** The app's text for the key, or null when it set none. */
    public String get(a_2 key) {
        return texts.get(key);
    }
}

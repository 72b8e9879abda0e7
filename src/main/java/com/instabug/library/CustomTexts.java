package com.instabug.library;

import java.util.EnumMap;
import java.util.Map;

/**
 * The texts the host app puts in place of the SDK's own, by key (kept by FeedbackConfig).
 */
public class CustomTexts {
    /**
     * EnumMap rejects a null key with NullPointerException; a stored null text reads the same as
     * an unset one.
     */
    private final Map<Key, String> texts = new EnumMap<>(Key.class);

    /**
     * A later put for the same key replaces the earlier text.
     */
    public void put(Key key, String text) {
        texts.put(key, text);
    }

    /** The host app's text for the key; null when it set none. */
    public String get(Key key) {
        return texts.get(key);
    }

    /** The texts of the SDK's screens that the host app can replace. */
    public enum Key {
        REPORT_BUG,
        REPORT_FEEDBACK,
        REPORT_QUESTION,
        COMMENT_FIELD_HINT_FOR_BUG_REPORT,
        COMMENT_FIELD_HINT_FOR_FEEDBACK,
        COMMENT_FIELD_HINT_FOR_QUESTION,
        COMMENT_FIELD_HINT_FOR_FRUSTRATING_EXPERIENCE,
        FRUSTRATING_EXPERIENCE_TITLE,
        FEATURES_REQUEST_ADD_FEATURE_TOAST,
        CHATS_TEAM_STRING_NAME,
        INVOCATION_HEADER,
        LIVE_WELCOME_MESSAGE_TITLE,
        LIVE_WELCOME_MESSAGE_CONTENT,
        BETA_WELCOME_MESSAGE_WELCOME_STEP_TITLE,
        BETA_WELCOME_MESSAGE_WELCOME_STEP_CONTENT,
        BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_TITLE,
        BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_CONTENT,
        BETA_WELCOME_MESSAGE_FINISH_STEP_TITLE,
        BETA_WELCOME_MESSAGE_FINISH_STEP_CONTENT,
        REPRO_STEPS_LIST_DESCRIPTION,
        REPRO_STEPS_LIST_EMPTY_STATE_DESCRIPTION,
        REPRO_STEPS_PROGRESS_DIALOG_BODY,
        REPRO_STEPS_LIST_ITEM_NUMBERING_TITLE
    }
}

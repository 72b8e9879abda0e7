package com.instabug.library;

/**
 * The texts the host app puts in place of the SDK's own (kept by FeedbackConfig).
 */
public class m_2 {
}

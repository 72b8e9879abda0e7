/*
 * Lists three launch stages: application creation, activity creation and activity start.
 */
package app.apm;

public enum LaunchStage {
    APP_CREATION,
    ACTIVITY_CREATION,
    ACTIVITY_START
}

package model;

import java.util.List;

import app.tracing.Span;

/**
 * A UI trace of an APM session, as it is sent.
 */
public interface CacheModel {
    String getName();

    long getDuration();

    long getLargeDropsDuration();

    long getSmallDropsDuration();

    boolean getUserDefined();

    long getStartTime();

    int getRefreshRate();

    int getBatteryLevel();

    String getContainerName();

    String getScreenTitle();

    String getOrientation();

    String getModuleName();

    /**
     * Boxed, unlike the other flags, so this may be null.
     */
    Boolean getPowerSaveMode();

    Span getSpan();

    List getWebViews();
}

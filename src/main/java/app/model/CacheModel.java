/*
 * Records one UI trace in two steps: start fills the screen's name, title, orientation, battery
 * level and power-save state at its resumption, and end fills its container, module, refresh rate
 * and duration, while restore refills those end fields from storage instead. A duration of -1
 * marks a trace not yet ended, and both drop durations stay -1 until setDrops runs. The getters
 * marked as overrides expose these values through model.CacheModel.
 */
package app.model;

import java.util.List;

import app.tracing.Span;

/**
 * A UI trace: one screen from its resumption to its pause, with the device's state at its start,
 * its slow and frozen frames, and the APM session it belongs to.
 */
public final class CacheModel implements model.CacheModel {
    private long id;
    private String sessionId;
    private String name;
    private String screenTitle;
    private String containerName;
    private String moduleName;
    private String orientation;
    /**
     * Stays -1 until start or setValue stores a level.
     */
    private int batteryLevel = -1;
    private Boolean powerSaveMode;
    private int refreshRate;
    private long startTime;
    private long startMicros;
    /**
     * -1 marks a trace not yet ended; isEnded tests duration >= 0, and end clamps its result to at
     * least 0, so calling end always makes the trace count as ended.
     */
    private long duration = -1;
    /**
     * Both drop durations stay -1 until setDrops stores them.
     */
    private long largeDropsDuration = -1;
    private long smallDropsDuration = -1;
    private boolean userDefined;
    private Span span;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The power callback keeps the lowest battery level seen: the level so far is its ceiling. */
    public int getMaxValue() {
        return batteryLevel;
    }

    public void setValue(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setFlag(Boolean powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }

    /**
     * Overwrites batteryLevel and powerSaveMode, so anything setValue or setFlag stored before
     * start is replaced.
     */
    public void start(long startTime, long startMicros, String name, String screenTitle, String orientation,
                      int batteryLevel, Boolean powerSaveMode, boolean userDefined) {
        this.startTime = startTime;
        this.startMicros = startMicros;
        this.name = name;
        this.screenTitle = screenTitle;
        this.orientation = orientation;
        this.batteryLevel = batteryLevel;
        this.powerSaveMode = powerSaveMode;
        this.userDefined = userDefined;
    }

    /** Ends the trace at endMicros (the clock of its start micros). */
    public void end(String containerName, String moduleName, int refreshRate, long endMicros) {
        this.containerName = containerName;
        this.moduleName = moduleName;
        this.refreshRate = refreshRate;
        // Measures from startMicros, or from id when startMicros is 0; for example startMicros
        // 1000 and endMicros 4500 give 3500, and an end before the start gives 0 rather than a
        // negative value that isEnded would read as not ended.
        this.duration = Math.max(0, endMicros - (startMicros != 0 ? startMicros : id));
    }

    public boolean isEnded() {
        return duration >= 0;
    }

    public void setDrops(long largeDropsDuration, long smallDropsDuration) {
        this.largeDropsDuration = largeDropsDuration;
        this.smallDropsDuration = smallDropsDuration;
    }

    /** Restores a stored trace. */
    public void restore(long duration, int refreshRate, String containerName, String moduleName) {
        // Sets duration as stored, so a stored -1 leaves the trace not ended, while any stored
        // value of 0 or more marks it ended.
        this.duration = duration;
        this.refreshRate = refreshRate;
        this.containerName = containerName;
        this.moduleName = moduleName;
    }

    public long getTotalDurationMicros() {
        return duration;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getLargeDropsDuration() {
        return largeDropsDuration;
    }

    @Override
    public long getSmallDropsDuration() {
        return smallDropsDuration;
    }

    @Override
    public boolean getUserDefined() {
        return userDefined;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getRefreshRate() {
        return refreshRate;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String getContainerName() {
        return containerName;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    @Override
    public String getOrientation() {
        return orientation;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public Boolean getPowerSaveMode() {
        return powerSaveMode;
    }

    /** The screen's loading, when it was measured. */
    public void setSpan(Span span) {
        this.span = span;
    }

    @Override
    public Span getSpan() {
        return span;
    }

    @Override
    public List getWebViews() {
        return null;
    }
}

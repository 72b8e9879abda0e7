package app.events;

/** The event settings of proactive reporting (the bug-reporting locator hands out one). */
public interface EventSettings {
}

package app.sanitization;

/**
 * The APM's sanitization settings.
 */
public interface SanitizationSettings {
}

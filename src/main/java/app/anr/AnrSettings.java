/*
 * Declares the ANR readiness checks, plus setters for the two availability flags and the last
 * early-migration timestamp, on top of FeatureConfiguration.
 */
package app.anr;

import config.FeatureConfiguration;

public interface AnrSettings extends FeatureConfiguration {

    boolean isAnrReady();

    boolean isAnrV2Ready();

    long getLastEarlyAnrMigrationMillis2();

    void setAnrAvailable(boolean anrAvailable);

    void setAnrV2Available(boolean anrV2Available);

    void setLastEarlyAnrMigrationMillis(long lastEarlyAnrMigrationMillis);
}

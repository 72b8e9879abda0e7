/*
 * Extends the feature configurations with accessors for fatal-hang availability and sensitivity
 * and a combined check of whether repro is available.
 */
package repro.config;

import configurations.FeatureConfigurations;

public  interface ReproConfig extends FeatureConfigurations {

    public void setFatalHangsAvailable(boolean available);

    public long  getFatalHangsSensitivity2();

    public boolean isReproAvailable();

    public void setFatalHangsSensitivity(long sensitivity);


}

/*
 * Copies one integer from a config JSON into the SDK facade and returns experiments from the
 * shared store for a sampling rate.
 */
package app.experiments;

import java.util.List;

import org.json.JSONObject;

import app.config.SdkFacade;

import experiments.ExperimentsStore;

public class DefaultExperimentsProvider implements ExperimentsProvider {
    @Override
    public void applyConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-integer key yields 200; a null JSON or a null facade leaves the timeout
        // unchanged.
        int timeoutSeconds = json.optInt("experiments_limit", 200);
        SdkFacade facade = SdkFacade.getInstance();
        if (facade != null) {
            facade.setScreenshotTimeout(timeoutSeconds);
        }
    }

    @Override
    public List selectExperiments(float samplingRate) {
        return ExperimentsStore.getInstance().getExperiments(samplingRate);
    }
}

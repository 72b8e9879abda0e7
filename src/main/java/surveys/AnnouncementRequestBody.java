package surveys;

import app.network.KeyValue;
import app.network.NetworkRequest;

import java.util.List;

import org.json.JSONException;

import surveys.models.Announcement;

/**
 * The body of an announcement's answer: the device's details, the answer, and what the user did.
 */
final class AnnouncementRequestBody {
    private AnnouncementRequestBody() {
    }

    /**
     * Parameters go in this order: device details, then the answer, then every event as one JSON
     * array.
     */
    static void fill(NetworkRequest.Builder builder, List<KeyValue> deviceInfo, Announcement announcement) throws JSONException {
        for (KeyValue value : deviceInfo) {
            builder.addParameter(value);
        }
        builder.addParameter(new KeyValue("answer", announcement.getAnswer()));
        builder.addParameter(new KeyValue("events", announcement.eventsJson()));
    }
}

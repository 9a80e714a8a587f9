package unnamed;

import java.util.Map;

/**
 * The media service's labels: each media key with its text in the requested language.
 */
public class MediaAssetsResult extends BaseResponse {

    private Map<String, String> labels;

    public Map<String, String> getLabels() {
        return labels;
    }
}

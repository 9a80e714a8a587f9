package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.HelpCenterCategory;

import java.util.List;
import java.util.Map;

/**
 * The help center: its texts by key and the category tree.
 */
public class HelpCenterResponse extends BaseResponse {

    @SerializedName("texts")
    private Map<String, String> texts;

    @SerializedName("categories")
    private List<HelpCenterCategory> categories;

    public Map<String, String> getTexts() {
        return texts;
    }

    public List<HelpCenterCategory> getCategories() {
        return categories;
    }
}

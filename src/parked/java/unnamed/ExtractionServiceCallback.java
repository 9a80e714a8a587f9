package unnamed;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

/**
 * Single-method callback that is handed an AssetPackExtractionService.
 */
public interface ExtractionServiceCallback {
    void onServiceCreated(AssetPackExtractionService assetPackExtractionService);
}

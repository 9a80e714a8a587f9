package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.model.StatisticsBar;

/** Loads one page of bar statistics (drivers/self/stats/{type}) off the main thread; a failed call gives a response that is not ok. */
public class StatisticsLoader extends BaseLoader<StatisticsResponse> {
    private final ApiProtocol protocol;
    private final StatisticsBar.BarType barType;
    private final int page;
    private final int countPerPage;

    public StatisticsLoader(Context context, ApiProtocol protocol, StatisticsBar.BarType barType, int page, int countPerPage) {
        super(context);
        this.protocol = protocol;
        this.barType = barType;
        this.page = page;
        this.countPerPage = countPerPage;
    }

    @Override
    public StatisticsResponse loadInBackground() {
        return protocol.getStatisticsBar(barType, page, countPerPage);
    }
}

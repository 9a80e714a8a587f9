package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.model.StatisticsPie;

/** Loads the pie statistics of a type (drivers/self/stats/{type}) off the main thread; a failed call gives a response that is not ok. */
public class StatisticsPieLoader extends BaseLoader<StatisticsPieResponse> {
    private final ApiProtocol protocol;
    private final StatisticsPie.PieType pieType;

    public StatisticsPieLoader(Context context, ApiProtocol protocol, StatisticsPie.PieType pieType) {
        super(context);
        this.protocol = protocol;
        this.pieType = pieType;
    }

    @Override
    public StatisticsPieResponse loadInBackground() {
        return protocol.getStatisticsPie(pieType);
    }
}

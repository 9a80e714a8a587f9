package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

/** Writes a stats chart's values as whole numbers (the counts the stats screens show). */
public class SliceValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry) {
        return String.format(Locale.getDefault(), "%d", Math.round(value));
    }
}

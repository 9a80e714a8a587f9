package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

/**
 * Hears the device language change while the rides service runs; the language code the API calls
 * send (OrderTextFormatter.getLanguageCode) follows the new locale from then on.
 */
public class LocaleChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        Locale.setDefault(locale);
        AppLogger.info("Locale changed to {}", locale);
    }
}

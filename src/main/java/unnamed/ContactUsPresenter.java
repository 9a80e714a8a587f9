package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Presenter of the contact-us screen: it inflates the view and handles its clicks.
 */
public interface ContactUsPresenter {
    void attachView(Bundle savedInstanceState, ContactUsView view);

    void start();

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewClicked(View view);
}

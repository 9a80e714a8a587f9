/*
 * Keeps the view given by attachView together with the data source. attachView must run before
 * createView and onViewClicked, since both use view without a null check. createView reads the
 * region, inflates and fills the screen from the data source, then binds the clicks. onViewClicked
 * turns a tapped view into an intent through the data source.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldevia.dbx_lib.model.DataManager;

/**
 * The contact-us screen's presenter: fills the view from the customer care data source and opens the dial, e-mail
 * or portal intent of the item the driver taps.
 */
public class ContactUsPresenterImpl implements ContactUsPresenter {
    private final CustomerCareDataSource dataSource;
    private ContactUsView view;

    public ContactUsPresenterImpl(CustomerCareDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void attachView(Bundle savedInstanceState, ContactUsView view) {
        this.view = view;
        // The details come with the screen's arguments ("PHONE", "EMAIL", "LINK").
        if (view.getArgs() != null) {
            // Loads the argument bundle into the data source before createView reads the phone,
            // e-mail and texts from it. When there are no arguments, the data source keeps
            // whatever it already holds.
            dataSource.restoreState(view.getArgs());
        }
    }

    @Override
    public void start() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The login region id picks the layout and decides which contact items are hidden.
        int region = DataManager.getInstance().getServerRegionIdLogin();
        View rootView = view.inflateView(inflater, container, region);
        view.hideContactItems(rootView, region);
        view.setAppVersion(dataSource.getVersionText());
        view.setServerUrl(dataSource.getServerUrl());
        view.setDepartmentTitle(dataSource.getDriverDepartmentTitle());
        view.setDepartmentEmail(dataSource.getEmail());
        view.setCareNumber(dataSource.getPhone());
        view.bindClickListeners();
        return rootView;
    }

    @Override
    public void onViewClicked(View clicked) {
        android.content.Intent intent = dataSource.getIntentForView(clicked);
        // Nothing happens when the tapped view maps to no intent or the screen is no longer added.
        if (intent == null || !view.isViewAdded()) {
            return;
        }
        try {
            view.startActivity2(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the intent, so a centred dialog with an empty title shows the
            // no-browser message instead of letting the exception escape.
            view.showInfoDialog("", dataSource.getNoBrowserError(), dataSource.getOkText(), true, Gravity.CENTER);
        }
    }
}

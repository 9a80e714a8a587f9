/*
 * Contract for a wrapper around a toolbar-like bar. It covers the title and window title, icon and
 * logo, navigation mode, icon and content description, and the custom view and display options. It
 * also covers menus with their presenter and builder callbacks, showing and hiding the overflow
 * menu, collapsing an expanded action view, the tab container, the window callback and saving
 * state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public interface ToolbarOperations {
    void collapseActionView();

    void dismissMenu();

    void dismissPopupMenus();

    Context getContext();

    View getCustomView();

    int getDisplayOptions();

    Menu getMenu();

    int getNavigationMode();

    CharSequence getTitle();

    ViewGroup getViewGroup();

    boolean hasEmbeddedTabs();

    boolean hasExpandedActionView();

    boolean hasIcon();

    boolean hasLogo();

    void hideOverflowMenu();

    boolean isOverflowMenuShowing();

    void saveState();

    void setCollapsible(boolean collapsible);

    void setCustomView(View customView);

    void setDisplayOptions(int displayOptions);

    void setHomeButtonEnabled(boolean homeButtonEnabled);

    /**
     * The icon can be set from a resource ID or from a drawable; an implementation must support
     * both.
     */
    void setIcon(int resId);

    void setIcon(Drawable icon);

    void setIndeterminateProgressVisibility(int visibility);

    void setLogo(Drawable logo);

    void setMenu(Menu menu, androidx.appcompat.view.menu.i.a menuPresenterCallback);

    void setMenuCallbacks(androidx.appcompat.view.menu.i.a menuPresenterCallback, androidx.appcompat.view.menu.e.a menuBuilderCallback);

    void setNavigationContentDescription(int resId);

    void setNavigationContentDescriptionRes(int descriptionId);

    void setNavigationIcon(Drawable icon);

    void setNavigationMode(int mode);

    void setTabContainer(androidx.appcompat.widget.c tabContainer);

    void setTitle(CharSequence title);

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence subtitle);

    /**
     * Returns a VisibilityAnimator for a change to the given visibility over the given duration.
     */
    VisibilityAnimator setupAnimatorToVisibility(int visibility, long duration);

    boolean showOverflowMenu();
}

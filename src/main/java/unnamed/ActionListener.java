package unnamed;

/**
 * What an action row needs from the sheet that shows it: closing the sheet once a row is tapped.
 */
public interface ActionListener {

    void dismissSheet();
}

package unnamed;

import androidx.annotation.NonNull;

/**
 * `MenuProviderHost` defines a host responsible for the addition
 * and removal of menu providers.
 */
public interface MenuProviderHost {
    /**
     * Adds a menu provider to this host.
     *
     * @param provider provider to add
     */
    void addMenuProvider(@NonNull MenuContributor provider);

    /**
     * Removes a menu provider from this host.
     */
    void removeMenuProvider(@NonNull MenuContributor provider);
}

/*
 * Yields the receiver's own StoreOwner if it implements StoreOwnerProvider, otherwise
 * DefaultStoreHolder's.
 */
package unnamed

import android.content.ComponentCallbacks

val ComponentCallbacks.storeOwner: StoreOwner
    get() = if (this is StoreOwnerProvider) provideStoreOwner() else DefaultStoreHolder.get()

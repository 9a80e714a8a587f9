/*
 * Binder interface with one one-way call that carries an array of table names, written in the
 * AIDL-generated style. The stub receives transactions and dispatches them to onTablesInvalidated.
 * asInterface returns the local object in the same process, or wraps a remote binder in the proxy,
 * which parcels each call. Both sides must agree on the descriptor and the transaction code.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {

  void onTablesInvalidated(String[] tables) throws RemoteException;

  public abstract class InvalidationCallbackStub extends Binder implements InvalidationCallback {

    public InvalidationCallbackStub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A local match is returned directly, so calls within the process
     * skip parceling.
     */
    public static InvalidationCallback asInterface(IBinder obj) {
      if (obj == null) return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && iin instanceof InvalidationCallback) {
        return (InvalidationCallback) iin;
      }
      return new InvalidationCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Call codes must carry the matching interface token. INTERFACE_TRANSACTION answers with the
     * descriptor, and unknown codes go to Binder's default handling. No reply is written because
     * the call is one-way.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code) {
        case TRANSACTION_onTablesInvalidated:
          {
            String[] tables = data.createStringArray();
            this.onTablesInvalidated(tables);

            return true;
          }
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class InvalidationCallbackProxy implements InvalidationCallback {
      public IBinder remote;

      public InvalidationCallbackProxy(IBinder binder) {
        this.remote = binder;
      }

      @Override
      public void onTablesInvalidated(String[] tables) throws RemoteException {
        Parcel _data = Parcel.obtain();

        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringArray(tables);

          // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is passed.
          this.remote.transact(TRANSACTION_onTablesInvalidated, _data, null, FLAG_ONEWAY);

        } finally {
          _data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }
    }

    private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationCallback";

    /**
     * The first call code, and the only one this interface defines.
     */
    private static final int TRANSACTION_onTablesInvalidated = FIRST_CALL_TRANSACTION;
  }
}

/*
 * Holds an account, a Google sign-in account, integer flags and a version, and writes them to a
 * Parcel as four numbered fields; CREATOR supplies the Parcelable creator used for reading.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Parameters used in a sign in request.
 */
public final class AccountSignInRequest extends AbstractParcelable {
    public static final Parcelable.Creator<AccountSignInRequest> CREATOR =
            new SignInAccountCreator();
    public final Account account;
    public final GoogleSignInAccount signInAccount;
    public final int flags;
    public final int version;

    public AccountSignInRequest(Account account, int flags, GoogleSignInAccount signInAccount) {
        // Defaults the version to 2.
        this(2, account, flags, signInAccount);
    }

    public AccountSignInRequest(int version, Account account, int flags,
                         GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.flags = flags;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int writeHeader = ParcelWriter.beginHeader(parcel);

        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeParcelable(parcel, 2, account, flags, false);
        // The flags parameter shadows the field: id 3 stores this.flags, while the parameter is
        // forwarded to both writeParcelable calls.
        ParcelWriter.writeInt(parcel, 3, this.flags);
        ParcelWriter.writeParcelable(parcel, 4, signInAccount, flags, false);

        // The position returned by beginHeader is handed back here to close the header around the
        // four fields.
        ParcelWriter.finishHeader(parcel, writeHeader);
    }
}

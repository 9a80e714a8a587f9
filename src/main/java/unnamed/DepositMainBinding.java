/*
 * Binds the fifteen views of the main deposit layout to final fields that a caller reads directly.
 * inflate creates the layout, optionally adds it to a parent, and calls bind. bind resolves every
 * id in a fixed order through required and builds the binding only when all fifteen are found. A
 * layout that lacks one id fails at the first one missing, with its resource name in the message.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/deposit_main.xml, as the generator makes it, with the views the code uses. */
public final class DepositMainBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ProgressBar royalSaloon;

    @NonNull
    public final TextView balanceTitle;

    @NonNull
    public final TextView balanceErrorMsg;

    @NonNull
    public final TextView extraZeroAmountMsg;

    @NonNull
    public final LinearLayout logoContainer;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView instruction;

    @NonNull
    public final TextView code;

    @NonNull
    public final TextView timer;

    @NonNull
    public final LinearLayout codeTitle;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView pendingTransactions;

    @NonNull
    public final TextView transactionsHeader;

    @NonNull
    public final ProgressBar transactionRoyalSaloon;

    @NonNull
    public final RecyclerView transactionContainer;

    /**
     * The constructor is private, so instances come only from bind. The fields are final, so a
     * binding stays tied to the one root it was built from.
     */
    private DepositMainBinding(@NonNull View rootView, @NonNull ProgressBar royalSaloon, @NonNull TextView balanceTitle, @NonNull TextView balanceErrorMsg, @NonNull TextView extraZeroAmountMsg, @NonNull LinearLayout logoContainer, @NonNull ImageView logo, @NonNull TextView instruction, @NonNull TextView code, @NonNull TextView timer, @NonNull LinearLayout codeTitle, @NonNull TextView text, @NonNull TextView pendingTransactions, @NonNull TextView transactionsHeader, @NonNull ProgressBar transactionRoyalSaloon, @NonNull RecyclerView transactionContainer) {
        this.rootView = rootView;
        this.royalSaloon = royalSaloon;
        this.balanceTitle = balanceTitle;
        this.balanceErrorMsg = balanceErrorMsg;
        this.extraZeroAmountMsg = extraZeroAmountMsg;
        this.logoContainer = logoContainer;
        this.logo = logo;
        this.instruction = instruction;
        this.code = code;
        this.timer = timer;
        this.codeTitle = codeTitle;
        this.text = text;
        this.pendingTransactions = pendingTransactions;
        this.transactionsHeader = transactionsHeader;
        this.transactionRoyalSaloon = transactionRoyalSaloon;
        this.transactionContainer = transactionContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DepositMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DepositMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached by the inflater itself, so bind receives the deposit_main
        // root even when a parent is given.
        View root = inflater.inflate(R.layout.deposit_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DepositMainBinding bind(@NonNull View rootView) {
        // The lookups run in the constructor's parameter order. If several ids are missing, only
        // the first one is reported, and the next is reported after that one is added.
        ProgressBar royalSaloon = required(rootView, R.id.royalSaloon);
        TextView balanceTitle = required(rootView, R.id.balanceTitle);
        TextView balanceErrorMsg = required(rootView, R.id.balanceErrorMsg);
        TextView extraZeroAmountMsg = required(rootView, R.id.extraZeroAmountMsg);
        LinearLayout logoContainer = required(rootView, R.id.logoContainer);
        ImageView logo = required(rootView, R.id.logo);
        TextView instruction = required(rootView, R.id.instruction);
        // The field types must match the view classes in the layout. A TextView id that holds
        // another widget fails with a ClassCastException at this assignment.
        TextView code = required(rootView, R.id.code);
        TextView timer = required(rootView, R.id.timer);
        LinearLayout codeTitle = required(rootView, R.id.codeTitle);
        TextView text = required(rootView, R.id.text);
        TextView pendingTransactions = required(rootView, R.id.pendingTransactions);
        TextView transactionsHeader = required(rootView, R.id.transactionsHeader);
        ProgressBar transactionRoyalSaloon = required(rootView, R.id.transactionRoyalSaloon);
        // A RecyclerView from this binding shows no rows until whoever uses the binding gives it a
        // layout manager and an adapter.
        RecyclerView transactionContainer = required(rootView, R.id.transactionContainer);
        return new DepositMainBinding(rootView, royalSaloon, balanceTitle, balanceErrorMsg, extraZeroAmountMsg, logoContainer, logo, instruction, code, timer, codeTitle, text, pendingTransactions, transactionsHeader, transactionRoyalSaloon, transactionContainer);
    }

    /**
     * findChildViewById searches the root's descendants, so an id inside an included layout is
     * found as long as it sits under this root.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}

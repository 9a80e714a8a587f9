/*
 * Binds the keypad payment layout to the PaymentInputView contract. The constructor replaces the
 * activity's content with that layout and keeps its title, input and submit views, so the other
 * methods act on that screen only. Submit events come from one Observable that wires both the
 * button and the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldevia.dbx.android.R;

import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;

/**
 * The keypad screen's fare field: sets the activity's content, and emits a submit event for the
 * charge button and for the keyboard's done action.
 */
public class PaymentKeypadView implements PaymentInputView {
    private final TextView title;
    private final EditText input;
    private final Button submit;

    public PaymentKeypadView(Activity activity) {
        // The layout must be set before the findViewById lookups below, which resolve against it.
        activity.setContentView(R.layout.activity_payment_with_keypad);
        title = activity.findViewById(R.id.payment_keypad_title);
        input = activity.findViewById(R.id.payment_keypad_input);
        submit = activity.findViewById(R.id.payment_keypad_submit);
    }

    @Override
    public void setInputHint(String hint, InputFilter[] inputFilters) {
        input.setHint(hint);
        input.setFilters(inputFilters);
    }

    @Override
    public void setPaymentTitle(String paymentTitle) {
        title.setText(paymentTitle);
    }

    @Override
    public String getInputText() {
        return input.getText() != null ? input.getText().toString() : "";
    }

    @Override
    public void clearInput() {
        input.setText("");
    }

    /** Listeners are set on subscribe and removed when the subscription is disposed. */
    @Override
    public Observable<Unit> getSubmitEvents() {
        return Observable.create(emitter -> {
            // A new subscription replaces the listeners of an earlier one, and disposing either
            // clears them for both.
            submit.setOnClickListener(v -> emitter.onNext(Unit.INSTANCE));
            input.setOnEditorActionListener((v, actionId, event) -> {
                // Only the done action is consumed. Other actions return false, so the editor
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    emitter.onNext(Unit.INSTANCE);
                    return true;
                }
                return false;
            });
            emitter.setCancellable(() -> {
                submit.setOnClickListener(null);
                input.setOnEditorActionListener(null);
            });
        });
    }

    @Override
    public float getTextSize() {
        return input.getTextSize();
    }
}

/*
 * Collects an order id and a duration, checks them, and asks the perk view model to create a
 * promised perk. The submit button runs validateInput, then observes createPerk on the main
 * thread. A response carrying a throwable shows its error message and keeps the screen open, while
 * one without a throwable closes the activity. A failed call is logged and toasted, and each
 * subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.veldevia.dbx.android.activities

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.slf4j.LoggerFactory
import unnamed.ActivityAddPromisedPerkBinding
import com.veldevia.dbx.android.activities.BaseActivity
import unnamed.BaseResponse
import unnamed.PerkViewModel

class AddPromisedPerkActivity : BaseActivity() {

    companion object {
        private val logger = LoggerFactory.getLogger(AddPromisedPerkActivity::class.java)
    }

    private lateinit var binding: ActivityAddPromisedPerkBinding

    private val viewModel: PerkViewModel by inject()

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddPromisedPerkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.submitButton.setOnClickListener {
            val orderId = binding.orderIdInput.text.toString()
            val duration = binding.durationInput.text.toString()

            // Nothing is sent when validation fails. The empty handlers passed to subscribe keep
            // an error already handled in doOnError from being reported as unhandled.
            if (validateInput(orderId, duration)) {
                // validateInput has checked that the duration is an int in range.
                disposables.add(viewModel.createPerk(orderId, Integer.parseInt(duration))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { this.handleResult(it) }
                    .doOnError {
                        logger.debug("Failed to add promised perk. {}", it)
                        showLongToast("Failed to add promised perk. reason: ${it.message}")
                    }
                    .subscribe({ }, { }))
            }
        }
    }

    override fun onDestroy() {
        // Clearing disposes pending createPerk calls, so a late result neither toasts nor finishes
        // a destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun handleResult(baseResponse: BaseResponse) {
        // A successful emission can still carry an error, so the throwable is checked here apart
        // from doOnError.
        if (baseResponse.throwable != null) {
            logger.debug("Response error: {}", baseResponse.throwable)
            showLongToast(baseResponse.errorMessage)
        } else {
            finish()
        }
    }

    private fun validateInput(orderId: String, duration: String): Boolean {
        // Stops at the first empty or invalid field, so only that field is marked with an error.
        return when {
            TextUtils.isEmpty(orderId) -> {
                binding.orderIdInput.error = "Required field"
                false
            }
            TextUtils.isEmpty(duration) -> {
                binding.durationInput.error = "Required field"
                false
            }
            // For example, 15 passes, while 1.5 or 3000000000 (beyond Int range) gives null and is
            // marked Invalid number.
            duration.toIntOrNull() == null -> {
                binding.durationInput.error = "Invalid number"
                false
            }
            else -> true
        }
    }

    // Named apart from BaseDriverActivity's showToast (public final, shown in debug builds only).
    private fun showLongToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

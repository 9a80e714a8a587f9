/*
 * Stand-in for the EvdeDex messaging SDK (the second support chat; no registry serves it and its
 * chat host is not reachable here). It keeps the members EvdeDexActivity calls: the auth request
 * carrying the conversation token the app got from its server, the conversation config, the
 * factory making the conversation screen, and the SDK's log hub. The conversation screen is the
 * SDK's message list and input; here it holds the input and the token it was opened with.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.evdedex.infra.d
import com.veldevia.dbx.android.R
import org.slf4j.Logger
import org.slf4j.LoggerFactory

enum class AuthType {
    AUTH
}

class AuthRequest(val type: AuthType) {
    var token: String? = null
        private set

    fun withToken(token: String): AuthRequest = apply { this.token = token }
}

class ConversationConfig(val readOnly: Boolean = false) {
    var sdkMode: d = d.ALL
    var limit: Int = 0
}

object LpFragmentFactory {
    /** A conversation screen needs a token to authenticate with: without one there is none. */
    fun createFragment(authRequest: AuthRequest, config: ConversationConfig): Fragment? {
        val token = authRequest.token ?: return null
        return ConversationFragment().apply {
            arguments = Bundle().apply {
                putString(ConversationFragment.ARG_TOKEN, token)
                putBoolean(ConversationFragment.ARG_READ_ONLY, config.readOnly)
            }
        }
    }
}

class ConversationFragment : Fragment() {
    companion object {
        const val ARG_TOKEN = "lp_token"
        const val ARG_READ_ONLY = "lp_read_only"
    }

    val token: String? get() = arguments?.getString(ARG_TOKEN)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val input = EditText(inflater.context).apply {
            id = R.id.lpui_enter_message_text
            isEnabled = arguments?.getBoolean(ARG_READ_ONLY) != true
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
        }
    }
}

object LpLogHub {
    class Channel(private val name: String) {
        fun logger(): Logger = LoggerFactory.getLogger(name)
    }

    val actionFlow = Channel("LpActionFlow")
}

package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/**
 * One short sound from res/raw. Each play starts it from the beginning; stop ends a sound that is
 * still playing.
 */
class SoundEffect(context: Context, @RawRes private val soundResId: Int) {

    private val appContext = context.applicationContext

    private var player: MediaPlayer? = null

    fun play() {
        stop()
        // create returns null when the raw resource cannot be played; nothing sounds then.
        player = MediaPlayer.create(appContext, soundResId)?.apply {
            setOnCompletionListener { completed ->
                completed.release()
                if (player === completed) {
                    player = null
                }
            }
            start()
        }
    }

    fun stop() {
        player?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        player = null
    }
}

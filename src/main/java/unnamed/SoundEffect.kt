package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/**
 * One short sound (the promotions widget's progress sound). play restarts it from the beginning;
 * stop ends it early.
 */
class SoundEffect(private val context: Context, @RawRes private val soundRes: Int) {

    private var player: MediaPlayer? = null

    fun play() {
        stop()
        player = MediaPlayer.create(context, soundRes)?.apply {
            setOnCompletionListener { finished ->
                finished.release()
                if (player === finished) {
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

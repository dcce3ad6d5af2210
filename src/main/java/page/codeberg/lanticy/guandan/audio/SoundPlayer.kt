/*
 * Plays short game sounds synthesized on the fly. play builds a mono 16-bit sine-wave buffer at
 * 22050 Hz with one 90 ms note per pitch, and a background thread feeds it to a static AudioTrack,
 * waits for it to finish and releases it. The on/off switch lives in guandan_prefs under sound and
 * defaults to on. It reads LocaleHelper.base, so that must be set first.
 */
package page.codeberg.lanticy.guandan.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import page.codeberg.lanticy.guandan.LocaleHelper
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.sin

/** 游戏音效：没有音频文件，每个音效是代码合成的几个短音；开关存于 guandan_prefs 的 sound 键。 */
object SoundPlayer {
    /** 每个音效的音高（Hz）序列，每个音 [NOTE_MS] 毫秒 */
    enum class Sound(vararg val notes: Int) {
        YOUR_TURN(880, 1175),
        CARD_PLAY(660),
        PASS(440, 330),
        BOMB(196, 147, 110),
        STRAIGHT_FLUSH(523, 659, 784, 1047),
        JOKER_BOMB(1047, 784, 523, 262),
        WIN(523, 659, 784, 1047, 1319),
        LOSE(392, 349, 311, 262),
    }

    private const val RATE = 22050
    private const val NOTE_MS = 90

    val appContext: Context get() = LocaleHelper.base

    var enabled: Boolean
        get() = appContext.getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE).getBoolean("sound", true)
        set(value) {
            appContext.getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE).edit().putBoolean("sound", value).apply()
        }

    fun play(sound: Sound) {
        if (!enabled) return
        // 22050 × 90 / 1000 = 1984 samples per note after integer division, so WIN's five notes
        // fill 9920 samples.
        val perNote = RATE * NOTE_MS / 1000
        val pcm = ShortArray(perNote * sound.notes.size)
        sound.notes.forEachIndexed { n, hz ->
            for (i in 0 until perNote) {
                // 每个音末尾渐弱，避免爆音
                val fade = 1.0 - i.toDouble() / perNote
                // Phase restarts at zero for each note, and amplitude is 40% of full scale times
                // the fade.
                pcm[n * perNote + i] = (sin(2 * PI * hz * i / RATE) * fade * 0.4 * Short.MAX_VALUE).toInt().toShort()
            }
        }
        thread(name = "sound") {
            try {
                val track = AudioTrack.Builder()
                    .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                    .setAudioFormat(
                        AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                    )
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .setBufferSizeInBytes(pcm.size * 2)
                    .build()
                track.write(pcm, 0, pcm.size)
                track.play()
                // Sleeps through every note plus 50 ms so release does not cut playback short; any
                // failure is swallowed and the sound is just skipped.
                Thread.sleep(NOTE_MS.toLong() * sound.notes.size + 50)
                track.release()
            } catch (_: Exception) {
            }
        }
    }
}

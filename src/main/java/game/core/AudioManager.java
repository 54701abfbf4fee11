/*
 * Plays the game's sound effects and one looping music track through a shared instance.
 * Construction loads one Sound per SoundEffect, keyed by the constant's name, plus the music, then
 * reads the sound and music flags from the game's preferences. Sounds and music are static; the
 * enabled flags belong to the instance and are read from preferences only at load time, so the
 * setters change them in memory only. The play methods check the flags; the stop methods do not.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

import game.GameApp;

public class AudioManager {
    private static AudioManager instance;
    /**
     * Keys are SoundEffect names such as "CLICK"; a name that is not a constant finds no entry.
     */
    private static Map<String, Sound> sounds = new HashMap<String, Sound>();
    private static Music music;
    /**
     * Start as true and are replaced by the stored preferences in loadSounds.
     */
    private boolean soundEnabled = true;
    private boolean musicEnabled = true;

    public AudioManager() {
        instance = this;
        loadSounds();
    }

    /**
     * Every SoundEffect must have been loaded, because each lookup is dereferenced. The next
     * getInstance loads them again.
     */
    public static void disposeAll() {
        for (int i = 0; i < SoundEffect.values().length; i++) {
            // Each sound is stopped before it is disposed.
            sounds.get(SoundEffect.values()[i].name()).stop();
            sounds.get(SoundEffect.values()[i].name()).dispose();
        }
        if(music!=null) music.dispose();
        instance = null;
    }

    public static AudioManager getInstance() { return instance == null ? new AudioManager() : instance; }

    private void loadSounds() {
        for(int i = 0; i < SoundEffect.values().length; i++) {
            // Stored under the constant's name so callers pass a string: "FIRE" maps to the Sound
            // loaded from launch6.ogg.
            sounds.put(SoundEffect.values()[i].name(), Gdx.audio.newSound(Gdx.files.internal(SoundEffect.values()[i].getPath())));
        }

        music = Gdx.audio.newMusic(Gdx.files.internal("audio/music/game.ogg"));
        music.setLooping(true);
        music.setVolume(1.5f);
        // A missing preference key leaves that kind of audio enabled.
        musicEnabled = GameApp.getInstance().getPreferences().getBoolean("musicenabled", true);
        soundEnabled = GameApp.getInstance().getPreferences().getBoolean("soundenabled", true);
    }

    public boolean isMusicEnabled() { return musicEnabled; }

    public boolean isMusicPlaying() { return music != null && music.isPlaying(); }

    public void playMusic() {

        // Only starts playback; turning the flag off does not stop music already playing, which
        // needs stopMusic.
        if (musicEnabled) music.play();

    }

    /**
     * The volume applies to this playback only. sound must be a SoundEffect name.
     */
    public void  playSound(String sound, float volume) {
        if (soundEnabled) {
            // play returns an id for this one playback, and setVolume with that id leaves other
            // playing instances of the sound unchanged.
            long id = sounds.get(sound).play();
            sounds.get(sound).setVolume(id, volume);
        }
    }

    public void setMusicEnabled(boolean musicEnabled) { this.musicEnabled = musicEnabled; }

    public void setSoundEnabled(boolean soundEnabled) { this.soundEnabled = soundEnabled; }

    public void stopMusic() {
        // Does nothing when no music is loaded or none is playing.
        if(music != null && music.isPlaying()) music.stop();
    }

    public void stopSound(String sound){
      // Stops every playing instance of this sound, whatever soundEnabled says.
      sounds.get(sound).stop();
    }

    /**
     * Declaration order is the order in which loadSounds and disposeAll walk the constants.
     */
    public enum SoundEffect {
        FIRE("audio/sounds/launch6.ogg"),
        CLICK("audio/sounds/click.ogg"),
        SPAROTARGET("audio/sounds/sparo_target.ogg"),
        FUSE("audio/sounds/fuse.ogg"),
        EXPLOSION("audio/sounds/explosion.ogg"),
        TIMER("audio/sounds/timer.ogg"),
        END("audio/sounds/end2.ogg"),
        SPAROOUT("audio/sounds/sparo_target2.ogg"),
        SPARO("audio/sounds/sparo.ogg"),
        SPAROGLASS("audio/sounds/sparo_glass.ogg"),
        SPAROTIN("audio/sounds/sparo_tin.ogg"),
        SPAROGIRL("audio/sounds/sparo_girl.ogg"),
        CATCH ("audio/sounds/catch.ogg"),
        YEEHAW("audio/sounds/yeehaw.ogg");

        private String path;

        SoundEffect(String path) {
            this.path = path;
        }

        public String getPath() { return path; }
    }

}

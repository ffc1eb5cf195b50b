package com.garlaza.powerhockey;

import com.badlogic.gdx.audio.Sound;

/**
 * Controller for sound. <p>
 * 
 * Plays and stops sounds on command. Only plays sounds if the soundEnabled variable is set to true.
 */
public final class SoundManager {

    /**
     * Controls whether or not sounds are allowed to play. The variable is set to false by default.
     */
    private boolean soundEnabled = false;

    /**
     * The main game object, used to reference the AssetManager for all sounds.
     */
    private PowerHockeyGame game;



    /**
     * Assigns a game object as the variable "game", this is used to access the assetManager.
     *
     * @param game The game object.
     */
    public SoundManager(PowerHockeyGame game) {
        this.game = game;
    }



    /**
     * Plays the specified sound at the specified volume, once or looping. The volume ranges from
     * 0.0 to 1.0, with 0.0 being silent and 1.0 being the maximum volume that is supported. Nothing
     * is played while sound is disabled.
     *
     * @param soundFile The sound file reference, to be obtained from the AssetManager.
     * @param volume The volume, ranging from 0.0 to 1.0
     * @param looping Whether the sound loops.
     * @return long The sound id, or 0 if nothing was played.
     */
    public long playSound(String soundFile, float volume, boolean looping) {
    	long soundId = 0;
    	if(!soundEnabled || soundFile == null) return soundId;
        Sound sound = game.assetManager.get(soundFile);
        if(sound != null) {
        	if(looping)
        		soundId = sound.loop();
        	else
        		soundId = sound.play();
            sound.setVolume(soundId, volume);
        }

        return soundId;
    }
    
    
    
    /**
     * Plays the specified sound at the maximum volume possible. This method is the same as
     * "playSound" with a volume of 1.0.
     *
     * @param soundFile The sound file reference, to be obtained from the AssetManager.
     * @param looping Whether the sound loops.
     * @return long The sound id, or 0 if nothing was played.
     */
    public long playSound(String soundFile, boolean looping) {
    	return playSound(soundFile, 1.0f, looping);
    }
    
    
    
    /**
     * Stops the specified sound from playing, if it is loaded. Use this to stop a looping sound.
     *
     * @param soundFile The sound file reference, to be obtained from the AssetManager.
     */
    public void stopSound(String soundFile) {
        if(game.assetManager.isLoaded(soundFile)) {
            Sound sound = game.assetManager.get(soundFile);
            if(sound != null) {
            	sound.stop();
            }
        }
    }



    /**
     * Sets the entire sound state as either on or off and saves the preferences. No sounds will
     * play unless this is set to true.
     *
     * @param enabled The sound state.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        game.savePreferences();
    }



    /**
     * Returns whether the sound state is set as enabled or not.
     *
     * @return boolean The sound enabled.
     */
    public boolean isSoundEnabled() { return soundEnabled; }

}

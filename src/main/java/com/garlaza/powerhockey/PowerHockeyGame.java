/*
 * Runs the game: create sets up the asset manager, queues the menu assets and opens the main menu,
 * and render advances loading every frame. It reaches the platform through the three interfaces
 * passed in by the launcher, wrapping banner visibility, purchases and a blocking interstitial
 * call. Preferences hold the sound flag and a save record. The record is checksummed, XORed with a
 * repeating key and Base64-encoded under "Data". loadPreferences reverses those steps and falls
 * back to a fresh SaveData when the checksum fails. The constructor picks the menu sound from the
 * current month.
 */
package com.garlaza.powerhockey;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.garlaza.powerhockey.screens.GameScreen;
import com.garlaza.powerhockey.screens.MainMenuScreen;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

public final class PowerHockeyGame extends Game {

    /**
     * Created in create; render and resume call update on it, so it cannot be used before create.
     */
    public AssetManager assetManager;
    public GameScreen gameScreen;
    private boolean initialized = false;
    public SoundManager soundManager = new SoundManager(this);

    private String prefsName = "PHData.bin";
    private boolean adsActive = false;
    private AtomicBoolean adInProgressFlag = new AtomicBoolean(false);
    public boolean christmasMode = false;

    private final byte[] xorKey = {0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};

    public String menuSoundPath;
    public final String menuMusicPath = "sounds/mainmenumusic.ogg";
    public final String gameMusicPath = "sounds/gamescreenmusic.ogg";
    public final String buttonClickSoundPath = "sounds/buttonclick.mp3";
    public final String noGoalSoundPath = "sounds/nogoal.ogg";
    public final String paddleHitSoundPath = "sounds/hit1.ogg";
    public final String paddleHitSoundPath2 = "sounds/hit2.ogg";
    public final String freezingSoundPath = "sounds/freezing.ogg";
    public final String thunderSoundPath = "sounds/thunder.ogg";
    public final String boomSoundPath = "sounds/boom.ogg";
    public final String powerupSoundPath = "sounds/warp.ogg";
    public final String goalScoredSoundPath = "sounds/goalfor.mp3";
    public final String goalAllowedSoundPath = "sounds/failure.mp3";
    public final String gameOverSoundPath = "sounds/gameoverlose.mp3";
    public final String victorySoundPath = "sounds/gameoverwin.mp3";
    public final String resetSoundPath = "sounds/reset.mp3";
    public final String greenlingSoundPath = "sounds/bonus.ogg";
    public final String spinnerSoundPath = "sounds/spinner.ogg";
    public final String alarmSoundPath = "sounds/alarm.ogg";
    public final String meteorSoundPath = "sounds/meteor.ogg";
    public final String pinballSoundPath = "sounds/pinball.ogg";
    public final String ninjaSoundPath = "sounds/ninja.ogg";
    public final String deltaSoundPath = "sounds/delta.ogg";
    public final String barhumbugSoundPath = "sounds/hohoho.ogg";

    /**
     * Byte i is XORed with key byte i % 32, so byte 33 uses key byte 1. Applying the same key
     * twice restores the input, which lets loadPreferences decode with this same method; an empty
     * input gives an empty array.
     */
    private byte[] xorWithKey(final byte[] msg) {
        final int keyLength = xorKey.length;
        final byte[] newMsg = new byte[msg.length];
        for(int i = 0; i < msg.length; ++i) {
            newMsg[i] = (byte) (msg[i] ^ xorKey[i%keyLength]);
        }
        return newMsg;
    }

    private AdController adController;

    private BillingController billingController;

    public VersionProvider versionProvider;

    public PowerHockeyGame(AdController adController, BillingController billingController, VersionProvider versionProvider) {
        this.adController = adController;
        this.billingController = billingController;
        this.versionProvider = versionProvider;
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Checked once at construction, so a session keeps the sound chosen at start.
        int month = calendar.get(Calendar.MONTH);
        if(month == Calendar.DECEMBER) {
            christmasMode = true;
        }
        if(christmasMode) {
            menuSoundPath = "sounds/jinglebells.ogg";
        } else {
            menuSoundPath = "sounds/scifiwhoosh.ogg";
        }
    }

    /**
     * A hide request always reaches the controller, but a show request is skipped while adsActive
     * is true.
     */
    public void setBannerVisible(boolean display) {
        if(adController == null) return;

        if(display) {
            if(!adsActive) {
                // adsActive only becomes true if a load was running. For example, with no load
                // running it stays false, so the next show call reaches showBannerAd again and can
                // trigger the reload there.
                adsActive = adController.isAdLoading();
                adController.showBannerAd();
            }
        } else {
            adController.hideBannerAd();
            adsActive = false;
        }
    }

    public boolean isBillingReady() {
        return billingController != null && billingController.isBillingReady();
    }

    public void buyIapOne() {
        billingController.buyIapOne();
    }

    public boolean isIapOneOwned() {
        return billingController != null && billingController.isIapOneOwned();
    }

    @Override
    public void create() {
        assetManager = new AssetManager();
        Texture.setAssetManager(assetManager);
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        // These loads are only queued; render advances them with update each frame, and resume
        // forces them to finish.
        assetManager.load(menuSoundPath, Sound.class);
        assetManager.load(menuMusicPath, Sound.class);
        assetManager.load(buttonClickSoundPath, Sound.class);
        assetManager.load("background001.png", Texture.class);
        assetManager.load("uiskin.atlas", TextureAtlas.class);
        assetManager.load("uiskin.json", Skin.class, new SkinLoader.SkinParameter("uiskin.atlas"));
        // setSoundEnabled also calls savePreferences; unless gameScreen was already set, only the
        // sound flag is written here.
        soundManager.setSoundEnabled(prefs.getBoolean("soundEnabled", true));
        this.setScreen(new MainMenuScreen(this));
    }

    public void buyIapTwo() {
        billingController.buyIapTwo();
    }

    @Override
    public void dispose() {
        if(gameScreen != null) {
            gameScreen.dispose();
        }
        if(assetManager != null) {
            assetManager.dispose();
        }
        assetManager = null;
    }

    public boolean isIapTwoOwned() {
        return billingController != null && billingController.isIapTwoOwned();
    }

    public void savePreferences() {
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        prefs.putBoolean("soundEnabled", soundManager.isSoundEnabled());
        if(gameScreen != null && gameScreen.saveData != null) {
            Json json = new Json();
            CRC32 checksum = new CRC32();
            checksum.reset();
            // Slot 23 is fixed before checksumming so that the stored value is covered by the
            // checksum.
            gameScreen.saveData.values[23] = 541;
            // CRC32.update(int) takes only the low eight bits of each value, so the checksum
            // covers slots 0 to 23 one byte each.
            for(int i = 0; i < 24;  i++)
                checksum.update(gameScreen.saveData.values[i]);
            // Narrowed to int the same way verifyChecksum narrows it, so checksums above
            // Integer.MAX_VALUE compare as the same negative number.
            gameScreen.saveData.values[24] = (int)checksum.getValue();
            // The int array becomes JSON text, then bytes in the platform default charset, then
            // XORed bytes, then Base64 text so it can be stored as a preference string.
            byte[] data = xorWithKey(json.toJson(gameScreen.saveData.values).getBytes());
            prefs.putString("Data", new String(Base64Coder.encode(data)));
        }
        prefs.flush();
    }

    public Preferences getPreferences() {
        return Gdx.app.getPreferences(prefsName);
    }

    public void loadPreferences() {
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        String savedData = prefs.getString("Data");
        if(gameScreen.saveData == null)
            gameScreen.saveData = new SaveData();
        // When nothing has been saved, getString returns an empty string and the current record is
        // kept.
        if(!savedData.isEmpty()) {
            Json json = new Json();

            byte[] dataBytes = Base64Coder.decode(savedData);
            dataBytes = xorWithKey(dataBytes);
            savedData = new String(dataBytes);
            gameScreen.saveData.values = json
                    .fromJson(int[].class, savedData);
            // verifyChecksum also raises slots 20 to 22 to their minimums; on a mismatch the
            // loaded values are replaced by a fresh default record.
            if(!gameScreen.saveData.verifyChecksum()) {
                gameScreen.saveData = new SaveData();
            }
        }
    }

    /**
     * Shows the interstitial ad and blocks until it is closed.
     *
     * @return false if the ad was not ready, true otherwise
     */
    public boolean showInterstitialAd() {
        boolean success = true;
        if(adController != null) {
            if(!adController.isInterstitialLoaded()) {
                success = false;
            } else {
                // Marked in progress before showing, so isAdInProgress reports true for the whole
                // wait, and the banner is hidden during the interstitial.
                adInProgressFlag.set(true);
                adController.hideBannerAd();
                // The show itself is posted to the UI thread; this call returns at once with the
                // readiness seen at call time.
                success = adController.canShowInterstitial();
                // The sleep comes before the first check, giving the UI thread 500 ms to show the
                // ad and set adShowing. The loop then blocks this thread until the ad closes; if
                // nothing was shown, it exits after one sleep.
                do {
                    try {
                        Thread.sleep(500);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                } while(adController.isAdShowing());
                adInProgressFlag.set(false);
            }
        }
        return success;
    }

    public boolean isAdInProgress() {return adInProgressFlag.get(); }

    @Override
    public void pause () {
        super.pause();
    }

    @Override
    public void render() {
        assetManager.update();
        super.render();
    }

    @Override
    public void resume () {
        assetManager.update();
        // Blocks until every queued asset is loaded, so screens can fetch assets right after
        // resuming.
        assetManager.finishLoading();
        super.resume();
    }

}

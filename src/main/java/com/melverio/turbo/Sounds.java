/*
 * Declares every sound clip as a static SoundClip built from a raw resource id, a boolean flag, a
 * float level and a byte that is 0 for all of them, and gathers them in allSounds. Static fields
 * initialise in textual order, so allSounds, declared last, sees each clip already constructed;
 * declared above them it would hold nulls.
 */
package com.melverio.turbo;

import cn.wap3.game.runkid_TV.R;

import com.melverio.game.sound.SoundClip;

public final class Sounds {
	
	/**
	 * bgMusic, coverMusic and turboCtnSound are the only clips that pass false as the flag; the
	 * two music tracks also use the lower 0.7 level.
	 */
	public static SoundClip bgMusic = new SoundClip(R.raw.game_bg1, false, 0.7F, (byte) 0);
	public static SoundClip coverMusic = new SoundClip(R.raw.cover, false, 0.7F, (byte) 0);
	public static SoundClip turboCtnSound = new SoundClip(R.raw.turbo_ctn, false, 1.0F, (byte) 0);
	/**
	 * The four run clips, like the numbered shoot clips and rushReadySound, use 0.9 rather than
	 * 1.0.
	 */
	public static SoundClip runSound1 = new SoundClip(R.raw.run1, true, 0.9F, (byte) 0);
	public static SoundClip runSound2 = new SoundClip(R.raw.run2, true, 0.9F, (byte) 0);
	public static SoundClip runSound3 = new SoundClip(R.raw.run3, true, 0.9F, (byte) 0);
	public static SoundClip runSound4 = new SoundClip(R.raw.run4, true, 0.9F, (byte) 0);
	public static SoundClip jumpSound = new SoundClip(R.raw.jump, true, 1.0F, (byte) 0);
	public static SoundClip deathSound = new SoundClip(R.raw.death, true, 1.0F, (byte) 0);
	public static SoundClip shootSound = new SoundClip(R.raw.shoot, true, 1.0F, (byte) 0);
	public static SoundClip shootTrapSound = new SoundClip(R.raw.shoot_trap, true, 1.0F, (byte) 0);
	public static SoundClip shootSound1 = new SoundClip(R.raw.shoot1, true, 0.9F, (byte) 0);
	public static SoundClip shootSound2 = new SoundClip(R.raw.shoot2, true, 0.9F, (byte) 0);
	public static SoundClip shootSound3 = new SoundClip(R.raw.shoot3, true, 0.9F, (byte) 0);
	public static SoundClip shootSound4 = new SoundClip(R.raw.shoot4, true, 0.9F, (byte) 0);
	public static SoundClip rushReadySound = new SoundClip(R.raw.rush_ready, true, 0.9F, (byte) 0);
	public static SoundClip megaJumpSound = new SoundClip(R.raw.mega_jump, true, 1.0F, (byte) 0);
	public static SoundClip speedUpSound = new SoundClip(R.raw.speed_up, true, 1.0F, (byte) 0);
	public static SoundClip eatBulletsSound = new SoundClip(R.raw.eat_bullets, true, 1.0F, (byte) 0);
	public static SoundClip slowdownSound = new SoundClip(R.raw.slowdown, true, 1.0F, (byte) 0);
	/**
	 * behitExchangeSound and the three start voices are the clips set to 0.8.
	 */
	public static SoundClip behitExchangeSound = new SoundClip(R.raw.behit_exchange, true, 0.8F, (byte) 0);
	public static SoundClip behitFreezeSound = new SoundClip(R.raw.behit_freeze, true, 1.0F, (byte) 0);
	public static SoundClip landingSound = new SoundClip(R.raw.landing, true, 1.0F, (byte) 0);
	public static SoundClip photoSound = new SoundClip(R.raw.photo, true, 1.0F, (byte) 0);
	/**
	 * rushSound has the lowest level of all, at 0.6.
	 */
	public static SoundClip rushSound = new SoundClip(R.raw.rush, true, 0.6F, (byte) 0);
	public static SoundClip startVoice1 = new SoundClip(R.raw.start_voice1, true, 0.8F, (byte) 0);
	public static SoundClip startVoice2 = new SoundClip(R.raw.start_voice2, true, 0.8F, (byte) 0);
	public static SoundClip startVoice3 = new SoundClip(R.raw.start_voice3, true, 0.8F, (byte) 0);
	public static SoundClip lightningSound = new SoundClip(R.raw.lightning, true, 1.0F, (byte) 0);
	public static SoundClip startSound = new SoundClip(R.raw.start, true, 1.0F, (byte) 0);
	public static SoundClip startCrowdSound = new SoundClip(R.raw.start_crowd, true, 1.0F, (byte) 0);
	public static SoundClip btnClickSound = new SoundClip(R.raw.btn_click, true, 1.0F, (byte) 0);
	public static SoundClip turboSound = new SoundClip(R.raw.turbo, true, 1.0F, (byte) 0);
	public static SoundClip timeAddSound = new SoundClip(R.raw.time_add, true, 1.0F, (byte) 0);
	public static SoundClip buttonUpgradeSound = new SoundClip(R.raw.button_upgrade, true, 1.0F, (byte) 0);
	public static SoundClip melverioLogoSound = new SoundClip(R.raw.melverio_logo_sound, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishBad1 = new SoundClip(R.raw.voice_finish_bad1, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishBad2 = new SoundClip(R.raw.voice_finish_bad2, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishNorm1 = new SoundClip(R.raw.voice_finish_norm1, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishNorm2 = new SoundClip(R.raw.voice_finish_norm2, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishGood1 = new SoundClip(R.raw.voice_finish_good1, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishGood2 = new SoundClip(R.raw.voice_finish_good2, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishBest1 = new SoundClip(R.raw.voice_finish_best1, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishBest2 = new SoundClip(R.raw.voice_finish_best2, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishBadCrowd = new SoundClip(R.raw.voice_finish_bad_crowd, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishNormalCrowd = new SoundClip(R.raw.voice_finish_normal_crowd, true, 1.0F, (byte) 0);
	public static SoundClip voiceFinishGoodCrowd = new SoundClip(R.raw.voice_finish_good_crowd, true, 1.0F, (byte) 0);
	
	/**
	 * All 47 clips appear here once each, with cover music first and background music second. A
	 * clip added above is left out of this array unless it is also listed here.
	 */
	public static SoundClip[] allSounds = {
		Sounds.coverMusic, Sounds.bgMusic,
		Sounds.jumpSound, Sounds.shootSound, Sounds.shootSound1, Sounds.shootSound2,
		Sounds.shootSound3, Sounds.shootSound4, Sounds.deathSound, Sounds.eatBulletsSound,
		Sounds.megaJumpSound, Sounds.speedUpSound, Sounds.slowdownSound, Sounds.landingSound,
		Sounds.photoSound, Sounds.rushSound, 
		Sounds.runSound1, Sounds.runSound2, Sounds.runSound3, Sounds.runSound4,
		Sounds.shootTrapSound, Sounds.behitExchangeSound,
		Sounds.startVoice1, Sounds.startVoice2, Sounds.startVoice3, Sounds.startSound,
		Sounds.startCrowdSound, Sounds.behitFreezeSound, 
		Sounds.rushReadySound, Sounds.btnClickSound, Sounds.turboSound,
		Sounds.turboCtnSound, Sounds.voiceFinishBad1, Sounds.voiceFinishBad2,
		Sounds.voiceFinishNorm1, Sounds.voiceFinishNorm2, 
		Sounds.voiceFinishGood1, Sounds.voiceFinishGood2, Sounds.voiceFinishBest1,
		Sounds.voiceFinishBest2, Sounds.voiceFinishBadCrowd, Sounds.voiceFinishNormalCrowd,
		Sounds.voiceFinishGoodCrowd,
		Sounds.buttonUpgradeSound, Sounds.timeAddSound, Sounds.melverioLogoSound, Sounds.lightningSound
	};
}

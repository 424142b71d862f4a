package com.melverio.turbo;

/**
 * Loads the samples of the effect clips into the sound pool. Music clips load nothing.
 */
final class SoundLoader
{
	static void load()
	{
		for (int i = 0; i < Sounds.allSounds.length; i++)
		{
			Sounds.allSounds[i].load();
		}
	}
}

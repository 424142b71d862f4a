package com.melverio.turbo.dialog;

/**
 * What the purchase frame offers: a world, a tournament, witch mode, a level or one of the two gift
 * packs.
 */
public enum FrameType {
	sceneFrame, tournamentFrame, witchFrame, levelFrame, giftFrame1, giftFrame2
}

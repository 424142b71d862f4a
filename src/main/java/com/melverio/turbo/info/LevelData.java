package com.melverio.turbo.info;

/**
 * The 21 upgrade slots: 0-3 boy's hat, glove, cloth, shoe; 4-7 the girl's; 8-20 skills. values,
 * extra and third are read at the owned level 0..maxLevel, prices at 0..maxLevel-1.
 */
public final class LevelData {

    private static final int[] EQUIP_PRICES = { 300, 600, 1200, 2400, 4800 };
    private static final int[] SKILL_PRICES = { 1, 2, 3, 4, 5 };

    private static LevelData[] slots;

    public int[] values;
    public int[] extra;
    public int[] third;
    public int[] prices;
    public int maxLevel;
    /**
     * 1 pays with gold (GameState.levelIndex), anything else with stars (GameState.fuel).
     */
    public int currency;

    private LevelData(int currency, int[] prices, int[] values, int[] extra, int[] third) {
        this.currency = currency;
        this.prices = prices;
        this.maxLevel = prices.length;
        this.values = values;
        this.extra = extra != null ? extra : new int[values.length];
        this.third = third != null ? third : new int[values.length];
    }

    public static void load() {
        slots = new LevelData[21];
        for (int base = 0; base < 8; base += 4) {
            // hat: top-speed bonus px/s; acceleration bonus px/s^2
            slots[base] = new LevelData(1, EQUIP_PRICES, new int[] { 0, 10, 20, 30, 40, 50 },
                    new int[] { 0, 50, 100, 150, 200, 250 }, null);
            // glove: shots per race; range px; stun ms
            slots[base + 1] = new LevelData(1, EQUIP_PRICES, new int[] { 3, 4, 5, 6, 7, 8 },
                    new int[] { 300, 340, 380, 420, 460, 500 }, new int[] { 1000, 1200, 1400, 1600, 1800, 2000 });
            // cloth, in thousandths: jump multiplier; status-time divisor
            slots[base + 2] = new LevelData(1, EQUIP_PRICES, new int[] { 1000, 1050, 1100, 1150, 1200, 1250 },
                    new int[] { 1000, 1100, 1200, 1300, 1400, 1500 }, null);
            // shoe: base run speed px/s
            slots[base + 3] = new LevelData(1, EQUIP_PRICES, new int[] { 300, 315, 330, 345, 360, 380 }, null, null);
        }
        // boost: speed %, duration % of 2000 ms, chance % to keep the item
        slots[8] = skill(130, 10);
        slots[9] = skill(100, 20);
        slots[10] = skill(0, 10);
        // rocket: height % of the mega jump, run speed %, chance % to keep the item
        slots[11] = skill(100, 15);
        slots[12] = skill(100, 10);
        slots[13] = skill(0, 10);
        // double jump: air jumps
        slots[14] = new LevelData(0, new int[] { 3, 5, 8 }, new int[] { 0, 1, 2, 3 }, null, null);
        // rush: energy cost (0 = not learned), cooldown ms, speed %
        slots[15] = new LevelData(0, SKILL_PRICES, new int[] { 0, 100, 90, 80, 70, 60 }, null, null);
        slots[16] = new LevelData(0, SKILL_PRICES, new int[] { 8000, 7000, 6000, 5000, 4000, 3000 }, null, null);
        slots[17] = skill(130, 10);
        // turbo: energy cost (0 = not learned), speed %, duration ms
        slots[18] = new LevelData(0, SKILL_PRICES, new int[] { 0, 200, 180, 160, 140, 120 }, null, null);
        slots[19] = skill(150, 10);
        slots[20] = new LevelData(0, SKILL_PRICES, new int[] { 3000, 3500, 4000, 4500, 5000, 6000 }, null, null);
    }

    private static LevelData skill(int first, int step) {
        int[] values = new int[SKILL_PRICES.length + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return new LevelData(0, SKILL_PRICES, values, null, null);
    }

    public static LevelData get(int slot) {
        return slots[slot];
    }
}

/*
 * Lays out the track ahead of the player by appending Cluster pieces to the ground list and Prop
 * items to the floating list the caller passes in. start resets the cursor and reads tuning values
 * from params, then advance extends the track: each call moves the target distance on by 1000
 * units per step and generates pieces until cursorX is 5000 past it. Pieces alternate between
 * ground runs, platforms and random gaps, with the base height drifting in 50-unit steps between
 * 75 and 325.
 */
package com.melverio.turbo.track;

import android.graphics.Rect;

import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.graphics.assets.MenuAssets;

import java.util.ArrayList;

public final class TrackGenerator
{
    private int baseY;
    private int chance;
    private int cursorX;
    private int distance;
    private boolean forceObstacle;
    private ArrayList groundItems;
    private int gapRange;
    private ArrayList floatingItems;
    private boolean lastWasGap;
    private int minGap;
    private int stepY;
    private int typeIndex;
    private int weights[];

    public TrackGenerator(ArrayList groundList, ArrayList floatingList)
    {
        groundItems = groundList;
        floatingItems = floatingList;
    }

    private int spawnGround(int i)
    {
        // The run starts at head plus tail width and grows by whole body widths until it reaches
        // i: with widths 40, 40 and 100, an i of 1000 gives 10 bodies and length 1080.
        int j = MenuAssets.groundMetric(typeIndex, 0) + MenuAssets.groundMetric(typeIndex, 2);
        Cluster cluster = new Cluster(0);
        Rect rect = new Rect();
        int k = 0;
        while(i > j) 
        {
            j += MenuAssets.groundMetric(typeIndex, 3);
            k++;
        }
        cluster.setOffsets(MenuAssets.groundMetric(typeIndex, 0), MenuAssets.groundMetric(typeIndex, 2), MenuAssets.groundMetric(typeIndex, 1), MenuAssets.groundMetric(typeIndex, 3));
        rect.left = cursorX;
        rect.right = cursorX + j;
        rect.bottom = baseY;
        rect.top = 0;
        cluster.setLayout(rect, typeIndex, k);
        cluster.addPart(MenuAssets.groundHead(typeIndex));
        for(int l = 0; l < k; l++)
            cluster.addPart(MenuAssets.groundBody(typeIndex));

        cluster.addPart(MenuAssets.groundTail(typeIndex));
        groundItems.add(cluster);
        // Only runs asked for under 1000 units get a prop, so the opening and long ground
        // stretches stay bare.
        if(i < 1000)
            spawnFloating(j);
        return j;
    }

    private void spawnFloating(int i)
    {
        // Needs a piece at least 130 long, a cursor past 100 and a roll under chance, a
        // percentage; the prop then lands 40 to i-81 units past cursorX.
        if(i >= 130 && cursorX >= 100 && GameScene.getRandom().nextInt(100) < chance)
        {
            Rect rect = new Rect();
            rect.left = 40 + (cursorX + GameScene.getRandom().nextInt(i - 120));
            rect.top = baseY;
            // pick the prop type by the weighted table
            int j = GameScene.getRandom().nextInt(100);
            int k = 0;
            // Subtracts weights in order until the roll goes negative; with weights 50 and 30
            // first, a roll of 60 stops after the second, giving prop 1.
            for(int l = 0; j >= 0; k++)
                j -= weights[l++];

            Prop prop = new Prop(k - 1);
            prop.setBounds(rect);
            floatingItems.add(prop);
        }
    }

    public final void advance(int i)
    {
        distance = i * 1000 + distance;
        // Percentage chance of a platform: 25 normally, 40 right after a platform. The roll uses
        // <=, so 25 means 26 of 100.
        int j = 25;
        while(cursorX < distance + 5000)
        {
            if(cursorX == 0)
            {
                cursorX = cursorX + spawnGround(1000);
                lastWasGap = true;
            } else
            if(cursorX > distance - 700 && cursorX < distance + 100 && GameState.stageIndex != 4 && GameState.stageIndex != 2 && GameState.stageIndex != 5)
            {
                // Close to the target distance, on stages other than 2, 4 and 5, a ground run of
                // at least 2000 is laid.
                cursorX = cursorX + spawnGround(2000);
            } else
            {
                if(GameScene.getRandom().nextInt(100) <= j || forceObstacle)
                {
                    int l = cursorX;
                    // Platform target length is minGap to 399, so minGap must stay below 400, as
                    // nextInt rejects a bound of zero or less; the platform is then padded to
                    // whole parts.
                    int i1 = minGap + GameScene.getRandom().nextInt(400 - minGap);
                    Cluster cluster = new Cluster(1);
                    Rect rect = new Rect();
                    int j1 = 0;
                    int k1;
                    for(k1 = 0; i1 > j1; k1++)
                        j1 += MenuAssets.platformMetric(typeIndex, 3);

                    cluster.setOffsets(MenuAssets.platformMetric(typeIndex, 0), MenuAssets.platformMetric(typeIndex, 2), MenuAssets.platformMetric(typeIndex, 1), MenuAssets.platformMetric(typeIndex, 3));
                    rect.left = cursorX;
                    rect.right = cursorX + j1;
                    rect.bottom = baseY;
                    rect.top = 0;
                    cluster.setLayout(rect, typeIndex, k1);
                    for(int i2 = 0; i2 < k1; i2++)
                        cluster.addPart(MenuAssets.platformPart(typeIndex));

                    groundItems.add(cluster);
                    spawnFloating(j1);
                    cursorX = l + j1;
                    j = 40;
                    lastWasGap = false;
                    forceObstacle = false;
                } else
                {
                    // Ground target is 150 to 699 units, padded by spawnGround to whole bodies.
                    cursorX = cursorX + spawnGround(GameScene.getRandom().nextInt(550) + 150);
                    lastWasGap = true;
                    j = 25;
                }
                // Height moves by -50, 0 or +50 and is clamped to 75..325; the first two branches
                // leave stepY as it was.
                stepY = (GameScene.getRandom().nextInt(3) - 1) * 50;
                baseY = baseY + stepY;
                if(baseY > 325)
                    baseY = 325;
                if(baseY < 75)
                    baseY = 75;
            }
            // sometimes the next piece follows without a gap
            if(GameScene.getRandom().nextInt(100) <= 20 && stepY >= 0)
            {
                // lastWasGap is true after a ground run, so a gapless follow-up to ground is
                // forced to be a platform; this happens on 21 rolls in 100 and only when the
                // height did not drop.
                if(lastWasGap)
                    forceObstacle = true;
                continue;
            }
            // Otherwise a gap of 80 to 79 plus gapRange units separates pieces, so gapRange must
            // be positive.
            cursorX = 80 + (cursorX + GameScene.getRandom().nextInt(gapRange));
        }
    }

    public final void start(int i, int j, int params[])
    {
        distance = i;
        typeIndex = j;
        cursorX = 0;
        baseY = 125;
        // params needs at least 9 entries: 1 gap range, 2 minimum platform length, 3 to 7 prop
        // weights and 8 prop chance. Entries 6 and 7 are swapped, so prop 3 uses params[7] and
        // prop 4 params[6].
        int weightOrder[] = new int[5];
        weightOrder[0] = params[3];
        weightOrder[1] = params[4];
        weightOrder[2] = params[5];
        weightOrder[3] = params[7];
        weightOrder[4] = params[6];
        weights = weightOrder;
        chance = params[8];
        gapRange = params[1];
        minGap = params[2];
        stepY = 0;
        lastWasGap = false;
        forceObstacle = false;
        // advance(0) fills the first 5000 units past the starting distance.
        advance(0);
    }
}

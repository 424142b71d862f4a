package com.melverio.turbo.track;

import android.graphics.Rect;

import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.graphics.assets.EffectAssets;
import com.melverio.turbo.graphics.assets.PowerUpAssets;
import com.melverio.turbo.graphics.assets.RaceAssets;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scenery of one road piece: items behind the road, items in front of it and ornaments on
 * platforms, chosen at random from the season's pools. A pool entry is a Sprite, an
 * AnimatedSprite, a Sprite[] or AnimatedSprite[] (one of them is picked) or the windmill.
 */
public final class Effects
{
    private static Object BEHIND[][];
    private static Object FRONT[][];
    private static Object PLATFORM[][];

    private Rect bounds;
    private Object behind[];
    private int behindX[];
    private Object front[];
    private int frontX[];
    private Object ornaments[];
    private int ornamentX[];
    private boolean windmill;

    /**
     * Needs CommonAssets, EffectAssets and the scenery GameLogic builds inline to be loaded.
     */
    public static void init()
    {
        BEHIND = new Object[][] {
            EffectAssets.springBehind,
            EffectAssets.summerBehind,
            { RaceAssets.deadTree1, RaceAssets.deadTree2, RaceAssets.houses, RaceAssets.lamp, RaceAssets.sign,
              RaceAssets.trees, RaceAssets.treeStump1, RaceAssets.treeStump2, RaceAssets.squirrel },
            { PowerUpAssets.board1, PowerUpAssets.board2, PowerUpAssets.deadTrees, PowerUpAssets.house1,
              PowerUpAssets.house2, PowerUpAssets.house3, PowerUpAssets.lamp, PowerUpAssets.snowman,
              PowerUpAssets.trees, PowerUpAssets.windmill }
        };
        FRONT = new Object[][] {
            join(EffectAssets.springFront, new Object[] { EffectAssets.cat }),
            join(EffectAssets.summerFront, new Object[] { EffectAssets.octopus1, EffectAssets.octopus2 }),
            { RaceAssets.leaf, RaceAssets.mushroom1, RaceAssets.mushroom2, RaceAssets.railing, RaceAssets.reed1,
              RaceAssets.reed2, RaceAssets.rabbit1, RaceAssets.rabbit2 },
            { PowerUpAssets.cask1, PowerUpAssets.cask2, PowerUpAssets.cask3, PowerUpAssets.foreground2,
              PowerUpAssets.flower1, PowerUpAssets.flower2, PowerUpAssets.railing1, PowerUpAssets.railing2,
              PowerUpAssets.snowmen }
        };
        PLATFORM = new Object[][] {
            { EffectAssets.springPlatform },
            {},
            { RaceAssets.slabOrnament1, RaceAssets.slabOrnament2 },
            { PowerUpAssets.roadSnow }
        };
    }

    private static Object[] join(Object first[], Object more[])
    {
        Object all[] = new Object[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /**
     * parts is the body count of a ground piece or the slab count of a platform. bounds stays
     * shared with the Cluster.
     */
    public Effects(int season, int parts, Rect rect)
    {
        bounds = rect;
        behind = pick(BEHIND[season], parts / 2);
        behindX = place(behind);
        front = pick(FRONT[season], GameScene.getRandom().nextInt(3));
        frontX = place(front);
        ornaments = pick(PLATFORM[season], PLATFORM[season].length == 0 ? 0 : parts / 2);
        ornamentX = place(ornaments);
        for(int i = 0; i < behind.length; i++)
            if(behind[i] instanceof RotatingSprite)
                windmill = true;
    }

    private static Object[] pick(Object pool[], int count)
    {
        Random random = GameScene.getRandom();
        Object items[] = new Object[count];
        for(int i = 0; i < count; i++)
        {
            Object item = pool[random.nextInt(pool.length)];
            if(item instanceof Object[])
            {
                Object group[] = (Object[])item;
                item = group[random.nextInt(group.length)];
            }
            items[i] = item;
        }
        return items;
    }

    /**
     * Random x inside [left+20, right-60] minus the item's width; a piece too narrow for an item
     * drops it.
     */
    private int[] place(Object items[])
    {
        int xs[] = new int[items.length];
        for(int i = 0; i < items.length; i++)
        {
            int room = bounds.right - 60 - (bounds.left + 20) - (int)(width(items[i]) / ScreenScale.scale(1F));
            if(room <= 0)
            {
                items[i] = null;
                continue;
            }
            xs[i] = bounds.left + 20 + GameScene.getRandom().nextInt(room);
        }
        return xs;
    }

    private static float width(Object item)
    {
        if(item instanceof Sprite)
            return ((Sprite)item).getWidth();
        if(item instanceof AnimatedSprite)
            return ((AnimatedSprite)item).getWidth();
        return PowerUpAssets.windmillHouse.getWidth();
    }

    public final void update()
    {
        // animations run on the shared clock; only the windmill keeps its own angle
        if(windmill)
            RotatingSprite.updateAngle();
    }

    public final void drawBehind(GL10 gl10)
    {
        drawItems(gl10, behind, behindX);
    }

    public final void drawGroundFront(GL10 gl10)
    {
        drawItems(gl10, front, frontX);
    }

    public final void drawPlatformFront(GL10 gl10)
    {
        drawItems(gl10, ornaments, ornamentX);
    }

    private void drawItems(GL10 gl10, Object items[], int xs[])
    {
        for(int i = 0; i < items.length; i++)
        {
            Object item = items[i];
            if(item == null)
                continue;
            gl10.glPushMatrix();
            // items stand on the surface line
            gl10.glTranslatef(ScreenScale.scale(xs[i]), ScreenScale.scale(bounds.bottom), 0.0F);
            if(item instanceof Sprite)
                ((Sprite)item).draw(gl10);
            else
            if(item instanceof AnimatedSprite)
                ((AnimatedSprite)item).draw(gl10);
            else
                RotatingSprite.draw(gl10);
            gl10.glPopMatrix();
        }
    }
}

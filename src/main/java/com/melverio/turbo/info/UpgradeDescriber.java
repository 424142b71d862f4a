/*
 * Builds the text for one upgrade or skill into a TextLabel, chosen by an index from 0 to 20.
 * describe reads each stat from LevelData at the player's stage,
 * GameState.stageCounts[upgradeIndex]. It appends a heading string, then the stats at that stage,
 * and, while the stage is below maxLevel, the stats at the next stage. getFormatted loads every
 * string resource through ActivityHolder's context and puts a value in place of its "**" marker.
 * Colour and text size are set on the label before each append, so the order of the setColor and
 * append calls decides how each piece is coloured.
 */
package com.melverio.turbo.info;

import android.graphics.Color;
import android.util.Log;

import cn.wap3.game.runkid_TV.R;

import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameState;

public final class UpgradeDescriber {

    /**
     * Only indices 0 to 20 produce text; any other index leaves the label with just the dark red
     * colour and size 18 set below. Every branch uses GameState.stageCounts[upgradeIndex] as an
     * index into that entry's LevelData arrays, so the count must fit the arrays each branch reads
     * (values, and extra or third where used). The count + 1 reads happen only inside the test
     * against maxLevel.
     */
    public static void describe(int upgradeIndex, TextLabel label) {
        Log.i("tai yang", "设置字");
        // Dark red, rgb(0xa0, 0, 0), at size 18 is the style of the heading line each branch
        // appends first.
        label.setColor(Color.rgb(0xa0, 0, 0)).setTextSize(18);
        String text;
        switch(upgradeIndex){
            //头盔
            case 0:
            // Indices 0 and 4 share one layout, as do 1 and 5, 2 and 6, and 3 and 7: the same
            // templates, each filled from its own index's LevelData entry.
            case 4:
                text = getFormatted(R.string.eq_hat_des, "");
                label.append(text);
                
                // Current-stage line: the values and extra entries at the current count each fill
                // a template, joined by three spaces; the + "" turns each int into the replacement
                // string.
                text = getFormatted(R.string.eq_hat_p1, LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "")
                        + "   " + getFormatted(R.string.eq_hat_p2, LevelData.get(upgradeIndex).extra[GameState.stageCounts[upgradeIndex]] + "");
                // Black for the current stats, after the dark red heading.
                label.setColor(Color.rgb(00, 00, 0)).append(text);
                
                // The next-stage preview appears only while the count is below maxLevel; with
                // maxLevel 5 and a count of 5, just the current line is shown and no count + 1
                // entry is read.
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    text = getFormatted(R.string.eq_hat_p1, LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "")
                            + "   " + getFormatted(R.string.eq_hat_p2, LevelData.get(upgradeIndex).extra[GameState.stageCounts[upgradeIndex] + 1] + "");
                    // The eq_nl text starts a new line in dark red, then the colour goes back to
                    // black before the next-stage stats are appended.
                    label.setColor(Color.rgb(0xa0, 00, 00)).append("\n" + getFormatted(R.string.eq_nl, ""))
                            .setColor(Color.rgb(00, 00, 0)).append(text);
                }
                break;
            case 1:
            case 5:
                //手套描述信息
                text = getFormatted(R.string.eq_glove_des, "");
                label.append(text);
                
                // Gloves show three stats from the current count, the values, extra and third
                // entries, separated by single spaces.
                text = getFormatted(R.string.eq_glove_p1, LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "")
                        + " " + getFormatted(R.string.eq_glove_p2, LevelData.get(upgradeIndex).extra[GameState.stageCounts[upgradeIndex]] + "")
                        + " " + getFormatted(R.string.eq_glove_p3, LevelData.get(upgradeIndex).third[GameState.stageCounts[upgradeIndex]] + "");
                label.setTextSize(18).setColor(Color.rgb(00, 00, 0)).append(text);
                
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    text = getFormatted(R.string.eq_glove_p1, LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "")
                            + " " + getFormatted(R.string.eq_glove_p2, LevelData.get(upgradeIndex).extra[GameState.stageCounts[upgradeIndex] + 1] + "")
                            + " " + getFormatted(R.string.eq_glove_p3, LevelData.get(upgradeIndex).third[GameState.stageCounts[upgradeIndex] + 1] + "");
                    // Same order as the other preview lines: newline and eq_nl in dark red, then
                    // black stats, with size 18 set again at each step.
                    label.setColor(Color.rgb(0xa0, 00, 00)).setTextSize(18).append("\n" + getFormatted(R.string.eq_nl, ""))
                            .setColor(Color.rgb(00, 00, 0)).setTextSize(18).append(text);
                }
                break;
                
            case 2:
            case 6:
                text = getFormatted(R.string.eq_cloth_des, "");
                label.append(text);

                // These two stats are whole numbers in thousandths, shown below with one decimal
                // digit.
                int value = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]];
                int extraValue = LevelData.get(upgradeIndex).extra[GameState.stageCounts[upgradeIndex]];
                
                // The decimal is truncated, not rounded: a value of 2350 gives 2350 / 1000 = 2 and
                // (2350 % 1000) / 100 = 3, so "2.3"; 2099 gives "2.0".
                text = getFormatted(R.string.eq_cloth_p1, (value / 1000) + "." + (value % 1000) / 100)
                        + "   " + getFormatted(R.string.eq_cloth_p2, extraValue / 1000 + "." + (extraValue % 1000) / 100);
                label.setColor(Color.rgb(00, 00, 0)).append(text);
                
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    // value and extraValue are reused for the next stage and formatted the same
                    // way as the current line.
                    value = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1];
                    extraValue = LevelData.get(upgradeIndex).extra[GameState.stageCounts[upgradeIndex] + 1];
                    
                    text = getFormatted(R.string.eq_cloth_p1, (value / 1000) + "." + (value % 1000) / 100)
                            + "   " + getFormatted(R.string.eq_cloth_p2, extraValue / 1000 + "." + (extraValue % 1000) / 100);
                    label.setColor(Color.rgb(0xa0, 00, 00)).append("\n" + getFormatted(R.string.eq_nl, ""))
                            .setColor(Color.rgb(00, 00, 0)).append(text);
                }
                break;
            case 3:
            case 7:
                text = getFormatted(R.string.eq_shoe_des, "");
                label.append(text);
                
                // Shoes show one stat, the values entry, with no second or third field.
                text = getFormatted(R.string.eq_shoe_p1, LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "");
                label.setColor(Color.rgb(00, 00, 0)).append(text);
                
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    text = getFormatted(R.string.eq_shoe_p1, LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "");
                    label.setColor(Color.rgb(0xa0, 00, 00)).append("\n" + getFormatted(R.string.eq_nl, ""))
                            .setColor(Color.rgb(00, 00, 0)).append(text);
                }
                break;
                
            // Branches 8 to 13, 17 and 19 share one pattern: the heading, then the current value
            // with "%" in yellow, then the next value after three spaces on the same line.
            case 8:
                text = getFormatted(R.string.skl_boost_spd, "");
                label.append(text);
                
                String va = getFormatted(R.string.skl_current, "");
                // 0xffffff00 is opaque yellow in ARGB; the value is joined straight after the
                // skl_current text, so that template supplies any spacing.
                label.setColor(0xffffff00).append(va + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    va = getFormatted(R.string.skl_next, "");
                    // No colour change or newline comes before this, so the next value stays
                    // yellow and on the same line as the current one.
                    label.append("   " + va + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                
                break;
            case 9:
                text = getFormatted(R.string.skl_boost_dur, "");
                label.append(text);
                
                String s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                break;
            case 10:
                text = getFormatted(R.string.skl_boost_cnt, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                break;
            case 11:
                text = getFormatted(R.string.skl_rocket_height, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                break;
            case 12:
                text = getFormatted(R.string.skl_rocket_spd, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                break;
            case 13:
                text = getFormatted(R.string.skl_rocket_cnt, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                break;
                
            case 14:
                // This branch appends two headings, skl_dj_des1 and then skl_dj_des2, and shows
                // its numbers bare, without "%".
                text = getFormatted(R.string.skl_dj_des1, "");
                label.append(text);
                
                int va1 = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]];
                
                if(GameState.stageCounts[upgradeIndex] >= 0){
                    text = getFormatted(R.string.skl_dj_des2, "");
                    label.append(text);
                    
                    s = getFormatted(R.string.skl_current, "");
                    // Current value in yellow; the next value follows three spaces later if the
                    // count is below maxLevel.
                    label.setColor(0xffffff00).append(s + va1);
                    if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                        s = getFormatted(R.string.skl_next, "");
                        int next = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1];
                        label.append("   " + s + next);
                    }
                }
                break;
            case 15:
                text = getFormatted(R.string.skl_rush_cost1, "");
                label.append(text);
                
                // va2 is read from the current count before the test, so the count must be a valid
                // index even when it is 0.
                int va2 = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]];
                // At a count of 0, only skl_rush_cost1 and then skl_hvnt_learn in yellow are
                // shown; above 0, skl_rush_cost2 and the current and next costs take their place.
                if(GameState.stageCounts[upgradeIndex] > 0){
                    text = getFormatted(R.string.skl_rush_cost2, "");
                    label.append(text);
                    
                    s = getFormatted(R.string.skl_current, "");
                    label.setColor(0xffffff00).append(s + va2);
                    if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                        s = getFormatted(R.string.skl_next, "");
                        int next = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1];
                        label.append("   " + s + next);
                    }
                }else{
                    label.setColor(0xffffff00).append(getFormatted(R.string.skl_hvnt_learn, ""));
                }
                break;
            case 16:
                text = getFormatted(R.string.skl_rush_cd, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                // Values here are in thousandths and are shown as whole seconds by integer
                // division: 2500 becomes "2s" and 999 becomes "0s".
                int current = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] / 1000;
                label.setColor(0xffffff00).append(s + current + "s");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    // The next cooldown is cut down to whole seconds in the same way, so two
                    // stages that differ by less than 1000 can show the same number.
                    int next = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] / 1000;
                    label.append("   " + s + next + "s");
                }
                break;
            case 17:
                text = getFormatted(R.string.skl_rush_spd, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                
                break;
            case 18:
                text = getFormatted(R.string.skl_turbo_cost1, "");
                label.append(text);
                
                int va3 = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]];
                // Same layout as branch 15: at a count of 0, skl_turbo_cost1 and skl_hvnt_learn
                // are shown without numbers.
                if(GameState.stageCounts[upgradeIndex] > 0){
                    text = getFormatted(R.string.skl_turbo_cost2, "");
                    label.append(text);
                    
                    s = getFormatted(R.string.skl_current, "");
                    label.setColor(0xffffff00).append(s + va3);
                    if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                        s = getFormatted(R.string.skl_next, "");
                        int next = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]+1];
                        label.append("   " + s + next);
                    }
                }else{
                    label.setColor(0xffffff00).append(getFormatted(R.string.skl_hvnt_learn, ""));
                }
                break;
            case 19:
                text = getFormatted(R.string.skl_turbo_spd, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                label.setColor(0xffffff00).append(s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] + "%");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    label.append("   " + s + LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] + "%");
                }
                break;
            case 20:
                text = getFormatted(R.string.skl_turbo_dur, "");
                label.append(text);
                
                s = getFormatted(R.string.skl_current, "");
                // Duration is whole seconds, as in branch 16: a value of 4800 shows "4s".
                int currentDur = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex]] / 1000;
                label.setColor(0xffffff00).append(s + currentDur + "s");
                if(GameState.stageCounts[upgradeIndex] < LevelData.get(upgradeIndex).maxLevel){
                    s = getFormatted(R.string.skl_next, "");
                    int nextDur = LevelData.get(upgradeIndex).values[GameState.stageCounts[upgradeIndex] + 1] / 1000;
                    label.append("   " + s + nextDur + "s");
                }
                break;

        }
    }
    
    /**
     * Loads the string resource through the context held by ActivityHolder and returns it with
     * every "**" replaced by value; String.replace swaps all matches literally, so a template
     * without "**" comes back unchanged, and the calls that pass "" just drop the marker.
     */
    private static String getFormatted(int resId, String value){
        String result = ActivityHolder.getContext().getString(resId);
        return result.replace("**", value);
    }

}

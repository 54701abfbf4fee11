/*
 * Static helpers for levels and screens. Levels 1 to 40 fall into four stages of ten, which set
 * the background, the time limit and the win threshold. Other helpers read level numbers from
 * JSON, slide ImageGroups with swing-out move actions, and open the Android share chooser.
 * forLevel makes a config that holds only a level number.
 */
package game.core;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

import app.ui.ImageGroup;

import org.json.JSONArray;
import org.json.JSONException;

public class LevelConfig {
    private static final Random random = new Random();
    private static final GlyphLayout glyphLayout = new GlyphLayout();
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    // the level picked on the level select
    public int level;

    public static LevelConfig forLevel(int level) {
        LevelConfig config = new LevelConfig();
        config.level = level;
        return config;
    }

    public static int getStageIndex(int levelIndex) {

        int stageIndex = 1;
        // Each range is tested on its own; 10 is stage 1, 11 is stage 2, and 0, negatives or
        // anything above 40 keep the default of 1.
        boolean stage1 = levelIndex >= 1 & levelIndex <= 10;
        boolean stage2 = levelIndex >= 11 & levelIndex <= 20;
        boolean stage3 = levelIndex >= 21 & levelIndex <= 30;
        boolean stage4 = levelIndex >= 31 & levelIndex <= 40;

        if(stage1) stageIndex = 1;
        else if(stage2) stageIndex = 2;
        else if(stage3) stageIndex = 3;
        else if(stage4) stageIndex = 4;

        return stageIndex;

    }

    public static ArrayList<Integer> parseLevels(JSONArray levelEntries) {
        ArrayList<Integer> levels = new ArrayList<>();
        try {
            // Reads the "level" int from each object in order; if an entry is not an object or has
            // no int "level", the exception ends the loop and the list keeps only the levels read
            // before it.
            for (int i = 0; i < levelEntries.length(); i++) {
                int levelIndex = levelEntries.getJSONObject(i).getInt("level");

                levels.add(levelIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return levels;
    }

    // time limit in seconds, one per block of ten levels
    public static int getTimeLimit(int levelIndex) {
        // Stays 1 outside levels 1 to 40; level 25 gives 80.
        int result = 1;

        boolean stage1 = levelIndex >= 1 & levelIndex <= 10;
        boolean stage2 = levelIndex >= 11 & levelIndex <= 20;
        boolean stage3 = levelIndex >= 21 & levelIndex <= 30;
        boolean stage4 = levelIndex >= 31 & levelIndex <= 40;

        if(stage1) result = 60;
        else if(stage2) result = 70;
        else if(stage3) result = 80;
        else if(stage4) result = 90;

        return result;
    }

    // percentage of bottles to crack to win a training level: 50, 60, 70 and 80 for the four
    // blocks of ten levels, 50 outside 1-40
    public static int getThreshold(int level) {
        return 40 + 10 * getStageIndex(level);
    }

    public static void hideDown(ImageGroup imageGroup) {

        // Moves down by 1.5 times the group's height over 0.5 seconds from wherever it is, so two
        // calls move it twice as far.
        imageGroup.addAction(Actions.moveBy(0,-1.5f*imageGroup.getHeight(), 0.5f, Interpolation.swingOut));
    }
    public static void slideOutToY(ImageGroup imageGroup, float targetY) {

        // The distance is fixed when the action is added: y at 300 and target 100 give a move of
        // -200, ending at 100 only if y does not change meanwhile.
        imageGroup.addAction(Actions.moveBy(0, -(imageGroup.getY() - targetY), 0.5f, Interpolation.swingOut));
    }

    public static void slideOutToYOffset(ImageGroup imageGroup, float targetY) {
        // Same distance as slideOutToY.
        imageGroup.addAction(Actions.moveBy(0, -(imageGroup.getY()  - targetY), 0.5f, Interpolation.swingOut));
    }


    public static  void shareText(Context context,String subject, String text) {
        // A plain-text send intent shown in a chooser titled "Share: " and the subject; context
        // must be able to start an activity.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET );
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, "Share: " + subject));
    }
}

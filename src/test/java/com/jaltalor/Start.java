/*
 * Drives the app end to end under Robolectric as a user would. It builds the splash activity, lets
 * two seconds of main-looper time pass and taps agree, then waits for the next started activity
 * and builds the game activity from that intent. Next it taps the float button and then the
 * privacy dialog's button. At each stop, show prints the visible view tree with any text and
 * writes a 720 by 1280 PNG into the target directory. main runs the class as a plain program
 * through JUnitCore and turns the result into the exit code.
 */
package com.jaltalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.game.AActivity;
import com.jaltalor.game.SActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.resources.AppResources;

/** Starts the app in Robolectric and walks through it as a user would, printing each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // The property is set before JUnitCore starts the run, so Robolectric sees it when the
        // test class starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is 0 only if the run passed and 1 otherwise, so a calling script can
        // check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity splash = Robolectric.buildActivity(SActivity.class).setup().get();
        show("1-splash", splash.getWindow().getDecorView());
        idle(2);
        show("2-agreement", splash.getWindow().getDecorView());
        System.out.println("> tap Agree");
        splash.findViewById(AppResources.ViewIds.agreeButton).performClick();
        Intent next = null;
        // The agree tap's work may finish on other threads. The loop therefore alternates running
        // due main-looper work with 20 ms sleeps, up to 100 rounds, until the application records
        // a started activity. If none is recorded, next stays null.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(0);
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("> opened " + next.getComponent().getShortClassName() + ", splash finished: " + splash.isFinishing());
        // The game activity is built from the recorded intent, so it starts with whatever the
        // splash put into that intent.
        Activity game = Robolectric.buildActivity(AActivity.class, next).setup().get();
        idle(1);
        show("3-game", game.getWindow().getDecorView());
        System.out.println("> tap the float button");
        game.findViewById(AppResources.ViewIds.viewIdSeven).performClick();
        idle(0);
        // The float button's click shows a dialog, and ShadowDialog hands back the most recent
        // dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show("4-privacy-dialog", dialog.getWindow().getDecorView());
        System.out.println("> tap the dialog's button");
        dialog.findViewById(AppResources.ViewIds.viewIdNineteen).performClick();
        idle(0);
        System.out.println("dialog showing: " + dialog.isShowing());
        show("5-game", game.getWindow().getDecorView());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== screen " + name);
        print(root, "  ");
        // Views have no size until they are measured and laid out, so the root is forced to
        // exactly 720 by 1280 pixels before it is drawn into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + file + ")");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so the printout
        // matches what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

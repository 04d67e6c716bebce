/*
 * Launches the main activity under Robolectric with native graphics. It waits until the main list
 * has rows and its first row shows a cover image. It then builds a text report of the toolbar
 * title, the bottom menu items, the category tab labels and the texts of the rows laid out on
 * screen. Finally it draws the window into a bitmap, writes it as a PNG and prints the report.
 */
package com.solrabex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): Robolectric, as the app's host, launches MainActivity against the
 * content-server stand-in, lets its main looper run, and prints what the first screen shows.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.launch().get();
        // Rows exist only once the adapter is set and has laid out children; the next wait and the
        // row loop both read child 0 and on, so they depend on this wait.
        AppHost.waitUntil("the first category's rows", () -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        // Waits for the first row's cover so the saved picture includes it; the cast chain assumes
        // a child at index 0, which the previous wait ensures.
        AppHost.waitUntil("the first cover", () -> ((ImageView) ((RecyclerView) activity.findViewById(R.id.recycler_view))
                .getChildAt(0).findViewById(R.id.item_image)).getDrawable() != null);
        StringBuilder screen = new StringBuilder("\n==== Solrabex, first screen ====\n");
        screen.append("toolbar title: ").append(((TextView) activity.findViewById(R.id.title)).getText()).append('\n');
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        screen.append("bottom tabs:");
        for (int i = 0; i < menu.size(); i++) {
            // Brackets mark the checked item, e.g. with the second of four items checked the line
            // reads " A [B] C D".
            screen.append(menu.getItem(i).isChecked() ? " [" : " ").append(menu.getItem(i).getTitle()).append(menu.getItem(i).isChecked() ? "]" : "");
        }
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        screen.append("\ncategory tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(' ').append(tabs.getTabAt(i).getText());
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The count is the adapter's full item count, while the loop below prints only children
        // laid out on screen, so fewer rows than the count can be printed.
        screen.append("\nrows of the first category (").append(list.getAdapter().getItemCount()).append("):\n");
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append("  ").append(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText()).append('\n');
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height, so this needs a measured window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there for the stream to open.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            screen.append("window saved as target/start.png\n");
        }
        System.out.println(screen);
    }
}

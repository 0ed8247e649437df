// The host's part of the start: runs the app in its host here, Robolectric, against the server
// replacement, prints what the home screen shows and saves a screenshot (README, "Start").

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanrino.www.AppTestBase;
import com.lanrino.www.R;
import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        splash.findViewById(R.id.bg).performClick();
        MainActivity main = next(splash, MainActivity.class);
        final RecyclerView subjects = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> subjects.getChildCount() > 0);

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        System.out.println("Title:   " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Header:  " + text(header, R.id.username) + " (" + text(header, R.id.first_char) + ")");
        for (int i = 0; i < subjects.getChildCount(); i++) {
            System.out.println("Subject: " + text(subjects.getChildAt(i), R.id.name) + " - " + text(subjects.getChildAt(i), R.id.tag_line));
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}

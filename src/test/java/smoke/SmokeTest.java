package smoke;
import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void runs() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals("animation.effect.birthdayvideomaker.moviemaker", a.getPackageName());
        assertEquals("BirthdayVideoMaker", a.getString(animation.effect.birthdayvideomaker.moviemaker.R.string.app_name));
    }
}

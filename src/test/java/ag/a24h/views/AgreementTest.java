package ag.a24h.views;

import static org.junit.Assert.assertTrue;

import ag.a24h.AppTest;
import ag.a24h.R;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The agreement page: its text scrolls by itself down to its end, and UP then scrolls it back. */
public class AgreementTest extends AppTest {
    @Test
    public void autoScrollStopsAtTheEndAndUpScrollsBack() {
        AgreementActivity page = start(AgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", "")).get();
        ScrollView scroll = page.findViewById(R.id.scrollContainer);
        TextView text = page.findViewById(R.id.agreements);
        assertTrue(waitFor(() -> scroll.getHeight() > 0));
        text.setHeight(scroll.getHeight() + 40); // a text a little taller than the page
        assertTrue("at the end", waitFor(() -> scroll.getScrollY() > 0 && !scroll.canScrollVertically(1)));
        pass(100); // the scroll's next 50 ms tick finds the end
        int end = scroll.getScrollY();
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("UP scrolls back at once", scroll.getScrollY() < end);
    }
}

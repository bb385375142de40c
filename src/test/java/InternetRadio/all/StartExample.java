package InternetRadio.all;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start example: runs the program in its host as a user starts it and saves what each screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		AnyRadio_ConValues.DEBUG = true;	// the app's own log on standard output
		AppHost.startServer();
		AnyRadio_Main main = AppHost.startToMain();
		AppHost.idleFor(3000);
		AppHost.screenshot(main, "main");
		System.out.println("Reached " + main.getClass().getSimpleName() + "; screenshots in target/screens/");
	}
}

package predictor;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Robolectric's runner, with the stand-in server started first, so that the Application's own
 * requests at start already reach it.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			StandInServer.start();
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}
}

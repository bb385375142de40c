/*
 * Singleton uncaught-exception handler. init saves the current default handler and installs this
 * one. Each uncaught throwable's class name and stack text are passed to
 * AnyRadioProvider.saveExcInfo, then the saved handler runs.
 */
package InternetRadio.all;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

// 未捕获异常处理：把异常名和堆栈存入异常表，再交给原来的默认处理
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static ExceptionHandler instance = new ExceptionHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private ExceptionHandler() {
	}

	public static ExceptionHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		// A failure while saving is only printed, so the previous handler is still reached.
		try {
			AnyRadioProvider.saveExcInfo(ex.getClass().getName(), sw.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no previous default, the exception stops here after being saved.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}

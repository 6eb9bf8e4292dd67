package cloud.dravenix.speedcnx;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cloud.dravenix.speedcnx.utils.LanguageUtil;

/**
 * Keeps the main thread's context, handler, looper, thread and thread id for UIUtils and for the
 * native callbacks, which post their results to the main thread. The application itself is the
 * nested App: a static getMainThreadHandler() cannot sit on an Application subclass, because
 * Context declares an instance method of that name.
 */
public class UtransmitApplication {
    private static Context application;
    private static Handler mainThreadHandler;
    private static Looper mainThreadLooper;
    private static Thread mainThread;
    private static int mainThreadId;

    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            application = this;
            mainThreadHandler = new Handler();
            mainThreadLooper = getMainLooper();
            mainThread = Thread.currentThread();
            // UIUtils compares this with Process.myTid(), so it is the thread's tid, not its Java id.
            mainThreadId = android.os.Process.myTid();
            LanguageUtil.applyLanguage(this);
        }
    }

    public static Context getApplication() {
        return application;
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public static Looper getMainThreadLooper() {
        return mainThreadLooper;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }
}

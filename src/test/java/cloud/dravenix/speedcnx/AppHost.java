package cloud.dravenix.speedcnx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host's part for the app under Robolectric, for the tests and the start command: it
 * lets the main looper run, creates the activities and services that the app starts (Robolectric
 * only records them), delivers activity results, and finds and clicks views. The app's clock is the
 * host's (robolectric.properties instruments the app), so the host keeps the wall clock itself.
 */
@DoNotInstrument
public class AppHost {
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity requester;
        Intent intent;
        int requestCode;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps or the system (viewers, pickers, stores), newest last. */
    public final List<Intent> systemIntents = new ArrayList<>();
    /** Those of them that the app asked for a result and that are not answered yet, newest last. */
    private final List<Entry> pending = new ArrayList<>();
    private int startId = 1;
    /** Threads of the app's thread group that pump() does not wait for: those there at the start, and those it gave up on. */
    private final Set<Thread> knownThreads = new HashSet<>(appThreads());

    public AppHost() {
        // The device's clock shows today: the app's System.currentTimeMillis() reads the host's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The stand-ins' resetters are not called by Robolectric for shadows listed in shadows=.
        ShadowSpeedDriver.reset();
        ShadowVpnServiceBuilder.reset();
        // Robolectric resets Android's state between tests but not the app's static fields.
        resetStatics("cloud.dravenix.speedcnx.SpeedUtil", "cloud.dravenix.speedcnx.utils.cache.CacheUtil",
                "cloud.dravenix.speedcnx.activity.MainActivity", "cloud.dravenix.speedcnx.activity.base.BaseComActivity",
                "cloud.dravenix.speedcnx.fragment.HomeFragment", "cloud.dravenix.speedcnx.fragment.MyInfoFragment",
                "cloud.dravenix.speedcnx.DraveNixService", "cloud.dravenix.speedcnx.activity.StartActivity",
                "cloud.dravenix.speedcnx.utils.CloseActivityWay");
        // The device's user has granted the app's permissions (as an install with `adb install -g`).
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The app's background (io) work runs at once, so pump() sees what it posts back.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    private static void resetStatics(String... classNames) {
        for (String name : classNames) {
            try {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m))
                        continue;
                    f.setAccessible(true);
                    Object v = f.get(null);
                    if (v instanceof java.util.Timer)
                        ((java.util.Timer) v).cancel();
                    if (v instanceof List) {
                        ((List<?>) v).clear();
                    } else if (f.getType() == boolean.class) {
                        f.setBoolean(null, name.endsWith("HomeFragment"));
                    } else if (f.getType() == int.class) {
                        f.setInt(null, name.endsWith("StartActivity") ? 1500 : 0);
                    } else if (!f.getType().isPrimitive()) {
                        f.set(null, null);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The last verification code that the server stand-in delivered (it logs them). */
    public static String loggedCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeedEX");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(": ") + 2);
    }

    /** Installs a launchable app on the device. */
    public static void installApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    public <T extends Activity> T launch(Class<T> cls) {
        Intent intent = new Intent(app, cls).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(intent, null, -1);
        pump();
        return cls.isInstance(top()) ? cls.cast(top()) : null;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry e : stack)
            list.add(e.controller.get());
        return list;
    }

    /** A first start from the launcher: Chinese in the language dialog, then the agreement. */
    public void firstStart() {
        launch(cloud.dravenix.speedcnx.activity.StartActivity.class);
        advance(1600);
        click("ll_lan_cn");
        click("info_yes");
    }

    /**
     * Lets the app run until the server stand-in, the threads that the app started and the main
     * looper have nothing left to do. A thread is waited for up to 5 real seconds.
     */
    public void pump() {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        for (int round = 0; round < 200; round++) {
            ShadowSpeedDriver.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (!handleStarts() && !handleFinished() && ShadowSpeedDriver.awaitIdle() && appThreadsEnded(deadline)
                    && shadowOf(Looper.getMainLooper()).isIdle())
                return;
        }
    }

    /**
     * The live threads started on the app's main thread group. The stand-ins' threads are daemons, and
     * loopers (HandlerThread) and timers are subclasses that wait for work: none of them ends, so they
     * are left out.
     */
    private static List<Thread> appThreads() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        Thread[] threads = new Thread[group.activeCount() + 16];
        List<Thread> list = new ArrayList<>();
        for (Thread t : Arrays.asList(threads).subList(0, group.enumerate(threads)))
            if (!t.isDaemon() && t.getClass() == Thread.class)
                list.add(t);
        return list;
    }

    /** Waits until the deadline for the app's new threads to end; true if there were none. */
    private boolean appThreadsEnded(long deadline) {
        boolean none = true;
        for (Thread t : appThreads()) {
            if (knownThreads.contains(t))
                continue;
            none = false;
            try {
                TimeUnit.NANOSECONDS.timedJoin(t, Math.max(1, deadline - System.nanoTime()));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (t.isAlive())
                knownThreads.add(t);
        }
        return none;
    }

    /** Moves the clock on, running what falls due on the way. */
    public void advance(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            pump();
        }
    }

    private boolean handleStarts() {
        boolean changed = false;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            startService(service);
        }
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            changed = true;
            start(next.intent, top(), next.requestCode);
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, startId++);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity requester, int requestCode) {
        Class<? extends Activity> cls = null;
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException ignored) {
            }
        }
        Entry e = new Entry();
        e.requester = requester;
        e.intent = intent;
        e.requestCode = requestCode;
        if (cls == null) {
            systemIntents.add(intent);
            if (requestCode >= 0)
                pending.add(e);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty())
                stack.remove(stack.size() - 1).controller.pause().stop().destroy();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        e.controller = Robolectric.buildActivity(cls, intent);
        stack.add(e);
        e.controller.setup();
    }

    private boolean handleFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing())
                continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            e.controller.pause().stop().destroy();
            if (e.requester != null && e.requestCode >= 0 && !e.requester.isFinishing()) {
                ShadowActivity shadow = shadowOf(a);
                shadowOf(e.requester).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty())
                stack.get(stack.size() - 1).controller.restart().resume();
        }
        return changed;
    }

    /** The system's request (such as a picker) that the user sees over the app, if one is waiting. */
    public Intent pendingRequest() {
        return pending.isEmpty() ? null : pending.get(pending.size() - 1).intent;
    }

    /** Answers the newest system request (such as a picker) with a result for the requester. */
    public void answerSystem(int resultCode, Intent data) {
        Entry request = pending.remove(pending.size() - 1);
        shadowOf(request.requester).receiveResult(request.intent, resultCode, data);
        pump();
    }

    /**
     * Presses the back key: a waiting system request is refused; else down and up go to the dialog
     * or activity on top, as on a device.
     */
    public void back() {
        if (!pending.isEmpty()) {
            answerSystem(Activity.RESULT_CANCELED, null);
            return;
        }
        Dialog dialog = topDialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null)
                dialog.dispatchKeyEvent(key);
            else
                top().dispatchKeyEvent(key);
        }
        pump();
    }

    /** The dialog on top of the screen, if one is showing in the top activity's window. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null && activityOf(shown.get(i).getContext()) == top())
                return shown.get(i);
        return null;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The root of what the user sees on top: the showing dialog, else the top activity. */
    public View screen() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The visible view on top whose text or id name is the given one (none under a system request). */
    public View find(String textOrId) {
        return pending.isEmpty() ? find(screen(), textOrId) : null;
    }

    /** Visible, and not on a page that a ViewPager has scrolled away. */
    private static boolean shown(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return false;
        if (v.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) v.getParent();
            // Page scrolls only finish when drawn, which the host doesn't do: go by the current item.
            return pager.getWidth() == 0 || v.getLeft() / pager.getWidth() == pager.getCurrentItem();
        }
        return true;
    }

    private View find(View v, String key) {
        if (!shown(v))
            return null;
        if (v.getId() > 0) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(key))
                    return v;
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim()))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public View view(String textOrId) {
        View v = find(textOrId);
        if (v == null)
            throw new AssertionError("not on screen: " + textOrId + "\n" + texts());
        return v;
    }

    /** Clicks the view, or the nearest clickable view holding it, or its list item; not a disabled one. */
    public void click(String textOrId) {
        View v = view(textOrId);
        while (true) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners() || !(parent instanceof View)) {
                if (!v.isEnabled())
                    throw new IllegalStateException("disabled: " + textOrId);
                v.performClick();
                break;
            }
            v = (View) parent;
        }
        pump();
    }

    /** Swipes a paged list or pager to the given page, as a user's finger would. */
    public void swipe(String id, int position) {
        View v = view(id);
        if (v instanceof ViewPager)
            ((ViewPager) v).setCurrentItem(position);
        else
            // Scrolls step by step as a drag does, so the list's scroll listeners hear of it
            // (scrollToPosition only lays out again, and tells them nothing when the same items
            // stay in view).
            ((androidx.recyclerview.widget.RecyclerView) v).smoothScrollToPosition(position);
        pump();
    }

    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
        pump();
    }

    /** Every visible text on top, one per line; clickable views without text show as (id). */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        collect(screen(), sb);
        return sb.toString();
    }

    private void collect(View v, StringBuilder sb) {
        if (!shown(v))
            return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append('[').append(name(v)).append(": ").append(e.getText().length() > 0 ? e.getText() : e.getHint()).append("]\n");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof BarChart && ((BarChart) v).getBarData() != null) {
            // A chart draws its bars: show the non-zero ones as x=value.
            sb.append('[').append(name(v)).append(':');
            for (IBarDataSet set : ((BarChart) v).getBarData().getDataSets())
                for (int i = 0; i < set.getEntryCount(); i++)
                    if (set.getEntryForIndex(i).getY() != 0)
                        sb.append(String.format(Locale.ROOT, " %.0f=%.2f", set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY()));
            sb.append("]\n");
        } else if (v.hasOnClickListeners() && v.getId() > 0 && !(v instanceof ViewGroup)) {
            sb.append('(').append(name(v)).append(")\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), sb);
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "?";
        }
    }

    /** Touches a view at a point given as fractions of its width and height, as a finger's tap. */
    public void tap(String id, float x, float y) {
        View v = view(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * v.getWidth(), y * v.getHeight(), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x * v.getWidth(), y * v.getHeight(), 0));
        pump();
    }
}

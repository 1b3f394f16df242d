package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

/**
 * Plays the system's part for the app under Robolectric: keeps the activity stack (an activity of
 * ours that is started is created and shown, a finished one is destroyed and the one below shown
 * again, an intent for another app is printed and not followed), creates the surfaces of a shown
 * activity's SurfaceViews, taps by view id name or by text, and describes the screen.
 */
public class Phone {
    /** Activity.finishAffinity also finishes the activities below: noted for the stack (@Config(shadows = Phone.TaskShadow.class)). */
    @Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {
        static boolean affinityFinished;

        @Implementation
        protected void finishAffinity() {
            affinityFinished = true;
            super.finishAffinity();
        }
    }

    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final Map<Activity, Integer> requestCodes = new HashMap<>();
    final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    final Application app = RuntimeEnvironment.getApplication();
    int toasts;

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Activity launch(Class<? extends Activity> activityClass) {
        start(new Intent(app, activityClass), -1);
        settle();
        return top();
    }

    /**
     * Runs the main looper, its clock going on with real time (layout passes wait for a frame), and
     * waits for background threads, following the activity changes, until quiet (at most ~5 s).
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, i = 0; quiet < 8 && i < 100; i++) {
            looper.idleFor(Duration.ofMillis(50));
            if (follow()) {
                quiet = 0;
                continue;
            }
            LockSupport.parkNanos(50_000_000L);
            quiet = looper.isIdle() ? quiet + 1 : 0;
        }
    }

    /** Starts the activities asked for and finishes the finishing ones; true when the stack changed. */
    boolean follow() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult next : started) {
            start(next.intent, next.requestCode);
        }
        for (int i = 0; TaskShadow.affinityFinished && i < stack.size(); i++) {
            stack.get(i).get().finish();
        }
        TaskShadow.affinityFinished = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                finish(i);
                return true;
            }
        }
        return !started.isEmpty();
    }

    void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("-> external intent: " + describe(intent));
            return;
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        if (controller.create().get().isFinishing()) {
            controller.destroy();
            if (below != null) {
                below.resume();
            }
            return;
        }
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        stack.add(controller);
        requestCodes.put(controller.get(), requestCode);
        surfaces(controller.get(), true);
        if (below != null) {
            surfaces(below.get(), false);
            below.stop();
        }
    }

    void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity activity = controller.get();
        if (index == stack.size()) {
            controller.pause();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (requestCodes.get(activity) >= 0) {
                    shadowOf(below.get()).callOnActivityResult(requestCodes.get(activity),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.restart().resume().windowFocusChanged(true);
                surfaces(below.get(), true);
            }
            surfaces(activity, false);
            controller.stop();
        }
        controller.destroy();
        requestCodes.remove(activity);
    }

    /** A SurfaceView's surface is created when its activity shows and destroyed when it hides. */
    static void surfaces(Activity activity, boolean created) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    if (created) {
                        callback.surfaceCreated(holder);
                        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                    } else {
                        callback.surfaceDestroyed(holder);
                    }
                }
            }
        }
    }

    /** The views of a window in drawing order (parents before their children). */
    static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(i + 1 + j, ((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        return views;
    }

    /** The shown dialogs of the foreground activity, topmost last. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top())) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The windows of shown popups (drop-down lists, popup menus). */
    public List<View> popups() {
        List<View> popups = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            if (name.startsWith("PopupWindow:") && WindowManagerGlobal.getInstance().getRootView(name).isShown()) {
                popups.add(WindowManagerGlobal.getInstance().getRootView(name));
            }
        }
        return popups;
    }

    /** The shown views: the popups' and dialogs' first, then the activity's. */
    List<View> shownViews() {
        List<View> views = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            views.addAll(0, views(dialog.getWindow().getDecorView()));
        }
        for (View popup : popups()) {
            views.addAll(0, views(popup));
        }
        views.addAll(views(top().getWindow().getDecorView()));
        views.removeIf(view -> !view.isShown());
        return views;
    }

    public View byId(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View view : shownViews()) {
            if (id != 0 && view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    String name(int id) {
        return app.getResources().getResourceEntryName(id);
    }

    Toolbar toolbar() {
        for (View view : views(top().getWindow().getDecorView())) {
            if (view instanceof Toolbar) {
                return (Toolbar) view;
            }
        }
        return null;
    }

    /** The foreground activity's last permission request, while not answered. */
    ShadowActivity.PermissionsRequest asked() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        return answered.contains(request) ? null : request;
    }

    /**
     * One step: an id name to tap (id:NAME for the id "back"), long:ID, type:ID=TEXT, end:ID (a touch
     * at its right end), drag:ID=X1,Y1,X2,Y2[,X3,Y3,X4,Y4] (see drag), allow (grants the asked
     * permissions), back (the back key), or the text of a choice (an item of a list or dialog, a
     * button). False when nothing matched.
     */
    public boolean step(String step) {
        boolean done = true;
        List<Dialog> dialogs = dialogs();
        View view = byId(step.replaceFirst("^(id|long|type|end|drag):", "").replaceFirst("=.*", ""));
        List<View> popups = popups();
        if (step.equals("back") && !popups.isEmpty()) {
            popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("back") && dialogs.isEmpty()) {
            top().onBackPressed();
        } else if (step.equals("back")) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (step.equals("allow") && asked() != null) {
            // the system's permission dialog: grants what the foreground activity asked for
            ShadowActivity.PermissionsRequest request = asked();
            answered.add(request);
            shadowOf(app).grantPermissions(request.requestedPermissions);
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        } else if (step.startsWith("end:")) {
            done = view != null; // a touch at the view's right end (a text field's clear button)
            for (int action = MotionEvent.ACTION_DOWN; done && action <= MotionEvent.ACTION_UP; action++) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() - 1, view.getHeight() / 2f, 0));
            }
        } else if (step.startsWith("drag:")) {
            done = view != null && step.contains("=");
            if (done) {
                drag(view, step.substring(step.indexOf('=') + 1).split(","));
            }
        } else if (step.startsWith("long:")) {
            done = view != null && view.performLongClick() | true;
        } else if (step.startsWith("type:")) {
            done = view instanceof TextView && step.contains("=");
            if (done) {
                view.requestFocus();
                ((TextView) view).setText(step.substring(step.indexOf('=') + 1));
            }
        } else if (view != null) {
            view.performClick();
        } else if (!choose(step)) {
            int id = app.getResources().getIdentifier(step, "id", app.getPackageName());
            Toolbar toolbar = toolbar();
            done = id != 0 && dialogs.isEmpty() && toolbar != null && toolbar.getMenu().findItem(id) != null;
            if (done) {
                toolbar.getMenu().performIdentifierAction(id, 0); // an item of the overflow menu
            }
        }
        settle();
        return done;
    }

    /**
     * One finger moving from X1,Y1 to X2,Y2 (pixels of the view; the same point twice is a tap), or
     * two, the second from X3,Y3 to X4,Y4 (a pinch), in five moves; the screen's texts are printed
     * before the fingers lift.
     */
    void drag(View view, String[] at) {
        int fingers = at.length / 4;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] xy = new MotionEvent.PointerCoords[fingers];
        long time = android.os.SystemClock.uptimeMillis();
        for (int move = 0; move <= 6; move++) {
            for (int f = 0; f < fingers; f++) {
                ids[f] = new MotionEvent.PointerProperties();
                ids[f].id = f;
                xy[f] = new MotionEvent.PointerCoords();
                float part = Math.min(move, 5) / 5f;
                xy[f].x = Float.parseFloat(at[4 * f]) * (1 - part) + Float.parseFloat(at[4 * f + 2]) * part;
                xy[f].y = Float.parseFloat(at[4 * f + 1]) * (1 - part) + Float.parseFloat(at[4 * f + 3]) * part;
            }
            if (move == 6) {
                System.out.println("held: " + texts(top().getWindow().getDecorView()).replaceFirst("\n[\\s\\S]*", ""));
            }
            for (int i = 0; i < (move % 6 == 0 ? fingers : 1); i++) { // fingers go down one by one, and lift the other way round
                int f = move == 0 ? i : fingers - 1 - i;
                int action = move % 6 != 0 ? MotionEvent.ACTION_MOVE : f > 0 ? (move == 0 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                        | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT : move == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, move % 6 != 0 ? fingers : f + 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
    }

    /** Taps the shown text (_ may stand for a space): the item of a list holding it, or the first view holding it that takes a tap. */
    boolean choose(String text) {
        for (View view : shownViews()) {
            String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
            if (shown != null && (shown.equalsIgnoreCase(text) || shown.equalsIgnoreCase(text.replace('_', ' ')))) {
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.hasOnClickListeners()) {
                        return v.performClick() | true;
                    } else if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        return list.performItemClick(v, position, list.getItemIdAtPosition(position)) | true;
                    }
                }
                return view.performClick() | true;
            }
        }
        return false;
    }

    /** The foreground activity, shown dialogs, texts on screen, menu items, loaded web pages, list sizes and a new Toast. */
    public String describe() {
        Activity activity = top();
        if (activity == null) {
            return "activity: none (the app has closed)\n";
        }
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        for (Dialog dialog : dialogs()) {
            out.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        if (asked() != null) {
            out.append("asks for permissions: ").append(String.join(" ", asked().requestedPermissions)).append('\n');
        }
        for (View popup : popups()) {
            out.append("popup: ").append(texts(popup)).append('\n');
        }
        out.append("screen: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        Toolbar toolbar = toolbar();
        for (int i = 0; toolbar != null && i < toolbar.getMenu().size(); i++) {
            out.append(i == 0 ? "menu:" : "").append(' ').append(name(toolbar.getMenu().getItem(i).getItemId()))
                    .append(i == toolbar.getMenu().size() - 1 ? "\n" : "");
        }
        for (View view : views(activity.getWindow().getDecorView())) {
            int count = -1;
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                count = ((AdapterView<?>) view).getAdapter().getCount();
            } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                count = ((RecyclerView) view).getAdapter().getItemCount();
            }
            if (view instanceof WebView && view.isShown()) {
                out.append("web: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
            }
            if (count >= 0 && view.isShown()) {
                out.append("list ").append(view.getId() > 0 ? name(view.getId()) : "").append(": ").append(count).append(" items\n");
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** The shown texts ([x] when checked), then the id names of the shown views that take a tap. */
    String texts(View root) {
        StringBuilder out = new StringBuilder();
        Set<String> ids = new LinkedHashSet<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText())
                        .append(view instanceof Checkable && ((Checkable) view).isChecked() ? " [x]" : "");
            }
            if (view.isShown() && view.hasOnClickListeners() && (view.getId() >>> 24) == 0x7f) {
                ids.add(name(view.getId()));
            }
        }
        return out + (ids.isEmpty() ? "" : "\n  ids: " + String.join(" ", ids));
    }

    static String describe(Intent intent) {
        String out = intent.getAction() + (intent.getDataString() != null ? " " + intent.getDataString() : "")
                + (intent.getType() != null ? " type=" + intent.getType() : "");
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
            Object value = extras.get(key);
            out += " " + key.replace("android.intent.extra.", "") + "=" + (value instanceof Intent ? "{" + describe((Intent) value) + "}"
                    : value instanceof String[] ? String.join(",", (String[]) value) : value);
        }
        return out;
    }

    /** Draws the foreground activity's window, and a shown dialog's on top, into a PNG (needs native graphics). */
    public void screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

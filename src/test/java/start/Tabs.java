package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The device's tabs in place of Robolectric's TabHost, which starts no tab's activity and adds each tab's indicator
 * to the TabHost itself: the indicator goes into the TabWidget (a tap on it chooses its tab), and the chosen tab's
 * content into the tab content frame: its view, or its activity's window. A tab's activity starts the first time its
 * tab is chosen, with the tab screen as its parent, and is resumed, paused, stopped and destroyed with the tab screen
 * (the tab left is paused), as the device's LocalActivityManager does; the shown tab has the focus, so keys go to its
 * activity first. The start command and the tests use it.
 */
@Implements(TabHost.class)
public class Tabs extends ShadowTabHost {
    @RealObject
    private TabHost host;
    private final List<TabHost.TabSpec> specs = new ArrayList<>();
    private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
    /** Each started tab activity's state: 0 created, 1 started (paused), 2 resumed, 3 stopped. */
    private final Map<ActivityController<? extends Activity>, Integer> states = new HashMap<>();
    private TabHost.OnTabChangeListener listener;
    private int current = -1;
    private View shown;
    private Activity screen;
    private boolean resumed;

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        specs.add(spec);
        View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
        ((ViewGroup) indicator.getParent()).removeView(indicator);
        getTabWidget().addView(indicator);
        if (current == -1) {
            setCurrentTab(0);
        }
    }

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        if (index < 0 || index >= specs.size() || index == current) {
            return;
        }
        if (shown != null) {
            shown.setVisibility(View.GONE);
        }
        ActivityController<? extends Activity> left = current == -1 ? null : started.get(specs.get(current).getTag());
        if (left != null && states.get(left) == 2) {
            left.pause();
            states.put(left, 1);
        }
        current = index;
        getTabWidget().focusCurrentTab(index);
        shown = content(specs.get(index));
        if (shown != null) {
            if (shown.getParent() == null) {
                ((ViewGroup) host.findViewById(android.R.id.tabcontent)).addView(shown,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            shown.setVisibility(View.VISIBLE);
            // the shown tab takes the focus (unless the tab bar has it), so that keys go to it: its activity's first
            if (!getTabWidget().hasFocus()) {
                shown.requestFocus();
            }
        }
        if (listener != null) {
            listener.onTabChanged(getCurrentTabTag());
        }
    }

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).getTag().equals(tag)) {
                setCurrentTab(i);
            }
        }
    }

    @Implementation
    @Override
    protected int getCurrentTab() {
        return current;
    }

    @Implementation
    @Override
    protected View getCurrentView() {
        return shown;
    }

    @Implementation
    @Override
    protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        super.setOnTabChangedListener(l);
        listener = l;
    }

    /** The tab's view, or its activity's window (the activity started the first time). */
    private View content(TabHost.TabSpec spec) {
        ShadowTabHost.ShadowTabSpec s = Shadow.extract(spec);
        if (s.getContentAsIntent() == null) {
            return s.getContentView() != null ? s.getContentView() : host.findViewById(s.getContentViewId());
        }
        ActivityController<? extends Activity> tab = started.get(spec.getTag());
        if (tab == null) {
            hook();
            try {
                tab = Robolectric.buildActivity(Class.forName(s.getContentAsIntent().getComponent().getClassName())
                        .asSubclass(Activity.class), s.getContentAsIntent());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(tab.get()).setParent(screen);
            started.put(spec.getTag(), tab);
            states.put(tab, 0);
            tab.create();
        }
        if (screen instanceof ActivityGroup) {
            shadowOf((ActivityGroup) screen).setCurrentActivity(tab.get());
        }
        if (resumed) {
            resume(tab);
        }
        // its window can take the focus, after a view of its own that can
        View window = tab.get().getWindow().getDecorView();
        window.setFocusableInTouchMode(true);
        ((ViewGroup) window).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        return window;
    }

    private void resume(ActivityController<? extends Activity> tab) {
        int state = states.get(tab);
        if (state == 0) {
            tab.start().postCreate(null);
        } else if (state == 3) {
            tab.restart().start();
        }
        if (state != 2) {
            tab.resume();
            states.put(tab, 2);
        }
    }

    /** The tab screen's lifecycle carries its tabs' activities along. */
    private void hook() {
        if (screen != null) {
            return;
        }
        Context context = host.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        screen = (Activity) context;
        resumed = screen.isResumed();
        // the shown tab keeps the focus: when no view of the tab screen has it (a focused view went), its window takes it
        host.getViewTreeObserver().addOnGlobalFocusChangeListener((lost, now) -> {
            if (now == null) {
                host.post(() -> {
                    if (shown != null && !host.getRootView().hasFocus()) {
                        shown.requestFocus();
                    }
                });
            }
        });
        screen.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostResumed(Activity a) {
                resumed = true;
                ActivityController<? extends Activity> tab = current == -1 ? null : started.get(specs.get(current).getTag());
                if (tab != null) {
                    resume(tab);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                resumed = false;
                for (Map.Entry<ActivityController<? extends Activity>, Integer> tab : states.entrySet()) {
                    if (tab.getValue() == 2) {
                        tab.getKey().pause();
                        tab.setValue(1);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                for (Map.Entry<ActivityController<? extends Activity>, Integer> tab : states.entrySet()) {
                    if (tab.getValue() == 1) {
                        tab.getKey().stop();
                        tab.setValue(3);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                for (ActivityController<? extends Activity> tab : states.keySet()) {
                    tab.destroy();
                }
                states.clear();
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }
}

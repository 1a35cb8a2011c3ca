package tfm.notifier;

import tfm.listener.PropertyEventListener;

/**
 * Takes the property events that views fire and hands them on to whoever listens (the viewer
 * activity passes them to its views).
 */
public interface EventNotifier extends PropertyEventListener {
}
